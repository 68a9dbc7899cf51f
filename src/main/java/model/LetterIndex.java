package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The first letters of the words and of the meanings, with how many rows start with each.
 */
public class LetterIndex implements Serializable {
    public int wordCount;
    public int meaningCount;
    /**
     * Each count list runs parallel to its letter list: index i counts the rows starting with
     * letter i.
     */
    public List<Character> wordLetters = new ArrayList<>();
    public List<Character> meaningLetters = new ArrayList<>();
    public List<Integer> wordCounts = new ArrayList<>();
    public List<Integer> meaningCounts = new ArrayList<>();
}
