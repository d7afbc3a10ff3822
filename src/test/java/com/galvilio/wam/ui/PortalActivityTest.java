/*
 * Starts the portal activity with a URL containing __TIMESTAMP__. It checks that the web view
 * loaded that URL with the placeholder replaced by digits, and that the close button sends the
 * closed broadcast and finishes the activity.
 */
package com.galvilio.wam.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.galvilio.wam.resources.IdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PortalActivityTest
{
    @Test
    public void loadsThePortalUrlAndReportsTheCloseButton()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortalActivity.class)
                .putExtra("url", "http://127.0.0.1:8080/login?t=__TIMESTAMP__");
        ActivityController<PortalActivity> controller = Robolectric.buildActivity(PortalActivity.class, intent).setup();
        PortalActivity activity = controller.get();

        String loaded = shadowOf((WebView) activity.findViewById(IdResources.portal_ui_webview)).getLastLoadedUrl();
        // The pattern accepts any run of digits after t=, so the result does not depend on the
        // clock; the loaded URL serves as the failure message.
        assertTrue(loaded, loaded.matches("http://127\\.0\\.0\\.1:8080/login\\?t=\\d+"));

        activity.findViewById(IdResources.portal_ui_button_close).performClick();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked, which is the one the close click sent.
        assertEquals("com.galvilio.wam.PORTAL_ACTIVITY_CLOSED_ACTION", sent.get(sent.size() - 1).getAction());
        assertTrue(activity.isFinishing());
    }
}
