package com.galvilio.service;

import com.galvilio.api.ApiClient;
import com.galvilio.j.request.UsageRequest;
import com.galvilio.f.portalcheck.StateListener;

/**
 * Requests usage periodically. The connectivity listener is registered only while enabled, so an
 * active WiFi can trigger a due run.
 */
public class SessionMonitor extends PeriodicTask
{
   private final StateListener listener = new StateChangeListener(this);

   public void onConnectionChanged(UsageRequest usageBytes)
   {
      if (usageBytes.getCount() > 0)
         resumeIfNeeded();
      else
         notifyObservers();      
   }

   @Override
   public void enable()
   {
      // The guard keeps enable idempotent, so the listener is never added twice.
      if (isEnabled())
         return;
      super.enable();

      // Start sensing connectivity state.
      ServiceHub.store.addAsync(listener);
   }

   @Override
   public void disable()
   {
      if (!isEnabled())
         return;
      
      // Stop sensing connectivity state.
      ServiceHub.store.removeAsync(listener);
      
      super.disable();
   }

   /**
      Requests the usage data.
    */
   @Override
   protected void doRun()
   {
      ApiClient.getInstance().requestUsage(defaultDelayMs);
   }
   
}
