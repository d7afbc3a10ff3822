/*
 * Serves a 1 MiB file from a local HttpServer, joins Wi-Fi and serves a policy whose
 * bandwidthMonitor action downloads it with a one-unit check interval. Simulated time is then
 * advanced until the event log holds a speed entry, which must read as a positive whole number of
 * KiB/s.
 */
package com.galvilio.connectivity;

import com.galvilio.actions.EngineTestBase;
import com.galvilio.diagnostics.EventLog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpeedTesterTest extends EngineTestBase {

    @Test
    public void aBandwidthTestOnWifiPutsTheSpeedInTheEventLog() throws Exception {
        // Binds to the loopback address on port 0, so the system picks a free port, and the
        // action's URL is built from getAddress().getPort().
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/file", exchange -> {
            // 1 << 20 is 1048576 bytes, and the content length sent matches the body written next.
            exchange.sendResponseHeaders(200, 1 << 20);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1 << 20]);
            }
        });
        files.start();
        joinWifi("Cafe", "AA:BB:CC:DD:EE:01");
        serve(policy(9, 5, "{\"type\":\"true\"}", "{\"type\":\"quality.bandwidthMonitor\",\"value\":{\"checkInterval\":1,"
                + "\"files\":[\"http://127.0.0.1:" + files.getAddress().getPort() + "/file\"]}}"));

        // At most 100 steps of 100 are passed, 10000 in total, and the loop stops early once the
        // speed entry appears.
        for (int i = 0; i < 100 && EventLog.getInstance().get("wifi.quality.speed") == null; i++) {
            passTime(100);
        }
        files.stop(0);

        String speed = EventLog.getInstance().get("wifi.quality.speed").getBody();
        // The pattern rejects zero and leading zeros, so the measured speed must be at least 1
        // KiB/s.
        assertTrue(speed, speed.matches("Speed: [1-9][0-9]* KiB/s"));
    }
}
