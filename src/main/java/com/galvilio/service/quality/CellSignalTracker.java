package com.galvilio.service.quality;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.QualityListener;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.state.model.EventType;
import com.galvilio.util.IntValue;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.Tagged;

import java.util.HashSet;
import java.util.Set;

/**
   Tracker to monitor signal strength changes.
*/
public class CellSignalTracker extends QualityModule
{
   final QualityMetrics owner;
   
   final NetworkType2[] channels = { 
         NetworkType2.WIFI, 
         NetworkType2.LTE, 
         NetworkType2.FOUR_G };

   /**
    * The refresher runs on ServiceHub.handler, like RefreshScheduler's timer.
    */
   final ScheduledTask refresher = new NotifyTask(this, ServiceHub.handler);

   /**
    * Guarded by its own lock, which NotifyTask and QualityPathListener both take.
    */
   final Set<String> knownKeys = new HashSet<String>();
   
   Tagged<IntValue> source;
   
   private final QualityListener listener = new QualityPathListener(this);
   
{
   // Instance initializers run after the super constructor, so super.registry is already set.
   owner = super.registry;
}

   public CellSignalTracker(QualityMetrics container)
   {
      // report() submits qualityChange events.
      super(container, EventType.qualityChange);
   }

   public void start()
   {
      ServiceHub.connectionMonitor.addAsync(listener);
   }

   /**
    * Only stores the source. Nothing is rescheduled or cancelled here.
    */
   public void setSource(Tagged<IntValue> newSource)
   {
      source = newSource;
   }

   public void stop()
   {
      ServiceHub.connectionMonitor.removeAsync(listener);
   }

}
