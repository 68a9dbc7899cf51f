/*
 * Holds a feed row's main text and its optional second line; the text is the row's key, so two
 * rows with equal text share one key.
 */
package model;

/**
 * A feed row with a text and a second text under it.
 */
public class InfoItem extends ListEntry {
    protected String text;
    protected String subText;

    public InfoItem(int type, String text) {
        super(type);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    /**
     * Sets the view type and the text in one call, so both the row's look and its key change
     * together.
     */
    public void setTypeAndText(int type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public Object getKey() {
        return text;
    }
}
