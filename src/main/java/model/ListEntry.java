package model;

/**
 * A row of the word feed: its view type and the key it is cached under.
 */
public class ListEntry {
    protected int type;

    public ListEntry(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * By default rows of one type share a key.
     */
    public Object getKey() {
        return type;
    }
}
