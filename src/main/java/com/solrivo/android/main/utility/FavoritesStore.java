package com.solrivo.android.main.utility;

import android.view.View;

import com.solrivo.android.main.DictionaryApplication;

import java.util.ArrayList;
import java.util.List;

/** Back/forward navigation between the words looked up on the word page. */
public class FavoritesStore {
    private static FavoritesStore instance;
    private final List<String> stack = new ArrayList<>();
    /**
     * -1 means the stack is empty. Otherwise index points at the current word in stack.
     */
    private int index = -1;
    /**
     * This is a word reached by back or forward that the page has not shown yet. It stays set
     * until clearPending.
     */
    private String pending;

    public static synchronized FavoritesStore getInstance() {
        if (instance == null) instance = new FavoritesStore();
        return instance;
    }

    /** A word shown: drops any forward words and becomes the newest; the word already current is kept as is. */
    public synchronized void push(String word) {
        // A null word is ignored, and so is the current word shown again, so a refresh does not
        // add a navigation step.
        if (word == null || (index >= 0 && word.equals(stack.get(index)))) return;
        while (stack.size() > index + 1) stack.remove(stack.size() - 1);
        // The loop above has dropped the forward words. For example, with [a, b, c] at index 1,
        // pushing d gives [a, b, d] at index 2.
        stack.add(word);
        index = stack.size() - 1;
    }

    public synchronized void goBack() {
        // At the first word, nothing happens and any earlier pending word is kept.
        if (index > 0) pending = stack.get(--index);
    }

    public synchronized void goForward() {
        if (index < stack.size() - 1) pending = stack.get(++index);
    }

    public synchronized boolean hasPending() {
        return pending != null;
    }

    public synchronized String getPending() {
        return pending;
    }

    public synchronized void clearPending() {
        pending = null;
    }

    /** Shows the back/forward buttons only where there is a word to go to. */
    public synchronized void bindNavigation(View back, View forward) {
        // INVISIBLE keeps each button's space, so the row does not shift when one of them hides.
        back.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        forward.setVisibility(index < stack.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /** Fills an empty stack from the stored recent words, the newest current. */
    public synchronized void sync() {
        // The stack is filled only once, while it is empty. Without the application instance,
        // nothing is loaded.
        if (!stack.isEmpty() || DictionaryApplication.getInstance() == null) return;
        stack.addAll(HistoryStore.getInstance(DictionaryApplication.getInstance().getContext()).getWords());
        // HistoryStore keeps the newest word last, so the current word starts at the end and only
        // back navigation is offered.
        index = stack.size() - 1;
    }
}
