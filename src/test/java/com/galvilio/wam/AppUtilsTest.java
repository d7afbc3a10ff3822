/*
 * Checks the AppUtils URL helpers: prefix extraction, base replacement that keeps the old query,
 * and adding, replacing, removing and reading query parameters.
 */
package com.galvilio.wam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The page URL rules the navigator and the map pages rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest
{
    @Test
    public void pageUrlsAreKeyedByPrefixAndCarryTheirParameters()
    {
        assertEquals("prav://hotspots/list", AppUtils.getUrlPrefix("prav://hotspots/list?zoom=12"));
        assertEquals("http", AppUtils.getUrlPrefix("https://portal.example/login"));
        // The new base comes first, and the old URL's query carries over onto it.
        assertEquals("prav://hotspots/map?zoom=12", AppUtils.replaceBaseUrl("prav://hotspots/map", "prav://hotspots/list?zoom=12"));

        String url = AppUtils.setQueryParameter("prav://hotspots?search=Monas", "zoom", "12");
        assertEquals("prav://hotspots?search=Monas&zoom=12", url);
        // getQueryParameter takes the name first; setting a name that already exists replaces its
        // value.
        assertEquals("15", AppUtils.getQueryParameter("zoom", AppUtils.setQueryParameter(url, "zoom", "15")));
        assertEquals("prav://hotspots?zoom=12", AppUtils.removeQueryParameter(url, "search"));
        // Removing a parameter also drops its separator, leaving the other parameter alone after
        // the question mark.
        assertEquals("prav://hotspots?search=Monas", AppUtils.removeQueryParameter(url, "zoom"));
        assertNull(AppUtils.getQueryParameter("latitude", url));
    }
}
