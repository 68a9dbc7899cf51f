package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout with the inflater of the parent's context.
 */
public class ViewInflater {
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        // The parent only supplies the context; root and attachToRoot decide attachment.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}
