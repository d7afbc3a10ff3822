/*
 * Fills the provider state with offer categories and partner offers, adds saved Wi-Fi profiles and
 * opens the recently-used hotspots page. The first test checks that, of two profiles, only Cafe is
 * listed and that its row shows a category's display name. The second links a profile to a stored
 * venue. It checks that picking another category in the row's spinner rewrites that venue's
 * partner in the hotspot store.
 */
package com.galvilio.wam.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.AuthType;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.Venue;
import com.galvilio.policy.OfferCategory;
import com.galvilio.policy.PartnerOffer;
import com.galvilio.policy.SecurityType;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.connectivity.ProviderManager;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecentHotspotsFragmentTest extends PageTestBase
{
    @Test
    public void knownNetworksWithAPartnerOfferAreListedWithTheirCategory() throws Exception
    {
        ProviderManager providers = ServiceContext.getInstance().getNetworkState();
        providers.setResolvedProviders(Collections.singletonMap("partner", new OfferCategory(new JsonObject(
                "{\"category\":\"partner\",\"order\":1,\"isUserSettable\":false,\"displayName\":{\"default\":\"Partner venue\"}}"))));
        providers.setPartnerOffers(Collections.singletonList(new PartnerOffer(new JsonObject(
                "{\"partner\":\"wifi.id\",\"category\":\"partner\",\"displayName\":{\"default\":\"wifi.id\"}}"))));
        // Cafe's partner matches the only offer and its last flag is true; Home differs in both,
        // so this test does not show which of the two keeps Home off the list.
        ServiceContext.getInstance().getConnectionState().addProfile(new WifiNetwork(
                "Cafe", false, SecurityType.OPEN, AuthType.WISPR2, null, null, "wifi.id", true), null);
        ServiceContext.getInstance().getConnectionState().addProfile(new WifiNetwork(
                "Home", false, SecurityType.WPA2_PSK, AuthType.NONE, "secret", null, "nobody", false), null);

        ViewGroup rows = (ViewGroup) open("prav://hotspotsRecentlyUsed").getView().findViewById(R.id.recently_used_list);

        assertEquals(1, rows.getChildCount());
        assertEquals("Cafe", text(rows.getChildAt(0), R.id.settings_item_primary_text));
        // The info text is the display name of the category the offer points to, "Partner venue",
        // not the offer's own display name.
        assertEquals("Partner venue", text(rows.getChildAt(0), R.id.settings_item_infoText));
    }

    /**
     * Depth-first search that returns the first Spinner met, checking a view before its children,
     * or null if none; the loop condition stops at once on a view that is not a ViewGroup.
     */
    private static Spinner spinner(View view)
    {
        if (view instanceof Spinner)
        {
            return (Spinner) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            Spinner found = spinner(((ViewGroup) view).getChildAt(i));
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds a user-settable category whose display name is its id, so category("shop", 2) is
     * labelled shop with order 2.
     */
    private static OfferCategory category(String id, int order) throws Exception
    {
        return new OfferCategory(new JsonObject("{\"category\":\"" + id + "\",\"order\":" + order
                                                + ",\"isUserSettable\":true,\"displayName\":{\"default\":\"" + id + "\"}}"));
    }

    @Test
    public void choosingAnotherCategoryRelabelsTheVenueInTheHotspotDatabase() throws Exception
    {
        ProviderManager providers = ServiceContext.getInstance().getNetworkState();
        // A HashMap gives no order of its own; the test expects food (order 1) at spinner position
        // 0 and shop (order 2) at position 1.
        Map<String, OfferCategory> categories = new HashMap<String, OfferCategory>();
        categories.put("food", category("food", 1));
        categories.put("shop", category("shop", 2));
        providers.setResolvedProviders(categories);
        providers.setPartnerOffers(Collections.singletonList(new PartnerOffer(new JsonObject(
                "{\"partner\":\"warung\",\"category\":\"food\",\"displayName\":{\"default\":\"Warung\"}}"))));
        // The venue's partner starts as "warung", whose offer is in the food category, which
        // matches the starting selection at position 0.
        Venue venue = new Venue(12, new GeoLocation(-6.2, 106.8), 30, "Warung Kopi", "warung");
        ServiceContext.getInstance().getStats().add(venue);
        WifiNetwork profile = new WifiNetwork("Kopi", false, SecurityType.OPEN, AuthType.NONE, null, null, "warung", false);
        ServiceContext.getInstance().getConnectionState().addProfile(profile, null);
        // Links the only connection to venue 12, so a category picked on its row reaches that
        // venue.
        ServiceContext.getInstance().getConnectionState().getConnections().get(0).setHotspot(venue);

        ViewGroup rows = (ViewGroup) open("prav://hotspotsRecentlyUsed").getView().findViewById(R.id.recently_used_list);
        Spinner choices = spinner(rows.getChildAt(0));
        assertEquals(0, choices.getSelectedItemPosition());

        choices.setSelection(1);
        idle();
        // Picking position 1 must set the stored venue's partner to the category id "shop".
        assertEquals("shop", ServiceContext.getInstance().getStats().getVenue(12).partner);
    }
}
