/*
 * Builds the home screen's connection card, hotspot statistics, nearby list and battery header
 * from shared service state. onCreateView binds the views and click handlers. onReady registers
 * listeners with the network state, store, connection monitor, connection state, interface binder,
 * address cache, hotspot manager and rate tracker, then runs the three refreshes once so the
 * screen is current before any callback arrives. updateConnectionStatus is the main refresh: it
 * also rebuilds the nearby list through refreshNearbyHotspots and the metric rows through
 * updateQualityDetails. onPause removes pending runnables and, while the service instance exists,
 * the listeners and the coarse location request taken in onReady.
 */
package com.galvilio.wam.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvilio.connectivity.LocationListener;
import com.galvilio.connectivity.ProviderListener;
import com.galvilio.connectivity.WifiController;
import com.galvilio.connectivity.WifiListener;
import com.galvilio.policy.AuthType;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.PartnerOffer;
import com.galvilio.policy.Venue;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.f.portalcheck.HotspotManager;
import com.galvilio.f.portalcheck.InfoListener;
import com.galvilio.f.portalcheck.QualityListener;
import com.galvilio.f.portalcheck.RateListener;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.quality.QualityMetric;
import com.galvilio.quality.QualityReport;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.power.PowerSaveCallback;
import com.galvilio.cache.CacheSync;
import com.galvilio.util.IntValue;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;
import com.galvilio.wam.resources.AnimResources;
import com.galvilio.wam.resources.DrawableResources;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.resources2.StringIds;
import com.galvilio.wam.service.AceService;
import com.galvilio.wam.ui.BaseUIActivity;
import com.galvilio.wam.ui.OrientationFragment;
import com.galvilio.wam.ui.UIActivity;
import com.galvilio.wam.ui.widgets.Advert;
import com.galvilio.wam.ui.widgets.HomeHotspotNearbyRow;
import com.galvilio.wam.ui.widgets.QualityView;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Home tab fragment. It shows connection status, quality details, hotspot counts, a nearby hotspot
 * list and the battery saver header. Listeners are added in onReady and removed in onPause(). Every
 * callback posts a runnable to the service handler instead of touching views directly.
 */
public class HomeFragment extends OrientationFragment
{
    /**
     * Holds the state for the quality details toggle: setStatsVisible sets its visibility, and the
     * click listener reads that visibility to decide whether to expand or collapse.
     */
    View statsBlock;
    protected LinearLayout nearbyBlock;
    protected View qualityDetailsBlock;
    protected QualityView qualityView;
    protected RelativeLayout hotspotsCountBlock;
    protected View batteryBlock;
    Button switchButton;
    protected TextView connectionText;
    /**
     * Whether the switch and hotspot buttons are shown.
     */
    protected boolean controlsEnabled = true;

    private Advert advert;
    private Button hotspotsButton;
    private TextView wifiLatencyText;
    private TextView batteryText;
    private ImageView qualityDetailsButton;
    private TextView domesticHotspotsText;
    private TextView internationalHotspotsText;
    private ImageView hotspotsSpinner;
    private TextView nearbyHotspotsText;
    private LinearLayout nearbyList;
    private TextView nearbyMoreText;
    private TextView nearbyNoneText;
    private TextView networkText;
    private TextView wifiJitterText;
    private TextView wifiLossText;
    private TextView wifiSignalText;
    private View portalBlockSpacer;
    /**
     * Loaded in onActivityCreated, so startSpinner, stopSpinner and onPause need that step to have
     * run before they touch it.
     */
    private Animation spinnerAnimation;
    private Button portalConnectButton;
    private View portalBlock;
    /**
     * Lets startSpinner skip restarting the animation when updateStats runs repeatedly while
     * loading; stopSpinner, onActivityCreated and onPause clear it.
     */
    private boolean spinnerRunning = false;
    private ImageView connectionIcon;
    private TextView portalText;

    /**
     * The listener fields are final, so the instance added in onReady is the same one removed in
     * onPause.
     */
    private final ProviderListener connectionListener = this.new HomeNetworkListener();
    private final View.OnClickListener qualityDetailsClick = this.new QualityDetailsClickListener();
    private final View.OnClickListener portalConnectClick = this.new PortalConnectClickListener();

    private final View.OnClickListener batteryClick   = this.new BatteryClickListener();
    private final View.OnClickListener hotspotsClick  = this.new HotspotsClickListener();
    private final View.OnClickListener switchClick    = this.new SwitchClickListener();
    private final View.OnClickListener nearbyClick    = this.new NearbyClickListener();

    /**
     * Each runnable is one final instance, so that the handler remove calls in stopSpinner and onPause()
     * cancel exactly the object that was posted.
     */
    final Runnable stopSpinnerRunnable    = this.new StopSpinnerRunnable();
    final Runnable refreshRunnable        = this.new RefreshRunnable();
    final Runnable advertRefreshRunnable = this.new AdvertRefresher();

