/*
 * Handles one broadcast queued by ConnectivityReceiver for NetworkStatusMonitor. A connectivity
 * change recomputes dataConnected from the mobile and high-priority mobile types, writes the
 * connected flag for the monitor's current type into ServiceHub.store, and refreshes the notifier.
 * An airplane-mode change writes the usable flag instead. Any other action throws, because
 * startListening registers the receiver for these two actions only.
 */
package com.galvilio.wam.service;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.galvilio.policy.NetworkType2;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.NetworkUtil;
import com.galvilio.i.logging.Logger;

class ConnectivityTask implements Runnable
{
    final ConnectivityReceiver receiver ;
    final Intent               intent ;

    ConnectivityTask (
            ConnectivityReceiver receiver, Intent intent ) {
        this.receiver = receiver ;
        this.intent   = intent ;
    }

    @Override
    public void run()
    {
        Logger.debug ( NetworkStatusMonitor.LOG_TAG,
            "Received ",  intent.getAction (), " intent" ) ;

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals
            (intent.getAction ( )))
        {
            // Either mobile type being connected is enough to count as connected.
            receiver.owner.dataConnected =
            NetworkUtil.isNetworkTypeConnected (
                    receiver.owner.connectivityManager,
                    ConnectivityManager.TYPE_MOBILE) ||
            NetworkUtil.isNetworkTypeConnected (
                    receiver.owner.connectivityManager,
                    ConnectivityManager.TYPE_MOBILE_HIPRI) ;

            NetworkType2 networkState = receiver.owner.getState () ;
            // disable is whichever of FOUR_G and LTE the current state is not: a current FOUR_G
            // gives LTE, and anything else, including LTE or WIFI, gives FOUR_G.
            NetworkType2 disable =
                    networkState == NetworkType2.FOUR_G ?
                            NetworkType2.LTE : NetworkType2.FOUR_G ;

            // Mirrors ServiceStateTask for the connected flag: when connected, the other of FOUR_G
            // and LTE is marked inactive first.
            if ( receiver.owner.dataConnected )
                ServiceHub.store.setConnected ( disable, false ) ;

            ServiceHub.store.setConnected ( networkState,
                    receiver.owner.dataConnected ) ;

            // The notifier is refreshed after every connectivity change; ListenerNotifier only
            // passes the value on to listeners and calls updateRefresh when it actually differs.
            receiver.owner.notifier.setEnabled (
            receiver.owner.isBusy () ) ;
        }
        else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals
                (intent.getAction ( )))
        {
            try {
                // Airplane mode on makes the current type unusable. A failure is logged and skipped, so
                // the notifier below is still refreshed.
                ServiceHub.store.setUsable(receiver.owner.getState(), !AirplaneModeMonitor.isAirplaneModeOn());
            } catch(Exception e) {
                Logger.debug(NetworkStatusMonitor.LOG_TAG, "Unable to update network enabled state");
                e.printStackTrace();
            }

            receiver.owner.notifier.setEnabled(receiver.owner.isBusy());
        }
        else
        {
            throw ( new IllegalStateException ( "Received unknown intent, " +
                                                   intent.getAction() ) ) ;
        }
    }
}
