/*
 * Holds what the ad network needs to know about the app and the screen, and hands it to
 * VservAdService with the interstitial id each time the listener fires.
 */
package com.galvilio.wam.ui.ads;

import android.util.DisplayMetrics;

import com.galvilio.wam.service.InterstitialListener;
import com.vserv.ads.VservAdService;

/**
 * Describes this app to the ad network and asks it for an interstitial whenever one is due.
 */
public class AdClientInfo implements InterstitialListener
{
    private final String appName;

    private final String requestOrigin;

    private final String userAgent;

    private final DisplayMetrics metrics;

    public AdClientInfo(String appName, String requestOrigin, String userAgent, DisplayMetrics metrics)
    {
        this.appName = appName;
        this.requestOrigin = requestOrigin;
        this.userAgent = userAgent;
        this.metrics = metrics;
    }

    @Override
    public void onInterstitialReady(String interstitialId)
    {
        // Width and height are read from the stored DisplayMetrics on each call, so a later change
        // to that object shows up in the next request.
        VservAdService.requestInterstitial(interstitialId, appName, requestOrigin, userAgent,
                metrics.widthPixels, metrics.heightPixels);
    }
}
