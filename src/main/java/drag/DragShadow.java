package drag;

import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow of a row, held at the point where the row was touched.
 */
public class DragShadow extends View.DragShadowBuilder {
    final Point touch;

    public DragShadow(View view, Point touch) {
        super(view);
        this.touch = touch;
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touchPoint) {
        View view = getView();
        // Kept at least 1x1, because the framework can reject a zero-size shadow.
        size.set(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
        // Clamped into the shadow: a touch at (250, -5) on a 200x80 row gives (200, 0).
        touchPoint.set(Math.max(0, Math.min(touch.x, size.x)), Math.max(0, Math.min(touch.y, size.y)));
    }
}
