/*
 * Reads one SignalStrength through SignalQualityReader and stores the ASU level, dBm and level in
 * the monitor. It passes them to ServiceHub.rateTracker as the send, receive and loss rates.
 */
package com.galvilio.wam.service;

import android.telephony.SignalStrength;

import com.galvilio.service.ServiceHub;
import com.galvilio.service.SignalQualityReader;

class SignalStrengthTask implements Runnable
{
    final PhoneStateCallback owner ;
    final SignalStrength     strength ;

    SignalStrengthTask (
                    PhoneStateCallback owner, SignalStrength strength ) {
        this.owner = owner ;
        this.strength = strength ;
    }

    @Override
    public void run()
    {
        SignalQualityReader reader = new SignalQualityReader(strength);

        // Each value is stored in the monitor before it goes to rateTracker, so the monitor's
        // getters report the same numbers.
        owner.owner.signalLevel = reader.getAsuLevel();
        ServiceHub.rateTracker.setSendRate(owner.owner.signalLevel);

        owner.owner.signalDbm = reader.getDbm();
        ServiceHub.rateTracker.setReceiveRate(owner.owner.signalDbm);

        owner.owner.signalQuality = reader.getLevel();
        ServiceHub.rateTracker.setLossRate(owner.owner.signalQuality);
    }
}
