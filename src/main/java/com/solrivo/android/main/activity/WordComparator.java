/*
 * Orders HistoryEntry objects alphabetically by word, ignoring case; the activity passed in is not
 * kept, and any other argument type fails the cast.
 */
package com.solrivo.android.main.activity;

import java.util.Comparator;

class WordComparator implements Comparator {
    WordComparator(DictionaryActivity activity) {}

    @Override
    public int compare(Object a, Object b) {
        model.HistoryEntry h1 = (model.HistoryEntry) a;
        model.HistoryEntry h2 = (model.HistoryEntry) b;
        return h1.getWord().compareToIgnoreCase(h2.getWord());
    }
}
