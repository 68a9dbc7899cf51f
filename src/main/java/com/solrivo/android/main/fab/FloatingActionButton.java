/*
 * A floating button that hides by moving itself down by its height plus its bottom margin, and
 * shows by moving back to translation 0. visible records the requested state, so a repeated show
 * or hide does nothing. While the height is still 0, the move waits for the first pre-draw pass,
 * which calls toggle again with force set.
 */
package com.solrivo.android.main.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Floating action button that slides out below its bottom edge on hide() and back on show().
 * Before the first layout the move waits for the button's height.
 */
public class FloatingActionButton extends AppCompatImageButton {
    boolean visible = true;

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(boolean animate) {
        toggle(true, animate, false);
    }

    public void hide(boolean animate) {
        toggle(false, animate, false);
    }

    /**
     * force skips both the same-state check and the wait for a height, so the deferred call always
     * applies the translation.
     */
    void toggle(final boolean visible, final boolean animate, boolean force) {
        if (this.visible == visible && !force)
            return;
        this.visible = visible;
        if (getHeight() == 0 && !force) {
            final ViewTreeObserver observer = getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ViewTreeObserver current = getViewTreeObserver();
                        // The listener removes itself first, so it runs only once. It returns
                        // true, so the frame is still drawn.
                        if (current.isAlive())
                            current.removeOnPreDrawListener(this);
                        toggle(visible, animate, true);
                        return true;
                    }
                });
                return;
            }
        }
        int marginBottom = getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin : 0;
        // With a height of 56 px and a bottom margin of 16 px, hiding sets translationY to 72 px.
        int translationY = visible ? 0 : getHeight() + marginBottom;
        if (animate)
            animate().setDuration(200).translationY(translationY);
        else
            setTranslationY(translationY);
    }
}
