/*
 * Adds a save time in epoch milliseconds to a HistoryEntry.
 */
package model;

/**
 * A saved word with the time it was saved.
 */
public class FavoriteItem extends HistoryEntry {
    long timestamp;

    public FavoriteItem(String word, String meaning) {
        // A new favourite without a given time is stamped with the current clock time.
        this(word, meaning, System.currentTimeMillis());
    }

    public FavoriteItem(String word, String meaning, long timestamp) {
        super(word, meaning);
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
