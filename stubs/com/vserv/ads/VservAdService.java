// Stand-in for the Vserv ad network's interstitial service, which cannot be had here: it keeps
// each interstitial request it is asked for, and serves nothing.
package com.vserv.ads;

import java.util.ArrayList;
import java.util.List;

public final class VservAdService
{
    /** One interstitial request as the ad network receives it. */
    public static final class InterstitialRequest
    {
        public final String zoneId;
        public final String appName;
        public final String requestOrigin;
        public final String userAgent;
        public final int screenWidth;
        public final int screenHeight;

        InterstitialRequest(String zoneId, String appName, String requestOrigin, String userAgent,
                            int screenWidth, int screenHeight)
        {
            this.zoneId = zoneId;
            this.appName = appName;
            this.requestOrigin = requestOrigin;
            this.userAgent = userAgent;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }
    }

    private static final List<InterstitialRequest> requests = new ArrayList<InterstitialRequest>();

    private VservAdService()
    {
    }

    public static synchronized void requestInterstitial(String zoneId, String appName, String requestOrigin,
                                                        String userAgent, int screenWidth, int screenHeight)
    {
        requests.add(new InterstitialRequest(zoneId, appName, requestOrigin, userAgent, screenWidth, screenHeight));
    }

    public static synchronized List<InterstitialRequest> getRequests()
    {
        return new ArrayList<InterstitialRequest>(requests);
    }
}
