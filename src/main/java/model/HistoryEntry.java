package model;

/**
 * A word with its meaning, as listed in history, favourites and search results.
 */
public class HistoryEntry {
    String word;
    String meaning;
    /**
     * favorite starts false. word never changes after construction; only meaning and favorite do.
     */
    boolean favorite;

    public HistoryEntry(String word, String meaning) {
        this.word = word;
        this.meaning = meaning;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
