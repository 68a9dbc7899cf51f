/*
 * Reacts to drag events only while enabled and only for drags whose local state is a DragData. On
 * drop, it finds the dragged item's index in the adapter and the position of the row under the
 * pointer, then asks the adapter to move the item there.
 */
package drag;

import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dictionary.feed.ReorderAdapter;

/**
 * Drag listener of a reorder list: a row dropped over another row takes that row's place.
 */
public class DragHelper implements View.OnDragListener {
    final RecyclerView list;
    final ReorderAdapter adapter;
    boolean enabled;

    public DragHelper(RecyclerView list, ReorderAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning false at drag start tells Android this view wants no more events for that
        // drag.
        if (!enabled || !(event.getLocalState() instanceof DragData))
            return false;
        // Returning true for every action other than drop keeps the events coming until the drop.
        if (event.getAction() != DragEvent.ACTION_DROP)
            return true;
        View target = list.findChildViewUnder(event.getX(), event.getY());
        if (target == null)
            return false;
        // The source index comes from looking up the item in the current list, so it stays correct
        // even if rows moved after the drag began.
        int from = adapter.getItems().indexOf(((DragData) event.getLocalState()).item);
        int to = list.getChildAdapterPosition(target);
        if (from == -1 || to == RecyclerView.NO_POSITION || from == to)
            return false;
        adapter.moveItem(from, to);
        return true;
    }
}
