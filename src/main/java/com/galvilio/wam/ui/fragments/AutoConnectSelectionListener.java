/*
 * Applies a check change from the auto-connect dialog. It records the new state on the option list
 * shared with the dialog, then rebuilds the whole auto-connect setting from every option whose id
 * the fragment's autoConnectFilter allows, and submits it to PolicyManager under the AUTO_CONNECT
 * action type.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.actions.DefaultActions;
import com.galvilio.actions.PolicyManager;
import com.galvilio.f.d.a.wifi.AutoConnect;
import com.galvilio.f.d.a.wifi.AutoConnectEntry;
import com.galvilio.wam.ui.widgets.CheckChangeListener;
import com.galvilio.wam.ui.widgets.NetworkOption;

import java.util.ArrayList;
import java.util.List;

class AutoConnectSelectionListener implements CheckChangeListener
{
    AutoConnectSelectionListener(final AutoConnectClickListener parent,
                                 final List networks)
    {
        this.parent = parent;
        this.networks = networks;
    }

    @Override
    public void onCheckedChanged(final int item, final boolean checked)
    {
        ((NetworkOption) this.networks.get(item)).checked = checked;

        // The full setting is resent on every change, not just the toggled item. Options that fail
        // isAllowed are left out of the setting entirely, so they are not written as unchecked
        // either.
        final List<AutoConnectEntry> networkChecks = new ArrayList<AutoConnectEntry>(this.networks.size());

        for (NetworkOption networkOption : (List<NetworkOption>) this.networks)
        {
            if (this.parent.fragment.autoConnectFilter.isAllowed(networkOption.id))
            {
                networkChecks.add(new AutoConnectEntry(networkOption.id, networkOption.checked));
            }
        }

        PolicyManager.getInstance().setLocalActionAndEvaluate(
                DefaultActions.AUTO_CONNECT.getTypeName(), new AutoConnect(networkChecks));
    }

    final AutoConnectClickListener parent;
    final List networks;
}
