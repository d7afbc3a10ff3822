/*
 * Holds five int values, each in its own IntState subclass that decides which RateListener handler
 * hears it: rateA goes to onMobileSignal, rateB to onSendRate, rateC to onLossRate, rateD to
 * onWifiRssi and rateE to onReceiveRate. Some setters write one value and also refresh a second
 * one from the connection state. refreshRates pulls all five from the connection state and the
 * routing policy.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.service.ServiceContext;
import com.galvilio.util.IntState;
import com.galvilio.util.ObserverList;

public class RateTracker extends ObserverList<RateListener> {
    /**
     * Initial values before any update are 1, Integer.MAX_VALUE, 0, 1 and 0.
     */
    private IntState rateA = new ReceiveRateUpdater(this, 1);
    private IntState rateB = new SendRateUpdater(this, Integer.MAX_VALUE);
    private IntState rateC = new LossRateUpdater(this, 0);
    private IntState rateD = new SendRateListenerUpdater(this, 1);
    private IntState rateE = new ReceiveRateListenerUpdater(this, 0);

    /**
     * Writes rateA, then refreshes rateD from the connection state, so one call can notify two
     * handlers.
     */
    public void setSendRate(int rate) {
        rateA.setValue(rate);
        this.setRateD(ServiceContext.getInstance().getConnectionState().getConnectionState());
    }

    public void setReceiveRate(int rate) {
        rateB.setValue(rate);
    }

    /**
     * Each source is checked for null before it is read; a missing source leaves its values
     * unchanged.
     */
    public void refreshRates() {
        if(ServiceContext.getInstance().getConnectionState() != null){
            rateD.setValue(ServiceContext.getInstance().getConnectionState().getConnectionState());
            rateE.setValue(ServiceContext.getInstance().getConnectionState().getPriority());
        }

        if(ServiceContext.getInstance().getRoutingPolicy() != null) {
            rateA.setValue(ServiceContext.getInstance().getRoutingPolicy().getMaxCount());
            rateB.setValue(ServiceContext.getInstance().getRoutingPolicy().getCurrentCount());
            rateC.setValue(ServiceContext.getInstance().getRoutingPolicy().getPriority());
        }
    }

    /**
     * Writes rateC, then refreshes rateE from the connection state's priority.
     */
    public void setLossRate(int rate) {
        rateC.setValue(rate);
        this.setRateE(ServiceContext.getInstance().getConnectionState().getPriority());
    }

    /**
     * QualityEventAdapter reads this to seed mobile signal strength when a cellular network
     * connects.
     */
    public int getRate(){
        return rateA.getValue();
    }

    public void setRateD(int rate) {
        rateD.setValue(rate);
    }

    public void setRateE(int rate) {
        rateE.setValue(rate);
    }
}
