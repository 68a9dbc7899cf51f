package model;

import java.util.List;

/**
 * A question, its options and the indices of the correct options in ascending order.
 */
public class McqChoices {
    final String questionText;
    final List<McqOption> options;
    /**
     * Indices into options, ascending; the array is stored as given, not copied, so later changes
     * to it show here.
     */
    final int[] answers;

    public McqChoices(String questionText, List<McqOption> options, int[] answers) {
        this.questionText = questionText;
        this.options = options;
        this.answers = answers;
    }

    public String getQuestionText() {
        return questionText;
    }

    public List<McqOption> getOptions() {
        return options;
    }

    public int[] getAnswers() {
        return answers;
    }
}
