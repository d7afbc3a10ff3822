package com.galvilio.wam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galvilio.service.ServiceHub;

/**
 * Receives and processes package management intents.
 */
class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * Reads and writes the tracker's map and package manager directly, so broadcasts must only
     * arrive after start() has set packageManager.
     */
    final NetworkAppTracker tracker;

    PackageChangeReceiver(NetworkAppTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // The intent data is a "package:" URI; the package name is its scheme-specific part.
        String packageName = intent.getData().getSchemeSpecificPart();
        int uid;

        // A removed package can no longer be looked up, so it is dropped under the name in the
        // intent.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            if (tracker.uidByPackage.remove(packageName) != null) {
                ServiceHub.monitor.removeSource(packageName);
            }
            return;
        }

        // Packages without INTERNET permission are dropped before any lookup.
        if (!tracker.hasInternetPermission(packageName)) {
            return;
        }

        // Fetch UID.
        try {
            ApplicationInfo info = tracker.packageManager.getApplicationInfo(packageName, 0);
            uid = info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        // Uses the name chosen for the UID, so shared-UID packages map to the same key that
        // start() used.
        packageName = tracker.packageForUid(uid);

        // A name that is already tracked is ignored.
        if (packageName == null || tracker.uidByPackage.containsKey(packageName)) {
            return;
        }

        tracker.uidByPackage.put(packageName, uid);

        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            ServiceHub.monitor.addSource(packageName);
        }
    }
}
