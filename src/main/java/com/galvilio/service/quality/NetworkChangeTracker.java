package com.galvilio.service.quality;

import com.galvilio.f.portalcheck.LimitListener;
import com.galvilio.service.ServiceHub;

public class NetworkChangeTracker extends QualityModule
{
   final QualityMetrics owner;

   private final LimitListener listener = new NetworkChangeListener(this);

{
   // Instance initializers run after the super constructor, so super.registry already holds the
   // container.
   owner = super.registry;
}

   public NetworkChangeTracker(QualityMetrics container)
   {
      // There is no category because its listener builds events with explicit types.
      super(container, null);
   }

   public void start()
   {
      ServiceHub.dataLimits.addAsync(listener);
   }

   public void stop()
   {
      ServiceHub.dataLimits.removeAsync(listener);
   }

}
