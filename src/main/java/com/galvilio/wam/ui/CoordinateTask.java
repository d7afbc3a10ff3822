/*
 * A retry task that also takes a latitude and longitude before it is run.
 */
package com.galvilio.wam.ui;

abstract class CoordinateTask extends RetryTask {
  final AbstractMapFragment ui2;

  CoordinateTask (AbstractMapFragment ui) {
    super(ui);
    this.ui2 = ui;
  }


  public abstract void setLatitude (double latitude);

  public abstract void setLongitude (double longitude);
}
