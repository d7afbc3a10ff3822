/*
 * Forwards provider callbacks to the UI. A network-list change and an enabled-state change each
 * post a runnable to the shared service handler, and each runnable reloads the activity's content.
 */
package com.galvilio.wam.ui;

import java.util.List;

import com.galvilio.connectivity.ProviderListener;
import com.galvilio.policy.UrlLink;
import com.galvilio.service.ServiceContext;

class BaseUIListener extends ProviderListener {
    final BaseUIActivity activity;

    BaseUIListener (BaseUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworksChanged (List<UrlLink> entries) {
        ServiceContext.getInstance().getHandler().post(new RefreshRunnable(this));
    }

    @Override
    public void onEnabledChanged (boolean success) {
        ServiceContext.getInstance().getHandler().post(new ReloadRunnable(this));
    }
}
