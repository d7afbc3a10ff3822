/*
 * Checks the shared connection monitor through a listener that records each path removal, score
 * change and quality change as text. The first test feeds a mobile signal level through the rate
 * tracker and expects it to show up as the 4g network's quality and in the event log. The second
 * sets a score twice, removes the Wi-Fi path, and expects one score report, the removal, and then
 * a reset to -1.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.diagnostics.EventLog;
import com.galvilio.policy.NetworkType2;
import com.galvilio.quality.QualityMetric;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.service.WifiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * ServiceHub.connectionMonitor: signal readings from ServiceHub.rateTracker and scores per network,
 * as QualityListeners receive them.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityMonitorTest
{
    /**
     * JUnit builds a new test instance per method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<String>();

    private final QualityListener listener = new QualityListener()
    {
        @Override
        public void onPathRemoved(NetworkType2 type)
        {
            events.add("removed " + type);
        }

        @Override
        public void onScoreChanged(NetworkType2 type, int quality)
        {
            events.add("score " + type + " " + quality);
        }

        @Override
        public void onQualityChanged(NetworkType2 type, Set<QualityMetric> groups)
        {
            events.add("quality " + type + " " + groups);
        }
    };

    @Test
    public void aMobileSignalReadingBecomesQualityOfTheMobileNetwork()
    {
        // The host, Wi-Fi service and mobile monitor are constructed only for what constructing
        // them does; none of them is kept.
        DataUsageAggregatorTest.Host.install();
        new WifiService(RuntimeEnvironment.getApplication());
        new DataUsageAggregatorTest.Mobile();
        ServiceHub.connectionMonitor.start();
        ServiceHub.connectionMonitor.addListener(listener);

        // The signal level, as SignalStrengthTask reports it.
        ServiceHub.rateTracker.setSendRate(3);

        // A level of 3 is expected to change one metric, mobileSigStr, on the 4g network, and the
        // log is expected to hold it as the text 3.
        assertEquals("[quality 4g [mobileSigStr]]", events.toString());
        assertEquals(3, ServiceHub.connectionMonitor.getQuality(NetworkType2.FOUR_G).mobileSignalStrength);
        assertEquals("3", EventLog.getInstance().get("4g.quality.signalStrength").getBody());
    }

    @Test
    public void aScoreIsReportedOncePerChangeAndDroppedWithItsPath()
    {
        ServiceHub.connectionMonitor.addListener(listener);

        ServiceHub.connectionMonitor.setScore(NetworkType2.WIFI, 70);
        // The repeated score of 70 is not reported again, so only one score event appears below.
        ServiceHub.connectionMonitor.setScore(NetworkType2.WIFI, 70);
        assertEquals(70, ServiceHub.connectionMonitor.getScore(NetworkType2.WIFI));
        assertEquals("QNS: 70", EventLog.getInstance().get("wifi.quality.qns").getBody());

        // Removing the path is expected to report the removal and then a score of -1, and to clear
        // both the log entry and the quality.
        ServiceHub.connectionMonitor.removePath(NetworkType2.WIFI);

        assertEquals("[score wifi 70, removed wifi, score wifi -1]", events.toString());
        assertEquals(-1, ServiceHub.connectionMonitor.getScore(NetworkType2.WIFI));
        assertNull(EventLog.getInstance().get("wifi.quality.qns"));
        assertNull(ServiceHub.connectionMonitor.getQuality(NetworkType2.WIFI));
    }
}
