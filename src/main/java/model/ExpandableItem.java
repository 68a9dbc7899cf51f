package model;

/**
 * A section header that folds the rows following it; childCount is how many rows it holds.
 */
public class ExpandableItem extends InfoItem {
    final int childCount;
    /**
     * Starts expanded; toggle flips it, and childCount never changes.
     */
    boolean expanded = true;

    public ExpandableItem(int type, String text, int childCount) {
        super(type, text);
        this.childCount = childCount;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        expanded = !expanded;
    }

    public int getChildCount() {
        return childCount;
    }
}
