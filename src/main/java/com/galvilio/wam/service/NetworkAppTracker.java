package com.galvilio.wam.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.galvilio.policy.TrafficCounter;
import com.galvilio.service.HostResolver;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class responsible for keeping track of active applications on the system that request network
 * access.
 */
public class NetworkAppTracker implements HostResolver {
    /** Maps package names to package UIDs */
    Map<String, Integer> uidByPackage = new HashMap<String, Integer>();
    /**
     * Guards start() and stop() so the package receiver is registered at most once and is
     * unregistered only after it was registered.
     */
    private boolean trackingStarted;

    /** Whether to check for foreground processes through the activity manager. */
    private boolean taskCheckEnabled = true;

    /** Receives notifications of package change events and handles them. */
    private final BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    /**
     * Set in start(). packageForUid, hasInternetPermission and PackageChangeReceiver all use it,
     * so none of them may run before start().
     */
    PackageManager packageManager;

    /** Constructor. */
    public NetworkAppTracker() {
        // The tracker registers with the service context when it is built, before start() has
        // filled uidByPackage. Until then resolve() returns null for every name.
        ServiceContext.getInstance().setResolver(this);
    }

    /**
     * Attempts to find an appropriate package name to represent the given UID.
     * @param uid The UID number to find a package name for.
     * @return A package name representing the UID, or null.
     */
    String packageForUid(int uid) {
        // Several packages can share one UID. The result is null when no package has the UID.
        String[] names = packageManager.getPackagesForUid(uid);

        if (names == null) {
            return null;
        }

        // Pick the shortest package name.
        String shortest = names[0];
        // On equal lengths the earlier name wins. Example: {"com.a.b", "com.a"} gives "com.a".
        for (int i = 1; i < names.length; i++) {
            if (names[i].length() < shortest.length()) {
                shortest = names[i];
            }
        }

        return shortest;
    }

    /** Tests whether the specified package has Internet permissions. */
    final boolean hasInternetPermission(final String packageName) {
        return packageManager.checkPermission(android.Manifest.permission.INTERNET, packageName)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Resolves an application and returns its a traffic counter. If the package is not known the
     * method return null.
     * @param name The package name.
     * @return A traffic counter reflecting the current transfer levels or null, if the package was
     * not found.
     */
    @Override
    public TrafficCounter resolve(final String name) {
        Integer uid = uidByPackage.get(name);

        // TrafficStats counts bytes for the whole UID since boot, so packages that share a UID
        // report the same figures.
        return (uid == null) ? null : new TrafficCounter(TrafficStats.getUidTxBytes(uid),
                TrafficStats.getUidRxBytes(uid));
    }

    /** Lists the names of all tracked packages. */
    @Override
    public String[] getDnsServers() {
        String[] list = new String[uidByPackage.size()];
        // The order follows the HashMap keys and is unspecified.
        return uidByPackage.keySet().toArray(list);
    }

    /** Lists tracked packages of recent tasks that have a foreground process. */
    @Override
    public List<String> listNames() {
        List<String> result = new ArrayList<String>();

        if (taskCheckEnabled) {
            ActivityManager am = (ActivityManager)AceService.getInstance()
                    .getSystemService(Context.ACTIVITY_SERVICE);

            try {
                // Only the five most recent tasks are checked. A tracked foreground package
                // outside them is not reported.
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(5);
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();

                for (ActivityManager.RunningTaskInfo task : tasks) {
                    String packageName = task.baseActivity.getPackageName();
                    if (this.uidByPackage.containsKey(packageName)) {
                        boolean foreground = false;

                        for (ActivityManager.RunningAppProcessInfo process : processes) {
                            // A package in the task list counts only if a process with its UID has
                            // foreground importance.
                            if (process.uid == this.uidByPackage.get(packageName).intValue()
                                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                foreground = true;
                                break;
                            }
                        }

                        if (foreground) {
                            result.add(packageName);
                        }
                    }
                }
            } catch (SecurityException e) {
                // Once access is denied, the check stays off for the life of this tracker. Every
                // later call returns an empty list.
                taskCheckEnabled = false;
            }
        }

        return result;
    }

    /** Starts the tracker. */
    public void start() {
        if (trackingStarted) {
            // Already started
            return;
        }

        trackingStarted = true;
        // Must be fetched before the scan below, because packageForUid and hasInternetPermission
        // use it.
        packageManager = AceService.getInstance().getPackageManager();

        // Enumerate existing applications
        List<ApplicationInfo> infos = packageManager.getInstalledApplications(0);
        for (ApplicationInfo info : infos) {
            String pkg = packageForUid(info.uid);
            // Packages sharing a UID collapse to one name, and containsKey keeps only the first
            // one. Packages without INTERNET permission are never tracked.
            if (pkg != null &&
                    !uidByPackage.containsKey(pkg) && hasInternetPermission(pkg)) {
                // Register these applications with the monitor!
                uidByPackage.put(pkg, info.uid);
                ServiceHub.monitor.addSource(pkg);
            }
        }

        // Monitor new packages
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");

        AceService.getInstance().registerReceiver(packageReceiver, filter);
    }

    /** Stops the tracker. */
    public void stop() {
        if (!trackingStarted) {
            // Already stopped
            return;
        }

        trackingStarted = false;
        // Tracked packages stay in uidByPackage after stopping. A later start() skips them through
        // containsKey and does not add them to the monitor again.
        AceService.getInstance().unregisterReceiver(packageReceiver);
    }
}
