/*
 * The Builder gathers settings and build() creates the view, which attaches the icon as its own
 * touch handler. show() adds the icon window and destroy() removes it, and both do nothing when
 * called twice. In onTouch, ACTION_DOWN records the start point. A move past the touch slop turns
 * the gesture into a drag, adds the close bar if the icon is dismissible, and moves the window.
 * ACTION_UP either reports a tap or long press, or ends the drag.
 */
package floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * A draggable icon drawn over other apps through the WindowManager. A tap or long press goes to
 * the listener; dragging it onto the close bar at the bottom removes it when it is dismissible,
 * otherwise it is dropped where it is, or at the nearer side edge when it sticks to the edge.
 */
public class FloatingIconView implements View.OnTouchListener {

    final WindowManager windowManager;
    final View iconView;
    final ImageView closeView;
    final FloatingIconListener listener;
    final boolean stickToEdge;
    final boolean dismissible;
    /**
     * One LayoutParams object is shared with the window manager: drags and moveToEdge change its x
     * and y in place and then push it with updateViewLayout.
     */
    final WindowManager.LayoutParams params;
    final int touchSlop;
    /**
     * visible is the visibility the caller wants and is applied only by refresh; shown records
     * whether the icon is currently attached to the window manager.
     */
    boolean visible;
    boolean shown;
    boolean dragging;
    /**
     * Raw screen point of the last ACTION_DOWN and the window position at that moment; every move
     * is measured from these.
     */
    float downX, downY;
    int startX, startY;

    FloatingIconView(Builder builder) {
        windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
        iconView = builder.iconView;
        listener = builder.listener;
        stickToEdge = builder.stickToEdge;
        dismissible = builder.dismissible;
        visible = builder.visibleOnStart;
        touchSlop = ViewConfiguration.get(builder.context).getScaledTouchSlop();
        closeView = new ImageView(builder.context);
        closeView.setImageResource(builder.closeIcon);
        closeView.setBackgroundResource(builder.closeBackground);
        closeView.setScaleType(ImageView.ScaleType.CENTER);
        // Top-left gravity makes x and y count from the top-left corner of the screen.
        params = layoutParams(WindowManager.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        params.x = builder.x;
        params.y = builder.y;
        // A size set in the icon's own layout params replaces wrap-content.
        if (iconView.getLayoutParams() != null) {
            params.width = iconView.getLayoutParams().width;
            params.height = iconView.getLayoutParams().height;
        }
        iconView.setOnTouchListener(this);
    }

    static WindowManager.LayoutParams layoutParams(int width, int gravity) {
        // TYPE_APPLICATION_OVERLAY is used from Android O on, TYPE_PHONE before it;
        // FLAG_NOT_FOCUSABLE leaves key input to the window underneath.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = gravity;
        return lp;
    }

    public void show() {
        if (shown) return;
        windowManager.addView(iconView, params);
        shown = true;
        // Applies the stored visible flag as soon as the icon is attached.
        refresh();
    }

    public void destroy() {
        if (!shown) return;
        // Removes the close bar first so it does not stay on screen after the icon is gone.
        hideCloseView();
        windowManager.removeView(iconView);
        shown = false;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    // applies the visibility set last
    public void refresh() {
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // after a rotation the screen width changes: put the icon back on an edge
    public void updateLayout() {
        if (!shown || !stickToEdge) return;
        moveToEdge();
    }

    void moveToEdge() {
        int width = iconView.getContext().getResources().getDisplayMetrics().widthPixels;
        // Compares the icon's centre with the middle of the screen. Example: screen 1080, icon 120
        // wide at x 300 gives centre 360 < 540, so x becomes 0; at x 600 the centre is 660, so x
        // becomes 1080 - 120 = 960.
        params.x = params.x + iconView.getWidth() / 2 < width / 2 ? 0 : width - iconView.getWidth();
        windowManager.updateViewLayout(iconView, params);
    }

    void hideCloseView() {
        // getParent is non-null only while the close bar is attached, which keeps a second
        // removeView from being called.
        if (closeView.getParent() != null) windowManager.removeView(closeView);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses raw screen coordinates, which do not shift when the window itself moves
                // under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Movement under the slop still counts as a tap. Example: slop 16 with dx 10 and
                // dy 10 gives a distance of about 14.1, so no drag starts.
                if (!dragging && Math.hypot(dx, dy) < touchSlop) return true;
                // The close bar is added only once, on the first move past the slop, and only for
                // a dismissible icon.
                if (!dragging && dismissible) {
                    windowManager.addView(closeView, layoutParams(WindowManager.LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
                }
                dragging = true;
                // The position is the start position plus the total offset since touch-down, not
                // the sum of small steps.
                params.x = startX + (int) dx;
                params.y = startY + (int) dy;
                windowManager.updateViewLayout(iconView, params);
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A long press is judged only at release, by how long the press lasted; no
                    // timer fires while the finger is still down.
                    if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                        listener.onIconLongClicked(view, event.getRawX(), event.getRawY());
                    } else {
                        listener.onIconClicked(view, event.getRawX(), event.getRawY());
                    }
                    return true;
                }
                dragging = false;
                boolean onClose = false;
                if (closeView.getParent() != null) {
                    int[] location = new int[2];
                    closeView.getLocationOnScreen(location);
                    // The drop counts as dismissal when the finger is released at or below the top
                    // edge of the close bar, which is only possible while that bar is attached.
                    onClose = event.getRawY() >= location[1];
                }
                hideCloseView();
                if (onClose) {
                    destroy();
                    listener.onIconDismissed();
                } else if (stickToEdge) {
                    moveToEdge();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag without dismissing the icon or snapping it to
                // an edge.
                dragging = false;
                hideCloseView();
                return true;
        }
        return false;
    }

    /**
     * Defaults: visible on start, not sticking to an edge, not dismissible, at position 0,0. The
     * icon view must be set before build, because the constructor reads it.
     */
    public static class Builder {
        final Context context;
        View iconView;
        FloatingIconListener listener;
        int closeIcon;
        int closeBackground;
        boolean stickToEdge;
        boolean dismissible;
        boolean visibleOnStart = true;
        int x, y;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconView(View iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder setListener(FloatingIconListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCloseIcon(int closeIcon) {
            this.closeIcon = closeIcon;
            return this;
        }

        public Builder setCloseBackground(int closeBackground) {
            this.closeBackground = closeBackground;
            return this;
        }

        public Builder setStickToEdge(boolean stickToEdge) {
            this.stickToEdge = stickToEdge;
            return this;
        }

        public Builder setDismissible(boolean dismissible) {
            this.dismissible = dismissible;
            return this;
        }

        public Builder setVisibleOnStart(boolean visibleOnStart) {
            this.visibleOnStart = visibleOnStart;
            return this;
        }

        public Builder setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public FloatingIconView build() {
            return new FloatingIconView(this);
        }
    }
}
