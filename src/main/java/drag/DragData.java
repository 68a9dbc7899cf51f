package drag;

import model.OrderItem;

/**
 * Local state of a row drag: the dragged item and its label.
 */
public class DragData {
    public final OrderItem item;
    public final String label;

    /**
     * Sent as the drag's local state. DragHelper finds the item again with indexOf on the adapter
     * list.
     */
    public DragData(OrderItem item, String label) {
        this.item = item;
        this.label = label;
    }
}
