package listener;

/**
 * Told when a list has loaded or its rows changed.
 */
public interface ClipboardListener {
    /**
     * Called after the first load as well as after later row changes.
     */
    void onListChanged();
}
