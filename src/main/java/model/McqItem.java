package model;

/**
 * The multiple-choice card: the question shown and whether it was answered.
 */
public class McqItem extends InfoItem {
    McqChoices question;
    boolean answered;

    public McqItem(int type) {
        // Starts with no text and no question.
        super(type, null);
    }

    public McqChoices getQuestion() {
        return question;
    }

    /**
     * A new question always clears the answered flag, so the card starts unanswered.
     */
    public void setQuestion(McqChoices question) {
        this.question = question;
        this.answered = false;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }
}
