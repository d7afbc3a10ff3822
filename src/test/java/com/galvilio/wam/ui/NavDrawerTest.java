/*
 * Replaces the navigation items with five pages, one of them unknown, and checks that the drawer
 * lists only the four known ones, that each row opens its own page, and that navigating elsewhere
 * moves the drawer's checked row.
 */
package com.galvilio.wam.ui;

import android.widget.ListView;

import com.galvilio.wam.R;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NavDrawerTest extends ScreenTestBase
{
    @Test
    public void eachDrawerRowOpensItsOwnPagePastAnUnknownEntry() throws Exception
    {
        navBar("home", "networkCredentials", "nosuchpage", "settings", "about");
        TelkomWifiUI ui = launch(null);
        ListView drawer = (ListView) ui.findViewById(R.id.main_left_drawer);
        String[] rows = {"prav://home", "prav://networkCredentials", "prav://settings", "prav://about"};

        // nosuchpage gets no row, so the drawer holds four rows.
        assertEquals(rows.length, drawer.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++)
        {
            drawer.performItemClick(null, i, i);
            assertEquals(rows[i], ui.getTabManager().getCurrentUrl());
        }
        ui.getTabManager().navigateTo("prav://settings");
        // Settings is the third row, index 2, because the unknown entry was dropped.
        assertEquals(2, drawer.getCheckedItemPosition());
    }
}
