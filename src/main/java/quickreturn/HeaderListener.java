package quickreturn;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick return: while a list scrolls down the header slides up (down to minHeaderTranslation, a
 * negative offset) and the footer slides down (up to minFooterTranslation); scrolling up brings
 * them back. When snappable, a half-moved header or footer settles fully in or out once the list
 * stops. Extra scroll listeners get every event first.
 */
public class HeaderListener extends RecyclerView.OnScrollListener {
    final View header;
    final int minHeaderTranslation;
    final View footer;
    final int minFooterTranslation;
    final boolean snappable;
    final List<RecyclerView.OnScrollListener> extraListeners = new ArrayList<>();
    int headerTranslation;
    int footerTranslation;

    /**
     * Copies the builder's values, so later changes to the builder do not reach this listener.
     */
    HeaderListener(QuickReturnBuilder builder) {
        header = builder.header;
        minHeaderTranslation = builder.minHeaderTranslation;
        footer = builder.footer;
        minFooterTranslation = builder.minFooterTranslation;
        snappable = builder.snappable;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        extraListeners.add(listener);
    }

    /**
     * The header's current offset: 0 when fully shown, minHeaderTranslation when hidden.
     */
    public int getTranslation() {
        return headerTranslation;
    }

    /**
     * Puts the header at the given offset (0 shows it fully) and the footer the same way.
     */
    public void resetState(int translation) {
        // Clamped to [minHeaderTranslation, 0]: with min -120, 50 gives 0 and -200 gives -120.
        headerTranslation = Math.max(minHeaderTranslation, Math.min(translation, 0));
        // The footer moves opposite to the header: translation -50 with minFooterTranslation 120
        // puts the footer at 50, clamped to [0, 120].
        footerTranslation = Math.min(minFooterTranslation, Math.max(-translation, 0));
        // Either view may be null; that one is left where it is.
        if (header != null)
            header.setTranslationY(headerTranslation);
        if (footer != null)
            footer.setTranslationY(footerTranslation);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Extra listeners see every event, even a zero dy that is ignored below.
        for (RecyclerView.OnScrollListener listener : extraListeners)
            listener.onScrolled(recyclerView, dx, dy);
        if (dy == 0)
            return;
        // Scrolling down (dy > 0) moves the header up: from 0 with dy 30 and min -120 it goes to
        // -30, and it stops at -120.
        headerTranslation = Math.max(minHeaderTranslation, Math.min(headerTranslation - dy, 0));
        // The footer moves down by dy, kept between 0 and minFooterTranslation.
        footerTranslation = Math.min(minFooterTranslation, Math.max(footerTranslation + dy, 0));
        if (header != null)
            header.setTranslationY(headerTranslation);
        if (footer != null)
            footer.setTranslationY(footerTranslation);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        for (RecyclerView.OnScrollListener listener : extraListeners)
            listener.onScrollStateChanged(recyclerView, newState);
        // Snapping waits for the list to stop; while it moves, the offsets follow dy.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !snappable)
            return;
        // less than half way out goes back in, otherwise all the way out
        headerTranslation = headerTranslation > minHeaderTranslation / 2 ? 0 : minHeaderTranslation;
        // Footer with minFooterTranslation 120: at 50 it returns to 0, at 70 it goes out to 120.
        footerTranslation = footerTranslation < minFooterTranslation / 2 ? 0 : minFooterTranslation;
        if (header != null)
            header.animate().translationY(headerTranslation).setDuration(100).start();
        if (footer != null)
            footer.animate().translationY(footerTranslation).setDuration(100).start();
    }

    /**
     * viewType is the quick return kind: 1 moves a header, 5 a header and a footer; the views
     * given decide which move.
     */
    public static class QuickReturnBuilder {
        View header;
        int minHeaderTranslation;
        View footer;
        int minFooterTranslation;
        boolean snappable;

        /**
         * viewType is not stored; only the views and offsets set below decide what moves.
         */
        public QuickReturnBuilder(int viewType) {
        }

        public QuickReturnBuilder header(View header) {
            this.header = header;
            return this;
        }

        public QuickReturnBuilder minHeaderTranslation(int translation) {
            minHeaderTranslation = translation;
            return this;
        }

        public QuickReturnBuilder footer(View footer) {
            this.footer = footer;
            return this;
        }

        public QuickReturnBuilder minFooterTranslation(int translation) {
            minFooterTranslation = translation;
            return this;
        }

        public QuickReturnBuilder isSnappable(boolean snappable) {
            this.snappable = snappable;
            return this;
        }

        public HeaderListener build() {
            return new HeaderListener(this);
        }
    }
}
