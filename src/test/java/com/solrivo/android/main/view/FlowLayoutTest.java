/*
 * Checks that FlowLayout wraps children to a new line. Three 40 by 20 children in an exact width
 * of 100: the first two fit at left 0 and 40, the third would end at 120, past 100, so it starts a
 * new line at left 0 and top 20. The measured height is two rows, 40. The height spec is
 * UNSPECIFIED so the layout reports its own height.
 */
package com.solrivo.android.main.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void childrenWrapToANewLineWhenTheWidthIsFull() {
        Context context = RuntimeEnvironment.getApplication();
        FlowLayout layout = new FlowLayout(context);
        for (int i = 0; i < 3; i++)
            layout.addView(new View(context), new ViewGroup.LayoutParams(40, 20));
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(1).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(20, layout.getChildAt(2).getTop());
        assertEquals(40, layout.getMeasuredHeight());
    }
}
