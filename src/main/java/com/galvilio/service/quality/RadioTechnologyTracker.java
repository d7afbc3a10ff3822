package com.galvilio.service.quality;

import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.state.model.EventType;

/**
   Tracker to monitor network access technology transitions as well as 
   enable/disable states.
*/
public class RadioTechnologyTracker extends QualityModule
{
   final QualityMetrics owner;
   
   private final StateListener listener = new RadioStateListener(this);
   
{
   // Instance initializers run after the super constructor, so super.registry is already set.
   owner = super.registry;
}

   public RadioTechnologyTracker(QualityMetrics container)
   {
      // report() submits interfaceStateChange events.
      super(container, EventType.interfaceStateChange);
   }

   public void start()
   {
      ServiceHub.store.addAsync(listener);
   }

   public void stop()
   {
      ServiceHub.store.removeAsync(listener);
   }

}
