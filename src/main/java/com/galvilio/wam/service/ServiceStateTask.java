/*
 * Applies one telephony service state to the monitor. It maps the state to ServiceState2, tells
 * observers when that changes, sets inService, writes usable flags into ServiceHub.store,
 * refreshes the notifier, and finally sends the operator name to every observer.
 */
package com.galvilio.wam.service;

import android.telephony.ServiceState;

import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.ServiceState2;
import com.galvilio.connectivity.PortalListener;
import com.galvilio.service.ServiceHub;

class ServiceStateTask implements Runnable {
    final PhoneStateCallback owner ;
    final ServiceState       state ;

    ServiceStateTask ( PhoneStateCallback owner, ServiceState state) {
        this.owner = owner ;
        this.state = state ;
    }

    @Override
    public void run() {
        // A state missing from the map gets null from get and becomes UNKNOWN below.
        ServiceState2 serviceState = NetworkStatusMonitor.serviceStateMap.get ( state.getState() ) ;
        // NetworkStatusMonitor.serviceStateMap is defined in service/NetworkStatusMonitor.java

        if ( serviceState == null )
            serviceState = ServiceState2.UNKNOWN ;

        // Observers hear onPolicyChanged only on an actual change. The loop holds the observers
        // lock, so it is serialised with other code that synchronises on that collection.
        if ( !owner.owner.serviceState.equals ( serviceState ) ) {
            owner.owner.serviceState = serviceState ;

            synchronized ( owner.owner.observers ) {
                for ( PortalListener listener : owner.owner.observers )
                    listener.onPolicyChanged ( owner.owner.serviceState ) ;
            }
        }

        // Emergency-only service still counts as in service.
        if ( state.getState () == ServiceState.STATE_IN_SERVICE ||
             state.getState () == ServiceState.STATE_EMERGENCY_ONLY )
            owner.owner.inService = true ;
        else
            owner.owner.inService = false ;

        // Uses the same FOUR_G/LTE pairing as ConnectivityTask, but for usable flags. When in
        // service, the other type of the pair is marked unusable first, and then the current type
        // takes inService.
        NetworkType2 networkState = owner.owner.getState () ;
        NetworkType2 disable = networkState == NetworkType2.FOUR_G ?
                               NetworkType2.LTE : NetworkType2.FOUR_G ;

        if ( owner.owner.inService )
            ServiceHub.store.setUsable ( disable, false ) ;

        ServiceHub.store.setUsable ( networkState,
                                      owner.owner.inService ) ;

        owner.owner.notifier.setEnabled ( owner.owner.isBusy () ) ;

        // The name is sent on every run, even when the state did not change.
        synchronized ( owner.owner.observers ) {
            for ( PortalListener listener : owner.owner.observers )
                listener.onNameChanged ( owner.owner.getSsid () );
        }
    }
}
