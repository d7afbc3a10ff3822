/*
 * Starts two UDP echo servers on the loopback address, one that answers at once and one that drops
 * every third datagram and delays the rest. A local policy aims the Wi-Fi quality probe at each of
 * them in turn. Each probe waits for the Wi-Fi score to change and checks that the event log
 * reports the same score, and the test then reads the home page's quality icon. The clean echo
 * must score at least 67 and show the great icon. The lossy one must score lower but not below
 * zero and show the good icon.
 */
package com.galvilio.wam.ui.fragments;

import android.widget.ImageView;

import com.galvilio.actions.PolicyManager;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.f.d.a.quality.NetworkProbing;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.NetworkType2;
import com.galvilio.service.ServiceHub;
import com.galvilio.stubs.server.UdpEcho;
import com.galvilio.wam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static com.galvilio.actions.EngineTestBase.passTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeQualityTest extends PageTestBase
{
    /** Points Wi-Fi probing at port and waits for a score other than the one held. */
    private int probe(int port) throws Exception
    {
        // The score held now is the baseline, and the loop stops at the first different value, so
        // a probe that yields the same score as before runs the loop to its limit.
        int before = ServiceHub.connectionMonitor.getScore(NetworkType2.WIFI);
        PolicyManager.getInstance().setLocalActionAndEvaluate("quality.networkProbing", new NetworkProbing(new JsonObject(
            "{\"all\":{\"pingServerAddress\":\"127.0.0.1\",\"pingServerPort\":" + port + ",\"pingsPerCheck\":10,"
            + "\"checkDelay\":100,\"checkDuration\":2000,\"minPhysicalQuality\":10,\"maxPacketDrop\":25,"
            + "\"maxRoundTrip\":500,\"maxJitter\":260}}"), PolicyManager.LOCAL_POLICY_ID.getValue()));
        // At most 150 steps of passTime(100), 15 000 ms in all, before the wait gives up on a
        // change.
        for (int i = 0; i < 150 && ServiceHub.connectionMonitor.getScore(NetworkType2.WIFI) == before; i++)
        {
            passTime(100);
        }
        // The page hears of the score on the service's thread and refreshes on the main one.
        passTime(100);
        int score = ServiceHub.connectionMonitor.getScore(NetworkType2.WIFI);
        assertEquals("QNS: " + score, EventLog.getInstance().get("wifi.quality.qns").getBody());
        return score;
    }

    /** The quality icon the page shows now (its view is made again while the service settles). */
    private static int icon(HomeFragment home)
    {
        return shadowOf(((ImageView) home.getView().findViewById(R.id.home_quality)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void probingTheEchoScoresWifiAndADelayingDroppingEchoScoresItLower() throws Exception
    {
        UdpEcho echo = new UdpEcho(0);
        // Drops every third datagram and sends the others back 200 ms late.
        final DatagramSocket lossy = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        // One scheduled thread sends the delayed replies, so the receiving loop keeps reading
        // while earlier datagrams wait out their 200 ms.
        final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor();
        // Closing the lossy socket at the end of the test makes receive throw, and the empty catch
        // then ends this thread.
        Thread lossyEcho = new Thread(() -> {
            try
            {
                // n counts every datagram over the socket's life, not per check, so datagrams 3,
                // 6, 9 and so on are dropped whichever probe sent them.
                for (int n = 1; ; n++)
                {
                    // A fresh packet is made for each datagram because a pending reply still holds
                    // the previous one; after receive the packet carries the sender's address, so
                    // send returns it there.
                    final DatagramPacket in = new DatagramPacket(new byte[2048], 2048);
                    lossy.receive(in);
                    if (n % 3 != 0)
                    {
                        // Returning null makes this a Callable, so the checked IOException from
                        // send may be thrown inside it.
                        later.schedule(() -> {
                            lossy.send(in);
                            return null;
                        }, 200, TimeUnit.MILLISECONDS);
                    }
                }
            }
            catch (Exception closed)
            {
            }
        });
        lossyEcho.start();
        joinWifi("Cafe");
        HomeFragment home = open("prav://home");

        // The clean echo is probed first, so the lossy probe's baseline is the score the clean one
        // produced.
        int good = probe(echo.getPort());
        assertTrue(String.valueOf(good), good >= 67);
        assertEquals(R.drawable.home_qns_great, icon(home));

        int poor = probe(lossy.getLocalPort());
        assertTrue(poor + " < " + good, poor >= 0 && poor < good);
        assertEquals(R.drawable.home_qns_good, icon(home));

        // Closing both sockets ends the clean echo and the lossy receiving thread.
        echo.close();
        lossy.close();
        later.shutdown();
    }
}
