/*
 * Links the home fragment's reorderable list to platform drag and drop and to a stored key order.
 * A drag start builds a shadow anchored at the finger, using the point that TouchPositionListener
 * recorded. A move reorders orderKeys, saves them joined by colons, and detaches the word list.
 */
package app.home;

import android.graphics.Point;
import android.view.View;

import drag.DragData;
import drag.DragShadow;

import app.dictionary.feed.ReorderAdapter;

import com.solrivo.android.main.utility.PreferenceHelper;

import model.OrderItem;

class WordDragListener implements ReorderAdapter.DragCallback {

    final HomeFragment fragment;

    WordDragListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void startItemDrag(View itemView, OrderItem orderItem) {
        DragData dragData = new DragData(orderItem, orderItem.getTitle());
        // Gives the touch position inside the item: a touch at (120, 340) on an item at (0, 300)
        // anchors the shadow at (120, 40).
        Point point = new Point((int) (fragment.touchPoint.x - itemView.getX()),
                (int) (fragment.touchPoint.y - itemView.getY()));
        DragShadow dragShadow = new DragShadow(itemView, point);
        dragShadow.onProvideShadowMetrics(new Point(), new Point());
        try {
            itemView.startDrag(null, dragShadow,
                    dragData,
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onItemMoved(int toPosition, int fromPosition) {

        // Removing and then re-inserting shifts the key: [a, b, c] moved from 0 to 2 becomes [b,
        // c, a].
        fragment.orderKeys.add(toPosition,
                fragment.orderKeys.remove(fromPosition));

        StringBuilder builder = new StringBuilder();
        // Every key but the last is followed by ':', and the last is appended bare, so [b, c, a]
        // is stored as "b:c:a". After a move the list holds at least one key, so the final get
        // always finds one.
        for (int i = 0; i < fragment.orderKeys.size() - 1; i++) {
            builder.append(fragment.orderKeys.get(i)).append(":");
        }
        builder.append(fragment.orderKeys.get(fragment.orderKeys.size() - 1));
        PreferenceHelper.putString(fragment.getActivity(), "b57", builder.toString());

        fragment.detachWordList();
    }

}
