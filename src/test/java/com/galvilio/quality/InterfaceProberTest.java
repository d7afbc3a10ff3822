/*
 * Runs an InterfaceMonitor for the tunnel type against a loopback UDP port, then checks the
 * CheckResult its prober reports and what reaches ServiceHub.connectionMonitor and the event log.
 * The probe helper starts the shared handler thread, registers a result listener, configures and
 * starts the prober, and blocks until one result arrives. One test probes a live echo server, the
 * other a port with no listener.
 */
package com.galvilio.quality;

import com.galvilio.diagnostics.EventLog;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.PingConfig;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.stubs.server.UdpEcho;
import com.galvilio.util.ProberFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Active probing: InterfaceMonitor runs the native prober (libInterfaceProberNative, found through
 * java.library.path) against a UDP port on loopback and hands the result to QualityMonitor.
 */
@RunWith(RobolectricTestRunner.class)
public class InterfaceProberTest
{
    /** Tunnel probers take no Wi-Fi lock and ignore no leading probes. */
    private static final NetworkType2 TYPE = NetworkType2.TUNNEL;

    /** Five probes 100 ms apart, each waited for up to one second, against port. */
    private static InterfaceProber.CheckResult probe(int port) throws Exception
    {
        // A Thread can be started only once, and the handler is shared by every test in the
        // process, so it is started only if not already running.
        if (!ServiceHub.handler.isAlive()) {
            ServiceHub.handler.start();
        }
        ServiceContext.getInstance().setProber(new ProberFactory());
        ServiceHub.store.setUsable(TYPE, true);

        InterfaceMonitor monitor = new InterfaceMonitor(TYPE);
        monitor.start();
        // A one-element array serves as a writable holder, since the lambda can only capture
        // effectively final locals.
        final InterfaceProber.CheckResult[] seen = new InterfaceProber.CheckResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The listener is added before the config and the start, so the first result cannot be
        // missed.
        monitor.prober.addAsync(result -> {
            seen[0] = result;
            done.countDown();
        });
        monitor.setConfig(new PingConfig(new JsonObject("{\"pingServerAddress\":\"127.0.0.1\",\"pingServerPort\":" + port
                + ",\"pingsPerCheck\":5,\"checkDelay\":60000,\"checkDuration\":500,\"minPhysicalQuality\":0,"
                + "\"maxPacketDrop\":0,\"maxRoundTrip\":500,\"maxJitter\":0}")));
        monitor.prober.start();
        // Waits at most ten seconds, so a missing result fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        monitor.stop();
        return seen[0];
    }

    @Test
    public void probingAnEchoOnLoopbackGivesLatencyAndNoLoss() throws Exception
    {
        // Port 0 lets the echo server bind any free port.
        UdpEcho echo = new UdpEcho(0);
        InterfaceProber.CheckResult result = probe(echo.getPort());
        echo.close();

        assertTrue(result.successful);
        assertEquals(0, result.packetLoss);
        assertTrue(result.latency >= 0 && result.latency < 1000);
        assertTrue(result.jitter >= 0);
        QualityReport report = ServiceHub.connectionMonitor.getQuality(TYPE);
        assertEquals(0, report.activePacketLoss);
        // Equal latency shows the prober's result was handed on to the connection monitor.
        assertEquals(result.latency, report.latency);
        assertTrue(ServiceHub.connectionMonitor.getQualityGroups(TYPE).contains(QualityMetric.RTT));
        // The event log stores the latency as its decimal string.
        assertEquals(String.valueOf(result.latency), EventLog.getInstance().get("tunnel.quality.latency").getBody());
    }

    @Test
    public void aSilentPortGivesFullLossAndAnError() throws Exception
    {
        // Binding port 0 on loopback and then closing the socket yields a port number with nothing
        // listening, so every probe goes unanswered.
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        int port = socket.getLocalPort();
        socket.close();

        InterfaceProber.CheckResult result = probe(port);

        assertFalse(result.successful);
        // Packet loss is given in percent; with no reply the latency is -1.
        assertEquals(100, result.packetLoss);
        assertEquals(-1, result.latency);
        assertEquals(100, ServiceHub.connectionMonitor.getQuality(TYPE).activePacketLoss);
        assertEquals(result.errorString, EventLog.getInstance().get("tunnel.probe.error").getBody());
    }
}
