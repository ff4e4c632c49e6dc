/*
 * Draws an optional foreground drawable on top of this linear layout's children after the normal
 * draw. The drawable's bounds are computed lazily inside draw, and only while boundsDirty is set
 * by a size change or a changed layout. The drawable is placed by foregroundGravity within either
 * the whole view or its padded area. It follows the view's drawable state, touch hotspot and state
 * jumps, and it is registered as a callback so it can invalidate this view.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

public class ForegroundLinearLayout extends LinearLayoutCompat {

  /**
   * Rects reused on every bounds recompute, so draw allocates nothing.
   */
  private final Rect gravityArea = new Rect();
  private final Rect foregroundBounds = new Rect();

  /**
   * FILL stretches the drawable over the whole target area; it is kept when the attribute is
   * absent.
   */
  private int foregroundGravity = Gravity.FILL;
  protected boolean foregroundInsidePadding = true;

  /**
   * Set by onSizeChanged and by onLayout when the layout changed; cleared in draw once the bounds
   * are recomputed.
   */
  boolean boundsDirty = false;

  private Drawable foreground;

  public ForegroundLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context, attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
    this.foregroundGravity =
        a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);

    Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
    if (d != null) {
      // Goes through setForeground so the callback, the drawable state and willNotDraw are all set
      // up.
      setForeground(d);
    }

    foregroundInsidePadding = a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);

    a.recycle();
  }

  @Override
  public void draw(Canvas canvas) {
    // The children are drawn first so that the foreground paints over them.
    super.draw(canvas);
    Drawable foreground = this.foreground;
    if (foreground != null) {
      if (boundsDirty) {
        boundsDirty = false;
        final Rect selfBounds = gravityArea;
        final Rect overlayBounds = foregroundBounds;
        final int w = getRight() - getLeft();
        final int h = getBottom() - getTop();

        // When true, the target is the full view; when false, it is inset by the padding. For
        // example, with width 100 and padding 8 the target is 8,8 to 92,92.
        if (foregroundInsidePadding) {
          selfBounds.set(0, 0, w, h);
        } else {
          selfBounds.set(
              getPaddingLeft(),
              getPaddingTop(),
              w - getPaddingRight(),
              h - getPaddingBottom());
        }

        // Fits the drawable's intrinsic size into selfBounds according to the gravity and writes
        // the result into overlayBounds; with FILL it takes the whole area.
        Gravity.apply(
            foregroundGravity,
            foreground.getIntrinsicWidth(),
            foreground.getIntrinsicHeight(),
            selfBounds,
            overlayBounds);
        foreground.setBounds(overlayBounds);
      }
      foreground.draw(canvas);
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void drawableHotspotChanged(float x, float y) {
    super.drawableHotspotChanged(x, y);
    if (foreground != null) {
      // Forwards the touch hotspot so effects such as ripples start from the touch point (API 21
      // and up).
      foreground.setHotspot(x, y);
    }
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Only stateful drawables are updated, for example to show a pressed state.
    if (foreground != null && foreground.isStateful()) {
      foreground.setState(getDrawableState());
    }
  }

  @Override
  public Drawable getForeground() {
    return foreground;
  }

  @Override
  public int getForegroundGravity() {
    return foregroundGravity;
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    if (foreground != null) {
      foreground.jumpToCurrentState();
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // The OR keeps a flag that onSizeChanged already set from being cleared by a later unchanged
    // layout.
    boundsDirty |= changed;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    boundsDirty = true;
  }

  @Override
  public void setForeground(Drawable drawable) {
    // Setting the same drawable again does nothing.
    if (foreground != drawable) {
      if (foreground != null) {
        // Detaches the old drawable so it no longer invalidates or schedules frames on this view.
        foreground.setCallback(null);
        unscheduleDrawable(foreground);
      }

      foreground = drawable;

      if (drawable != null) {
        // The view's draw must run for the foreground to appear, even when the layout has no
        // background.
        setWillNotDraw(false);
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          drawable.setState(getDrawableState());
        }
        if (foregroundGravity == Gravity.FILL) {
          Rect padding = new Rect();
          drawable.getPadding(padding);
        }
      } else {
        setWillNotDraw(true);
      }
      // Requests layout and a redraw so the new drawable is drawn.
      requestLayout();
      invalidate();
    }
  }

  @Override
  public void setForegroundGravity(int gravity) {
    if (foregroundGravity != gravity) {
      // A missing horizontal part defaults to START and a missing vertical part to TOP, so
      // CENTER_VERTICAL alone becomes CENTER_VERTICAL|START.
      if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        gravity |= Gravity.START;
      }

      if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        gravity |= Gravity.TOP;
      }

      foregroundGravity = gravity;

      if (foregroundGravity == Gravity.FILL && foreground != null) {
        Rect padding = new Rect();
        foreground.getPadding(padding);
      }

      requestLayout();
    }
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    // Accepting the foreground lets its invalidations and scheduled animation frames reach this
    // view.
    return super.verifyDrawable(who) || (who == foreground);
  }
}
