/*
 * Listens to ServiceHub.store for connected-flag changes. When the changed type is WIFI, it has
 * the monitor schedule or dispatch its periodic refresh; changes to other types are ignored.
 */
package com.galvilio.wam.service;

import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.policy.NetworkType2;

class NetworkChangeListener extends StateListener
{
    final NetworkStatusMonitor owner ;

    NetworkChangeListener ( NetworkStatusMonitor owner )
    {
        super ( ) ;

        this.owner = owner ;
    }

    @Override
    public void onConnectedChanged ( NetworkType2 type,
                                   boolean enabled ) {
        if ( NetworkType2.WIFI.equals( type ) )
            owner.updateRefresh ( ) ;
    }
}
