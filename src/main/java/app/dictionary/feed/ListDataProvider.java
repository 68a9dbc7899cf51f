package app.dictionary.feed;

/**
 * Receives a word the list could not find while the user types, for suggestions.
 */
public interface ListDataProvider {
    /**
     * The all-words page does nothing with it.
     */
    void onSuggestion(String suggestionType, String word);
}
