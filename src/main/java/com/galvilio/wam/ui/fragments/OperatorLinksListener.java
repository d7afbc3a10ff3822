package com.galvilio.wam.ui.fragments;

import com.galvilio.connectivity.ProviderListener;
import com.galvilio.service.ServiceContext;

class OperatorLinksListener extends ProviderListener
{
    OperatorLinksListener(final OperatorLinksFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onServiceMapChanged()
    {
        // Posts instead of rebuilding here, so the rebuild runs on the handler's thread and onPause()
        // can cancel it by this Runnable.
        ServiceContext.getInstance().getHandler().post(this.fragment.refreshRunnable);
    }

    final OperatorLinksFragment fragment;
}
