package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galvilio.i.logging.Logger;
import com.galvilio.wam.resources.StyleableResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple Layout that aligns controls in a number of columns
 */
public class ColumnLayout extends ViewGroup {

  private static final String TAG = "ColumnLayout";

  /**
   * columns must be at least 1 because columnWidth divides by it. columnViews always holds exactly
   * columns lists, rebuilt by setColumns.
   */
  private int columns;
  private float columnPadding;

  // Views assigned to each column
  private final List<List<View>> columnViews = new ArrayList<>();

  /**
   * Creates a new ColumnLayout, reading the required XML attributes
   */
  public ColumnLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.ColumnLayout);

    setColumns(a.getInt(StyleableResources.ColumnLayout_columns, 1));
    setColumnPadding(a.getDimension(StyleableResources.ColumnLayout_padding, 0.0f));

    a.recycle();
  }

  /**
   * Empties each column, preparing for either setting the views or changing the number of columns
   */
  private void clearColumns() {
    // An empty assignment is the signal for onMeasure to redistribute all children.
    for (int column = 0; column < columns; column++) {
      columnViews.get(column).clear();
    }
  }

  /**
   * Measures and distributes the children in view widths, across all columns
   * This will put all of the children in the first column, then spread them evenly - See {@link ColumnLayout#balanceColumns()}
   *
   * @param widthMeasureSpec  The width requirements for this view.
   * @param heightMeasureSpec The height requirements for this view.
   */
  private void distributeChildren(int widthMeasureSpec, int heightMeasureSpec) {
    // Sizes exclude this view's padding.
    int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

    int colWidth = columnWidth(widthSize);

    int heightPrescription = 0;
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    if (heightMode == MeasureSpec.AT_MOST) {
      // View is constrained by a parent
      heightPrescription = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
    } else {
      // Child can be the size it wants
      heightPrescription = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);

      if (child.getVisibility() == GONE) {
        // Kept at the end of the last column with zero height so it has a place if it becomes visible.
        child.setTag(0);
        columnViews.get(columns - 1).add(child);
        continue;
      }

      SpanLayoutParams params = (SpanLayoutParams) child.getLayoutParams();

      child.measure(MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.AT_MOST), heightPrescription);

      // The tag stores the height plus verticalSpacing as an Integer for balanceColumns, replacing
      // any tag the child already had.
      int childHeight = child.getMeasuredHeight() + params.verticalSpacing;

      child.setTag(childHeight);

      // Every visible child starts in column 0 in child order; GONE children go to the end of the
      // last column.
      columnViews.get(0).add(child);
    }

    balanceColumns();
  }

  private boolean allColumnsEmpty() {
    for (int column = 0; column < columns; column++) {
      if (!columnViews.get(column).isEmpty()) {
        return false;
      }
    }

    return true;
  }

  /**
   * Moves the last view of a column to the start of the next column while that brings their heights closer
   * Children must have been previously measured and tagged with their heights
   */
  private void balanceColumns() {
    // Each move takes the last view of column i-1 to the top of column i and restarts the pass, so
    // child order reads down one column, then the next.
    int previousColumnHeight = 0;

    for (View child : columnViews.get(0)) {
      previousColumnHeight += (Integer) child.getTag();
    }

    int i = 1;
    while (i < columns) {
      int columnHeight = 0;

      for (View child : columnViews.get(i)) {
        columnHeight += (Integer) child.getTag();
      }

      // target is how much taller the previous column is. Moving a view of height h changes that
      // gap to |target - 2h|, so a move happens only when it shrinks the gap, and never when
      // target is zero or negative. Example: 300 over 100 gives target 200; an 80-high view would
      // leave a gap of 40, so it moves; a 250-high view would leave 300, so it stays.
      int target = previousColumnHeight - columnHeight;

      List<View> previousColumn = columnViews.get(i - 1);

      // An empty previous column has nothing to move
      if (previousColumn.isEmpty()
        || Math.abs(target - (Integer) previousColumn.get(previousColumn.size() - 1).getTag() * 2) >= target) {
        // Moving the last view isn't better
        i++;
        previousColumnHeight = columnHeight;
        continue;
      }

      // Transfer the last view of the previous column to the top of this column
      columnViews.get(i).add(0, previousColumn.remove(previousColumn.size() - 1));

      // Recurse uses tags
      balanceColumns();
      // The recursive call recomputed every sum from scratch, so this pass stops here; recursion
      // depth equals the number of moves.
      break;
    }
  }

  /**
   * Gets the pixel width of a column for a given parent pixel width
   */
  public int columnWidth(int parentWidth) {
    // Padding is truncated to whole pixels before subtracting. Example: width 300, 3 columns,
    // padding 10.4 gives (300 - 20) / 3 = 93.
    return (parentWidth - (int) ((columns - 1) * columnPadding)) / columns;
  }

  /**
   * Marks children as dirty whenever a view is added or removed, however it is added or removed
   */
  @Override
  public void onViewAdded(View child) {
    // Clearing the assignment makes the next onMeasure redistribute and rebalance every child.
    clearColumns();
    super.onViewAdded(child);
  }

  @Override
  public void onViewRemoved(View child) {
    clearColumns();
    super.onViewRemoved(child);
  }

  /**
   * Creates the default layout params for children
   *
   * @return A ColumnLayout specific layout params
   */
  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new SpanLayoutParams(1, 1);
  }

  /**
   * Creates the layout params for children declared in XML, which read no span attributes
   *
   * @return A ColumnLayout specific layout params
   */
  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return generateDefaultLayoutParams();
  }

  /**
   * Gets the horizontal padding used between columns in pixels
   *
   * @return Horizontal padding in pixels
   */
  public float getColumnPadding() {
    return columnPadding;
  }

  /**
   * Gets the number of columns used to align the children
   *
   * @return Number of columns
   */
  public int getColumns() {
    return columns;
  }

  /**
   * Called when this view should assign a size and position to all of its children.
   * Each column's views are placed top to bottom, one column after the other.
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
    int width = right - left - getPaddingLeft() - getPaddingRight();

    int columnWidth = columnWidth(width);

    int x = getPaddingLeft();
    int y = getPaddingTop();

    int currentColumn = 0;

    for (List<View> column : columnViews) {
      y = getPaddingTop();

      for (View view : column) {
        if (view.getVisibility() == GONE) {
          continue;
        }

        SpanLayoutParams params = (SpanLayoutParams) view.getLayoutParams();

        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();

        // Column n starts n * (int)(columnWidth + columnPadding) to the right; with width 93 and
        // padding 10, column 2 starts 206 pixels past the left padding.
        view.layout(x + currentColumn * (int) (columnWidth + columnPadding), y, x + w + currentColumn * (int) (columnWidth + columnPadding), y + h);
        y += h + params.verticalSpacing;
      }

      currentColumn += 1;
    }
  }

  /**
   * <p>Measure the children.</p>
   * <p>
   * <p>The heights of columns are determined for each column. Then the height of the view
   * is set to the greatest of the available height and the column heights.</p>
   *
   * @param widthMeasureSpec  The width requirements for this view.
   * @param heightMeasureSpec The height requirements for this view.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);

    if (widthMode == MeasureSpec.UNSPECIFIED) {
      Logger.error(TAG, "Error: Width measure spec is unspecified");
    }

    // Children are redistributed only when no assignment exists; otherwise they keep their
    // columns, even if the width changed, and are only re-measured.
    if (allColumnsEmpty()) {
      distributeChildren(widthMeasureSpec, heightMeasureSpec);
    }

    int wPin = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    int hPin = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

    int columnWidth = columnWidth(wPin);

    int childPrescriptionHeight = 0;
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    if (heightMode == MeasureSpec.AT_MOST) {
      // View is constrained by a parent
      childPrescriptionHeight = MeasureSpec.makeMeasureSpec(hPin, MeasureSpec.AT_MOST);
    } else {
      // Child can be the size it wants
      childPrescriptionHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    int columnHPin = 0;

    for (int column = 0; column < columns; column++) {
      columnHPin = 0;

      for (View child : columnViews.get(column)) {
        if (child.getVisibility() == GONE) {
          continue;
        }

        SpanLayoutParams params = (SpanLayoutParams) child.getLayoutParams();

        child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.AT_MOST), childPrescriptionHeight);

        columnHPin += child.getMeasuredHeight() + params.verticalSpacing;
      }

      // hPin starts as the available inner height, so the result is never shorter than that;
      // padding is added back when the dimensions are set.
      hPin = Math.max(hPin, columnHPin);
    }

    setMeasuredDimension(wPin + getPaddingLeft() + getPaddingRight(), hPin + getPaddingTop() + getPaddingBottom());
  }

  /**
   * Sets the horizontal padding between columns in pixels
   *
   * @param padding Padding in pixels
   */
  public void setColumnPadding(float padding) {
    columnPadding = padding;
  }

  /**
   * Sets the number of columns to use for alignment of the children
   *
   * @param count Number of columns
   */
  public void setColumns(int count) {
    columns = count;
    // Discarding the lists also clears the assignment, forcing redistribution on the next measure.
    columnViews.clear();

    for (int i = 0; i < count; i++) {
      columnViews.add(new ArrayList<View>());
    }

    // Invalidate to update the display
    invalidate();
  }
}
