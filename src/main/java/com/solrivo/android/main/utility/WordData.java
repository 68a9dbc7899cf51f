/*
 * Holds a fixed vocabulary table where each row is three strings, in order word, level and
 * definition, with the level kept as a digit string.
 */
package com.solrivo.android.main.utility;

/** The GRE word list: word, level, English meaning. */
public class WordData {
    /**
     * Rows run in level order, level 1 first and then level 2.
     */
    public static final String[][] rows = {
            {"abate", "1", "become less intense"},
            {"benevolent", "1", "well meaning and kindly"},
            {"candid", "1", "truthful and straightforward"},
            {"diligent", "1", "showing care in one's work"},
            {"eloquent", "2", "fluent and persuasive in speaking"},
            {"frugal", "2", "sparing with money or food"},
            {"lucid", "2", "expressed clearly"},
            {"prudent", "2", "acting with care for the future"},
    };
}
