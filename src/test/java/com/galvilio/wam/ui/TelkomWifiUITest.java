/*
 * Launches the UI activity with a select_tab extra and checks what start-up does: an action bar
 * exists, the app's service is started, the requested page is shown and the left drawer lists
 * three entries. A second intent then switches pages. Two back presses then walk the page history
 * in reverse, which shows that a page reached by intent is recorded just as one reached by
 * navigateTo is.
 */
package com.galvilio.wam.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.galvilio.wam.R;
import com.galvilio.wam.telkom.TelkomAceService;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;
import com.galvilio.wam.telkom.ui.screens.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TelkomWifiUITest extends ScreenTestBase
{
    @Test
    public void launcherStartsTheServiceShowsItsPagesAndWalksBack() throws Exception
    {
        TelkomWifiUI ui = launch(new Intent(app, TelkomWifiUI.class).putExtra("select_tab", "prav://settings"));

        assertNotNull(ui.getActionBar());
        // getNextStartedService hands back the earliest start not yet read, so the service start
        // must be the first one the launch made.
        assertEquals(TelkomAceService.class.getName(),
                     shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("prav://settings", ui.getTabManager().getCurrentUrl());
        assertEquals(3, ((ListView) ui.findViewById(R.id.main_left_drawer)).getAdapter().getCount());

        // The extra is sent to the live activity as a new intent, so select_tab must switch pages
        // on a running activity and not only at launch.
        controller.newIntent(new Intent(app, TelkomWifiUI.class).putExtra("select_tab", "prav://home"));
        idle();
        assertEquals("prav://home", ui.getTabManager().getCurrentUrl());
        assertTrue(ui.getSupportFragmentManager().findFragmentByTag("prav://home") instanceof HomeFragment);

        ui.getTabManager().navigateTo("prav://settings");
        ui.getTabManager().navigateTo("prav://about");
        assertEquals("prav://about", ui.getTabManager().getCurrentUrl());
        // Back goes from about to settings, then from settings to home, the page the second intent
        // opened.
        ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("prav://settings", ui.getTabManager().getCurrentUrl());
        ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("prav://home", ui.getTabManager().getCurrentUrl());
    }

}
