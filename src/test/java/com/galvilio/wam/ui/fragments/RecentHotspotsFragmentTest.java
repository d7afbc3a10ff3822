package com.galvilio.wam.ui.fragments;

import android.view.ViewGroup;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.AuthType;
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
        ServiceContext.getInstance().getConnectionState().addProfile(new WifiNetwork(
                "Cafe", false, SecurityType.OPEN, AuthType.WISPR2, null, null, "wifi.id", true), null);
        ServiceContext.getInstance().getConnectionState().addProfile(new WifiNetwork(
                "Home", false, SecurityType.WPA2_PSK, AuthType.NONE, "secret", null, "nobody", false), null);

        ViewGroup rows = (ViewGroup) open("prav://hotspotsRecentlyUsed").getView().findViewById(R.id.recently_used_list);

        assertEquals(1, rows.getChildCount());
        assertEquals("Cafe", text(rows.getChildAt(0), R.id.settings_item_primary_text));
        assertEquals("Partner venue", text(rows.getChildAt(0), R.id.settings_item_infoText));
    }
}
