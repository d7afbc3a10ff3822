/*
 * Builds the built-in condition and setting catalogue: registerActions fills ActionRegistry with
 * one prototype per condition class, and registerDefaults fills ActionTypeRegistry with setting
 * nodes and passes most of them to PolicyManager.deliverAction. Most nodes are static constants,
 * so the object registered for parsing by type name is the same object that is delivered. Defaults
 * backed by JSON are parsed from inline strings, and a parse failure skips only that node. At the
 * end every node queued through registerType in ACTION_TYPES is delivered as well, so those calls
 * must come before registerDefaults to be included.
 */
package com.galvilio.actions;

import com.galvilio.conditions.AirplaneModeCondition;
import com.galvilio.conditions.AlwaysOnRule;
import com.galvilio.conditions.BatteryChargingCondition;
import com.galvilio.conditions.BatteryLevelCondition;
import com.galvilio.conditions.BatteryLowCondition;
import com.galvilio.conditions.CategoryHotspotRule;
import com.galvilio.conditions.CellLocationCondition;
import com.galvilio.conditions.ConnectionManagementCondition;
import com.galvilio.conditions.CoordinateLocationCondition;
import com.galvilio.conditions.CredentialsRequiredCondition;
import com.galvilio.conditions.DateCondition;
import com.galvilio.conditions.HomeProviderRule;
import com.galvilio.conditions.IdleCondition;
import com.galvilio.conditions.MobileDataRule;
import com.galvilio.conditions.MobileNetworkCondition;
import com.galvilio.conditions.NetworkIdCondition;
import com.galvilio.conditions.NetworkMeteredCondition;
import com.galvilio.conditions.NetworkTypeRule;
import com.galvilio.conditions.OptimizationTargetRule;
import com.galvilio.conditions.PartnerHotspotRule;
import com.galvilio.conditions.PolicyServerUrlRule;
import com.galvilio.conditions.PortalStateRule;
import com.galvilio.conditions.QualityRule;
import com.galvilio.conditions.ScreenOnRule;
import com.galvilio.conditions.TimeRule;
import com.galvilio.conditions.TunnellingRule;
import com.galvilio.conditions.UsagePlanWarningCondition;
import com.galvilio.conditions.UsageRule;
import com.galvilio.conditions.WifiNetworkCondition;
import com.galvilio.conditions.WifiNetworkDisabledCondition;
import com.galvilio.policy.AdProvider;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.policy.node.HotspotDistanceNode;
import com.galvilio.policy.node.NetworkCostsNode;
import com.galvilio.policy.node.PartnersNode;
import com.galvilio.policy.node.StopProcessingNode;
import com.galvilio.config.ads.AdsProviderSetting;
import com.galvilio.config.ads.InterstitialBackgroundSetting;
import com.galvilio.config.ads.InterstitialIdSetting;
import com.galvilio.config.ads.InterstitialIntervalSetting;
import com.galvilio.config.location.CoarseDesiredIntervalSetting;
import com.galvilio.config.location.CoarseMinIntervalSetting;
import com.galvilio.config.location.FineDesiredIntervalSetting;
import com.galvilio.config.location.FineMinIntervalSetting;
import com.galvilio.network.settings.MobileNetworksSetting;
import com.galvilio.network.settings.NetworkPrioritiesSetting;
import com.galvilio.network.settings.WifiNetworksSetting;
import com.galvilio.network.settings.WifiRealmsSetting;
import com.galvilio.notification.settings.AvailableHotspotsSetting;
import com.galvilio.notification.settings.DataUsageSetting;
import com.galvilio.notification.settings.NotificationsSetting;
import com.galvilio.notification.settings.SpecialEventsSetting;
import com.galvilio.config.plus.BandwidthUrlsSetting;
import com.galvilio.config.plus.MasServersSetting;
import com.galvilio.config.plus.MediaAppsSetting;
import com.galvilio.f.d.a.portal.ExpectedResponseCheck;
import com.galvilio.f.d.a.portal.UrlCheck;
import com.galvilio.f.d.a.quality.BandwidthMonitor;
import com.galvilio.f.d.a.quality.LogIntervalQuality;
import com.galvilio.f.d.a.quality.NetworkProbing;
import com.galvilio.f.d.a.scheduler.DefaultScheduler;
import com.galvilio.f.d.a.scheduler.FlowRules;
import com.galvilio.f.d.a.scheduler.PriorityScheduler;
import com.galvilio.f.d.a.i.hash.HashAdjustmentIntervalSetting;
import com.galvilio.f.d.a.i.hash.HashWeightsSetting;
import com.galvilio.f.d.a.i.seamless.HighLossThresholdSetting;
import com.galvilio.f.d.a.i.seamless.IgnoreReplicationLengthSetting;
import com.galvilio.f.d.a.i.seamless.PoorRssiThresholdSetting;
import com.galvilio.f.d.a.i.seamless.PrioritiesSetting;
import com.galvilio.f.d.a.i.seamless.RetryHigherPriorityIntervalSetting;
import com.galvilio.ace.settings.AppUsageUpdateFrequency;
import com.galvilio.ace.settings.ConnectionManagement;
import com.galvilio.ace.settings.DataUsageUpdateFrequency;
import com.galvilio.ace.settings.IdleSetting;
import com.galvilio.ace.settings.LocationRequest2;
import com.galvilio.ace.settings.LogUploadInterval;
import com.galvilio.ace.settings.OptimizeFor;
import com.galvilio.ace.settings.PolicyQueryInterval;
import com.galvilio.ace.settings.PolicyServers;
import com.galvilio.ace.settings.RegistrationServer;
import com.galvilio.ace.settings.ResumeConnectionManagement;
import com.galvilio.ace.settings.UnsecuredNetworksConnect;
import com.galvilio.ace.settings.VisibleAppUpdateFrequency;
import com.galvilio.f.d.a.uicontroller.AdServerSetting;
import com.galvilio.f.d.a.uicontroller.DomesticHotspotSetting;
import com.galvilio.f.d.a.uicontroller.LastUsedNetworksLimitSetting;
import com.galvilio.f.d.a.uicontroller.NavBarSetting;
import com.galvilio.f.d.a.uicontroller.OfflineListDistanceSetting;
import com.galvilio.f.d.a.uicontroller.OfflineListLimitSetting;
import com.galvilio.f.d.a.uicontroller.OperatorLinksSetting;
import com.galvilio.f.d.a.uicontroller.PartnerCategoriesSetting;
import com.galvilio.f.d.a.uicontroller.QualityThresholdsSetting;
import com.galvilio.f.d.a.uicontroller.ShowEmailDiagnosticsSetting;
import com.galvilio.f.d.a.usage.MonthlyPlanCost;
import com.galvilio.f.d.a.usage.MonthlyPlanResetDay;
import com.galvilio.f.d.a.usage.MonthlyPlanSize;
import com.galvilio.f.d.a.usage.MonthlyPlanWarning;
import com.galvilio.f.d.a.wifi.AutoConnect;
import com.galvilio.f.d.a.wifi.AutoEnableWorkaround;
import com.galvilio.f.d.a.wifi.BatteryOptimizer;
import com.galvilio.f.d.a.wifi.BatteryOptimizerTime;
import com.galvilio.f.d.a.wifi.DisableAfter;
import com.galvilio.f.d.a.wifi.PollOff;
import com.galvilio.f.d.a.wifi.PollOn;
import com.galvilio.f.d.a.wifi.QualityOfExperience;
import com.galvilio.f.d.a.wifi.ReenableAfter;
import com.galvilio.f.d.a.wifi.ScheduleDisableAfter;
import com.galvilio.routing.policy.RoutingPolicy;
import com.galvilio.connectivity.ListenMode;
import com.galvilio.connectivity.Priority;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.util.IntValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only reachable through getInstance, since the constructor is private; the instance holds no
 * state of its own, so its methods act only on the shared registries and the static fields.
 */
