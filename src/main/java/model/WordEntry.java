package model;

/**
 * A word-list row: the word, its English meaning, its meaning and details.
 */
public class WordEntry extends HistoryEntry {
    String englishMeaning;
    String details;

    public WordEntry(String word) {
        // The second HistoryEntry value stays null; englishMeaning and details start null and come
        // through the setters.
        super(word, null);
    }

    public String getEnglishMeaning() {
        return englishMeaning;
    }

    public void setEnglishMeaning(String englishMeaning) {
        this.englishMeaning = englishMeaning;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
