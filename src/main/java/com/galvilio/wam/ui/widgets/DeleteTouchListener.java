/*
 * Opens the delete dialog for a venue when the balloon's delete button or its label is tapped;
 * both views share this listener.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.galvilio.policy.Venue;
import com.galvilio.wam.ui.dialogs.DialogHelper;

import java.util.List;

/**
 * Listens for delete actions from the overlay
 */
class DeleteTouchListener extends PressableTouchListener {


    final BalloonOverlay balloon;
    final Venue point;

    DeleteTouchListener(BalloonOverlay balloonIn, Marker marker, List<View> views, Venue pointIn) {
        super(marker, views);
        balloon = balloonIn;
        point = pointIn;
    }

    /**
     * The dialog is given the balloon's activity, the venue and its loading listener.
     */
    @Override
    public void onTap(View v) {
        DialogHelper.showDeleteDialog(balloon.activity, point, balloon.host);
    }
}
