/*
 * Sets up a ForegroundLinearLayout with padding and a small foreground drawable, draws it and
 * checks where the foreground is placed for each gravity, with foregroundInsidePadding on and off.
 */
package com.google.android.material.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;

import androidx.appcompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ForegroundLinearLayoutTest {

    /** Draws a 100 x 100 layout with a padding of 10 and a 20 x 20 foreground. */
    private static Rect foregroundBounds(boolean insidePadding, int gravity) {
        ForegroundLinearLayout layout = new ForegroundLinearLayout(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat), null);
        layout.foregroundInsidePadding = insidePadding;
        layout.setPadding(10, 10, 10, 10);
        ShapeDrawable foreground = new ShapeDrawable();
        foreground.setIntrinsicWidth(20);
        foreground.setIntrinsicHeight(20);
        layout.setForeground(foreground);
        layout.setForegroundGravity(gravity);
        layout.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(100, EXACTLY));
        layout.layout(0, 0, 100, 100);
        // The bounds are read only after a full measure, layout and draw, so the test checks them
        // as a draw pass leaves them.
        layout.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        return foreground.getBounds();
    }

    @Test
    public void placesTheForegroundByGravityWithOrWithoutThePadding() {
        // With the flag true the foreground fills the whole 100 x 100 view; with it false it fills
        // the area inside the 10 padding, 10 to 90.
        assertEquals(new Rect(0, 0, 100, 100), foregroundBounds(true, Gravity.FILL));
        assertEquals(new Rect(10, 10, 90, 90), foregroundBounds(false, Gravity.FILL));
        // A 20 x 20 drawable at bottom-end of 0 to 100 spans 80 to 100 on both axes.
        assertEquals(new Rect(80, 80, 100, 100), foregroundBounds(true, Gravity.BOTTOM | Gravity.END));
        // With no vertical gravity the drawable stays at the top of the padded area: x 90 - 20 =
        // 70 to 90, y 10 to 30.
        assertEquals(new Rect(70, 10, 90, 30), foregroundBounds(false, Gravity.END));
    }
}
