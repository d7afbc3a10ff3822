/*
 * Checks a SIM state change for removal: if the SIM was present when startListening took its
 * snapshot and is now absent, the service is force-quit. Any other action throws
 * IllegalStateException.
 */
package com.galvilio.wam.service;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.galvilio.i.logging.Logger;

class SimStateTask implements Runnable {
    final SimStateReceiver receiver ;
    final Intent           intent ;

    SimStateTask(SimStateReceiver receiver, Intent intent) {
        this.receiver = receiver ;
        this.intent   = intent ;
    }

    @Override
    public void run() {
        Logger.debug(NetworkStatusMonitor.LOG_TAG, "Received ", intent.getAction(), " intent");

        if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
            // simState is not updated here, so the baseline stays the one read in startListening.
            if (receiver.owner.simState != TelephonyManager.SIM_STATE_ABSENT &&
               receiver.owner.telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                AceService.getInstance().forceQuit();
            }
        } else throw (new IllegalStateException("Received unknown intent, " + intent.getAction()));
    }
}
