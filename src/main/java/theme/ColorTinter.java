package theme;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Colours a text view from a colour resource.
 */
public class ColorTinter {
    public static void applyColor(Context context, int colorRes, TextView view) {
        // Takes a colour resource id, not a colour value.
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
