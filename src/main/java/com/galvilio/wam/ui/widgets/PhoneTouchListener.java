/*
 * Dials the venue's phone number when the number shown in the map balloon is tapped.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.galvilio.policy.Venue;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.service.AceService;

class PhoneTouchListener extends PressableTouchListener {


    final BalloonOverlay balloon;
    final Venue point;

    /**
     * Unlike the delete and edit listeners, this one gets a single view rather than a list.
     */
    PhoneTouchListener(BalloonOverlay balloonIn, Marker marker, View phoneText, Venue pointIn) {
        super(marker, phoneText);
        balloon = balloonIn;
        point = pointIn;
    }

    @Override
    public void onTap(View v) {
        // Dials using the service instance as the context.
        AppUtils.dialNumber(AceService.getInstance(), point.phoneNumber);
    }
}
