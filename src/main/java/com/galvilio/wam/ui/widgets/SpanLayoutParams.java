package com.galvilio.wam.ui.widgets;

import android.view.ViewGroup;

/**
 * Set the width and height to span over
 */
public class SpanLayoutParams extends ViewGroup.LayoutParams {

    public final int spanWidth;
    public final int verticalSpacing;

    public SpanLayoutParams(int widthIn, int heightIn) {
        // The base width and height are zero; the span sizes are kept in separate fields.
        super(0, 0);
        spanWidth = widthIn;
        verticalSpacing = heightIn;
    }

}
