/*
 * Equality and hash use only the name; the time and counts can change without changing identity,
 * so a record can be updated in place while it sits in a HashSet.
 */
package model;

/**
 * A device seen nearby with its shared counts; two records of one device name are equal.
 */
public class DeviceRecord {
    final String name;
    long lastSeen;
    int historyCount;
    int favoriteCount;
    int logViewCount;

    public DeviceRecord(String name) {
        this.name = name;
        // Starts as the creation time in epoch milliseconds; the counts start at 0.
        lastSeen = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getLogViewCount() {
        return logViewCount;
    }

    public void setLogViewCount(int logViewCount) {
        this.logViewCount = logViewCount;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        return o instanceof DeviceRecord && String.valueOf(name).equals(String.valueOf(((DeviceRecord) o).name));
    }

    @Override
    public int hashCode() {
        // Hashes the same String.valueOf form that equals compares, so equal records hash alike.
        return String.valueOf(name).hashCode();
    }
}
