package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.resources2.StringIds;

public class HomeHotspotNearbyRow extends LinearLayout {

  private TextView labelText;
  private TextView distanceText;

  public HomeHotspotNearbyRow(Context context) {
    this(context, null);
  }

  /**
   * Home screen row displaying a distance to nearby hotspots and a label
   */
  public HomeHotspotNearbyRow(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater) context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(LayoutResources.home_hotspot_nearby_row, this);

    distanceText = (TextView) findViewById(IdResources.hotspot_nearby_row_distance);
    labelText = (TextView) findViewById(IdResources.hotspot_nearby_row_label);
  }

  /**
   * Sets the distance to the nearby hotspots and the label
   * @param distance Distance to display
   * @param label Label for the displayed data
   */
  public void setDistanceAndLabel(double distance, String label) {
    // The string resource gets the distance as its only argument, a double, so it must use a
    // floating-point conversion such as %f; an integer one makes String.format throw. Formatting
    // follows the default locale.
    distanceText.setText(String.format(getResources().getString(StringIds.hotspots_label_distance), distance));
    labelText.setText(label);
  }
}
