/*
 * Arranges child views left to right in rows and starts a new row when the next child would pass
 * the right padding edge, unless single-line mode is on. onMeasure measures each child and runs
 * the wrapping walk to find the width and height it needs. onLayout repeats the same walk to place
 * the children and mirrors their positions for right-to-left layouts. Each placed child is tagged
 * with its zero-based row, which getRowIndex reads back. itemSpacing separates items within a row,
 * lineSpacing separates rows, and both come from XML attributes.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;

public class FlowLayout extends ViewGroup {
  /**
   * Number of rows used by the most recent layout pass; it is 0 when there are no children.
   */
  private int rowCount;
  private int itemSpacing;
  private int lineSpacing;
  private boolean singleLine = false;

  public FlowLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
  }

  /**
   * Turns a content size into a final size for one measure spec. EXACTLY takes the parent's size,
   * AT_MOST caps the content at that size, and UNSPECIFIED keeps the content size. For example,
   * AT_MOST 300 with content 420 gives 300.
   */
  private static int resolveSizeValue(int constraintSize, int measureSpecMode, int resolvedSize) {
    int result;
    switch (measureSpecMode) {
      case MeasureSpec.EXACTLY:
        result = constraintSize;
        break;
      case MeasureSpec.AT_MOST:
        result = Math.min(resolvedSize, constraintSize);
        break;
      case MeasureSpec.UNSPECIFIED:
      default:
        result = resolvedSize;
        break;
    }
    return result;
  }

  /**
   * Both spacings default to 0 when the attribute is absent. No default style is passed, so only
   * the XML attributes and the theme supply values.
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a =
        context
            .getTheme()
            .obtainStyledAttributes(
                attrs,
                R.styleable.FlowLayout,
                0, 0);
    this.lineSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
    this.itemSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_itemSpacing, 0);
    a.recycle();
  }

  /**
   * Returns -1 when the tag is absent or not an Integer, which is the case before the first layout
   * or for a child that is GONE.
   */
  public int getRowIndex(View view) {
    Object tag = view.getTag(R.id.row_index_key);
    if (!(tag instanceof Integer)) {
      return -1;
    } else {
      return (Integer) tag;
    }
  }

  public boolean isSingleLine() {
    return singleLine;
  }

  protected int getItemSpacing() {
    return itemSpacing;
  }

  protected int getLineSpacing() {
    return lineSpacing;
  }

  protected int getRowCount() {
    return rowCount;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // With no children there is nothing to place, and the row count resets so getRowCount does not
    // keep a stale value.
    if (getChildCount() == 0) {
      rowCount = 0;
      return;
    }

    rowCount = 1;

    boolean isLayoutRtl = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
    int paddingStart = isLayoutRtl ? getPaddingRight() : getPaddingLeft();
    int paddingEnd = isLayoutRtl ? getPaddingLeft() : getPaddingRight();
    int paddingTop = getPaddingTop();

    // The right limit is relative to this view: its width minus the end padding.
    int maxChildRight = right - left - paddingEnd;

    int childLeft = paddingStart;
    int childTop = paddingTop;
    int childBottom = paddingTop;

    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      // Gone children are tagged -1 so that a row from an earlier layout is not reported for them.
      if (child.getVisibility() == View.GONE) {
        child.setTag(R.id.row_index_key, -1);
        continue;
      }

      int childStart = 0;
      int childEnd = 0;
      // Only MarginLayoutParams contribute margins; any other params type counts as zero margin.
      if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
        MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
        childStart = MarginLayoutParamsCompat.getMarginStart(mlp);
        childEnd = MarginLayoutParamsCompat.getMarginEnd(mlp);
      }

      // Wrap check. Take usable right 200, childLeft 150 and a 60px child with no margin: 150 + 60
      // = 210 is greater than 200, so the child moves to a new row whose top is the bottom of the
      // previously placed child plus lineSpacing.
      if (!singleLine && childLeft + childStart + child.getMeasuredWidth() > maxChildRight) {
        childLeft = paddingStart;
        childTop = childBottom + lineSpacing;
        ++rowCount;
      }
      child.setTag(R.id.row_index_key, rowCount - 1);

      int childRight = childLeft + childStart + child.getMeasuredWidth();
      childBottom = childTop + child.getMeasuredHeight();

      // Worked mirror: maxChildRight 200, childLeft 10, start margin 0 and width 50 give
      // childRight 60, so the child is placed from 140 to 190.
      if (isLayoutRtl) {
        // Mirror the position against the usable width
        child.layout(
            maxChildRight - childRight, childTop, maxChildRight - childLeft - childStart, childBottom);
      } else {
        child.layout(childLeft + childStart, childTop, childRight, childBottom);
      }
      // Advances past both margins, the child's width and the gap, so the next child starts after
      // this one.
      childLeft += childStart + childEnd + child.getMeasuredWidth() + itemSpacing;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    // MAX_VALUE makes the right limit effectively unbounded, so an UNSPECIFIED width never wraps.
    int selfWidth = Integer.MAX_VALUE;

    // Unless a specific width was requested we will be placing views side by
    // side
    switch (widthMode) {
      case MeasureSpec.EXACTLY:
      case MeasureSpec.AT_MOST:
        selfWidth = widthSize;
        break;
      case MeasureSpec.UNSPECIFIED:
    }

    int childLeft = getPaddingLeft();
    int childTop = getPaddingTop();
    int selfHeight = getPaddingTop();
    int usedWidth = 0;

    int maxChildRight = selfWidth - getPaddingRight();
    int maxChildWidth = 0;

    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);

      if (child.getVisibility() == View.GONE) {
        continue;
      }

      int childStart = 0;
      int childEnd = 0;
      // Each child is measured against this view's own specs, less padding, before its width is
      // used for wrapping.
      measureChild(child, widthMeasureSpec, heightMeasureSpec);

      if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
        MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
        childStart += mlp.leftMargin;
        childEnd += mlp.rightMargin;
      }

      // This uses the same wrap rule as onLayout. Here selfHeight holds the bottom of the previous
      // child, so a new row starts lineSpacing below it.
      if (childLeft + childStart + child.getMeasuredWidth() > maxChildRight && !isSingleLine()) {
        childLeft = getPaddingLeft();
        childTop = selfHeight + lineSpacing;
      }

      int childRight = childLeft + childStart + child.getMeasuredWidth();
      selfHeight = childTop + child.getMeasuredHeight();
      // Keeps a running maximum of the children's right edges, which becomes the content width.
      usedWidth = maxChildWidth > childRight ? maxChildWidth : childRight;

      childLeft += childStart + childEnd + child.getMeasuredWidth() + itemSpacing;
      // The end margin is added to the width only at the last child index; for earlier children
      // the running maximum leaves it out.
      if(i == getChildCount() - 1) {
        maxChildWidth = usedWidth + childEnd;
      } else {
        maxChildWidth = usedWidth;
      }
    }

    // Adds the right padding and resolves against the spec. For example, content 180 with padding
    // 8 under AT_MOST 300 gives 188.
    selfWidth = resolveSizeValue(widthSize, widthMode, maxChildWidth + getPaddingRight());
    selfHeight = resolveSizeValue(heightSize, heightMode, selfHeight + getPaddingBottom());

    setMeasuredDimension(selfWidth, selfHeight);
  }

  /**
   * Only stores the value; nothing here requests a relayout, so the new spacing applies on the
   * next measure and layout pass.
   */
  protected void setItemSpacing(int itemSpacing) {
    this.itemSpacing = itemSpacing;
  }

  protected void setLineSpacing(int lineSpacing) {
    this.lineSpacing = lineSpacing;
  }

  /**
   * Only stores the flag; the wrap checks in onMeasure and onLayout read it on their next pass.
   */
  public void setSingleLine(boolean isSingleLine) {
    this.singleLine = isSingleLine;
  }
}
