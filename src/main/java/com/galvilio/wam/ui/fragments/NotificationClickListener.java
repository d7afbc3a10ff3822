/*
 * Opens the hotspot-notification list dialog. Each click rebuilds the settable category options,
 * checked according to the fragment's notificationFilter, and passes the same list to a
 * NotificationSelectionListener, so dialog check changes edit those options in place.
 */
package com.galvilio.wam.ui.fragments;

import android.view.View;

import com.galvilio.wam.resources2.StringIds;
import com.galvilio.wam.ui.dialogs.DialogHelper;
import com.galvilio.wam.ui.widgets.NetworkOption;

import java.util.ArrayList;

class NotificationClickListener implements View.OnClickListener
{

    NotificationClickListener(final SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view)
    {
        final ArrayList<NetworkOption> networks = new ArrayList<NetworkOption>();

        fragment.collectNetworkNames(fragment.notificationFilter, networks);

        final NotificationSelectionListener callback = new NotificationSelectionListener(this, networks);

        DialogHelper.showListDialog(fragment.getActivity(), networks, StringIds.settings_prompt_hotspotNotifications, callback);
    }

    final SettingsFragment fragment;
}
