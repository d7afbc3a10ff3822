/*
 * Background thread that takes queued requests, starts each one at Thread.MIN_PRIORITY about 10 ms
 * apart, and holds back while too many are running. HIGH priority requests are de-duplicated by
 * full url string from enqueue until onRequestDone. Every started request must reach onRequestDone
 * so the running count falls.
 */
package com.galvilio.api;

import com.galvilio.j.request.BaseRequest;
import com.galvilio.util.SimpleBlockingQueue;

import java.util.HashSet;
import java.util.concurrent.BlockingQueue;

public class ApiWorker extends Thread {
  private BlockingQueue<BaseRequest> queue;
  private HashSet<String> activeTags;
  private int activeCount;

  public ApiWorker() {
    super("ServiceApiWorker");
    this.queue = new SimpleBlockingQueue<BaseRequest>();
    this.activeTags = new HashSet<String>();
    this.activeCount = 0;
  }

  public void onRequestDone(BaseRequest request) {
    // Uses the same key as enqueue, which lets that url be queued again.
    if (request.getRequest() != null && request.getRequest().getLogSink() == RequestPriority.HIGH) {
      synchronized(activeTags) {
        activeTags.remove(request.getRequest().toFullString());
      }
    }

    synchronized(this) {
      activeCount--;
      notify();
    }
  }

  public void enqueue(BaseRequest request) {
    if (request.getRequest() != null && request.getRequest().getLogSink() == RequestPriority.HIGH) {
      String tag = request.getRequest().toFullString();

      synchronized(activeTags) {
        // A duplicate is dropped silently and the caller gets no signal.
        if (activeTags.contains(tag)) {
          return;
        }

        activeTags.add(tag);
      }
    }

    queue.offer(request);
  }

  @Override
  public void run() {
    while (true) {
      // Wait while more than 5 requests are running
      synchronized(this) {
        // The check passes at a count of 5, so at most 6 requests run at once.
        while (activeCount > 5) {
          try {
            wait();
          } catch (InterruptedException e) {
            // Do Nothing
          }
        }
      }

      try {
        BaseRequest request = queue.take();
        synchronized(this) {
          activeCount++;
        }

        request.setPriority(Thread.MIN_PRIORITY);
        request.start();
        
        // Use fixed 10 millisecond delay
        Thread.sleep(10);
      } catch (InterruptedException e) {
        // Do nothing
      }
    }
  }
  
}
