/*
 * Receives telephony callbacks for the monitor and hands each to ServiceHub.handler as a task.
 * Cell changes become CellLocationTask, service-state changes become ServiceStateTask, and signal
 * changes become SignalStrengthTask. The callbacks do no state work themselves, and which ones
 * arrive depends on the flags startListening passes to listen.
 */
package com.galvilio.wam.service;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.gsm.GsmCellLocation;

import com.galvilio.service.ServiceHub;
import com.galvilio.i.logging.Logger;

class PhoneStateCallback extends PhoneStateListener {
    final NetworkStatusMonitor owner ;

    PhoneStateCallback ( NetworkStatusMonitor owner ) {
        this.owner = owner ;
    }

    @Override
    public void onCellLocationChanged(CellLocation cellLocation) {
        Logger.debug(NetworkStatusMonitor.LOG_TAG, "Cell location changed");

        // Non-GSM locations are dropped, which lets CellLocationTask cast without a check.
        if (cellLocation instanceof GsmCellLocation) {
            ServiceHub.handler.enqueue(new CellLocationTask(this, cellLocation));
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState state) {
        ServiceHub.handler.enqueue ( new ServiceStateTask (
                                                this, state ) ) ;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        ServiceHub.handler.enqueue ( new SignalStrengthTask (
                                                this, signalStrength ) ) ;
    }
}
