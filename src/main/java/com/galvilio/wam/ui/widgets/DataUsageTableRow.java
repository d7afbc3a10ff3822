package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;

/**
 * DataUsageTableRow is a table view element that displays a name together with a colored progress bar.
 */
public class DataUsageTableRow extends LinearLayout implements Comparable {

  private final boolean vertical;
  private final Context context;
  private int layoutResId;
  private int nameViewId;
  private int barViewId;
  private int color;

  /**
   * Multiplying by white keeps each channel, then a fixed tint is added; this filter replaces
   * color once usage passes the plan.
   */
  private final LightingColorFilter overPlanFilter = new LightingColorFilter(0xFFFFFF, 0xCC4444);

  /**
   * maxBytes starts at 1 so the percentage divisions never divide by zero; it must stay above
   * zero.
   */
  private long maxBytes = 1L;

  private long usageBytes = 0L;

  private boolean dirty = false;

  private long planBytes = 0L;

  public DataUsageTableRow(Context context) {
    this(context, null);
  }

  public DataUsageTableRow(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;
    this.vertical = false;

    setupLayout();
  }

  /**
   * Initialize the bar layout and controls
   */
  private void setupLayout() {
    if (vertical) {
      layoutResId = LayoutResources.data_usage_vertical;
      nameViewId = IdResources.usagevertical_name;
      barViewId = IdResources.usagevertical_bar;

      setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
    } else {
      layoutResId = LayoutResources.data_usage_table_row;
      nameViewId = IdResources.usagebar_name;
      barViewId = IdResources.usagebar_bar;
    }

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(layoutResId, this);

    this.setOrientation(VERTICAL);
  }

  /**
   * Update the display for the current color, progress percentage and secondary progress
   */
  private void updateBar() {
    ProgressBar bar = (ProgressBar) this.findViewById(barViewId);

    LayerDrawable progressDrawable = (LayerDrawable) bar.getProgressDrawable();
    ScaleDrawable progressDrawableLayer = (ScaleDrawable) progressDrawable.findDrawableByLayerId(android.R.id.progress);

    // Over-plan colouring needs a plan (planBytes > 0) and usage past it. Example: max 1000, plan
    // 500, usage 600 gives 60 > 50.
    if (getProgressPercentage() > getPlanSizePercentage() && planBytes > 0L) {
      ((GradientDrawable) progressDrawableLayer.getDrawable()).setColorFilter(overPlanFilter);
    } else {
      // A new filter is built on each update so a changed color takes effect.
      LightingColorFilter colorFilter = new LightingColorFilter(0xFFFFFF, color);
      ((GradientDrawable) progressDrawableLayer.getDrawable()).setColorFilter(colorFilter);
    }

    bar.setProgress(getProgressPercentage());
    bar.setSecondaryProgress(getPlanSizePercentage());
  }

  /**
   * Gets the plan size percentage in relation to the max size
   *
   * @return Plan size percentage in relation to the max size
   */
  private int getPlanSizePercentage() {
    // Multiplying in long before dividing keeps precision: plan 500 of max 1000 gives 50. A plan
    // larger than max gives more than 100.
    return (int) ((100L * planBytes) / maxBytes);
  }

  /**
   * Gets the percentage integer of usage in relation to the max size, at least 1
   *
   * @return Usage percentage integer in relation to the max size
   */
  private int getProgressPercentage() {
    // Never below 1, so zero or tiny usage still shows a sliver: 4 bytes of 1000 gives 0, reported
    // as 1.
    return Math.max((int) ((100L * usageBytes) / maxBytes), 1);
  }

  /**
   * Compares the usage of two {@link com.galvilio.wam.ui.widgets.DataUsageTableRow} to determine sorting order
   *
   * @param other Other {@link com.galvilio.wam.ui.widgets.DataUsageTableRow} to compare with
   * @return Zero if the usage of the two {@link com.galvilio.wam.ui.widgets.DataUsageTableRow} is equal
   * Greater than zero if the usage of this {@link com.galvilio.wam.ui.widgets.DataUsageTableRow} is less than the other
   * Less than zero if the usage of this {@link com.galvilio.wam.ui.widgets.DataUsageTableRow} is greater than the
   * other
   */
  public int compareUsage(DataUsageTableRow other) {
    // Larger usage sorts first; equal usage compares as 0 whatever else differs.
    return (usageBytes == other.usageBytes)
      ? 0
      : (usageBytes < other.usageBytes)
      ? 1
      : -1;
  }

  /**
   * Compares the usage of two {@link com.galvilio.wam.ui.widgets.DataUsageTableRow} to determine sorting order
   *
   * @param o Other Object to compare with if it is a {@link com.galvilio.wam.ui.widgets.DataUsageTableRow}
   * @return
   * Zero if the usage of the two {@link com.galvilio.wam.ui.widgets.DataUsageTableRow} is equal
   * Greater than zero if the usage of this {@link com.galvilio.wam.ui.widgets.DataUsageTableRow} is less than the other
   * Less than zero if the usage of this {@link com.galvilio.wam.ui.widgets.DataUsageTableRow} is greater than the
   * other
   * @throws java.lang.ClassCastException if o is not a {@link com.galvilio.wam.ui.widgets.DataUsageTableRow}
   */
  @Override
  public int compareTo(Object o) {
    return compareUsage((DataUsageTableRow) o);
  }

  /**
   * Set the bar color
   *
   * @param color Color to set
   */
  public void setColor(int color) {
    this.color = color;
    // Redraws at once; the bar id chosen in setupLayout must exist in the inflated layout.
    updateBar();
  }

  /**
   * Set the label name on the bar
   *
   * @param name Name that will set as the label
   */
  public void setName(String name) {
    final TextView nameControl = (TextView) findViewById(nameViewId);
    nameControl.setText(name);
  }
}
