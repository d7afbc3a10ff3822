/*
 * Opens the settings page and drives its toggles through their switch buttons. Each toggle must
 * change only its own policy value, and the switch must follow it. Reset, once its confirmation
 * dialog is accepted, must restore both values to where they started. The radio toggle must turn
 * the platform Wi-Fi off and back on.
 */
package com.galvilio.wam.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.CompoundButton;

import com.galvilio.service.ServiceHub;
import com.galvilio.wam.R;
import com.galvilio.wam.ui.widgets.SettingsItemToggle;
import com.galvilio.wam.ui.widgets.SwitchWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends PageTestBase
{
    /**
     * The clickable switch sits inside a SwitchWrapper under the item's toggle id.
     */
    private static CompoundButton button(SettingsItemToggle item)
    {
        return ((SwitchWrapper) item.findViewById(R.id.settings_item_toggle)).getButton();
    }

    /**
     * Both readers take the current value of a state holder in ServiceHub, unwrapping it twice to
     * reach the boolean.
     */
    private static boolean connectionManagement()
    {
        return ServiceHub.portalManager.getStateSource().getValue().getValue();
    }

    private static boolean specialEvents()
    {
        return ServiceHub.netState.getAvailableState().getValue().getValue();
    }

    @Test
    public void togglesChangeTheirOwnPolicyValuesResetRestoresThemAndRadioSwitchesWifi() throws Exception
    {
        SettingsFragment page = open("prav://settings");
        // Connection management has no fixed starting value, so it is saved and compared against
        // later; special events must start true.
        boolean managed = connectionManagement();
        assertTrue(specialEvents());

        button(page.specialEventsToggle).performClick();
        idle();
        assertFalse(specialEvents());
        assertEquals(managed, connectionManagement());

        button(page.connectionManagementToggle).performClick();
        idle();
        assertEquals(!managed, connectionManagement());
        assertEquals(!managed, button(page.connectionManagementToggle).isChecked());

        page.resetButton.performClick();
        // Reset takes effect only once the positive button of the latest alert dialog is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(managed, connectionManagement());
        assertTrue(specialEvents());
        assertEquals(managed, button(page.connectionManagementToggle).isChecked());

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // There is no idle() between click and check, so the Wi-Fi state must change before
        // performClick returns.
        button(page.radioToggle).performClick();
        assertFalse(wifi.isWifiEnabled());
        button(page.radioToggle).performClick();
        assertTrue(wifi.isWifiEnabled());
    }
}
