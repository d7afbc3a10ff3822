package com.galvilio.service;

import com.galvilio.api.ApiClient;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;

class RefreshTimer extends ScheduledTask
{
   final RefreshScheduler owner;
   
   RefreshTimer(RefreshScheduler container, ServiceWorker worker)
   {
      super(worker);

      owner = container;
   }
   
   /**
    * Marks the owner ready and reschedules only while the interval is positive. For example, 15 s
    * gives a delay of 15000 ms.
    */
   @Override
   public void run()
   {
      ApiClient.getInstance().checkSession();
      owner.ready = true;
      if (owner.source != null && owner.source.getValue().getValue() > 0)
         scheduleAfter(owner.source.getValue().getValue() * 1000L, true);
   }
   
}
