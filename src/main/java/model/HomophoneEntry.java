package model;

/**
 * A word of a homophone group: marker -1 starts a group, 1 ends it, 0 is in the middle.
 */
public class HomophoneEntry extends HistoryEntry {
    /**
     * Starts at 0, so a new entry counts as inside a group until set.
     */
    int groupMarker;
    /**
     * False until set.
     */
    boolean resolved;

    public HomophoneEntry(String word) {
        super(word, null);
    }

    public int getGroupMarker() {
        return groupMarker;
    }

    public void setGroupMarker(int groupMarker) {
        this.groupMarker = groupMarker;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }
}
