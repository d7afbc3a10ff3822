package com.galvilio.wam.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.galvilio.service.ServiceContext;
import com.galvilio.wam.R;
import com.galvilio.wam.telkom.ui.TelkomWifiUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotspotsListFromDrawerTest extends ScreenTestBase
{
    @Test
    public void theListOpenedFromTheDrawerIsFilledAroundTheLocationFix() throws Exception
    {
        addHotspots();
        TelkomWifiUI ui = launch(null);
        online(false);
        ((ListView) ui.findViewById(R.id.main_left_drawer)).performItemClick(null, 1, 1);
        idle();

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-6.2350);
        fix.setLongitude(106.8295);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 50 && ServiceContext.getInstance().getInterfaceBinder().getLastLocation() == null; i++)
        {
            shadowOf(manager).simulateLocation(fix);
            idle();
        }

        assertListedNearestFirst(ui);
    }
}
