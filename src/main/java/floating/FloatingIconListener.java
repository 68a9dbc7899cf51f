package floating;

import android.view.View;

/**
 * Events of a {@link FloatingIconView}: tap, long press, and being dropped on its close target.
 */
public interface FloatingIconListener {

    void onIconDismissed();

    /**
     * x and y are raw screen coordinates where the touch was released.
     */
    void onIconClicked(View view, float x, float y);

    void onIconLongClicked(View view, float x, float y);
}
