/*
 * Turns touches on a text view into clicks and long clicks on ClickableWordSpan words. A down on a
 * word posts a delayed long-press task on the handler, and the up then chooses between a click,
 * nothing after a long press, or the default link handling. The pressed span, the pending task and
 * the long-press flag are shared state; cancelPress clears them at each down, up and cancel.
 */
package span;

import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Link movement that also knows long presses: a finger held on a ClickableWordSpan for the long
 * press time long-clicks the word (through the handler), a shorter touch clicks it.
 */
public class LinkMovement extends LinkMovementMethod {
    static LinkMovement instance;
    final Handler handler;
    ClickableWordSpan pressedSpan;
    Runnable longPress;
    boolean longPressed;

    LinkMovement(Handler handler) {
        this.handler = handler;
    }

    public static LinkMovement getInstance(Handler handler) {
        // A different handler replaces the shared instance, and the same handler reuses it, so
        // views that pass one handler share one press state.
        if (instance == null || instance.handler != handler)
            instance = new LinkMovement(handler);
        return instance;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            cancelPress();
            final ClickableWordSpan span = findSpan(widget, buffer, event);
            if (span != null) {
                pressedSpan = span;
                longPress = new Runnable() {
                    @Override
                    public void run() {
                        longPressed = true;
                        span.onLongClick(widget);
                    }
                };
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                // Consuming the down keeps the later up and cancel of this gesture coming here.
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Both values are read before cancelPress clears them. A click fires only when no long
            // press ran and the finger lifts over the same span it went down on.
            ClickableWordSpan pressed = pressedSpan;
            boolean wasLong = longPressed;
            cancelPress();
            if (pressed != null) {
                if (!wasLong && pressed == findSpan(widget, buffer, event))
                    pressed.onClick(widget);
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            cancelPress();
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    void cancelPress() {
        if (longPress != null)
            handler.removeCallbacks(longPress);
        longPress = null;
        pressedSpan = null;
        longPressed = false;
    }

    static ClickableWordSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null)
            return null;
        // Moves the touch into layout coordinates by removing the padding and adding the scroll,
        // then looks up the character offset under it on the line at that height.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableWordSpan[] spans = buffer.getSpans(offset, offset, ClickableWordSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
