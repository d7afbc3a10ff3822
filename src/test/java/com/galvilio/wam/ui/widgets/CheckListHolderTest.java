package com.galvilio.wam.ui.widgets;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.OfferCategory;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.R;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;
import com.galvilio.wam.ui.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckListHolderTest extends ScreenTestBase
{
    private static void tap(View row)
    {
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void tappingARowOfTheHotspotNotificationDialogTurnsThatCategoryOn() throws Exception
    {
        ServiceContext.getInstance().getNetworkState().setResolvedProviders(Collections.singletonMap(
                "cafe", new OfferCategory(new JsonObject("{\"category\":\"cafe\",\"order\":1,\"isUserSettable\":true,"
                                                         + "\"displayName\":{\"default\":\"Cafes\"}}"))));
        TelkomWifiUI ui = launch(null);
        ui.getTabManager().navigateTo("prav://settings");
        idle();

        ui.findViewById(R.id.settings_hotspotNotifications).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        View row = list.getAdapter().getView(0, null, list);
        CheckedTextView check = (CheckedTextView) ((LinearLayout) row).getChildAt(0);
        assertEquals("Cafes", check.getText().toString());
        assertFalse(check.isChecked());

        tap(row);
        idle();
        assertTrue(check.isChecked());
        assertTrue(ServiceHub.netState.getMapState().get("cafe").getValue().getValue());
    }
}
