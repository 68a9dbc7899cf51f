package feed;

/**
 * What the word feed tells its host while it loads a word.
 */
public interface FeedCallback {
    void onLoadStarted();

    /**
     * Receives the looked-up text when no word matches it.
     */
    void onNotFound(String query);

    void onHistorySaved();
}
