package com.galvilio.wam.ui.fragments;

import com.galvilio.connectivity.WifiListener;
import com.galvilio.service.ServiceContext;

class RecentHotspotsListener extends WifiListener
{
    RecentHotspotsListener(final RecentHotspotsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReset()
    {
        // Only a reset triggers a rebuild. Posting this shared Runnable lets onPause() cancel it.
        ServiceContext.getInstance().getHandler().post(this.fragment.refreshRunnable);
    }

    final RecentHotspotsFragment fragment;
}