public class DefaultActions {
   /**
    * Filled only by registerType, keyed by getTypeName, so a later node with the same type name
    * replaces the earlier one; registerDefaults delivers every value left here at its end but does
    * not register them in ActionTypeRegistry.
    */
   public static final Map<String, ConfigNode> ACTION_TYPES = new HashMap<String, ConfigNode>();
   /**
    * One shared node object per setting, built with its default argument. The field name plays no
    * part in lookup: ActionTypeRegistry keys each node by its own getTypeName, so a field's name
    * need not match the setting it holds, and renaming a field changes nothing at runtime.
    */
   public static final ConfigNode TTL_60_SECONDS = new DataUsageUpdateFrequency(60);
   public static final ConfigNode ZERO_TTL = new AppUsageUpdateFrequency(0);
   public static final ConfigNode NEVER_EXPIRES = new VisibleAppUpdateFrequency(-1);
   public static final ConfigNode TTL_ONE_MINUTE = new IdleSetting(60);
   public static final ConfigNode TTL_SIX_HOURS = new LogUploadInterval(21600);
   public static final ConfigNode TTL_ONE_HOUR = new PolicyQueryInterval(3600);
   public static final ConfigNode API_BASE_URL = new PolicyServers("http://policy-server.example/api/");
   public static final ConfigNode EMPTY_URL = new RegistrationServer("");
   /**
    * This node and PLATFORM_ACTION receive an enum's toString text rather than the enum value, so
    * the node gets the string form of Priority.QUALITY and of ListenMode.NONE.
    */
   public static final ConfigNode DEVICE_ID_ACTION = new OptimizeFor(Priority.QUALITY.toString());
   public static final ConfigNode NO_LIMIT = new ResumeConnectionManagement(-1);
   public static final ConfigNode DISABLED_FLAG = new ConnectionManagement(false);
   public static final ConfigNode ENABLED_FLAG = new UnsecuredNetworksConnect(true);
   public static final ConfigNode PLATFORM_ACTION = new LocationRequest2(ListenMode.NONE.toString());
   public static final ConfigNode NCSI_URL = new UrlCheck("http://ncsi.example/ncsi.txt");
   public static final ConfigNode NCSI_NAME = new ExpectedResponseCheck("Example NCSI");
   /**
    * Built with no argument, unlike most of its neighbours; registerDefaults registers it but
    * never passes it to deliverAction.
    */
   public static final ConfigNode AUTO_CONNECT = new AutoConnect();
   public static final ConfigNode AUTO_ENABLE_WORKAROUND = new AutoEnableWorkaround(false);
   public static final ConfigNode POLL_ON = new PollOn(60);
   public static final ConfigNode POLL_OFF = new PollOff(600);
   public static final ConfigNode QUALITY_OF_EXPERIENCE = new QualityOfExperience(false);
   public static final ConfigNode DISABLE_AFTER = new DisableAfter(180);
   public static final ConfigNode REENABLE_AFTER = new ReenableAfter(600);
   public static final ConfigNode BATTERY_OPTIMIZER = new BatteryOptimizer(true);
   public static final ConfigNode BATTERY_OPTIMIZER_TIME = new BatteryOptimizerTime(600);
   public static final ConfigNode SCHEDULE_DISABLE_AFTER = new ScheduleDisableAfter(-1);
   public static final ConfigNode HOTSPOT_DISTANCE = new HotspotDistanceNode(10000);
   public static final ConfigNode AD_SERVER = new AdServerSetting("");
   public static final ConfigNode DOMESTIC_HOTSPOT = new DomesticHotspotSetting("");
   public static final ConfigNode LAST_USED_NETWORKS_LIMIT = new LastUsedNetworksLimitSetting(20);
   public static final ConfigNode NAV_BAR = new NavBarSetting();
   public static final ConfigNode OFFLINE_LIST_DISTANCE = new OfflineListDistanceSetting(10);
   public static final ConfigNode OFFLINE_LIST_LIMIT = new OfflineListLimitSetting(30);
   public static final ConfigNode OPERATOR_LINKS = new OperatorLinksSetting();
   public static final ConfigNode SHOW_EMAIL_DIAGNOSTICS = new ShowEmailDiagnosticsSetting(true);
   public static final ConfigNode AVAILABLE_HOTSPOTS = new AvailableHotspotsSetting();
   public static final ConfigNode NOTIFICATIONS = new NotificationsSetting();
   public static final ConfigNode SPECIAL_EVENTS = new SpecialEventsSetting(true);
   public static final ConfigNode DATA_USAGE = new DataUsageSetting(true);
   public static final ConfigNode BANDWIDTH_MONITOR = new BandwidthMonitor();
   public static final ConfigNode LOG_INTERVAL_QUALITY = new LogIntervalQuality(30);
   public static final ConfigNode FLOW_RULES = new FlowRules();
   public static final ConfigNode PRIORITY_SCHEDULER = new PriorityScheduler();
   /**
    * Only registered by registerDefaults, so it serves ActionTypeRegistry.createAction for its
    * type name and is never passed to deliverAction there.
    */
   public static final ConfigNode DEFAULT_SCHEDULER = new DefaultScheduler("", null);
   public static final ConfigNode HASH_WEIGHTS = new HashWeightsSetting();
   public static final ConfigNode HASH_ADJUSTMENT_INTERVAL = new HashAdjustmentIntervalSetting(0);
   public static final ConfigNode PRIORITIES = new PrioritiesSetting();
   public static final ConfigNode HIGH_LOSS_THRESHOLD = new HighLossThresholdSetting(0);
   public static final ConfigNode IGNORE_REPLICATION_LENGTH = new IgnoreReplicationLengthSetting(0);
   public static final ConfigNode POOR_RSSI_THRESHOLD = new PoorRssiThresholdSetting(0);
   public static final ConfigNode RETRY_HIGHER_PRIORITY_INTERVAL = new RetryHigherPriorityIntervalSetting(0);
   public static final ConfigNode BANDWIDTH_URLS = new BandwidthUrlsSetting();
   public static final ConfigNode MAS_SERVERS = new MasServersSetting();
   public static final ConfigNode MEDIA_APPS = new MediaAppsSetting();
   public static final ConfigNode MONTHLY_PLAN_SIZE = new MonthlyPlanSize(3072);
   public static final ConfigNode MONTHLY_PLAN_COST = new MonthlyPlanCost(30);
   public static final ConfigNode MONTHLY_PLAN_RESET_DAY = new MonthlyPlanResetDay(1);
   public static final ConfigNode MONTHLY_PLAN_WARNING = new MonthlyPlanWarning(200);
   public static final ConfigNode COARSE_DESIRED_INTERVAL = new CoarseDesiredIntervalSetting(120);
   public static final ConfigNode COARSE_MIN_INTERVAL = new CoarseMinIntervalSetting(30);
   public static final ConfigNode FINE_DESIRED_INTERVAL = new FineDesiredIntervalSetting(5);
   public static final ConfigNode FINE_MIN_INTERVAL = new FineMinIntervalSetting(5);
   /**
    * Takes the AdProvider enum value itself, unlike the nodes that take an enum's toString text.
    */
   public static final ConfigNode ADS_PROVIDER = new AdsProviderSetting(AdProvider.UNKNOWN);
   public static final ConfigNode INTERSTITIAL_ID = new InterstitialIdSetting("");
   public static final ConfigNode INTERSTITIAL_INTERVAL = new InterstitialIntervalSetting(-1);
   public static final ConfigNode INTERSTITIAL_BACKGROUND = new InterstitialBackgroundSetting(false);
   private static final DefaultActions INSTANCE = new DefaultActions();

