/*
 * Checks that a search sent to the running UI activity as an ACTION_SEARCH intent opens the
 * hotspot list filtered by the query and stores the query in the recent-suggestions provider, and
 * that the clear-history menu item removes it again. The provider is registered with Robolectric
 * before launch so that content-resolver queries, from both the app and savedQueries, reach it.
 */
package com.galvilio.wam.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import com.galvilio.wam.R;
import com.galvilio.wam.SearchSuggestionProvider;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionTest extends ScreenTestBase
{
    @Test
    public void aHotspotSearchIsKeptUntilTheHistoryIsCleared() throws Exception
    {
        Robolectric.setupContentProvider(SearchSuggestionProvider.class, SearchSuggestionProvider.authority);
        TelkomWifiUI ui = launch(null);

        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Monas"));
        idle();
        assertEquals("prav://hotspots?search=Monas", ui.getTabManager().getCurrentUrl());
        assertEquals(1, savedQueries());

        ui.onOptionsItemSelected(new RoboMenuItem(R.id.main_CLEAR_HISTORY));
        assertEquals(0, savedQueries());
    }

    /**
     * Counts the rows the suggestions provider returns for its suggestions path, one per stored
     * query, and closes the cursor before returning.
     */
    private int savedQueries()
    {
        Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://" + SearchSuggestionProvider.authority + "/suggestions"),
                SearchRecentSuggestions.QUERIES_PROJECTION_1LINE, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