    /**
     * Does not check spinnerRunning, so a second call only repeats the reset. It also drops any
     * stop request still queued on the handler and swaps the rotating image for the static check
     * icon.
     */
    final void stopSpinner()
    {
        this.spinnerAnimation.cancel();
        this.spinnerAnimation.reset();
        this.spinnerRunning = false;
        ServiceContext.getInstance().getHandler().removeCallbacks(this.stopSpinnerRunnable);
        this.hotspotsSpinner.setImageResource(DrawableResources.icon_home_hotspots_check);
    }

    /**
     * Starts from the disconnected defaults, and only the WIFI and FOUR_G/LTE branches change
     * them, so any other type keeps the disconnected icon, the "missing" network label and
     * disconnected wording. It then sets the quality gauge, the texts, the visibility of the two
     * buttons and of the portal block, and the nearby count.
     */
    final void updateConnectionStatus()
    {
        WifiController wifi = ServiceContext.getInstance().getConnectionState();
        NetworkType2 type = ServiceHub.store.getCurrentState();

        boolean allowConnect = false;
        int icon = DrawableResources.icon_home_disconnected;
        int connectLabel = StringIds.home_button_connectionHotspotsOffline;
        String network = this.getResources().getString(StringIds.home_label_connectionNetworkMissing);
        int status = StringIds.home_label_connectionTextDisconnectedPlural;
        boolean portal = false;
        int networkType = 0;

        // Kept as the fallback count for the status text when refreshNearbyHotspots has no
        // location.
        final int profiles = wifi.getProfileCount();

        // Runs early because it also clears and rebuilds the nearby list as a side effect; it
        // returns -1 when there is no last location.
        int revealed = this.refreshNearbyHotspots();

        int total = profiles;

        // Without a known location, fall back to the profile count.
        if(revealed >= 0)
        {
            total = revealed;
        }

        // Chooses singular or plural wording from the final count: 1 picks the Single string,
        // while 0 or 3 keep the Plural one.
        if(total == 1)
        {
            status = StringIds.home_label_connectionTextDisconnectedSingle;
        }

        // A negative score marks the score as unavailable. The gauge check further down treats it
        // that way.
        int signal = ServiceHub.connectionMonitor.getScore(type);

        QualityReport quality = ServiceHub.connectionMonitor.getQuality(type);

        if(NetworkType2.WIFI.equals(type))
        {
            // The threshold is fixed at 10. A score of 9 makes quality poor, and a score of 10 or
            // more keeps it excellent.
            Tagged<IntValue> threshold = new Tagged<>(new IntValue(10), true);

            network = wifi.getSsid();
            networkType = StringIds.home_label_connectionNetworkWifi;
            // allowConnect decides which button is shown later. When it is true the switch button
            // shows; otherwise the hotspots button shows with connectLabel.
            allowConnect = ServiceContext.getInstance().getRoutingPolicy().isConnected();

            if(!allowConnect)
            {
                if(ServiceHub.store.getActiveState() == CheckResult.BLOCKED)
                {
                    connectLabel = StringIds.home_button_connectionHotspotsOffline;
                }
                else
                {
                    connectLabel = StringIds.home_button_connectionHotspotsOnline;
                }
            }

            // A BLOCKED check result means a captive portal. It gets the portal card, the blocked
            // icon and the portal wording instead of any quality judgement.
            if(ServiceHub.store.getActiveState() == CheckResult.BLOCKED)
            {
                portal = true;
                this.updatePortalText();
                icon = DrawableResources.icon_home_wifi_blocked;
                status = StringIds.home_label_connectionTextPortal;
            }
            else
            {
                // Quality starts as excellent. A score below the threshold, a score of exactly 0,
                // or a FAILED check result each turn it off. A negative score skips the threshold
                // test, so on its own it leaves quality excellent.
                boolean quality_excellent = true;

                if(signal >= 0 && threshold != null &&
                        threshold.getValue() != null)
                {
                    quality_excellent = !(signal < threshold.getValue().getValue());
                }

                if(signal == 0)
                {
                    quality_excellent = false;
                }

                if(ServiceHub.store.getActiveState() == CheckResult.FAILED)
                {
                    quality_excellent = false;
                }

                // The secured icon and wording apply only to EAP networks that authenticate with
                // AKA or SIM. Any other EAP method or security type uses the open icon and
                // wording.
                if(WifiNetwork.isEap(wifi.getSecurityType()) &&
                        (wifi.getAuthType() == AuthType.AKA ||
                         wifi.getAuthType() == AuthType.SIM))
                {
                    icon = DrawableResources.icon_home_wifi_secured;

                    if(quality_excellent)
                    {
                        status = StringIds.home_label_connectionTextSecure;
                    }
                    else
                    {
                        status = StringIds.home_label_connectionTextSecureQuality;
                    }
                }
                else
                {
                    icon = DrawableResources.icon_home_wifi;

                    if(quality_excellent)
                    {
                        status = StringIds.home_label_connectionTextOpen;
                    }
                    else
                    {
                        status = StringIds.home_label_connectionTextOpenQuality;
                    }
                }
            }
        }
        else if(NetworkType2.FOUR_G.equals(type) || NetworkType2.LTE.equals(type))
        {
            // The mobile status uses the same nearby or profile count as the Wi-Fi case. The
            // network name comes from the routing policy rather than the Wi-Fi controller, and the
            // connect label is always the online one here.
            icon = DrawableResources.icon_home_4g;
            status = StringIds.home_label_connectionTextMobilePlural;

            if(total == 1)
            {
                status = StringIds.home_label_connectionTextMobileSingle;
            }

            network = ServiceContext.getInstance().getRoutingPolicy().getSsid();
            networkType = StringIds.home_label_connectionNetworkMobile;
            allowConnect = false;
            connectLabel = StringIds.home_button_connectionHotspotsOnline;
            this.switchButton.setEnabled(true);
        }

        // If the type is unknown or any metric is missing or negative, the gauge cannot show a
        // score. A portal shows an explicit 0 instead of the reset icon, so the blocked state
        // reads as no quality.
        if(NetworkType2.UNKNOWN.equals(type) ||
           signal < 0 ||
           quality == null ||
           quality.latency < 0 ||
           quality.jitter < 0 ||
           quality.activePacketLoss < 0)
        {
            if(portal)
            {
                this.qualityView.setQuality(0.0);
            }
            else
            {
                this.qualityView.resetIcon();
            }
        }
        else
        {
            // Otherwise the raw score is passed as the gauge value.
            this.qualityView.setQuality(signal);
        }

        // Only the WIFI and mobile branches set a format id. Otherwise the network text stays the
        // unformatted "missing" label.
        if(networkType != 0)
        {
            network = String.format(this.getResources().getString(networkType), network);
        }

        // The count is substituted into the chosen status string. For example, a total of 3 is
        // filled into the plural disconnected text.
        String statusText = String.format(this.getResources().getString(status), total);

        this.connectionIcon.setImageResource(icon);
        this.networkText.setText(network);
        this.connectionText.setText(statusText);

        // When controls are enabled exactly one of the two buttons is visible; when they are
        // disabled both are hidden whatever allowConnect says.
        if(this.controlsEnabled)
        {
            this.switchButton.setVisibility(allowConnect ? View.VISIBLE : View.GONE);
            this.hotspotsButton.setVisibility(allowConnect ? View.GONE : View.VISIBLE);
            this.hotspotsButton.setText(connectLabel);
        }
        else
        {
            this.switchButton.setVisibility(View.GONE);
            this.hotspotsButton.setVisibility(View.GONE);
        }

        this.portalBlock.setVisibility(portal ? View.VISIBLE : View.GONE);
        // The spacer is read after the portal block is set, so it always matches the block's
        // visibility.
        this.portalBlockSpacer.setVisibility(this.portalBlock.getVisibility());
        // This count is the same total used in the status text, so without a location it shows the
        // profile count.
        this.nearbyHotspotsText.setText(Integer.toString(total));
        this.updateQualityDetails(type);
    }

