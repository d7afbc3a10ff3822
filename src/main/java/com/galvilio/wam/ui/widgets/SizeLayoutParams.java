package com.galvilio.wam.ui.widgets;

import android.view.ViewGroup;

/**
 * Set the width and height to span over
 */
public class SizeLayoutParams extends ViewGroup.LayoutParams {

  public final int horizontalSpacing;
  public final int verticalSpacing;

  public SizeLayoutParams(int widthIn, int heightIn) {
    // The base sizes are zero; the spacings are kept in their own fields.
    super(0, 0);
    horizontalSpacing = widthIn;
    verticalSpacing = heightIn;
  }

}
