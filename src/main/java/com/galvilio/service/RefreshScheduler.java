package com.galvilio.service;

import com.galvilio.util.IntValue;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.Tagged;

/**
 * Runs the session check once at start and then every source interval, given in seconds.
 * RefreshTimer sets ready after each run.
 */
public class RefreshScheduler
{
   private boolean started = false;
   boolean ready = false;
   Tagged<IntValue> source;
   private ScheduledTask timer = new RefreshTimer(this, ServiceHub.handler);

   public void start()
   {
      if (started)
         return;
      
      started = true;
      
      // A zero delay makes the first check run at once, whether or not a source is set.
      timer.scheduleAfter(0, false);
   }

   /**
      Sets or clears the refresh interval source. A value below 1 (or a
      `null` source) stops automatic refresh.
      
      @param newSource Source of the refresh interval in seconds.
    */
   public void setSource(final Tagged<IntValue> newSource)
   {
      // -1 stands for "no source", so replacing a missing source with null counts as no change.
      int oldValue = (source != null) ? source.getValue().getValue() : -1;
      int newValue = (newSource != null) ? newSource.getValue().getValue() : -1;
      
      source = newSource;

      // No change, no action required:
      if (newValue == oldValue)
         return;

      // If already running, reset the timer:
      timer.dispatchIfScheduled();

      // Nothing is rescheduled before start, or when the interval is below 1. For example, an
      // interval of 30 gives 30000 ms.
      if (!started  ||  newValue < 1)
         return;
      
      // Run at once until the first run has happened, afterwards wait for the interval.
      if (!ready)
         timer.scheduleAfter(0, true);
      else
         timer.scheduleAfter(source.getValue().getValue() * 1000L, true);
   }

   public void stop()
   {
      if (!started)
         return;

      started = false;

      timer.dispatchIfScheduled();
   }
   
}
