/*
 * Static home of the service's shared components, built in declaration order when the class loads.
 * startAll and stopAll bring them up and down under the class lock, and the started flag makes
 * repeated calls do nothing. startAll starts the handler first and serviceRoot last. stopAll runs
 * roughly in reverse and ends by shutting the handler down and waiting for its thread.
 * refreshScheduler is not started here; ControllerListener starts or stops it as store.isOnline
 * changes.
 */
package com.galvilio.service;

import com.galvilio.connectivity.PortalManager;
import com.galvilio.connectivity.SpeedListener;
import com.galvilio.connectivity.SpeedTester;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.f.portalcheck.ActiveStateHolder;
import com.galvilio.f.portalcheck.ChannelStateHolder;
import com.galvilio.f.portalcheck.ConnectionStateHolder;
import com.galvilio.f.portalcheck.ConnectivityMonitor;
import com.galvilio.f.portalcheck.DataLimits;
import com.galvilio.f.portalcheck.DataUsageAggregator;
import com.galvilio.f.portalcheck.HotspotManager;
import com.galvilio.f.portalcheck.NameProvider;
import com.galvilio.f.portalcheck.PathStateTracker;
import com.galvilio.f.portalcheck.QualityMonitor;
import com.galvilio.f.portalcheck.RateTracker;
import com.galvilio.f.portalcheck.StateTracker;
import com.galvilio.f.portalcheck.TrafficMonitor;
import com.galvilio.f.portalcheck.UsageTracker;
import com.galvilio.policy.NetworkType2;
import com.galvilio.service.routing.AddressCache;
import com.galvilio.service.routing.RouteCache;
import com.galvilio.service.routing.RouteTable;
import com.galvilio.util.ServiceWorker;

public class ServiceHub {

	private static boolean started = false;

	/**
	 * Built with a null caller; ServiceHandler takes its host runner from ServiceContext.
	 */
	public static final ServiceWorker handler = new ServiceHandler(null);

	public static final DataUsageAggregator tracker = new DataUsageAggregator();

	public static final UsageTracker monitor = new UsageTracker();

	public static final TrafficMonitor trafficMonitor = new TrafficMonitor();

	public static final RateTracker rateTracker = new RateTracker();

	public static final StateTracker store = new StateTracker();

	public static final PathStateTracker netState = new PathStateTracker();

	public static final ChannelStateHolder wifiState = new ChannelStateHolder();

	public static final ConnectionStateHolder mobileState = new ConnectionStateHolder();

	public static final NameProvider qualityManager = new NameProvider();

	public static final ConnectivityMonitor connectivityMonitor = new ConnectivityMonitor();

	public static final DataLimits dataLimits = new DataLimits();

	public static final QualityMonitor connectionMonitor = new QualityMonitor();
	
	
	/**
	 * The quality-history log uploader, installed by AceService.createLogger.
	 */
	public static com.galvilio.service.quality.QualityMonitor serviceRoot;

	/**
	 * Not final, so the instance can be replaced; startAll and stopAll use whatever it holds at
	 * the time.
	 */
	public static QualityManager qualitySource = new QualityManager();
	public static final SpeedTester speedTester = new SpeedTester();
	static {
		// The measured speed goes to the event log beside the quality score.
		speedTester.addListener(new SpeedListener() {
			@Override
			public void onResult(NetworkType2 type, int speed) {
				// A speed of 512 is logged as "Speed: 512 KiB/s" under the type name followed by
				// ".quality.speed".
				EventLog.getInstance().put(type.toString() + ".quality.speed", "Speed: " + speed + " KiB/s");
			}
		});
	}
	public static final RefreshScheduler refreshScheduler = new RefreshScheduler();
	public static final PortalManager portalManager = new PortalManager();
	public static final ConnectionController connectionController = new ConnectionController();
	public static final SessionMonitor sessionMonitor = new SessionMonitor();


	public static final RouteTable routeTable = new RouteTable();

	public static final AddressCache addressCache = new AddressCache();

	public static final RouteCache routeCache = new RouteCache();

	public static final HotspotManager hotspotManager = new HotspotManager();

	public static final ActiveStateHolder dnsConfig = new ActiveStateHolder();
	

	public static synchronized void startAll() {
		
		if (started) {
			return;
		}
		started = true;

		// Started first, so work posted through it, such as ConnectionController results, finds it
		// running.
		handler.start();


		tracker.start();
		
		trafficMonitor.start();

		monitor.start();

		connectivityMonitor.start();
		
		hotspotManager.start();
		
		netState.start();
		// The store starts before connectionController.initialize, which reads its connected and
		// usable flags.
		store.start();
		rateTracker.refreshRates();
		connectionMonitor.start();

		qualitySource.startAll();
		speedTester.startTimer();
		portalManager.start();
		connectionController.initialize();
		sessionMonitor.enable();

		routeCache.start();
		addressCache.start();

		
		// Called without a null check, so serviceRoot must already be assigned when startAll runs.
		serviceRoot.enable();
	}

	public static synchronized void stopAll() {
		if (!started) {
			return;
		}
		started = false;

		// Disabled first, mirroring its last place in startAll.
		serviceRoot.disable();

		addressCache.stop();
		routeCache.stop();

		sessionMonitor.disable();
		connectionController.shutdown();
		speedTester.stopTimer();
		qualitySource.stopAll();
		portalManager.stop();
		// Stopped here even though startAll never starts it, since ControllerListener may have
		// started it.
		refreshScheduler.stop();

		netState.stop();
		hotspotManager.stop();

		connectivityMonitor.stop();

		monitor.stop();
		
		tracker.stop();
		trafficMonitor.stop();
		store.stop();
		connectionMonitor.stop();

		// join blocks the caller until the handler's thread ends; an interrupt is only printed.
		handler.shutDown();		
		try {
			handler.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		

	}

}
