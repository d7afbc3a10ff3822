/*
 * Opens the category choice dialog for a venue when the balloon's edit-category button or its
 * label is tapped; both views share this listener.
 */
package com.galvilio.wam.ui.widgets;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.galvilio.policy.Venue;
import com.galvilio.wam.ui.dialogs.DialogHelper;

import java.util.List;

class EditCategoryTouchListener extends PressableTouchListener {


    final BalloonOverlay balloon;
    final Venue point;

    EditCategoryTouchListener(BalloonOverlay balloonIn, Marker marker,
                              List<View> views, Venue pointIn) {
        super(marker, views);
        balloon = balloonIn;
        point = pointIn;
    }

    @Override
    public void onTap(View v) {
        // The dialog is given the balloon's activity, the venue and its loading listener.
        DialogHelper.showSingleChoiceDialog(balloon.activity, point, balloon.host);
    }
}
