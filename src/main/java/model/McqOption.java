package model;

/**
 * One option of a question, or one choice of a picker, and whether it is selected.
 */
public class McqOption {
    final String text;
    /**
     * False until set; the same class serves both questions and pickers.
     */
    boolean selected;

    public McqOption(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
