package com.galvilio.service.quality;

import com.galvilio.api.ApiClient;
import com.galvilio.j.request.HistoryRequest;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.PeriodicTask;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.state.model.StateEvent;

public class QualityMonitor extends PeriodicTask
{
   private QualityMetrics registry;

   private final StateListener stateListener = new ConnectionStateListener(this);
   
   private int reportCount = 0;

   /**
    * ConnectionStateListener sets this on CLEARED or NONE.
    */
   boolean stateChanged = false;
   
{
   // Instance initializers run before any constructor body. An override of createRegistry
   // therefore runs before the subclass's own fields are initialized.
   registry = createRegistry();
}
   

   public static void submit(StateEvent event)
   {
      // When no probe service is available, the event is dropped without an error.
      QualityController qualityController = ServiceContext.getInstance().getProbeService();
      if (qualityController != null)
         qualityController.submit(event);
   }

   public void onQualityUpdate(HistoryRequest history)
   {
      // The next request starts after the highest id seen. For example, a max id of 41 makes the
      // next fetch start at 42.
      if (history.getCount() > 0)
      {
         // Update the earliest starting id to fetch.
         reportCount = history.getMaxId() + 1;
         
         // Always trigger an additional run on update.
         resumeIfNeeded();
      }
      else
         notifyObservers();

      // HistoryRequest reports a count of -1 when there is no probe service, so it may be null.
      QualityController qualityController = ServiceContext.getInstance().getProbeService();
      if (qualityController != null)
         qualityController.flush();
   }

   @Override
   public void enable()
   {
      if (isEnabled())
         return;
      super.enable();

      // Start sensing connectivity state.
      ServiceHub.store.addAsync(stateListener);
      
      // Start active trackers.
      registry.start();
   }

   @Override
   public void disable()
   {
      // Trackers are stopped before the state listener is removed, which is the reverse of enable.
      if (!isEnabled())
         return;

      // Stop the trackers.
      registry.stop();
      
      // Stop sensing connectivity state.
      ServiceHub.store.removeAsync(stateListener);
      
      super.disable();
   }

   /**
      Requests the history starting at the next unseen id.
    */
   @Override
   protected void doRun()
   {
      ApiClient.getInstance().requestHistory(reportCount, defaultDelayMs);
   }
   
   /**
      Access to Quality Metrics reporting controls.
    */
   public QualityMetrics getRegistry()
   {
      return registry;
   }

   /**
      Generate a new reporting policy registry.
   */
   protected QualityMetrics createRegistry()
   {
      return new QualityMetrics();
   }
   
}
