package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galvilio.i.logging.Logger;

/**
 * Simple layout that groups controls until there isn't any more horizontal space,
 * then flows onto the next row
 */
public class FlowLayout extends ViewGroup {

  public FlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Implements the default ViewGroup layout parameters, giving each child a FlowLayout parameter object
   *
   * @return A FlowLayout layout params
   */
  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new SizeLayoutParams(1, 1);
  }

  /**
   * Called when this view should assign a size and position to all of its children.
   * <p/>
   * <p>Layout each child in rows, respecting the padding, starting at the top-left of the view.</p>
   * <p/>
   * <p>A child that doesn't fit in the remaining width of the row starts a new row at the left edge.</p>
   *
   * @param changed Indicates whether the view should change,
   *                as a content size or position change is not considered a layout change.
   * @param left    Left
   * @param top     Top
   * @param right   Right
   * @param bottom  Bottom
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int count = getChildCount();
    int width = right - left;

    int x = getPaddingLeft();
    int y = getPaddingTop();

    int lineHeight = 0;

    for (int i = 0; i < count; i++) {
      View view = getChildAt(i);

      if (view.getVisibility() == GONE) {
        continue;
      }

      SizeLayoutParams params = (SizeLayoutParams) view.getLayoutParams();

      int w = view.getMeasuredWidth();
      int h = view.getMeasuredHeight();

      // Wraps when the child's right edge would pass the full width, which here includes the right
      // padding; a child wider than a whole row still gets a row of its own.
      if (x + w > width) {
        x = getPaddingLeft();
        y += lineHeight;
        lineHeight = 0;

      }

      // Row height is the tallest child plus its verticalSpacing.
      lineHeight = Math.max(lineHeight, view.getMeasuredHeight() + params.verticalSpacing);

      view.layout(x, y, x + w, y + h);

      // Spacing is added after every child, so it counts toward the next wrap test. Example: width
      // 300, no padding, children 140 wide with spacing 10: two fit (150 + 140 = 290), the third
      // wraps.
      x += w + params.horizontalSpacing;
    }
  }

  /**
   * Measures the children in rows, starting at the left of the view.
   * <p/>
   * <p>A child that doesn't fit in the remaining width of the row starts a new row at the left edge.</p>
   *
   * @param widthMeasureSpec  The width requirements for this view.
   * @param heightMeasureSpec The height requirements for this view.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);

    if (widthMode == MeasureSpec.UNSPECIFIED) {
      Logger.error("FlowLayout", "Error: Width measure spec is unspecified");
    }

    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    int childCount = getChildCount();

    int x = getPaddingLeft();
    int y = getPaddingTop();

    int lineHeight = 0;

    int heightPrescription;
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    if (heightMode == MeasureSpec.AT_MOST) {
      // View is constrained by a parent
      heightPrescription = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
    } else {
      // Child can be the size it wants
      heightPrescription = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    for (int i = 0; i < childCount; i++) {
      View view = getChildAt(i);

      if (view.getVisibility() == GONE) {
        continue;
      }

      SizeLayoutParams params = (SizeLayoutParams) view.getLayoutParams();
      view.measure(MeasureSpec.makeMeasureSpec((int) widthSize, MeasureSpec.AT_MOST), heightPrescription);

      int width = view.getMeasuredWidth();

      // Must match the wrap rule in onLayout, or children are placed on rows other than the ones
      // measured.
      if (x + width > widthSize) {
        x = getPaddingLeft();
        y += lineHeight;
        lineHeight = 0;
      }

      lineHeight = Math.max(lineHeight, view.getMeasuredHeight() + params.verticalSpacing);

      x += width + params.horizontalSpacing;
    }

    // Bottom padding is not added.
    int height = y + lineHeight;

    // EXACTLY takes the spec size, AT_MOST caps at it, UNSPECIFIED keeps the content height.
    // Example: AT_MOST 500 with content 620 gives 500; with content 300, 300.
    if (heightMode != MeasureSpec.UNSPECIFIED && (heightMode != MeasureSpec.AT_MOST || height >= heightSize)) {
      height = heightSize;
    }

    setMeasuredDimension(widthSize, height);
  }
}
