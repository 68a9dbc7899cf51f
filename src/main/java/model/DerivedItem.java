package model;

import java.util.List;

/**
 * Derived forms of a word: the noun, verb, adjective and adverb lists.
 */
public class DerivedItem extends ListEntry {
    /**
     * One inner list per part of speech, in the order named above.
     */
    final List<List<String>> wordLists;

    public DerivedItem(int type, List<List<String>> wordLists) {
        super(type);
        this.wordLists = wordLists;
    }

    public List<List<String>> getWordLists() {
        return wordLists;
    }
}
