package com.galvilio.wam.ui;

import com.galvilio.connectivity.ProviderListener;
import com.galvilio.service.ServiceContext;

/**
 * Reloads the map markers when notified of a change
*/
class LocationRefreshListener extends ProviderListener
{
    final AbstractMapFragment owner;

    LocationRefreshListener (AbstractMapFragment frag)
    {
        owner = frag;
    }

    @Override
    public void onPartnersChanged ()
    {
        // reload the markers on the service handler
        ServiceContext.getInstance ().getHandler ().post (owner.refreshTask);
    }
}
