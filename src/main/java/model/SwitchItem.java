package model;

/**
 * A looked-up word (the type 4 header) or a home card with a switch and a favourite star.
 */
public class SwitchItem extends InfoItem {
    String word;
    String note;
    String pronunciation;
    String otherMeaning;
    Object data;
    boolean favorite;
    boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
