package com.galvilio.service;

import com.galvilio.util.TaskRunner2;

/**
   Fallback used when no TaskScheduler object is available; every call only
   logs an error.
*/
class NullTaskSchedulerListener implements TaskRunner2
{
   /**
    * Every override only writes a line to standard error and ignores its arguments. Posted,
    * delayed or timed tasks are never run and no exception is thrown, so callers carry on with
    * only the log line as a sign.
    */
   final ServiceContext context;
   
   NullTaskSchedulerListener(ServiceContext context)
   {
      this.context = context;
   }

   @Override
   public void start()
   {
      System.err.println("TaskScheduler start failed, taskScheduler object is null");
   }
   

   @Override
   public void post(Runnable task)
   {
      // The task is dropped here and will never run.
      System.err.println("TaskScheduler queueNow failed, taskScheduler object is null");
   }

   @Override
   public void postDelayed(Runnable task, long delay)
   {
      System.err.println("TaskScheduler queueLater failed, taskScheduler object is null");
   }

   @Override
   public void stop()
   {
      System.err.println("TaskScheduler stop failed, taskScheduler object is null");
   }

   @Override
   public void removeCallbacks(Runnable task)
   {
      System.err.println("TaskScheduler cancel failed, taskScheduler object is null");
   }

   @Override
   public void enqueueDelayed(Runnable callback, long delay)
   {
      System.err.println("TaskScheduler schedule failed, taskScheduler object is null");
   }

   @Override
   public void acquire()
   {
      System.err.println("TaskScheduler enablePriorityProcessing failed, taskScheduler object is null");
   }

   @Override
   public void cancel(Runnable callback)
   {
      System.err.println("TaskScheduler cancelSchedule failed, taskScheduler object is null");
   }

   @Override
   public void enqueueAt(Runnable callback, long realTime)
   {
      System.err.println("TaskScheduler scheduleRtc failed, taskScheduler object is null");
   }

   @Override
   public void release()
   {
      System.err.println("TaskScheduler disablePriorityProcessing failed, taskScheduler object is null");
   }

}
