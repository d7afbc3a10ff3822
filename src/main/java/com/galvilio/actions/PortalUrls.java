package com.galvilio.actions;

/**
 * Some helper methods for generating PortalUrl's
 */
public class PortalUrls {
    /**
     * PortalUrl for a search
     * @return the search url
     */
    public static String searchUrl(final String search) {
        // The search text is appended unchanged, for example "cafe" gives "?search=cafe".
        return "?search=" + search;
    }

    /**
     * A PortalUrl for a basic portal
     * @param portalUrl
     * @return the portal url
     */
    public static String portalUrl(final String portalUrl) {
        // The url is appended unchanged after "url=".
        return "prav://portal?url=" + portalUrl;
    }

    /**
     * Returns whether the url points to the hotspot map.
     * @param url the url to test
     * @return true if this is a link to the hotspot map
     */
    public static boolean isHotspotUrl(final String url) {
        // A null url is never a hotspot link.
        return url == null ? false : url.startsWith("prav://hotspots");
    }
}
