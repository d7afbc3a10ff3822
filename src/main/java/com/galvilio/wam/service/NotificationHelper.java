/*
 * Shows the service's system notifications: one alert slot with id 1, one location-notice slot
 * with id 2, and toasts. pendingAlerts is kept sorted, and showAlert and dismissAlert keep slot 1
 * showing its first entry, re-posting or cancelling as the head changes. registerListener and
 * unregisterListener attach changeListener to ServiceHub.netState.
 */
package com.galvilio.wam.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.galvilio.actions.PortalUrls;
import com.galvilio.f.portalcheck.PathStateListener;
import com.galvilio.policy.NotificationFlag;
import com.galvilio.policy.NotificationType;
import com.galvilio.policy.Policy;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.SortedList;
import com.galvilio.i.logging.Logger;
import com.galvilio.wam.R;
import com.galvilio.wam.resources.StringResources;
import com.galvilio.wam.ui.AceUI;

public class NotificationHelper {
    private final PathStateListener changeListener = new AceServiceListener(this);
    private final NotificationManager notificationManager;

    /**
     * Ordered by SortedList's ordering; the first entry is the one shown in notification 1.
     */
    private SortedList<Policy> pendingAlerts = new SortedList<Policy>();

    public NotificationHelper() {
        notificationManager = (NotificationManager) AceService.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts notification 2, which opens the UI activity. FLAG_ONE_SHOT lets its PendingIntent fire
     * once, and auto-cancel removes the notification when tapped.
     */
    private void showNotice(int message) {
        Intent intent = new Intent(AceService.getInstance(), AceUI.getActivityClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(AceService.getInstance(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AceService.getInstance())
            .setSmallIcon(R.drawable.ic_stat_notify_info)
    	    .setContentTitle(AceService.getInstance().getApplicationInfo().loadLabel(AceService.getInstance().getPackageManager()))
    	    .setContentText(AceService.getInstance().getResources().getString(message))
    	    .setWhen(System.currentTimeMillis())
    	    .setContentIntent(pendingIntent)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true);

        notificationManager.notify(2, builder.build());
    }

    /**
     * Writes the select_tab extra, falling back to the home link when value is null.
     */
    private void setSelectedTab(Intent intent, String value) {
        if (value == null)
            intent.putExtra("select_tab", "prav://home");
        else
            intent.putExtra("select_tab", value);
    }

    /**
     * Alerts already contained are ignored. The notification is re-posted only when the new alert
     * sorts first; an alert placed behind the head waits until those ahead are dismissed.
     */
    final void showAlert(Policy alert) {
        if (!pendingAlerts.contains(alert)) {
            pendingAlerts.insertSorted(alert);

            if (pendingAlerts.getFirst() == alert)
                showAlertNotification(alert);
        }
    }

    /**
     * Removing the head shows the next entry, or cancels notification 1 when the list empties.
     * Removing an entry further back changes nothing visible. Example: with [A, B], dismissing A
     * shows B, and dismissing B then cancels the notification.
     */
    final void dismissAlert(Policy alert) {
        if (pendingAlerts.contains(alert)) {
            if (pendingAlerts.getFirst() == alert) {
                pendingAlerts.removeFirst();

                if (pendingAlerts.size() > 0)
                    showAlertNotification((Policy) pendingAlerts.getFirst());
                else
                    notificationManager.cancel(1);
            } else {
                pendingAlerts.remove(alert);
            }
        }
    }

    private void showAlertNotification(Policy alert) {
        // Nothing is shown while no UI activity class is set.
        if (AceUI.getActivityClass() != null) {
            Intent intent = new Intent(AceService.getInstance(), AceUI.getActivityClass());

            int icon;
            if (alert.level == NotificationType.WIFI_BLOCKED) {
                icon = R.drawable.ic_stat_notify_wifi_blocked;
                String portalPage = alert.detail;

                if (portalPage == null || portalPage.length() == 0)
                    portalPage = "prav://portal";
                else if (!portalPage.startsWith("prav://")) {
                    int idx = portalPage.indexOf("http://");

                    if (idx < 0)
                        idx = portalPage.indexOf("https://");

                    if (idx >= 0)
                        portalPage = PortalUrls.portalUrl ( portalPage.substring(idx) );
                    else
                        portalPage = "prav://portal";
                }

                setSelectedTab(intent, portalPage);
            } else {
                setSelectedTab(intent, alert.detail);

                // Picks the small icon by alert level and falls back to the info icon.
                if (alert.level == NotificationType.QUALITY)
                    icon = R.drawable.ic_stat_notify_quality;
                else if (alert.level == NotificationType.SECURITY)
                    icon = R.drawable.ic_stat_notify_security;
                else if (alert.level == NotificationType.AVAILABLE_HOTSPOT || alert.level == NotificationType.MISSED_HOTSPOT)
                    icon = R.drawable.ic_stat_notify_hotspot;
                else if (alert.level == NotificationType.EVENT)
                    icon = R.drawable.ic_stat_notify_event;
                else if (alert.level == NotificationType.OFFER)
                    icon = R.drawable.ic_stat_notify_offer;
                else if (alert.level == NotificationType.DATA_USAGE)
                    icon = R.drawable.ic_stat_notify_usage;
                else if (alert.level == NotificationType.WIFI_ROAMING)
                    icon = R.drawable.ic_stat_notify_roaming;
                else if (alert.level == NotificationType.SETTINGS)
                    icon = R.drawable.ic_stat_notify_settings;
                else if (alert.level == NotificationType.REMINDER)
                    icon = R.drawable.ic_stat_notify_reminder;
                else
                    icon = R.drawable.ic_stat_notify_info;
            }

            if (intent != null) {
                int flags = 0;

                // Vibrate and sound defaults come only from the alert's flags; with neither flag
                // set, flags stays 0 and no defaults are used.
                if (alert.apps.contains(NotificationFlag.VIBRATE))
                    flags |= android.app.Notification.DEFAULT_VIBRATE;

                if (alert.apps.contains(NotificationFlag.SOUND))
                    flags |= android.app.Notification.DEFAULT_SOUND;

                // The level index is the PendingIntent request code. Alerts of different levels
                // therefore get separate intents, while FLAG_UPDATE_CURRENT refreshes the extras
                // for the same level.
                PendingIntent pendingIntent = PendingIntent.getActivity(AceService.getInstance(), alert.level.getIndex(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(AceService.getInstance())
                        .setSmallIcon(icon)
                        .setTicker(alert.keyName)
                        .setContentTitle(alert.keyName)
                        .setContentText(alert.displayName)
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(flags)
                        .setContentIntent(pendingIntent)
                        .setOnlyAlertOnce(true);

                // Persistent alerts stay until replaced or cancelled through dismissAlert; other
                // alerts clear when tapped.
                if (alert.apps.contains(NotificationFlag.PERSISTENT))
                    builder.setOngoing(true);
                else
                    builder.setAutoCancel(true);


                try {
                    // Always id 1, so each alert replaces the one shown before.
                    notificationManager.notify(1, builder.build());

                } catch(NullPointerException e) {
                    Logger.error(getClass().getName(), "encountered NullPointerException trying to display notification, continuing...");
                }
            }
        }
    }

    final void showToast(Policy alert) {
        // Builds "keyName : text", using displayName or, when that is null, tag. The text is
        // posted as a ToastRunnable on the service handler only when it is non-empty and
        // ServiceHub.mobileState reports connected. Example: keyName "Offer" with tag "x" gives
        // "Offer : x".
        StringBuilder content = new StringBuilder();

        content.append(alert.keyName);

        String tag = (alert.displayName != null ? alert.displayName : alert.tag);

        if (tag != null) {
            content.append(" : ");
            content.append(tag);
        }

        if ( content.toString() != null && !"".equals( content.toString() ) && ServiceHub.mobileState.isConnected() )
            ServiceContext.getInstance().getHandler().post(new ToastRunnable(this, content));
    }

    public void registerListener() {
        ServiceHub.netState.addListener(changeListener);
    }

    public void unregisterListener() {
        ServiceHub.netState.removeListener(changeListener);
    }

    public void showLocationServicesNotice() {
        showNotice(StringResources.runtime_location_services_notification);
    }

    public void showLocationPermissionsNotice() { showNotice(StringResources.runtime_location_permissions_notification); }

    public void cancelLocationNotice() {
        // Clears notification 2, which both location notices share.
        notificationManager.cancel(2);
    }
}
