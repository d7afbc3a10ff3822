/*
 * Opens the auto-connect list dialog for the settings screen. Each click rebuilds the option list
 * from the fragment's settable categories, checked according to the fragment's autoConnectFilter.
 * The same list goes to an AutoConnectSelectionListener, so the dialog's check changes edit those
 * options in place.
 */
package com.galvilio.wam.ui.fragments;

import android.view.View;

import com.galvilio.wam.resources2.StringIds;
import com.galvilio.wam.ui.dialogs.DialogHelper;
import com.galvilio.wam.ui.widgets.NetworkOption;

import java.util.ArrayList;

class AutoConnectClickListener implements View.OnClickListener
{
    AutoConnectClickListener(final SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view)
    {
        final ArrayList<NetworkOption> networks = new ArrayList<NetworkOption>();

        this.fragment.collectNetworkNames(this.fragment.autoConnectFilter, networks);

        final AutoConnectSelectionListener callback = new AutoConnectSelectionListener(this, networks);

        DialogHelper.showListDialog(this.fragment.getActivity(), networks,
                                    StringIds.settings_prompt_autoConnect, callback);
    }

    final SettingsFragment fragment;
}
