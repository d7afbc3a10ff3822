// Stand-in for Google Play services maps (the host has no Play services app): only the members the app calls.
// A plain view that holds its GoogleMap. A tap within 24 pixels of a marker opens the marker's
// info window, which the view shows as its child.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private View infoWindow;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoogleMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void showInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            if (window.getParent() != null) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Projection projection = map.getProjection();

            for (Marker marker : map.getMarkers()) {
                Point point = projection.toScreenLocation(marker.getPosition());

                if (Math.hypot(point.x - event.getX(), point.y - event.getY()) <= 24) {
                    marker.showInfoWindow();
                    return true;
                }
            }
        }
        return true;
    }
}
