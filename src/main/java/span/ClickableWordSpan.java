package span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A word inside a text that can be tapped or long-pressed. The listeners get the text view with
 * the word set as its tag for the time of the call.
 */
public class ClickableWordSpan extends ClickableSpan {
    final String word;
    final View.OnClickListener listener;
    final View.OnLongClickListener longListener;

    public ClickableWordSpan(String word, View.OnClickListener listener, View.OnLongClickListener longListener) {
        this.word = word;
        this.listener = listener;
        this.longListener = longListener;
    }

    @Override
    public void onClick(View widget) {
        if (listener == null)
            return;
        // The old tag is put back after the call, so a listener can read the word from the tag
        // only during the call.
        Object tag = widget.getTag();
        widget.setTag(word);
        listener.onClick(widget);
        widget.setTag(tag);
    }

    /**
     * Not a ClickableSpan method; LinkMovement calls it. Returns false with no long listener, so
     * the press counts as unhandled.
     */
    public boolean onLongClick(View widget) {
        if (longListener == null)
            return false;
        Object tag = widget.getTag();
        widget.setTag(word);
        boolean handled = longListener.onLongClick(widget);
        widget.setTag(tag);
        return handled;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // the word keeps the text's look: no link colour, no underline
    }
}
