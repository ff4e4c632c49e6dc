/*
 * Lays out three equal children in a FlowLayout and checks positions and rows for wrapping,
 * single-line mode, right-to-left order and gone children.
 */
package com.google.android.material.internal;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty
     * layout.
     */
    private final FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication(), null);

    /** Lays out three 40 x 10 children with a start margin of 5 in a 120 x 100 layout. */
    private View[] layOut() {
        View[] children = new View[3];
        for (int i = 0; i < children.length; i++) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(40, 10);
            params.setMarginStart(5);
            children[i] = new View(RuntimeEnvironment.getApplication());
            flow.addView(children[i], params);
        }
        flow.setItemSpacing(10);
        flow.setLineSpacing(4);
        // Width 120 leaves room for two children per row: the first spans 5 to 45, and the next
        // starts at 45 + 10 spacing + 5 margin = 60 and ends at 100.
        flow.measure(makeMeasureSpec(120, EXACTLY), makeMeasureSpec(100, EXACTLY));
        flow.layout(0, 0, 120, 100);
        return children;
    }

    @Test
    public void wrapsTheChildThatPassesTheEnd() {
        View[] children = layOut();
        assertEquals(2, flow.getRowCount());
        assertEquals(5, children[0].getLeft());
        assertEquals(60, children[1].getLeft());
        assertEquals(0, flow.getRowIndex(children[1]));
        // The third would end at 100 + 10 + 5 + 40 = 155, beyond 120, so it wraps to x 5 at top 10
        // (row height) + 4 (line spacing) = 14.
        assertEquals(5, children[2].getLeft());
        assertEquals(14, children[2].getTop());
        assertEquals(1, flow.getRowIndex(children[2]));
    }

    @Test
    public void singleLineKeepsEveryChildInTheFirstRow() {
        flow.setSingleLine(true);
        View[] children = layOut();
        assertEquals(1, flow.getRowCount());
        // Without wrapping, the third child starts at 110 + 5 = 115 on the first row and runs past
        // the layout's edge.
        assertEquals(115, children[2].getLeft());
        assertEquals(0, children[2].getTop());
        assertEquals(0, flow.getRowIndex(children[2]));
    }

    @Test
    public void rightToLeftMirrorsTheRows() {
        flow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        View[] children = layOut();
        // Right-to-left mirrors each left edge within the width of 120: 5 becomes a right edge of
        // 115 and 60 becomes 60.
        assertEquals(115, children[0].getRight());
        assertEquals(60, children[1].getRight());
        assertEquals(115, children[2].getRight());
        assertEquals(1, flow.getRowIndex(children[2]));
    }

    @Test
    public void aGoneChildHasNoRow() {
        // Added before layOut, so the gone view is child 0 and the three sized children follow it.
        flow.addView(new View(RuntimeEnvironment.getApplication()));
        View gone = flow.getChildAt(0);
        gone.setVisibility(View.GONE);
        layOut();
        assertEquals(-1, flow.getRowIndex(gone));
        // The gone child takes no space, so the other three still form two rows.
        assertEquals(2, flow.getRowCount());
    }
}
