/*
 * Sets up an EAP profile for the Corp network, gives it two realms and opens the
 * network-credentials page. Tapping the second realm's row must open a credential dialog for that
 * SSID and realm. Saving a user name and password there must store them against that realm only,
 * leaving the other realm empty. The page's row must then show the saved user name.
 */
package com.galvilio.wam.ui.fragments;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvilio.connectivity.WifiController;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.AuthType;
import com.galvilio.policy.NetworkDisplay;
import com.galvilio.policy.SecurityType;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CredentialsFragmentTest extends PageTestBase
{
    /**
     * Builds a realm entry for the Corp SSID whose display title is the realm followed by "
     * account", so realm("guest") is titled "guest account".
     */
    private static NetworkDisplay realm(String realm) throws Exception
    {
        return new NetworkDisplay(new JsonObject("{\"ssid\":\"Corp\",\"realm\":\"" + realm
                                                 + "\",\"displayTitle\":{\"default\":\"" + realm + " account\"}}"));
    }

    @Test
    public void dialogSavesCredentialsForTheNetworkAndRealmAndThePageShowsThem() throws Exception
    {
        WifiController wifi = ServiceContext.getInstance().getConnectionState();
        wifi.addProfile(new WifiNetwork("Corp", false, SecurityType.WPA2_EAP, AuthType.PEAP_MSCHAP,
                                        null, null, "telkom", true), null);
        // The test expects the list order to set the row order: staff at row 0 and guest at row 1,
        // which the click on child 1 relies on.
        List<NetworkDisplay> realms = Arrays.asList(realm("staff"), realm("guest"));
        ServiceContext.getInstance().getPool().updateNetworks(Collections.singletonMap("Corp", realms));
        idle();

        CredentialsFragment page = open("prav://networkCredentials");
        ViewGroup group = (ViewGroup) page.getView().findViewById(R.id.credentials_group_list);
        group.getChildAt(1).performClick();
        idle();

        // The dialog is found by the tag "credential", and its arguments must carry the SSID and
        // realm of the tapped row.
        DialogFragment dialogFragment =
                (DialogFragment) ui.getSupportFragmentManager().findFragmentByTag("credential");
        assertEquals("Corp", dialogFragment.getArguments().getString("ssid"));
        assertEquals("guest", dialogFragment.getArguments().getString("realm"));

        Dialog dialog = dialogFragment.getDialog();
        ((EditText) dialog.findViewById(R.id.credential_user_name)).setText("alice");
        ((EditText) dialog.findViewById(R.id.credential_password)).setText("secret");
        dialog.findViewById(R.id.credential_save).performClick();
        idle();

        // get(0) is the only profile added, and credentials are read per realm, so staff, which
        // was never given any, yields null.
        assertEquals("alice", wifi.getConnections().get(0).getUsername("guest"));
        assertEquals("secret", wifi.getConnections().get(0).getPassword("guest"));
        assertNull(wifi.getConnections().get(0).getUsername("staff"));
        // The list is looked up again, so the check reads the row the page shows after saving.
        group = (ViewGroup) page.getView().findViewById(R.id.credentials_group_list);
        assertEquals("alice", text(group.getChildAt(1), R.id.settings_item_secondary_text));
    }
}