   private DefaultActions() {
   }

   public static DefaultActions getInstance() {
      return INSTANCE;
   }

   /**
    * Static, so callers can queue nodes before getInstance is used; it only stores the node, and
    * registerDefaults later delivers every stored node in HashMap order, which is unspecified.
    */
   public static void registerType(ConfigNode node) {
      ACTION_TYPES.put(node.getTypeName(), node);
   }

   /**
    * Adds a new prototype of each condition class to ActionRegistry. With assertions enabled a
    * second call fails on the first duplicate type; with them disabled each call replaces the
    * earlier prototypes. Until this has run, ActionRegistry.createAction throws JsonException for
    * every type, since nothing is registered.
    */
   public void registerActions() {
      ActionRegistry.getInstance().register(new BatteryChargingCondition());
      ActionRegistry.getInstance().register(new BatteryLevelCondition());
      ActionRegistry.getInstance().register(new BatteryLowCondition());
      ActionRegistry.getInstance().register(new CellLocationCondition());
      ActionRegistry.getInstance().register(new CoordinateLocationCondition());
      ActionRegistry.getInstance().register(new CredentialsRequiredCondition());
      ActionRegistry.getInstance().register(new DateCondition());
      ActionRegistry.getInstance().register(new MobileDataRule());
      ActionRegistry.getInstance().register(new HomeProviderRule());
      ActionRegistry.getInstance().register(new PartnerHotspotRule());
      ActionRegistry.getInstance().register(new CategoryHotspotRule());
      ActionRegistry.getInstance().register(new IdleCondition());
      ActionRegistry.getInstance().register(new AirplaneModeCondition());
      ActionRegistry.getInstance().register(new MobileNetworkCondition());
      ActionRegistry.getInstance().register(new NetworkIdCondition());
      ActionRegistry.getInstance().register(new NetworkTypeRule());
      ActionRegistry.getInstance().register(new OptimizationTargetRule());
      ActionRegistry.getInstance().register(new ConnectionManagementCondition());
      ActionRegistry.getInstance().register(new QualityRule());
      ActionRegistry.getInstance().register(new ScreenOnRule());
      ActionRegistry.getInstance().register(new TimeRule());
      ActionRegistry.getInstance().register(new AlwaysOnRule());
      ActionRegistry.getInstance().register(new UsageRule());
      ActionRegistry.getInstance().register(new UsagePlanWarningCondition());
      ActionRegistry.getInstance().register(new WifiNetworkCondition());
      ActionRegistry.getInstance().register(new WifiNetworkDisabledCondition());
      ActionRegistry.getInstance().register(new PortalStateRule());
      ActionRegistry.getInstance().register(new NetworkMeteredCondition());
      ActionRegistry.getInstance().register(new TunnellingRule());
      ActionRegistry.getInstance().register(new PolicyServerUrlRule());
   }

