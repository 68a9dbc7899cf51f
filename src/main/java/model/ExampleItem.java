/*
 * Adds a number and lists of synonyms and antonyms to an InfoItem. subText is stored on the field
 * inherited from InfoItem, set right after the two-argument super call.
 */
package model;

import java.util.List;

/**
 * A numbered meaning or example row with its synonyms and antonyms.
 */
public class ExampleItem extends InfoItem {
    final int number;
    final List<String> synonyms;
    final List<String> antonyms;

    public ExampleItem(int type, String text, String subText, int number, List<String> synonyms, List<String> antonyms) {
        super(type, text);
        this.subText = subText;
        this.number = number;
        this.synonyms = synonyms;
        this.antonyms = antonyms;
    }

    public int getNumber() {
        return number;
    }

    public List<String> getSynonyms() {
        return synonyms;
    }

    public List<String> getAntonyms() {
        return antonyms;
    }
}
