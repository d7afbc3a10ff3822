package com.galvilio.wam.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galvilio.connectivity.ProviderManager;
import com.galvilio.policy.LocalizedEntry;
import com.galvilio.policy.PartnerOffer;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.R;
import com.galvilio.wam.ui.PortalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Allows loading and caching Carrier icons
 */
public class AppIconCache extends ProviderManager {
    /**
     * URLs and Drawable objects loaded from them.
     * String values for the keys are URLs that drawables were originally loaded from
     */
    final Map<String, Drawable> drawables = new HashMap<String, Drawable>();

    /**
     * Ordered highest density first; the device gets every bucket at or below its density, and
     * mdpi is always included.
     */
    private final List<String> densityQualifiers = new ArrayList<String>();

    /**
     * Mapping of the density qualifiers to their dpi values.
     */
    final Map<String, Integer> densityDpis = new HashMap<String, Integer>();

    /**
     * Guards the store listener so it is added at most once per cache miss cycle.
     */
    private boolean listening = false;

    private StateListener listener = new IconCacheListener(this);

    public AppIconCache() {
        ServiceContext.getInstance().setNetworkState(this);
        initDensities();
    }

    private void initDensities() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)getService().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().
                getMetrics(dm);

        // A 320 dpi (DENSITY_XHIGH) device skips this and gets xhdpi, hdpi and mdpi in that order.
        if (dm.densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
            densityQualifiers.add("android-xxhdpi");
            densityDpis.put("android-xxhdpi", DisplayMetrics.DENSITY_XXHIGH);
        }

        if (dm.densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
            densityQualifiers.add("android-xhdpi");
            densityDpis.put("android-xhdpi", DisplayMetrics.DENSITY_XHIGH);
        }

        if (dm.densityDpi >= DisplayMetrics.DENSITY_HIGH) {
            densityQualifiers.add("android-hdpi");
            densityDpis.put("android-hdpi", DisplayMetrics.DENSITY_HIGH);
        }

        // Added unconditionally so every device has at least one qualifier.
        densityQualifiers.add("android-mdpi");
        densityDpis.put("android-mdpi", DisplayMetrics.DENSITY_MEDIUM);
    }

    /**
     * Loads an icon from a resource URL
     * If the resource is not ready yet, a placeholder is returned,
     * but when the resource is fully loaded, drawableChanged() method
     * is called on registered listeners, so they can fetch it.
     *
     * @param url      URL to load
     * @param activity An activity, if UI access is necessary
     *
     * @return An icon, a placeholder if not yet retrieved, or null if no activity is given
     */
    public Drawable getDrawable(String url, Activity activity) {
        // Lock on the map for the lookup only, so the listener registration below never holds both
        // locks.
        synchronized (drawables) {
            Drawable retVal = drawables.get(url);

            if (retVal != null) {
                return retVal;
            }
        }

        synchronized (this) {
            // If not currently starting to load them, do that
            if (!listening) {
                // A miss doesn't load anything directly; it waits for the store to report an
                // active network, which triggers refreshProviders().
                listening = true;
                ServiceHub.store.addListener(listener);
            }
        }
        // The placeholder is returned on every miss until the real icon is cached and listeners
        // are told.
        return (activity == null ? null : ContextCompat.getDrawable(activity, R.drawable.wifi_unknown));
    }

    @Override
    public List<String> getProviderList() {
        // The live list is returned, highest density first.
        return densityQualifiers;
    }

    @Override
    public void refreshProviders() {
        synchronized (this) {
            // The listener is removed before loading, so later misses can register it again and
            // trigger another load.
            if (listening) {
                listening = false;
                ServiceHub.store.removeListener(listener);
            }
        }

        List<LocalizedEntry> entries = new ArrayList<LocalizedEntry>();

        for (PartnerOffer o : ServiceContext.getInstance().getNetworkState().getPriorities().values()) {
            if (o.mapIconSpec != null) {
                // URLs already cached are skipped; failed loads never enter the map, so they are
                // retried on the next refresh.
                if (!drawables.containsKey(o.mapIconSpec.value)) {
                    entries.add(o.mapIconSpec);
                }
            }

            if (o.offlineIconSpec != null) {
                if (!drawables.containsKey(o.offlineIconSpec.value)) {
                    entries.add(o.offlineIconSpec);
                }
            }
        }

        LocalizedEntry[] arrayOfSpecs = new LocalizedEntry[entries.size()];
        entries.toArray(arrayOfSpecs);

        // Loading is posted to the handler even when the array is empty.
        ServiceContext.getInstance().getHandler().post(new IconLoadStarter(this, arrayOfSpecs));
    }

    @Override
    public void selectProvider(String providerUrl) {
        Intent i = new Intent(AceService.getInstance(), PortalActivity.class);
        // NEW_TASK is required because the service is not an activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("url", providerUrl);

        getService().startActivity(i);
    }

    protected AceService getService() {
        return AceService.getInstance();
    }
}