    /**
     * Uses the connected hotspot's partner name when there is one. getConnectedHotspot throwing
     * NoSuchElementException, a null venue or offer, or a null or empty partner string all fall
     * back to the no-partner text.
     */
    private void updatePortalText()
    {
        HotspotManager hotspotManager = ServiceHub.hotspotManager;

        String partner = null;

        try
        {
            Venue connected = hotspotManager.getConnectedHotspot();

            if(connected != null)
            {
                PartnerOffer info = connected.getPartnerInfo();

                if(info != null)
                {
                    partner = info.partner;
                }
            }
        }
        catch(NoSuchElementException e)
        {
            // No connected hotspot; show the text without a partner.
        }

        if(partner != null && partner.length() > 0)
        {
            this.portalText.setText(String.format(this.getResources().getString(StringIds.home_label_portalTextPartner), partner));
        }
        else
        {
            this.portalText.setText(StringIds.home_label_portalTextNoPartner);
        }
    }

    /**
     * The battery optimization setting's value is cast to JsonBoolean and unboxed. The header then
     * shows one of two fixed strings.
     */
    final void updateBatteryHeader()
    {
        JsonBoolean batterySave = (JsonBoolean) ServiceHub.addressCache.getBatteryOptimization().getValue();
        boolean enabled = batterySave.getValue();

        if(enabled)
        {
            this.batteryText.setText(StringIds.home_button_batteryHeaderEnabled);
        }
        else
        {
            this.batteryText.setText(StringIds.home_button_batteryHeaderDisabled);
        }
    }

