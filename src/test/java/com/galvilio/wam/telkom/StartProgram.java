package com.galvilio.wam.telkom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.galvilio.actions.PolicyManager;
import com.galvilio.ace.settings.PolicyServers;
import com.galvilio.api.ApiClient;
import com.galvilio.f.d.a.portal.ExpectedResponseCheck;
import com.galvilio.f.d.a.portal.UrlCheck;
import com.galvilio.f.d.a.quality.NetworkProbing;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceHub;
import com.galvilio.stubs.server.StubServers;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program as the launcher does, with Robolectric as the system: the stand-in servers
 * from stubs/ on loopback, the launcher activity from the manifest brought to the resumed state,
 * the service it starts, and the app pointed at the stand-ins through its own local policy. Prints
 * what the screen shows and saves it as target/screen.png. Run it with the README's start command;
 * -Dpage=prav://settings opens that page after the start, as a notification would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = TelkomWifi.class)
public class StartProgram
{
  @Test
  public void start() throws Exception
  {
    System.setProperty("stubs.policyDir", System.getProperty("stubs.policyDir", "stubs/data/policies"));
    System.setProperty("stubs.hotspots", System.getProperty("stubs.hotspots", "stubs/data/hotspots.json"));
    StubServers servers = new StubServers();
    Application app = RuntimeEnvironment.getApplication();

    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(app, TelkomWifiUI.class.getName());
    ActivityController<TelkomWifiUI> controller = Robolectric.buildActivity(TelkomWifiUI.class, launcher);
    controller.create().start();

    // The system creates the service the activity asked for.
    Intent started = shadowOf(app).getNextStartedService();
    Robolectric.buildService(TelkomAceService.class, started).create().startCommand(0, 1);
    controller.postCreate(null).resume().visible();
    idle();

    // The settings a user or an operator's policy gives: the policy server, the portal check, the
    // probing server.
    PolicyManager.getInstance().setLocalActionAndEvaluate("ace.policyServers", new PolicyServers(servers.api.baseUrl()));
    PolicyManager.getInstance().setLocalActionAndEvaluate("portalCheck.url", new UrlCheck(servers.gateway.checkUrl()));
    PolicyManager.getInstance().setLocalActionAndEvaluate("portalCheck.expectedResponse",
                                                          new ExpectedResponseCheck(System.getProperty("stubs.expected", "Example NCSI")));
    PolicyManager.getInstance().setLocalActionAndEvaluate("quality.networkProbing", new NetworkProbing(new JsonObject(
        "{\"all\":{\"pingServerAddress\":\"127.0.0.1\",\"pingServerPort\":" + servers.echo.getPort()
        + ",\"pingsPerCheck\":20,\"checkDelay\":60000,\"checkDuration\":3000,\"minPhysicalQuality\":10,"
        + "\"maxPacketDrop\":25,\"maxRoundTrip\":600,\"maxJitter\":260}}"), PolicyManager.LOCAL_POLICY_ID.getValue()));
    idle();
    // As the Diagnostics page's "Get policy" button does, pressed again until the registration the
    // start sent to the default server has given up.
    long end = System.currentTimeMillis() + 40000;
    while (PolicyManager.getInstance().getPolicyIdFor(10) == null && System.currentTimeMillis() < end) {
      ApiClient.getInstance().checkSession();
      Thread.sleep(200);
    }
    idle();

    String page = System.getProperty("page", "");
    if (!page.isEmpty()) {
      controller.newIntent(new Intent(app, TelkomWifiUI.class).putExtra("select_tab", page));
      idle();
    }

    // Lets the program's scheduled work run as time passes on a device: the map places its
    // markers once its camera has settled.
    for (int i = 0; i < 10; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      idle();
    }

    TelkomWifiUI ui = controller.get();
    System.out.println("Page:  " + ui.getTabManager().getCurrentUrl());
    System.out.println("Title: " + ui.getActionBar().getTitle());
    View decor = ui.getWindow().getDecorView();
    printTexts(decor);

    Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(screen));
    File png = new File("target", "screen.png");
    png.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(png)) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen saved to " + png.getAbsolutePath());
  }

  private static void printTexts(View view)
  {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof MapView) {
      for (Marker marker : ((MapView) view).getMap().getMarkers()) {
        System.out.println("  Marker: " + marker.getTitle() + " at " + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
      }
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }

  /** Runs what the main looper and the service's handler have queued so far. */
  private static void idle() throws InterruptedException
  {
    for (int i = 0; i < 2; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      CountDownLatch done = new CountDownLatch(1);
      ServiceHub.handler.post(done::countDown);
      done.await(10, TimeUnit.SECONDS);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }
}
