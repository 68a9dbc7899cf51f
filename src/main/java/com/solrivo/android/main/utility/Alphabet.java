package com.solrivo.android.main.utility;

/**
 * LETTERS is the same array object as WordData.rows, not a copy, so a change through either one
 * shows in both.
 */
public class Alphabet {
    /** The GRE word list, paged 50 a tab. */
    public static final String[][] LETTERS = WordData.rows;
}
