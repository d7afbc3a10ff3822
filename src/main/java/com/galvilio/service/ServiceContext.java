/*
 * Process-wide registry of shared service objects, reached through getInstance. Each slot starts
 * null and is filled by its setter, and getters return whatever was last set without checks.
 * getHandler is the exception: with no handler set it returns a built-in default, so it never
 * returns null. probeFor creates a prober through the installed factory, or gives null without
 * one.
 */
package com.galvilio.service;

import com.galvilio.cache.ResultCache;
import com.galvilio.actions.PolicyStore;
import com.galvilio.connectivity.ListPublisher;
import com.galvilio.connectivity.LocationManager2;
import com.galvilio.connectivity.NetworkListHolder;
import com.galvilio.connectivity.PortalBase;
import com.galvilio.connectivity.ProviderManager;
import com.galvilio.connectivity.RoutingSettings;
import com.galvilio.connectivity.WifiController;
import com.galvilio.policy.NetworkType2;
import com.galvilio.quality.InterfaceProber;
import com.galvilio.service.quality.QualityController;
import com.galvilio.usage.UsageStore;
import com.galvilio.util.Marker;
import com.galvilio.util.PrefStore;
import com.galvilio.util.ProberFactory2;
import com.galvilio.util.TaskRunner2;

public class ServiceContext {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static ServiceContext instance = new ServiceContext();

	private String serverName;
	private String clientName;
	private TaskRunner2 handler = null;
	/**
	 * Fallback runner built around this context; getHandler returns it while handler is null.
	 */
	private final TaskRunner2 defaultHandler = new NullTaskSchedulerListener(this);
	private Marker requests = null;
	private ProberFactory2 prober = null;

	/**
	 * Must be set before ConnectionController.initialize runs, since that adds a listener to this
	 * object; ConnectionController.shutdown removes the listener again.
	 */
	private WifiController connectionState = null;

	private PortalBase routingPolicy = null;
	private ProviderManager networkState = null;
	private LocationManager2 interfaceBinder = null;
	
	/**
	 * Stays null until setResolver is called; getResolver returns it unchanged.
	 */
	private HostResolver resolver = null;

	private RoutingSettings tunnelInfo = null;
	
	private ResultCache stats = null;
	private UsageStore healthMonitor = null;
	private QualityController probeService = null;
	private ListPublisher policy = null;
	private NetworkListHolder pool = null;

	private PrefStore settings;
	private PolicyStore session;

	private ServiceContext() {
	}

	public static ServiceContext getInstance() {
		return instance;
	}

	/**
	 * Returns null when no factory is installed; otherwise returns whatever the factory creates
	 * for the network.
	 */
	public InterfaceProber probeFor(NetworkType2 network) {
		return prober != null ? prober.createProber(network) : null;
	}

	public void setStats(ResultCache stats) {
		this.stats = stats;
	}

	public void setProbeService(QualityController qualityController) {
		probeService = qualityController;
	}

	public void setNetworkState(ProviderManager networkState) {
		this.networkState = networkState;
	}

	public void setPool(NetworkListHolder pool) {
		this.pool = pool;
	}

	public void setInterfaceBinder(LocationManager2 interfaceBinder) {
		this.interfaceBinder = interfaceBinder;
	}

	public void setRoutingPolicy(PortalBase routingPolicy) {
		this.routingPolicy = routingPolicy;
	}

	public void setPolicy(ListPublisher policy) {
		this.policy = policy;
	}

	public void setSession(PolicyStore session) {
		this.session = session;
	}

	public void setHealthMonitor(UsageStore healthMonitor) {
		this.healthMonitor = healthMonitor;
	}

	public void setSettings(PrefStore settings) {
		this.settings = settings;
	}

	public void setRequests(Marker requests) {
		this.requests = requests;
	}

	/**
	 * Passing null brings back the default runner from getHandler.
	 */
	public void setHandler(TaskRunner2 handler) {
		this.handler = handler;
	}
	
	public void setProber(ProberFactory2 prober) {
		this.prober = prober;
	}

	public void setResolver(HostResolver resolver) {
		this.resolver = resolver;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public TaskRunner2 getHandler() {
		// ServiceHandler.getHost calls this each time, so a later setHandler takes effect there.
		return handler == null ? defaultHandler : handler;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public WifiController getConnectionState() {
		return connectionState;
	}

	public void setConnectionState(WifiController connectionState) {
		this.connectionState = connectionState;
	}

	public PortalBase getRoutingPolicy() {
		return routingPolicy;
	}

	public ProviderManager getNetworkState() {
		return networkState;
	}

	public LocationManager2 getInterfaceBinder() {
		return interfaceBinder;
	}

	public HostResolver getResolver() {
		return resolver;
	}

	public ResultCache getStats() {
		return stats;
	}

	public UsageStore getHealthMonitor() {
		return healthMonitor;
	}

	public QualityController getProbeService() {
		return probeService;
	}

	public PrefStore getSettings() {
		return settings;
	}

	public PolicyStore getSession() {
		return session;
	}

	public RoutingSettings getTunnelInfo() {
		return tunnelInfo;
	}

	public void setTunnelInfo(RoutingSettings tunnelInfo) {
		this.tunnelInfo = tunnelInfo;
	}

	public String getServerName() {
		return serverName;
	}

	public String getClientName() {
		return clientName;
	}

	public ListPublisher getPolicy() {
		return policy;
	}

	public NetworkListHolder getPool() {
		return pool;
	}

}
