/*
 * Main settings screen: four toggles, two list dialogs for auto-connect and hotspot notifications,
 * navigation links, and a reset button. onCreateView() binds the widgets and their static text and
 * links. onReady() subscribes the listener fields to several service sources, then calls
 * refreshSettings(), which reads current state into every control. The toggle and dialog listeners
 * are detached during each refresh and reattached at its end. onPause() cancels queued refreshes
 * and unsubscribes. The two dialogs build their options through collectNetworkNames(), using the
 * autoConnectFilter and notificationFilter fields.
 */
package com.galvilio.wam.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.galvilio.actions.PolicyListener;
import com.galvilio.actions.PolicyManager;
import com.galvilio.connectivity.WifiListener;
import com.galvilio.policy.OfferCategory;
import com.galvilio.f.portalcheck.PathStateListener;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.power.PowerSaveCallback;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.SortedList;
import com.galvilio.util.Tagged;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.resources2.StringIds;
import com.galvilio.wam.service.AceService;
import com.galvilio.wam.ui.BaseUIActivity;
import com.galvilio.wam.ui.OrientationFragment;
import com.galvilio.wam.ui.widgets.NetworkOption;
import com.galvilio.wam.ui.widgets.SettingsItemButton;
import com.galvilio.wam.ui.widgets.SettingsItemDialog;
import com.galvilio.wam.ui.widgets.SettingsItemLink;
import com.galvilio.wam.ui.widgets.SettingsItemToggle;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends OrientationFragment
{
    protected SettingsItemToggle radioToggle;
    protected SettingsItemToggle connectionManagementToggle;
    protected SettingsItemToggle batteryOptimizationToggle;
    protected SettingsItemToggle specialEventsToggle;

    protected SettingsItemButton resetButton;

    protected SettingsItemDialog autoConnectDialog;
    protected SettingsItemDialog hotspotNotificationsDialog;

    protected SettingsItemLink recentHotspotsLink;
    protected SettingsItemLink credentialsLink;
    protected SettingsItemLink usageLink;
    protected SettingsItemLink moreLink;
    protected SettingsItemLink aboutLink;

    public SettingsFragment()
    {
    }

    /**
     * format selected networks into a list
     * @return a string containing the list of selected networks
     */
    private String formatNetworkNames(final PolicyChecker filter)
    {
        // Builds the summary text for a dialog. A NetworkOption list is filled in parallel with
        // the name array, so index i in both refers to the same category.
        final List<NetworkOption> networks = new ArrayList<NetworkOption>();

        final String[] names = collectNetworkNames(filter, networks);

        final StringBuffer text = new StringBuffer();

        int listIndex = 0;
        for (NetworkOption networkOption : networks)
        {
            if (networkOption.checked)
            {
                // Each checked name is followed by a separator. For example, with names A, B, C
                // where A and C are checked, the text becomes "A - C - ".
                text.append(names[listIndex]).append(" - ");
            }

            listIndex++;
        }

        // The trailing separator is cut off, so "A - C - " becomes "A - C". When nothing is
        // checked, the text stays empty and the result is "".
        if (text.length() >= " - ".length())
        {
            text.setLength(text.length() - " - ".length());
        }

        return text.toString();
    }

    /**
     * Collect a list of network names and a list of criteria for an action
     * @param filter     Effective criteria from PolicyChecker.  Used as the initial checked status in the filter.
     * @param namesOut   List of NetworkOption Output.  Populated with all the settable categories' names and
     *                   their corresponding effective criteria states.
     * @return           An array of settable category names
     */
    String[] collectNetworkNames(final PolicyChecker filter, final List<NetworkOption> namesOut)
    {
        // Categories are copied into a SortedList, so both outputs follow that list's order rather
        // than the model order.
        final List<OfferCategory> networks = new SortedList<OfferCategory>();

        networks.addAll(ServiceContext.getInstance().getNetworkState().getModels());

        final String[] names = new String[networks.size()];

        int index = 0;

        // namesOut is cleared first, so a reused list holds only this call's options.
        namesOut.clear();

        for (OfferCategory category : networks)
        {
            names[index++] = category.displayName.getForCurrentLocale();

            // Each option carries the category id and localized name, plus the filter's forced and
            // allowed answers for that id; the dialog listeners later read and write its checked
            // flag.
            namesOut.add(new NetworkOption(category.category, category.displayName.getForCurrentLocale(),
                                           filter.isForced(category.category),
                                           filter.isAllowed(category.category)));
        }

        return names;
    }

    @Override
    protected String getAnalyticsName()
    {
        return "prav://settings";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(LayoutResources.settings_view, container, false);

        this.autoConnectDialog =
                (SettingsItemDialog) view.findViewById(IdResources.settings_autoConnect);
        // The dialogs' button click listeners are set once here; refreshSettings() separately
        // detaches and reattaches their plain click listeners.
        this.autoConnectDialog.setButtonOnClickListener(this.autoConnectClickListener);

        this.hotspotNotificationsDialog =
                (SettingsItemDialog) view.findViewById(IdResources.settings_hotspotNotifications);
        this.hotspotNotificationsDialog.setButtonOnClickListener(this.notificationClickListener);

        this.radioToggle =
                (SettingsItemToggle) view.findViewById(IdResources.settings_radio);

        this.connectionManagementToggle =
                (SettingsItemToggle) view.findViewById(IdResources.settings_connectionManagement);

        this.batteryOptimizationToggle =
                (SettingsItemToggle) view.findViewById(IdResources.settings_batteryOptimization);

        this.specialEventsToggle =
                (SettingsItemToggle) view.findViewById(IdResources.settings_specialEvents);

        this.recentHotspotsLink =
                (SettingsItemLink) view.findViewById(IdResources.settings_recentHotspots);
        this.credentialsLink =
                (SettingsItemLink) view.findViewById(IdResources.settings_networkCredentials);
        this.usageLink =
                (SettingsItemLink) view.findViewById(IdResources.settings_usage);
        this.moreLink =
                (SettingsItemLink) view.findViewById(IdResources.settings_more);
        this.aboutLink =
                (SettingsItemLink) view.findViewById(IdResources.settings_about);

        this.resetButton =
                (SettingsItemButton) view.findViewById(IdResources.settings_reset);

        // Initial secondary text; refreshSettings() replaces it with the unsupported text when the
        // portal manager is not enabled.
        this.connectionManagementToggle.setSecondaryText(
                StringIds.settings_item_connectionManagementSecondary);

        this.batteryOptimizationToggle.setSecondaryText(
                StringIds.settings_item_batteryOptimizationSecondary);

        // The links navigate by the same scheme strings the target fragments report from
        // getAnalyticsName(). The activity must be a BaseUIActivity for these casts to succeed.
        this.recentHotspotsLink.setLink("prav://hotspotsRecentlyUsed",
                                        (BaseUIActivity) this.getActivity());
        this.credentialsLink.setLink("prav://networkCredentials",
                                     (BaseUIActivity) this.getActivity());
        this.credentialsLink.setSecondaryText(
                StringIds.settings_item_networkCredentialsSecondary);

        this.usageLink.setLink("prav://usageWifi", (BaseUIActivity) this.getActivity());
        this.moreLink.setLink("prav://operatorLinks", (BaseUIActivity) this.getActivity());
        this.aboutLink.setLink("prav://about", (BaseUIActivity) this.getActivity());

        // The reset button opens a dialog through ShowDialogClickListener bound to this fragment.
        this.resetButton.setButtonOnClickListener(this.resetClickListener);
        this.resetButton.setButtonText(StringIds.settings_item_resetButton);

        return view;
    }

    @Override
    protected void onReady()
    {
        // Five listeners are registered before the first refresh; onPause() must remove each one.
        ServiceHub.store.addListener(this.connectionStateListener);

        ServiceHub.addressCache.addListener(this.wifiListener);

        ServiceHub.netState.addListener(this.stateListener);

        PolicyManager.getInstance().addListener(this.networkListener);

        ServiceContext.getInstance().getConnectionState().addListener(this.hotspotListener);

        // The first refresh comes after all subscriptions, so state changes from then on post
        // refreshes rather than being missed.
        refreshSettings();
    }

    /**
     * Refresh all settings controls from the current service state.
     */
    @SuppressWarnings("deprecation")
    protected void refreshSettings()
    {
        // Every toggle and dialog listener is detached before states are set, so the state updates
        // below reach none of them; the same listeners are reattached at the end.
        this.connectionManagementToggle.setOnCheckedChangeListener(null);
        this.batteryOptimizationToggle.setOnCheckedChangeListener(null);
        this.radioToggle.setOnCheckedChangeListener(null);
        this.specialEventsToggle.setOnCheckedChangeListener(null);
        this.autoConnectDialog.setOnClickListener(null);
        this.hotspotNotificationsDialog.setOnClickListener(null);

        // Connection management state is read once and reused below to gate the battery toggle,
        // the radio toggle and the auto-connect dialog.
        final Tagged<JsonBoolean> managementState = ServiceHub.portalManager.getStateSource();
        final Tagged<JsonBoolean> batteryState =
                ServiceHub.addressCache.getBatteryOptimization();

        this.connectionManagementToggle.setState(managementState);
        this.connectionManagementToggle.setSecondaryText(ServiceHub.portalManager.isEnabled()
                                                         ? StringIds.settings_item_connectionManagementSecondary
                                                         : StringIds.settings_item_connectionManagementUnsupported);

        // The battery toggle keeps its stored value, but its second Tagged argument is true only
        // when its own flag is set and connection management is on.
        this.batteryOptimizationToggle.setState(new Tagged<JsonBoolean>(batteryState.getValue(),
                batteryState.isFlagged() && managementState.getValue().getValue()));

        /*
         * the i/o toggle is only settable while connection management is on and
         * battery optimization is off
         */
        this.radioToggle.setState(
                new Tagged<JsonBoolean>(
                        new JsonBoolean(
                                ServiceContext.getInstance().getConnectionState().isSecure()),
                        managementState.getValue().getValue() && !batteryState.getValue().getValue()));
        // The special-events toggle takes the network state's available state without change.
        this.specialEventsToggle.setState(ServiceHub.netState.getAvailableState());

        // Both summaries are rebuilt from the filters on each refresh; the notifications dialog is
        // always enabled.
        this.hotspotNotificationsDialog.setSpinnerText(formatNetworkNames(this.notificationFilter));

        this.hotspotNotificationsDialog.setEnabled(true);

        this.autoConnectDialog.setSpinnerText(formatNetworkNames(this.autoConnectFilter));

        // Asks the connection state to refresh, between reading the current state and enabling the
        // auto-connect dialog.
        ServiceContext.getInstance().getConnectionState().refresh();

        /*
         * auto connect can only be changed while connection management is on
         */
        this.autoConnectDialog.setEnabled(managementState.getValue().getValue());

        // Reattaching after all setState calls means only changes made later, from then on, reach
        // these listeners.
        this.connectionManagementToggle.setOnCheckedChangeListener(this.connectionManagementCheckListener);
        this.batteryOptimizationToggle.setOnCheckedChangeListener(this.batteryCheckListener);
        this.radioToggle.setOnCheckedChangeListener(this.radioCheckListener);
        this.specialEventsToggle.setOnCheckedChangeListener(this.specialEventsCheckListener);
        this.autoConnectDialog.setOnClickListener(this.autoConnectClickListener);
        this.hotspotNotificationsDialog.setOnClickListener(this.notificationClickListener);
    }

    @Override
    public void onPause()
    {
        // Cancels queued refreshes before the rest of onPause() runs.
        ServiceContext.getInstance().getHandler().removeCallbacks(this.refreshRunnable);

        super.onPause();

        // Unsubscribing from the five sources happens only while an AceService instance exists.
        if (null != AceService.getInstance())
        {
            ServiceHub.addressCache.removeListener(this.wifiListener);

            ServiceHub.netState.removeListener(this.stateListener);

            ServiceHub.store.removeListener(this.connectionStateListener);

            PolicyManager.getInstance().removeListener(this.networkListener);

            ServiceContext.getInstance().getConnectionState().removeListener(this.hotspotListener);
        }
    }

    /**
     * One shared instance, so a refresh posted by any listener can be cancelled in onPause() by
     * reference.
     */
    protected final Runnable refreshRunnable = new SettingsRefresher(this);

    /**
     * The listener fields below are each registered in onReady() and removed in onPause(); each
     * wraps this fragment.
     */
    private final PolicyListener networkListener = new ServiceRefreshCallback(this);

    private final StateListener connectionStateListener = new StateChangeHandler(this);

    private final PathStateListener stateListener = new RefreshOnChangeCallback(this);

    private final PowerSaveCallback wifiListener = new ServiceRefreshListener(this);

    private final WifiListener hotspotListener = new MapUpdateCallback(this);

    protected final View.OnClickListener resetClickListener = new ShowDialogClickListener(this);

    /**
     * Supplies the forced and allowed answers for the auto-connect options and also limits which
     * options AutoConnectSelectionListener submits.
     */
    final PolicyChecker autoConnectFilter = new PolicyCheckerImpl(this);

    /**
     * Reads the network state's flag map through ConnectionFilter to set up the
     * hotspot-notification options.
     */
    PolicyChecker notificationFilter = new ConnectionFilter(this);

    protected View.OnClickListener autoConnectClickListener = new AutoConnectClickListener(this);

    protected View.OnClickListener notificationClickListener = new NotificationClickListener(this);

    /**
     * listener: connection management toggle state changes
     */
    private final CompoundButton.OnCheckedChangeListener connectionManagementCheckListener =
            new AutoConnectToggleListener(this);

    /**
     * listener: request state change for optimization toggle
     */
    private final CompoundButton.OnCheckedChangeListener batteryCheckListener =
            new NotificationToggleListener(this);

    /**
     * listener: request state change for special event network checkbox
     */
    private final CompoundButton.OnCheckedChangeListener specialEventsCheckListener =
            new BackgroundToggleListener(this);

    /**
     * listener: request state change for I/O toggle switch
     */
    private final CompoundButton.OnCheckedChangeListener radioCheckListener =
            new VpnToggleListener(this);
}
