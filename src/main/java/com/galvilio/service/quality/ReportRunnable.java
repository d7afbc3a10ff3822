package com.galvilio.service.quality;

class ReportRunnable implements Runnable
{
      final ServerSelectionTracker owner;
      ReportRunnable(ServerSelectionTracker tracker)
      {
         owner = tracker;
      }

      @Override
      public void run()
      {
         // Submits whatever event is pending when this runs, which may be newer than the one
         // pending when it was posted.
         QualityMonitor.submit(owner.pendingEvent);
      }
   }