    /**
     * Shows hotspot counts rounded down to tens and grouped for the locale. The spinner runs until
     * the cache sync is idle and the hotspot manager is connected.
     */
    final void updateStats()
    {
        HotspotManager hotspotManager = ServiceHub.hotspotManager;

        int domestic = hotspotManager.getDomesticCount();

        // The count is rounded down before locale grouping. For example, 12,345 becomes 12340 and
        // is then shown with the locale's grouping, such as "12,340".
        this.domesticHotspotsText.setText(NumberFormat.getNumberInstance().format(this.roundToTen(domestic)));

        int international = hotspotManager.getInternationalCount();

        this.internationalHotspotsText.setText(NumberFormat.getNumberInstance().format(this.roundToTen(international)));

        // The spinner stops only when both conditions hold. Otherwise startSpinner runs, which is
        // a no-op while it is already spinning.
        if(CacheSync.isIdle() && hotspotManager.isConnected())
        {
            this.stopSpinner();
        }
        else
        {
            this.startSpinner();
        }
    }

    /**
     * Integer division truncates toward zero. So 1239 gives 1230, 9 gives 0 and -15 gives -10.
     */
    private int roundToTen(int n)
    {
        return n / 10 * 10;
    }

    /**
     * Fills the four metric rows, using "-" for any unknown value. When connectionMonitor is null
     * the method does nothing, so the rows keep their previous text.
     */
    private void updateQualityDetails(NetworkType2 type)
    {
        if(ServiceHub.connectionMonitor != null)
        {
            QualityReport report = ServiceHub.connectionMonitor.getQuality(type);
            boolean active = false;

            // Only WIFI and FOUR_G/LTE can be active. Any other type leaves active false, and all
            // four rows show "-".
            if(NetworkType2.WIFI.equals(type))
            {
                active = ServiceContext.getInstance().getConnectionState().isActive();
            }
            else if(NetworkType2.FOUR_G.equals(type) || NetworkType2.LTE.equals(type))
            {
                active = ServiceContext.getInstance().getRoutingPolicy().isActive();
            }

            if(report == null || !active)
            {
                this.wifiSignalText.setText("-");
                this.wifiLatencyText.setText("-");
                this.wifiJitterText.setText("-");
                this.wifiLossText.setText("-");
            }
            else
            {
                if(NetworkType2.WIFI.equals(type))
                {
                    // Only a negative RSSI is shown in dBm. A zero or positive value is treated as
                    // no reading.
                    if(report.wifiRssi < 0)
                    {
                        String format = String.format(this.getResources().getString(StringIds.home_label_dbm), report.wifiRssi);
                        this.wifiSignalText.setText(format);
                    }
                    else
                    {
                        this.wifiSignalText.setText("-");
                    }
                }
                else if(NetworkType2.FOUR_G.equals(type) || NetworkType2.LTE.equals(type))
                {
                    // The routing policy's current count is shown directly as dBm.
                    // Integer.MAX_VALUE marks it as unavailable and falls back to the quality
                    // report.
                    int signal = ServiceContext.getInstance().getRoutingPolicy().getCurrentCount();

                    if(signal != Integer.MAX_VALUE)
                    {
                        String format = String.format(this.getResources().getString(StringIds.home_label_dbm), signal);
                        this.wifiSignalText.setText(format);
                    }
                    else
                    {
                        // A negative level means the level was not reported. Otherwise, level 15
                        // becomes -113 + 2 × 15 = -83 dBm.
                        if(report.mobileSignalStrength >= 0)
                        {
                            // Convert the reported signal level to dBm.
                            int sig = -113 + 2 * report.mobileSignalStrength;

                            String format = String.format(this.getResources().getString(StringIds.home_label_dbm), sig);
                            this.wifiSignalText.setText(format);
                        }
                        else
                        {
                            this.wifiSignalText.setText("-");
                        }
                    }
                }

                // Latency, jitter and packet loss are checked one by one. A single negative field
                // shows "-" while the others are still formatted.
                if(report.latency >= 0)
                {
                    String format = String.format(this.getResources().getString(StringIds.home_label_latency), report.latency);
                    this.wifiLatencyText.setText(format);
                }
                else
                {
                    this.wifiLatencyText.setText("-");
                }

                if(report.jitter >= 0)
                {
                    String format = String.format(this.getResources().getString(StringIds.home_label_jitter), report.jitter);
                    this.wifiJitterText.setText(format);
                }
                else
                {
                    this.wifiJitterText.setText("-");
                }

                if(report.activePacketLoss >= 0)
                {
                    String format = String.format(this.getResources().getString(StringIds.home_label_packetLoss), report.activePacketLoss);
                    this.wifiLossText.setText(format);
                }
                else
                {
                    this.wifiLossText.setText("-");
                }
            }
        }
    }

