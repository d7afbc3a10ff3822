/*
 * Draws a pie of coloured wedges inside the largest square that fits the view. The square is
 * centred, or pinned to the left edge when android:gravity is exactly LEFT. Each wedge sweeps its
 * size over sliceSum times 360 degrees and starts where the wedges before it in the slice list
 * end, beginning at 12 o'clock.
 */
package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates the pie chart
 */
public class PieChart extends View {
	private final Paint fillPaint = new Paint();

	private final Paint strokePaint = new Paint();

	private final RectF bounds = new RectF();

	private final List<PieSlice> slices = new ArrayList<PieSlice>();

	private final List<Object> sliceItems = new ArrayList<Object>();

	private long totalValue;

	private long sliceSum;

	private boolean leftAligned = false;

	public PieChart(Context context) {
		this(context, null);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.gravity});
		// Only an exact Gravity.LEFT value enables left alignment; any other value leaves the
		// square centred.
		if ((styledAttributes.length() > 0) && (styledAttributes.getInt(0, 0) == Gravity.LEFT)) {
			leftAligned = true;
		}
		styledAttributes.recycle();
	}

	/**
	 * Starts at -90 degrees (12 o'clock) and adds the sweep of each earlier slice until the ids
	 * match. With sizes 1 and 3 and sliceSum 4, the second slice starts at -90 + 90 = 0.
	 */
	private float startAngle(PieSlice ps) {
		float angle = -90;
		for (PieSlice cur: slices) {
			if (cur.id == ps.id) {
				return angle;
			}
			else {
				angle += ((float) cur.size / (float) sliceSum) * 360f;
			}
		}
		return angle;
	}

	private void setMinPieSliceSize(PieSlice slice) {
		// Raises small slices to totalValue / 50 using integer division, about 2 percent. With
		// totalValue 1000, a value of 5 is drawn with size 20.
		if (slice.value < (totalValue / 50)) {
			slice.size = (totalValue / 50);
		}
		else {
			slice.size = slice.value;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The square side is the shorter dimension. For a 300x200 view, size is 200, paddingX is
		// 50 and paddingY is 0.
		int size = Math.min(getWidth(), getHeight());
		int paddingY = Math.max((getHeight() - size) / 2, 0);
		int paddingX = Math.max((getWidth() - size) / 2, 0);
		if (leftAligned) {
			bounds.set(0, paddingY, size, paddingY + size);
		}
		else {
			bounds.set(paddingX, paddingY, paddingX + size, paddingY + size);
		}
		canvas.drawColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

		// Init paint objects
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

		// This guard keeps the sweep division from dividing by zero.
		if (sliceSum > 0) {
			for (PieSlice s: (List<PieSlice>) (List) sliceItems) {
				fillPaint.setColor(s.color);
				float sweep = ((float) s.size / (float) sliceSum) * 360f;
				canvas.drawArc(bounds, startAngle(s), sweep, true, fillPaint);
				canvas.drawArc(bounds, startAngle(s), sweep, true, strokePaint);
			}
		}
	}

	public void setStrokeWidth(float width) {
		strokePaint.setStrokeWidth(width);
	}
}
