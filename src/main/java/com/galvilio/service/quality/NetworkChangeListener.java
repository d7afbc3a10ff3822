package com.galvilio.service.quality;

import com.galvilio.f.portalcheck.LimitListener;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.state.model.EventType;
import com.galvilio.service.state.model.StateEvent;

class NetworkChangeListener extends LimitListener
{
   final NetworkChangeTracker owner;

   NetworkChangeListener(NetworkChangeTracker tracker)
   {
      owner = tracker;
   }

   /**
    * Limit changes are reported as batteryLevelChange, but only when routeManager.isBackground
    * (charging) is false. Background changes always report as batteryChargeChange.
    */
   @Override
   public void setCountLimit(int limit)
   {
      if (!ServiceHub.dataLimits.isBackground())
         QualityMonitor.submit(
                  new StateEvent(EventType.batteryLevelChange, null, owner.buildSnapshot()));
   }

   @Override
   public void setBackground(boolean background)
   {
      QualityMonitor.submit(
               new StateEvent(EventType.batteryChargeChange, null, owner.buildSnapshot()));
   }

}
