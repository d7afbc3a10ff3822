package com.galvilio.wam.service;

/**
 * Callback for listening to interstitial event notifications.
 */
public interface InterstitialListener
{
    /**
     * Receives the interstitial id, either directly or through the ForegroundReceiver broadcast.
     */
    void onInterstitialReady(String interstitialId);
}
