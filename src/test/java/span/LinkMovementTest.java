/*
 * Tests LinkMovement with a ClickableWordSpan over "word". A quick down and up fires the click
 * listener; a down held past the long-press timeout fires the long click, and the up that follows
 * adds no click. Both listeners receive the view tagged with the span's word, and the tag is
 * cleared afterwards.
 */
package span;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LinkMovementTest {

    @Test
    public void aTapClicksTheWordAndAHeldFingerLongClicksIt() {
        final List<String> events = new ArrayList<>();
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // The handler on the main looper times the long press, so advancing that looper past the
        // timeout fires it.
        view.setMovementMethod(LinkMovement.getInstance(new Handler(Looper.getMainLooper())));
        view.setText("word", TextView.BufferType.SPANNABLE);
        ((Spannable) view.getText()).setSpan(new ClickableWordSpan("word", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("click " + v.getTag());
            }
        }, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                events.add("long " + v.getTag());
                return true;
            }
        }), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Measuring and laying out gives the text a layout, so the touch point can be mapped to a
        // character offset inside the span.
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 100);

        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        touch(view, MotionEvent.ACTION_DOWN);
        // Advances the main looper's clock 10 ms past the long-press timeout, so the posted long
        // press runs before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP);

        // Exactly one click and then one long click: the up after a long press is not also taken
        // as a tap.
        assertEquals("[click word, long word]", events.toString());
        assertNull(view.getTag());
    }

    static void touch(TextView view, int action) {
        long now = SystemClock.uptimeMillis();
        // Point (2, 2) lies on the first letter of "word"; down time and event time are both the
        // current uptime.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, 2, 0);
        view.onTouchEvent(event);
        // The event is recycled back to MotionEvent's pool once the view has handled it.
        event.recycle();
    }
}
