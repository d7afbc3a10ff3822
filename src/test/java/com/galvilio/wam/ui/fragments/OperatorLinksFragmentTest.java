/*
 * Gives the network state two operator links, one of type web and one of type dataUsage, and opens
 * the operator-links page. Only the web link must be listed, by name. Tapping it must start an
 * ACTION_VIEW activity for its URL.
 */
package com.galvilio.wam.ui.fragments;

import android.content.Intent;
import android.view.ViewGroup;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.ExternalLink;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperatorLinksFragmentTest extends PageTestBase
{
    /**
     * Builds a link whose name and URL each sit under a default key, so link("web", "Help", url)
     * gives a web link named Help.
     */
    private static ExternalLink link(String type, String name, String url) throws Exception
    {
        return new ExternalLink(new JsonObject("{\"linkType\":\"" + type + "\",\"name\":{\"default\":\"" + name
                                               + "\"},\"url\":{\"default\":\"" + url + "\"}}"));
    }

    @Test
    public void policyLinksAreListedAndOpenAsOutsideUrls() throws Exception
    {
        // A LinkedHashMap keeps insertion order, so help comes before usage in the map.
        Map<String, ExternalLink> links = new LinkedHashMap<String, ExternalLink>();
        links.put("help", link("web", "Help", "http://127.0.0.1:8080/help"));
        links.put("usage", link("dataUsage", "Usage", "http://127.0.0.1:8080/usage"));
        ServiceContext.getInstance().getNetworkState().setServiceMap(links);

        ViewGroup rows = (ViewGroup) open("prav://operatorLinks").getView().findViewById(R.id.operatorLinks_links);
        // Two links give one row: the dataUsage entry is not shown on this page.
        assertEquals(1, rows.getChildCount());
        assertEquals("Help", text(rows.getChildAt(0), R.id.settings_item_primary_text));

        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(ui).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:8080/help", opened.getDataString());
    }
}