    /**
     * The expanded state shows the collapse background and the hidden state shows the expand
     * background, so the button shows the action a click would take.
     */
    private void setStatsVisible(boolean visible)
    {
        this.statsBlock.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.qualityDetailsButton.setBackgroundResource(visible ? DrawableResources.settings_dialog_collapse_background :
                                                                  DrawableResources.settings_dialog_expand_background);
    }

    /**
     * Returns how many venues lie within the configured radius of the last location, or -1 without
     * a location. The list is cleared and the "none" text shown before the location check, so a
     * missing location leaves an empty list with that text.
     */
    private int refreshNearbyHotspots()
    {
        int count = -1;

        GeoLocation location = ServiceContext.getInstance().getInterfaceBinder().getLastLocation();

        this.nearbyMoreText.setVisibility(View.GONE);
        this.nearbyNoneText.setVisibility(View.VISIBLE);
        this.nearbyList.removeAllViews();

        if(location != null)
        {
            // The radius setting's value is cast to IntValue.
            IntValue radius = (IntValue) ServiceContext.getInstance().getNetworkState().getMobileRequest().getValue();

            // The radius setting is in kilometres, but getEntries takes degrees.
            double degrees = GeoLocation.kmToDegrees(radius.getValue());

            List<Venue> found = ServiceContext.getInstance().getStats().getEntries(location, degrees);

            // The count is taken from the full result before any row limit. So callers and the
            // "more" check see all matches, not just the rows shown.
            count = found.size();
            /* Sort the list by distance from the location.
             */
            Collections.sort(found, this.new DistanceComparator(location));

            // At most five rows are added. For example, with 8 venues found, rows are built for
            // the nearest 5, the "more" text shows, and 8 is returned.
            for(int i = 0; i < count && i < 5; i++)
            {
                Venue venue = found.get(i);

                HomeHotspotNearbyRow row = new HomeHotspotNearbyRow(this.getActivity());
                // The distance is computed again for each row from the same location the sort
                // used.
                row.setDistanceAndLabel(GeoLocation.distanceKm(location, venue.coordinate), venue.name);

                this.nearbyList.addView(row);
            }

            if(count > 0)
            {
                this.nearbyNoneText.setVisibility(View.GONE);
            }

            if(count > 5)
            {
                this.nearbyMoreText.setVisibility(View.VISIBLE);
            }
        }

        return count;
    }

    final void updateAdvert()
    {
        this.advert.setUrl(ServiceContext.getInstance().getNetworkState().getProviderName());
    }

    /**
     * The flag keeps repeated updateStats calls from restarting the animation from its first
     * frame.
     */
    private void startSpinner()
    {
        if(!this.spinnerRunning)
        {
            this.spinnerRunning = true;
            this.hotspotsSpinner.setImageResource(DrawableResources.icon_home_hotspots_spinner);
            this.hotspotsSpinner.startAnimation(this.spinnerAnimation);
        }
    }

    /**
     * This fixed name is returned as the screen's analytics identifier.
     */
    @Override
    protected String getAnalyticsName()
    {
        return "prav://home";
    }

