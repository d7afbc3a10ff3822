/*
 * Turns a GSM cell location from PhoneStateCallback into a CellLocation2 of area code and cell id,
 * and reports it to the interface binder held by ServiceContext.
 */
package com.galvilio.wam.service;

import android.telephony.CellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.galvilio.policy.CellLocation2;
import com.galvilio.service.ServiceContext;

class CellLocationTask implements Runnable {
    final PhoneStateCallback owner ;
    final CellLocation       location ;

    CellLocationTask ( PhoneStateCallback owner, CellLocation location ) {
        this.owner    = owner ;
        this.location = location ;
    }

    @Override
    public void run() {
        // The casts are only reached for GsmCellLocation values, because PhoneStateCallback
        // enqueues no other kind.
        CellLocation2 lastCell = new CellLocation2(
            ((GsmCellLocation) location).getLac(),
            ((GsmCellLocation) location).getCid()
        );

        ServiceContext.getInstance().getInterfaceBinder().onCellChanged ( lastCell ) ;
    }
}
