/*
 * Base runnable that calls onTick on each run, but only for the first ten runs after construction
 * or reset.
 */
package com.galvilio.wam.ui;

abstract class RetryTask implements Runnable {
  final AbstractMapFragment ui;
  int retryCount;

  RetryTask (AbstractMapFragment ui) {
    this.ui = ui;
    retryCount = 0;
  }

  public void reset () {
    retryCount = 0;
  }

  @Override
  public void run () {
    // Runs the task at most 10 times until reset
    if (retryCount < 10) {
      retryCount++;
      onTick();
    }
  }


  public abstract void onTick ();
}