    /**
     * Casts the host activity to BaseUIActivity and hands the URL to its tab manager. Both click
     * handlers use this to open the hotspots tab.
     */
    private void navigateTo(String url)
    {
        BaseUIActivity activity = (BaseUIActivity) this.getActivity();

        activity.getTabManager().navigateTo(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Every view field is bound here, so the update methods depend on onCreateView having run.
        View view = inflater.inflate(LayoutResources.home_view, container, false);

        this.advert = (Advert) view.findViewById(IdResources.home_advert);

        this.connectionIcon = (ImageView) view.findViewById(IdResources.home_connection_icon);
        this.networkText = (TextView) view.findViewById(IdResources.home_connection_network);

        this.connectionText = (TextView) view.findViewById(IdResources.home_connection_text);
        this.qualityView = (QualityView) view.findViewById(IdResources.home_quality);
        this.switchButton = (Button) view.findViewById(IdResources.home_connection_switch);
        this.hotspotsButton = (Button) view.findViewById(IdResources.home_connection_hotspots);

        this.portalBlock = view.findViewById(IdResources.home_portal_block);
        this.portalBlockSpacer = view.findViewById(IdResources.home_portal_block_space_filler);
        this.portalConnectButton = (Button) view.findViewById(IdResources.home_portal_connect);
        this.portalText = (TextView) view.findViewById(IdResources.home_portal_text);

        this.hotspotsCountBlock = (RelativeLayout) view.findViewById(IdResources.home_hotspots_count_block);

        this.hotspotsSpinner = (ImageView) view.findViewById(IdResources.home_hotspots_spinner);
        this.internationalHotspotsText = (TextView) view.findViewById(IdResources.home_international_hotspots);
        this.domesticHotspotsText = (TextView) view.findViewById(IdResources.home_domestic_hotspots);
        this.nearbyHotspotsText = (TextView) view.findViewById(IdResources.home_nearby_hotspots);
        this.nearbyBlock = (LinearLayout) view.findViewById(IdResources.home_hotspots_nearby_block);
        this.nearbyList = (LinearLayout) view.findViewById(IdResources.home_hotspots_nearby_list);
        this.nearbyMoreText = (TextView) view.findViewById(IdResources.home_hotspots_nearby_more);
        this.nearbyNoneText = (TextView) view.findViewById(IdResources.home_hotspots_nearby_none);

        this.batteryBlock = view.findViewById(IdResources.home_battery_block);
        this.batteryText = (TextView) view.findViewById(IdResources.home_battery_text);

        this.switchButton.setOnClickListener(this.switchClick);
        this.hotspotsButton.setOnClickListener(this.hotspotsClick);
        this.portalConnectButton.setOnClickListener(this.portalConnectClick);
        this.batteryBlock.setOnClickListener(this.batteryClick);

        // Both the list and the "more" text open the hotspots tab.
        this.nearbyList.setOnClickListener(this.nearbyClick);
        this.nearbyMoreText.setOnClickListener(this.nearbyClick);

        /* Quality details block.
         */
        this.statsBlock = view.findViewById(IdResources.home_stats);
        this.qualityDetailsBlock = view.findViewById(IdResources.home_quality_details_block);
        this.qualityDetailsButton = (ImageView) view.findViewById(IdResources.home_quality_details_button);
        this.qualityDetailsBlock.setOnClickListener(this.qualityDetailsClick);

        this.wifiSignalText = (TextView) view.findViewById(IdResources.home_wifi_signal);
        this.wifiLatencyText = (TextView) view.findViewById(IdResources.home_wifi_latency);
        this.wifiJitterText = (TextView) view.findViewById(IdResources.home_wifi_jitter);
        this.wifiLossText = (TextView) view.findViewById(IdResources.home_wifi_loss);

        // The nearby block starts hidden. refreshNearbyHotspots fills its list but does not change
        // this visibility.
        this.nearbyBlock.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void onReady()
    {
        // The advert URL is set before register so the advert starts with the current provider.
        this.updateAdvert();
        this.advert.register();
        ServiceContext.getInstance().getNetworkState().addListener(this.connectionListener);
        ServiceHub.store.addListener(this.connectionEventListener);
        ServiceHub.connectionMonitor.addListener(this.qualityListener);

        ServiceContext.getInstance().getConnectionState().addListener(this.hotspotsListener);
        ServiceContext.getInstance().getInterfaceBinder().addListener(this.hotspotCountListener);
        // This request is paired with releaseCoarse in onPause.
        ServiceContext.getInstance().getInterfaceBinder().requestCoarse();
        ServiceHub.addressCache.addListener(this.powerSaveListener);
        ServiceHub.hotspotManager.addListener(this.signalListener);
        ServiceHub.rateTracker.addListener(this.networkTypeListener);

        // The three refreshes run right after registration, so the screen does not wait for the
        // first callback.
        this.updateConnectionStatus();
        this.updateStats();
        this.updateBatteryHeader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The animation is loaded with the application context. The flag is reset alongside it so
        // a fresh animation starts from the stopped state.
        this.spinnerAnimation = AnimationUtils.loadAnimation(this.getActivity().getApplicationContext(),
                                                             AnimResources.home_hotspot_spinner);
        this.spinnerRunning = false;
    }

    @Override
    public void onPause()
    {
        // Pending runnables are removed first, so none of the update methods run after the
        // fragment pauses.
        ServiceContext.getInstance().getHandler().removeCallbacks(this.advertRefreshRunnable);
        ServiceContext.getInstance().getHandler().removeCallbacks(this.refreshRunnable);
        ServiceContext.getInstance().getHandler().removeCallbacks(this.statsRunnable);
        ServiceContext.getInstance().getHandler().removeCallbacks(this.batteryRunnable);
        ServiceContext.getInstance().getHandler().removeCallbacks(this.stopSpinnerRunnable);

        super.onPause();

        this.advert.unregister();

        AceService service = AceService.getInstance();

        // Listener removal and releaseCoarse run only when AceService.getInstance() is non-null.
        if(service != null)
        {
            ServiceContext.getInstance().getNetworkState().removeListener(this.connectionListener);
            ServiceHub.store.removeListener(this.connectionEventListener);
            ServiceHub.connectionMonitor.removeListener(this.qualityListener);

            ServiceContext.getInstance().getInterfaceBinder().releaseCoarse();
            ServiceContext.getInstance().getInterfaceBinder().removeListener(this.hotspotCountListener);

            ServiceContext.getInstance().getConnectionState().removeListener(this.hotspotsListener);

            ServiceHub.addressCache.removeListener(this.powerSaveListener);
            ServiceHub.hotspotManager.removeListener(this.signalListener);
            ServiceHub.rateTracker.removeListener(this.networkTypeListener);
        }

        // The spinner animation and flag are reset here without stopSpinner's icon swap.
        this.spinnerAnimation.cancel();
        this.spinnerAnimation.reset();
        this.spinnerRunning = false;
    }

    /**
     * Ignores clicks while the switch is hidden. This matters because HotspotsClickListener
     * forwards clicks to it through performClick.
     */
    private final class SwitchClickListener implements
            View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if(HomeFragment.this.switchButton.getVisibility() == View.GONE)
            {
                return;
            }

            BaseUIActivity activity = (BaseUIActivity) HomeFragment.this.getActivity();

            activity.showNetworkDialog();
        }
    }