   /**
    * Each node is registered with ActionTypeRegistry before it is passed to deliverAction, and
    * some are registered without being delivered. Nodes built from inline JSON each sit in their
    * own try block, so a JsonException prints its trace, skips the remaining steps for that node
    * only, and the rest of the defaults still load. Calling this twice repeats every registration,
    * which trips the asserts when assertions are enabled.
    */
   public void registerDefaults() {
      // These six types are built fresh rather than held in constants, and they are registered
      // without any deliverAction call.
      ActionTypeRegistry.getInstance().register(new WifiNetworksSetting());
      ActionTypeRegistry.getInstance().register(new WifiRealmsSetting());
      ActionTypeRegistry.getInstance().register(new NetworkCostsNode());
      ActionTypeRegistry.getInstance().register(new StopProcessingNode());
      ActionTypeRegistry.getInstance().register(new MobileNetworksSetting());
      ActionTypeRegistry.getInstance().register(new NetworkPrioritiesSetting());

      try {
         // Inline default for PartnersNode: one partner entry whose partner and category are both
         // "personal", with a display name and empty map icon paths, and "personal" named as the
         // default.
         JsonObject test =
            new JsonObject(
               "{\"items\":[{\"partner\":\"personal\",\"displayName\":{\"default\":\"Personal\"},\"mapIcon\":{\"android-mdpi\":\"\",\"android-hdpi\":\"\",\"android-xhdpi\":\"\"},\"category\":\"personal\"}],\"default\":\"personal\"}");
         // Parsed against PolicyManager.DEFAULT_POLICY_ID, the same id used by every inline-JSON
         // default in this method.
         PartnersNode partners = new PartnersNode(test, PolicyManager.DEFAULT_POLICY_ID.getValue());
         ActionTypeRegistry.getInstance().register(partners);
         // Reached only after both parsing and registration have succeeded, because all three
         // steps share the try block.
         PolicyManager.getInstance().deliverAction(partners);
      } catch (JsonException e) {
         // The exception is printed and swallowed, so registerDefaults returns normally and the
         // partners type stays unregistered.
         e.printStackTrace();
      }

      // From here on, each constant is registered and then delivered as a pair; the nodes
      // registered without delivery are noted where they occur.
      ActionTypeRegistry.getInstance().register(TTL_60_SECONDS);
      PolicyManager.getInstance().deliverAction(TTL_60_SECONDS);

      ActionTypeRegistry.getInstance().register(ZERO_TTL);
      PolicyManager.getInstance().deliverAction(ZERO_TTL);

      ActionTypeRegistry.getInstance().register(NEVER_EXPIRES);
      PolicyManager.getInstance().deliverAction(NEVER_EXPIRES);

      ActionTypeRegistry.getInstance().register(TTL_ONE_MINUTE);
      PolicyManager.getInstance().deliverAction(TTL_ONE_MINUTE);

      ActionTypeRegistry.getInstance().register(TTL_SIX_HOURS);
      PolicyManager.getInstance().deliverAction(TTL_SIX_HOURS);

      ActionTypeRegistry.getInstance().register(TTL_ONE_HOUR);
      PolicyManager.getInstance().deliverAction(TTL_ONE_HOUR);

      ActionTypeRegistry.getInstance().register(API_BASE_URL);
      PolicyManager.getInstance().deliverAction(API_BASE_URL);

      ActionTypeRegistry.getInstance().register(EMPTY_URL);
      PolicyManager.getInstance().deliverAction(EMPTY_URL);

      ActionTypeRegistry.getInstance().register(DEVICE_ID_ACTION);
      PolicyManager.getInstance().deliverAction(DEVICE_ID_ACTION);

      ActionTypeRegistry.getInstance().register(NO_LIMIT);
      PolicyManager.getInstance().deliverAction(NO_LIMIT);

      ActionTypeRegistry.getInstance().register(DISABLED_FLAG);
      PolicyManager.getInstance().deliverAction(DISABLED_FLAG);

      ActionTypeRegistry.getInstance().register(ENABLED_FLAG);
      PolicyManager.getInstance().deliverAction(ENABLED_FLAG);

      ActionTypeRegistry.getInstance().register(PLATFORM_ACTION);
      PolicyManager.getInstance().deliverAction(PLATFORM_ACTION);

      ActionTypeRegistry.getInstance().register(NCSI_URL);
      PolicyManager.getInstance().deliverAction(NCSI_URL);

      ActionTypeRegistry.getInstance().register(NCSI_NAME);
      PolicyManager.getInstance().deliverAction(NCSI_NAME);

      // AUTO_CONNECT is registered only and never delivered here.
      ActionTypeRegistry.getInstance().register(AUTO_CONNECT);

      ActionTypeRegistry.getInstance().register(AUTO_ENABLE_WORKAROUND);
      PolicyManager.getInstance().deliverAction(AUTO_ENABLE_WORKAROUND);

      ActionTypeRegistry.getInstance().register(POLL_ON);
      PolicyManager.getInstance().deliverAction(POLL_ON);

      ActionTypeRegistry.getInstance().register(POLL_OFF);
      PolicyManager.getInstance().deliverAction(POLL_OFF);

      ActionTypeRegistry.getInstance().register(QUALITY_OF_EXPERIENCE);
      PolicyManager.getInstance().deliverAction(QUALITY_OF_EXPERIENCE);

      ActionTypeRegistry.getInstance().register(DISABLE_AFTER);
      PolicyManager.getInstance().deliverAction(DISABLE_AFTER);

      ActionTypeRegistry.getInstance().register(REENABLE_AFTER);
      PolicyManager.getInstance().deliverAction(REENABLE_AFTER);

      ActionTypeRegistry.getInstance().register(BATTERY_OPTIMIZER);
      PolicyManager.getInstance().deliverAction(BATTERY_OPTIMIZER);

      ActionTypeRegistry.getInstance().register(BATTERY_OPTIMIZER_TIME);
      PolicyManager.getInstance().deliverAction(BATTERY_OPTIMIZER_TIME);

      ActionTypeRegistry.getInstance().register(SCHEDULE_DISABLE_AFTER);
      PolicyManager.getInstance().deliverAction(SCHEDULE_DISABLE_AFTER);

      ActionTypeRegistry.getInstance().register(HOTSPOT_DISTANCE);
      PolicyManager.getInstance().deliverAction(HOTSPOT_DISTANCE);

      ActionTypeRegistry.getInstance().register(MONTHLY_PLAN_SIZE);
      PolicyManager.getInstance().deliverAction(MONTHLY_PLAN_SIZE);

      ActionTypeRegistry.getInstance().register(MONTHLY_PLAN_COST);
      PolicyManager.getInstance().deliverAction(MONTHLY_PLAN_COST);

      ActionTypeRegistry.getInstance().register(MONTHLY_PLAN_RESET_DAY);
      PolicyManager.getInstance().deliverAction(MONTHLY_PLAN_RESET_DAY);

      ActionTypeRegistry.getInstance().register(MONTHLY_PLAN_WARNING);
      PolicyManager.getInstance().deliverAction(MONTHLY_PLAN_WARNING);

      ActionTypeRegistry.getInstance().register(COARSE_DESIRED_INTERVAL);
      PolicyManager.getInstance().deliverAction(COARSE_DESIRED_INTERVAL);

      ActionTypeRegistry.getInstance().register(COARSE_MIN_INTERVAL);
      PolicyManager.getInstance().deliverAction(COARSE_MIN_INTERVAL);

      ActionTypeRegistry.getInstance().register(FINE_DESIRED_INTERVAL);
      PolicyManager.getInstance().deliverAction(FINE_DESIRED_INTERVAL);

      ActionTypeRegistry.getInstance().register(FINE_MIN_INTERVAL);
      PolicyManager.getInstance().deliverAction(FINE_MIN_INTERVAL);

      ActionTypeRegistry.getInstance().register(AD_SERVER);
      PolicyManager.getInstance().deliverAction(AD_SERVER);

      // DOMESTIC_HOTSPOT is registered only, unlike the settings around it.
      ActionTypeRegistry.getInstance().register(DOMESTIC_HOTSPOT);

      ActionTypeRegistry.getInstance().register(LAST_USED_NETWORKS_LIMIT);
      PolicyManager.getInstance().deliverAction(LAST_USED_NETWORKS_LIMIT);

      ActionTypeRegistry.getInstance().register(NAV_BAR);
      PolicyManager.getInstance().deliverAction(NAV_BAR);

      ActionTypeRegistry.getInstance().register(OFFLINE_LIST_DISTANCE);
      PolicyManager.getInstance().deliverAction(OFFLINE_LIST_DISTANCE);

      ActionTypeRegistry.getInstance().register(OFFLINE_LIST_LIMIT);
      PolicyManager.getInstance().deliverAction(OFFLINE_LIST_LIMIT);

      try {
         // Inline default for partner categories: a single user-settable "personal" category with
         // the display name Personal and order 999999.
         JsonObject test = new JsonObject(
            "{\"items\":[{\"isUserSettable\":true,\"displayName\":{\"default\":\"Personal\"},\"order\":999999,\"category\":\"personal\"}]}");
         PartnerCategoriesSetting partnerCategories = new PartnerCategoriesSetting(test, PolicyManager.DEFAULT_POLICY_ID.getValue());
         ActionTypeRegistry.getInstance().register(partnerCategories);
         PolicyManager.getInstance().deliverAction(partnerCategories);
      } catch (JsonException e) {
         e.printStackTrace();
      }

      try {
         // Inline default for quality thresholds: three named levels, Poor at 0, Average at 33 and
         // Good at 67, listed in ascending order of threshold.
         JsonObject test = new JsonObject(
            "{\"items\":[{\"name\":{\"default\":\"Poor\"},\"threshold\":0},{\"name\":{\"default\":\"Average\"},\"threshold\":33},{\"name\":{\"default\":\"Good\"},\"threshold\":67}]}");
         QualityThresholdsSetting thresholds = new QualityThresholdsSetting(test, PolicyManager.DEFAULT_POLICY_ID.getValue());
         ActionTypeRegistry.getInstance().register(thresholds);
         PolicyManager.getInstance().deliverAction(thresholds);
      } catch (JsonException e) {
         e.printStackTrace();
      }

      ActionTypeRegistry.getInstance().register(OPERATOR_LINKS);
      PolicyManager.getInstance().deliverAction(OPERATOR_LINKS);

      ActionTypeRegistry.getInstance().register(SHOW_EMAIL_DIAGNOSTICS);
      PolicyManager.getInstance().deliverAction(SHOW_EMAIL_DIAGNOSTICS);

      ActionTypeRegistry.getInstance().register(AVAILABLE_HOTSPOTS);
      PolicyManager.getInstance().deliverAction(AVAILABLE_HOTSPOTS);

      // NOTIFICATIONS is registered only, while the notification settings after it are also
      // delivered.
      ActionTypeRegistry.getInstance().register(NOTIFICATIONS);

      ActionTypeRegistry.getInstance().register(SPECIAL_EVENTS);
      PolicyManager.getInstance().deliverAction(SPECIAL_EVENTS);

      ActionTypeRegistry.getInstance().register(DATA_USAGE);
      PolicyManager.getInstance().deliverAction(DATA_USAGE);

      ActionTypeRegistry.getInstance().register(ADS_PROVIDER);
      PolicyManager.getInstance().deliverAction(ADS_PROVIDER);

      ActionTypeRegistry.getInstance().register(INTERSTITIAL_INTERVAL);
      PolicyManager.getInstance().deliverAction(INTERSTITIAL_INTERVAL);

      ActionTypeRegistry.getInstance().register(INTERSTITIAL_ID);
      PolicyManager.getInstance().deliverAction(INTERSTITIAL_ID);

      ActionTypeRegistry.getInstance().register(INTERSTITIAL_BACKGROUND);
      PolicyManager.getInstance().deliverAction(INTERSTITIAL_BACKGROUND);

      // BANDWIDTH_MONITOR is registered only; LOG_INTERVAL_QUALITY right after it is registered
      // and delivered.
      ActionTypeRegistry.getInstance().register(BANDWIDTH_MONITOR);
      ActionTypeRegistry.getInstance().register(LOG_INTERVAL_QUALITY);
      PolicyManager.getInstance().deliverAction(LOG_INTERVAL_QUALITY);

      try {
         // Inline default for NetworkProbing: a single "wifi" object holding the ping server
         // address and port, pings per check, the check delay and duration, and the limits
         // minPhysicalQuality, maxPacketDrop, maxRoundTrip and maxJitter.
         JsonObject test = new JsonObject(
            "{\"wifi\":{\"pingServerAddress\":\"203.0.113.10\",\"pingServerPort\":9999,\"pingsPerCheck\":20,\"checkDelay\":60000,\"checkDuration\":3000,\"minPhysicalQuality\":10,\"maxPacketDrop\":25,\"maxRoundTrip\":600,\"maxJitter\":260}}");
         NetworkProbing probing = new NetworkProbing(test, PolicyManager.DEFAULT_POLICY_ID.getValue());
         ActionTypeRegistry.getInstance().register(probing);
         // As with the other inline defaults, a parse failure leaves NetworkProbing neither
         // registered nor delivered, and the routing policies below still load.
         PolicyManager.getInstance().deliverAction(probing);
      } catch (JsonException e) {
         e.printStackTrace();
      }

      // One IntValue is built for each kind of policy, and that same instance is passed to all
      // four policies of its kind, so the four seamless policies share one object and the four
      // hash policies share another.
      IntValue hashIndex = new IntValue(6);
      IntValue seamlessIndex = new IntValue(17);
      List<RoutingPolicy> policies = new ArrayList<RoutingPolicy>();
      // Eight policies in total: the seamless kind for each of four package names, then the hash
      // kind for the same four names in the same order.
      policies.add(new RoutingPolicy("seamless", seamlessIndex, "com.galvilio.aceplus"));
      policies.add(new RoutingPolicy("seamless", seamlessIndex, "com.galvilio.aceplus.cisco"));
      policies.add(new RoutingPolicy("seamless", seamlessIndex, "com.galvilio.aceplus.kt"));
      policies.add(new RoutingPolicy("seamless", seamlessIndex, "com.galvilio.aceplus.skt"));
      policies.add(new RoutingPolicy("hash", hashIndex, "com.galvilio.aceplus"));
      policies.add(new RoutingPolicy("hash", hashIndex, "com.galvilio.aceplus.cisco"));
      policies.add(new RoutingPolicy("hash", hashIndex, "com.galvilio.aceplus.kt"));
      policies.add(new RoutingPolicy("hash", hashIndex, "com.galvilio.aceplus.skt"));

      // This FlowRules, built from the list, is the one that is registered and delivered.
      FlowRules seamlessPolicy = new FlowRules(policies);
      ActionTypeRegistry.getInstance().register(seamlessPolicy);
      PolicyManager.getInstance().deliverAction(seamlessPolicy);
      // Both schedulers are registered only, so they serve ActionTypeRegistry.createAction for
      // their type names but get no deliverAction call here.
      ActionTypeRegistry.getInstance().register(DEFAULT_SCHEDULER);
      ActionTypeRegistry.getInstance().register(PRIORITY_SCHEDULER);

      // The ten nodes from HASH_WEIGHTS through MAS_SERVERS are registered only, with no
      // deliverAction call.
      ActionTypeRegistry.getInstance().register(HASH_WEIGHTS);
      ActionTypeRegistry.getInstance().register(HASH_ADJUSTMENT_INTERVAL);
      ActionTypeRegistry.getInstance().register(PRIORITIES);
      ActionTypeRegistry.getInstance().register(HIGH_LOSS_THRESHOLD);
      ActionTypeRegistry.getInstance().register(IGNORE_REPLICATION_LENGTH);
      ActionTypeRegistry.getInstance().register(POOR_RSSI_THRESHOLD);
      ActionTypeRegistry.getInstance().register(RETRY_HIGHER_PRIORITY_INTERVAL);
      ActionTypeRegistry.getInstance().register(BANDWIDTH_URLS);
      ActionTypeRegistry.getInstance().register(MEDIA_APPS);
      ActionTypeRegistry.getInstance().register(MAS_SERVERS);
      // Delivers every node queued through registerType, in unspecified HashMap order and without
      // registering it in ActionTypeRegistry; if the map is empty the loop does nothing.
      for (ConfigNode n : ACTION_TYPES.values()) {
         PolicyManager.getInstance().deliverAction(n);
      }
   }
}
