/*
 * Applies a check change from the hotspot-notification dialog. It stores the new state on the
 * shared option list, then submits an AvailableHotspotsSetting built from every option to
 * PolicyManager under the AVAILABLE_HOTSPOTS action type.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.actions.DefaultActions;
import com.galvilio.actions.PolicyManager;
import com.galvilio.notification.settings.AvailableHotspotsSetting;
import com.galvilio.notification.settings.HotspotCategory;
import com.galvilio.wam.ui.widgets.CheckChangeListener;
import com.galvilio.wam.ui.widgets.NetworkOption;

import java.util.ArrayList;
import java.util.List;

class NotificationSelectionListener implements CheckChangeListener
{

    NotificationSelectionListener(final NotificationClickListener parent, final List networks)
    {
        this.parent = parent;
        this.networks = networks;
    }

    @Override
    public void onCheckedChanged(final int item, final boolean checked)
    {
        ((NetworkOption) networks.get(item)).checked = checked;

        final List<HotspotCategory> networkChecks = new ArrayList<HotspotCategory>(networks.size());

        // Unlike the auto-connect listener, no filter is applied here: every option, checked or
        // not, is included with its current state.
        for (NetworkOption networkOption : (List<NetworkOption>) networks)
        {
            networkChecks.add(new HotspotCategory(networkOption.id, networkOption.checked));
        }

        PolicyManager.getInstance().setLocalActionAndEvaluate(DefaultActions.AVAILABLE_HOTSPOTS.getTypeName(),
                                                              new AvailableHotspotsSetting(networkChecks));
    }

    final NotificationClickListener parent;

    final List networks;
}
