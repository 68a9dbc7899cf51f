package header;

/**
 * Told when a section header of the word feed was tapped.
 */
public interface HeaderListener {
    void onHeaderClicked(int position);
}
