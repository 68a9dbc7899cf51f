package formatting;

import java.util.Locale;

/**
 * Formats a word-search score for the records list.
 */
public final class ScoreFormatter {
    /**
     * With grouped set, thousands are separated (12345 gives "12,345"); otherwise the plain number.
     */
    public static String format(int score, boolean grouped) {
        // Locale.US keeps the comma as separator whatever the device language is.
        return grouped ? String.format(Locale.US, "%,d", score) : Integer.toString(score);
    }
}
