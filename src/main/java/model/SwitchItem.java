/*
 * Carries a looked-up word's details (the word, note, pronunciation, another meaning and an
 * untyped data object) on top of a feed row's text and second line. It also carries the favourite
 * flag that a card reads for its star.
 */
package model;

/**
 * A looked-up word (the type 4 header) or a home card; its favourite flag drives the card's star
 * (the switch of the 1003 card too).
 */
public class SwitchItem extends InfoItem {
    String word;
    String note;
    String pronunciation;
    String otherMeaning;
    /**
     * Untyped payload: whoever reads it must know what was stored in order to cast it back.
     */
    Object data;
    boolean favorite;

    /**
     * Unlike InfoItem, the second line is set at construction, while the text given here stays the
     * row's key.
     */
    public SwitchItem(int type, String text, String subText) {
        super(type, text);
        this.subText = subText;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getOtherMeaning() {
        return otherMeaning;
    }

    public void setOtherMeaning(String otherMeaning) {
        this.otherMeaning = otherMeaning;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
