/*
 * Tests HeaderListener built with QuickReturnBuilder: scrolling moves the header up and the footer
 * down by the same delta, each clamped to its limit; on idle a partly moved header snaps in or
 * out; and added scroll listeners are forwarded each raw delta.
 */
package quickreturn;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderListenerTest {

    @Test
    public void scrollSlidesHeaderAndFooterWithinTheirLimits() {
        Context context = RuntimeEnvironment.getApplication();
        View header = new View(context);
        View footer = new View(context);
        RecyclerView list = new RecyclerView(context);
        final int[] extraDy = {0};
        HeaderListener listener = new HeaderListener.QuickReturnBuilder(5).header(header).minHeaderTranslation(-100)
                .footer(footer).minFooterTranslation(80).isSnappable(true).build();
        listener.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                extraDy[0] += dy;
            }
        });

        // 30 down moves the header to -30 and the footer to 30. 500 more is clamped at -100 and
        // 80. Scrolling back 20 gives -80 and 60.
        listener.onScrolled(list, 0, 30);
        assertEquals(-30f, header.getTranslationY(), 0);
        assertEquals(30f, footer.getTranslationY(), 0);
        listener.onScrolled(list, 0, 500);
        assertEquals(-100f, header.getTranslationY(), 0);
        assertEquals(80f, footer.getTranslationY(), 0);
        listener.onScrolled(list, 0, -20);
        assertEquals(-80, listener.getTranslation());
        assertEquals(60f, footer.getTranslationY(), 0);
        // The added listener received 30 + 500 - 20 = 510, the raw deltas, not the clamped
        // movement.
        assertEquals(510, extraDy[0]);

        // resetState(0) puts both views back at 0.
        listener.resetState(0);
        assertEquals(0f, header.getTranslationY(), 0);
        assertEquals(0f, footer.getTranslationY(), 0);
    }

    @Test
    public void idleSnapsAHalfMovedHeaderInOrOut() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        HeaderListener listener = new HeaderListener.QuickReturnBuilder(1).header(new View(context))
                .minHeaderTranslation(-100).isSnappable(true).build();
        // A header moved 40 of 100 snaps back to 0 on idle; moved 60 from there it passes half and
        // snaps fully out to -100.
        listener.onScrolled(list, 0, 40);
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, listener.getTranslation());
        listener.onScrolled(list, 0, 60);
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(-100, listener.getTranslation());
    }
}
