/*
 * Holds the monitor's mobile-usable flag as a BooleanState and casts each listener handed to
 * onEnabledChanged to PortalListener, so it can report the new value.
 */
package com.galvilio.wam.service;

import com.galvilio.connectivity.PortalListener;
import com.galvilio.util.BooleanState;

class ListenerNotifier extends BooleanState
{
    final NetworkStatusMonitor owner ;

    ListenerNotifier ( NetworkStatusMonitor owner, boolean enabled ) {
        super(owner, enabled) ;

        this.owner = owner ;
    }

    @Override
    public void onEnabledChanged ( Object listener, boolean enabled )
    {
        ( ( PortalListener ) listener
                ).onConnectedChanged ( enabled ) ;
    }

    @Override
    public synchronized boolean setEnabled (
                                        boolean enabled )          {
        // Only a real change triggers updateRefresh, so the many callers that repeat the same
        // value cause no rescheduling.
        boolean changed = super.setEnabled ( enabled ) ;

        if    ( changed )
            owner.updateRefresh ( ) ;

        return changed ;
    }
}