    private final class PortalConnectClickListener implements
            View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            BaseUIActivity activity = (BaseUIActivity) HomeFragment.this.getActivity();

            activity.showPortalDialog();
        }
    }

    /**
     * When routing is not connected, opens the hotspots tab unless the store has no current type.
     * When it is connected, forwards to the switch button, and that click is dropped if the switch
     * is hidden.
     */
    private final class HotspotsClickListener implements
            View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if(HomeFragment.this.hotspotsButton.getVisibility() == View.GONE)
            {
                return;
            }

            if(!ServiceContext.getInstance().getRoutingPolicy().isConnected())
            {
                NetworkType2 type = ServiceHub.store.getCurrentState();

                if(type == null)
                {
                    return;
                }

                HomeFragment.this.navigateTo(UIActivity.TAB_HOTSPOTS_NAME);
            }
            else
            {
                HomeFragment.this.switchButton.performClick();
            }
        }
    }

    private final class BatteryClickListener implements
            View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // The host is cast to BaseUIActivity before the null check. A null activity casts
            // without error, so the check still protects the call.
            BaseUIActivity activity = (BaseUIActivity) HomeFragment.this.getActivity();

            // getActivity() can be null once the fragment is detached.
            if(activity != null)
            {
                activity.addSettingsFragment();
            }
        }
    }

    private final class StopSpinnerRunnable implements
            Runnable
    {
        @Override
        public void run()
        {
            HomeFragment.this.stopSpinner();
        }
    }

    private final class RefreshRunnable implements
            Runnable
    {
        @Override
        public void run()
        {
            HomeFragment.this.updateConnectionStatus();
        }
    }

    /**
     * This runs later from the handler, so it checks getActivity because the fragment may no
     * longer be attached.
     */
    private final class AdvertRefresher implements
            Runnable
    {
        @Override
        public void run()
        {
            if(HomeFragment.this.getActivity() != null)
            {
                HomeFragment.this.updateAdvert();
            }
        }
    }

    private final class HomeNetworkListener extends ProviderListener
    {
        HomeNetworkListener()
        {
        }

        @Override
        public void onProviderNameChanged(String url)
        {
            // Only the advert is refreshed for a provider name change, not the connection status.
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.advertRefreshRunnable);
        }
    }

    private final class QualityDetailsClickListener implements
            View.OnClickListener
    {
        QualityDetailsClickListener()
        {
        }

        @Override
        public void onClick(View v)
        {
            // The new state is the opposite of the current visibility, so each click alternates
            // between expanded and collapsed.
            HomeFragment.this.setStatsVisible(HomeFragment.this.statsBlock.getVisibility() == View.GONE);
        }
    }

    private final class NearbyClickListener implements
            View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            HomeFragment.this.navigateTo(UIActivity.TAB_HOTSPOTS_NAME);
        }
    }

    private final class HomeConnectionListener extends StateListener
    {
        HomeConnectionListener()
        {
        }

        @Override
        public void onStateChanged(NetworkType2 type, CheckResult result)
        {
            // Store state changes and connected changes both trigger the same full status refresh.
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.refreshRunnable);
        }

        @Override
        public void onConnectedChanged(NetworkType2 type, boolean enabled)
        {
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.refreshRunnable);
        }
    }

    /**
     * Field initializers run in textual order. These listener fields are only used from onReady,
     * onPause and callbacks, so their position after the inner classes has no effect.
     */
    private final StateListener connectionEventListener = this.new HomeConnectionListener();

    private final class HomeHotspotsListener extends WifiListener
    {
        HomeHotspotsListener()
        {
        }

        @Override
        public void onCandidates(List<WifiNetwork> list)
        {
            // Adding or removing Wi-Fi candidates changes the profile and nearby counts, so the
            // whole status is rebuilt.
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.refreshRunnable);
        }

        @Override
        public void onCandidatesRemoved(List<WifiNetwork> list)
        {
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.refreshRunnable);
        }
    }

    private final WifiListener hotspotsListener = this.new HomeHotspotsListener();

    private final class HomeQualityListener extends QualityListener
    {
        HomeQualityListener()
        {
        }

        @Override
        public void onPathRemoved(NetworkType2 type)
        {
            // Removing a path, a score change and a metric change all queue the same refresh. The
            // refresh reads the current report again instead of using the passed values.
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.refreshRunnable);
        }

        @Override
        public void onScoreChanged(NetworkType2 type, int signal)
        {
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.refreshRunnable);
        }

        @Override
        public void onQualityChanged(NetworkType2 type, Set<QualityMetric> metrics)
        {
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.refreshRunnable);
        }
    }

    private final QualityListener qualityListener = this.new HomeQualityListener();

    private final class BatteryRefresher implements
            Runnable
    {
        @Override
        public void run()
        {
            HomeFragment.this.updateBatteryHeader();
        }
    }

    private final class PowerSaveListener extends PowerSaveCallback
    {
        @Override
        public void onPowerSaveChanged(boolean enabled)
        {
            // The new value is not passed on. updateBatteryHeader reads the setting again when it
            // runs.
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.batteryRunnable);
        }
    }

    final Runnable batteryRunnable = this.new BatteryRefresher();
    private final PowerSaveCallback powerSaveListener = this.new PowerSaveListener();

    /* stats stuff
     */
    final Runnable statsRunnable = this.new StatsRefresher();

    private final class StatsRefresher implements
            Runnable
    {
        @Override
        public void run()
        {
            HomeFragment.this.updateStats();
        }
    }

    private final class SignalListener extends InfoListener
    {
        @Override
        public void onCountsChanged(int domestic, int international)
        {
            // Both runnables go on the same handler in post order. So the stop runs after
            // updateStats and stops the spinner even if updateStats started it because the manager
            // was not yet connected.
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.statsRunnable);

            if(CacheSync.isIdle())
            {
                ServiceContext.getInstance().getHandler().post(HomeFragment.this.stopSpinnerRunnable);
            }
        }
    }

    private final InfoListener signalListener = this.new SignalListener();

    final class HotspotCountListener extends LocationListener
    {
        HotspotCountListener()
        {
        }

        @Override
        public void onLocationChanged(GeoLocation location, int count)
        {
            // updateConnectionStatus fetches the last location itself instead of using the one
            // passed here.
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.refreshRunnable);
        }
    }

    private final LocationListener hotspotCountListener = this.new HotspotCountListener();

    private final class HomeNetworkTypeListener extends RateListener
    {
        @Override
        public void onWifiRssi(int rate)
        {
            // Wi-Fi RSSI and mobile signal updates both rebuild the whole status, which also
            // refreshes the metric rows.
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.refreshRunnable);
        }

        @Override
        public void onMobileSignal(NetworkType2 type, int rate)
        {
            ServiceContext.getInstance().getHandler().post(HomeFragment.this.refreshRunnable);
        }
    }

    private final RateListener networkTypeListener = this.new HomeNetworkTypeListener();

    /* end stats stuff
     */

    private final class DistanceComparator implements
            Comparator
    {
        /**
         * This is the fixed reference point for every comparison in one sort.
         */
        private final GeoLocation origin;

        DistanceComparator(GeoLocation origin)
        {
            this.origin = origin;
        }

        /**
         * Orders venues nearest first, recomputing both distances on every comparison. Equal
         * distances return 0, and Collections.sort is stable, so tied venues keep the order
         * getEntries gave them.
         */
        public int compareDistance(Venue o1, Venue o2)
        {
            double d1 = GeoLocation.distanceKm(this.origin, o1.coordinate);
            double d2 = GeoLocation.distanceKm(this.origin, o2.coordinate);

            if(d1 < d2)
            {
                return -1;
            }
            else if(d2 < d1)
            {
                return 1;
            }

            return 0;
        }

        /**
         * Uses the raw Comparator type and casts both arguments to Venue, so a list holding
         * anything else would throw ClassCastException during the sort.
         */
        @Override
        public int compare(Object lhs, Object rhs)
        {
            return this.compareDistance((Venue) lhs, (Venue) rhs);
        }
    }
}
