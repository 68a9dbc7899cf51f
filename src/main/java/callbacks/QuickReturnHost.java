package callbacks;

import android.view.View;

/**
 * The host screen whose header slides away while its lists scroll.
 */
public interface QuickReturnHost {
    /**
     * The view that the lists' scrolling moves out of sight and back.
     */
    View getHeaderView();
}
