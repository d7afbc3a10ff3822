/*
 * A callback pair marking the start and the end of a load.
 */
package com.galvilio.wam.ui;

public interface LoadingListener
{
    void onLoadStarted ();
    void onLoadFinished ();
}
