package listener;

import java.util.List;

import model.HistoryEntry;

/**
 * Receives the entries a bulk action worked on.
 */
public interface ResultsCallback {
    /**
     * Receives only the entries the action worked on, not the whole list.
     */
    void onResults(List<HistoryEntry> results);
}
