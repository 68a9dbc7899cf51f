package model;

/**
 * A row of a reorder list: its label, its position in the stored order and its icon.
 */
public class OrderItem {
    final String title;
    /**
     * Index in the stored order; there is no getter, so only code in this package reads it.
     */
    final int position;
    final int iconRes;

    public OrderItem(String title, int position) {
        // Uses icon resource 0 when no icon is given.
        this(title, position, 0);
    }

    public OrderItem(String title, int position, int iconRes) {
        this.title = title;
        this.position = position;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
