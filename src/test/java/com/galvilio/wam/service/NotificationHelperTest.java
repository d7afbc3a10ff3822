/*
 * Checks the service's notification path: a Policy alert delivered to every PathStateListener on
 * ServiceHub.netState posts notification 1, whose content intent opens TelkomWifiUI at the page
 * named in the alert, and removing the alert cancels it.
 */
package com.galvilio.wam.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galvilio.f.portalcheck.PathStateListener;
import com.galvilio.policy.NotificationFlag;
import com.galvilio.policy.NotificationType;
import com.galvilio.policy.NotificationType2;
import com.galvilio.policy.Policy;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest extends ServiceTestBase
{
    @Test
    public void policyAlertPostsNotificationThatOpensTheNamedPage() throws Exception
    {
        startService();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Passes the type, the single SYSTEM kind, no flags, a title, a text, an unset field and
        // the page to open.
        Policy alert = new Policy(NotificationType.AVAILABLE_HOTSPOT,
                new HashSet<>(Collections.singleton(NotificationType2.SYSTEM)), new HashSet<NotificationFlag>(),
                "Hotspot nearby", "Tap to connect", null, "prav://hotspots");

        // Iterates over a copy so listeners that add or remove observers during the call cannot
        // disturb the loop.
        for (PathStateListener l : new ArrayList<>(ServiceHub.netState.observers)) {
            l.onPathAdded(alert);
        }

        // The alert is expected under notification id 1.
        Notification posted = shadowOf(nm).getNotification(1);
        assertEquals("Hotspot nearby", shadowOf(posted).getContentTitle());
        // The shadow exposes the intent the PendingIntent wraps without firing it.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(TelkomWifiUI.class.getName(), opens.getComponent().getClassName());
        // The alert's page travels as the select_tab extra.
        assertEquals("prav://hotspots", opens.getStringExtra("select_tab"));

        for (PathStateListener l : new ArrayList<>(ServiceHub.netState.observers)) {
            l.onPathRemoved(alert);
        }
        assertNull(shadowOf(nm).getNotification(1));

        stopService();
    }
}
