/*
 * Draws a multi-venue cluster icon: a circle with the venue count in bold at its centre.
 * MarkerClusterTask creates it, sizes a square bitmap with the same radius formula, sets the
 * bounds and calls draw. Colours and text size come from resources through the task's ui context.
 * The two radius formulas must stay identical, or the circle is clipped or off-centre in the
 * bitmap.
 */
package com.galvilio.wam.ui.widgets;

import static java.lang.Math.log10;
import static java.lang.Math.max;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

import com.galvilio.wam.resources.ColorResources;
import com.galvilio.wam.resources.DimenResources;

class ClusterIconDrawable extends BitmapDrawable {

    final MarkerCluster cluster;
    final MarkerClusterTask task;

    ClusterIconDrawable(MarkerClusterTask clusterTask, Resources resource, MarkerCluster clusters) {
        super(resource);
        task = clusterTask;
        cluster = clusters;
    }

    @Override
    public void draw(Canvas canvas) {
        // Lets BitmapDrawable draw its own bitmap, if any, before the circle is painted over it.
        super.draw(canvas);

        // The first pass is a transparent one-pixel stroke with a shadow offset by one pixel,
        // drawn beneath the fill and border.
        Paint bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setAlpha(0); // transparent
        bitmapPaint.setStrokeWidth(1);
        bitmapPaint.setShadowLayer(1, 1, 1,
                ContextCompat.getColor(task.ui, ColorResources.clusterShadowColor));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(task.ui, ColorResources.clusterColor));
        paint.setStyle(Paint.Style.FILL);

        Paint stroke = new Paint();
        stroke.setAntiAlias(true);
        stroke.setColor(ContextCompat.getColor(task.ui, ColorResources.clusterBorderColor));
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(1);
        // The border is drawn at partial alpha, 155 of 255.
        stroke.setAlpha(155);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat
                .getColor(task.ui, ColorResources.clusterNumberColor));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint
                .setTextSize(task.ui.getResources().getDimension(
                        DimenResources.map_cluster_textSize));
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        float textWidth = textPaint.measureText(Integer
                .toString(cluster.getCount()));

        // Radius of the circle, growing with the number of venues in the cluster
        double pointDrawSize = .85f * max(textWidth, textPaint.getTextSize())
                * max(1, log10(cluster.getCount() + 10) / log10(100));

        // Baseline offset used to centre the digits vertically. The text size equals the same
        // dimen, so this is three eighths of it; 32 gives 16 − 4 = 12.
        float diff = textPaint.getTextSize() / 2
                - task.ui.getResources().getDimension(
                DimenResources.map_cluster_textSize) / 8;
        // All circles share the centre (radius + 1, radius + 1), leaving a one-pixel margin so the
        // stroke fits inside a bitmap of side 2 × radius + 2.
        canvas.drawCircle((float) pointDrawSize + 1, (float) pointDrawSize + 1, (float) pointDrawSize,
                bitmapPaint);

        canvas.drawCircle((float) pointDrawSize + 1, (float) pointDrawSize + 1, (float) pointDrawSize,
                paint);

        canvas.drawCircle((float) pointDrawSize + 1, (float) pointDrawSize + 1, (float) pointDrawSize,
                stroke);

        // The x position subtracts half the measured width from the centre so the count is centred
        // horizontally.
        canvas.drawText(Integer.toString(cluster.getCount()),
                -textWidth / 2 + (float) pointDrawSize + 1, diff + (float) pointDrawSize + 1,
                textPaint);
    }
}
