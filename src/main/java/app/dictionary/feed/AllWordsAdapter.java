package app.dictionary.feed;

import android.content.Context;
import android.os.Handler;
import android.widget.AutoCompleteTextView;


import data.Database;
import listener.ClipboardListener;
import model.LetterIndex;

/**
 * All words of the words table, A to Z by word (word mode) or by meaning.
 */
public class AllWordsAdapter extends SearchAdapterBase {

    /** letter index of the last load, kept for the next page that opens */
    static LetterIndex cachedIndex;

    public AllWordsAdapter(Context context, Handler handler, Database database, ClipboardListener callback,
                           AutoCompleteTextView searchView, ListDataProvider suggestionSink) {
        super(context, handler, database, callback, searchView, suggestionSink);
    }

    @Override
    protected Object readCachedData() {
        return cachedIndex;
    }

    @Override
    protected void onDataFailed() {
        // cachedIndex is static and outlives the adapter, so a failed load clears it to keep the
        // next page from reading the old index.
        cachedIndex = null;
    }

    @Override
    protected void onDataLoaded() {
        cachedIndex = pageData;
    }

    @Override
    protected String buildCountQuery(String where) {
        // where goes in as is after like, so the caller passes it quoted or as a parameter marker.
        return "select count(*) from words where " + sortColumn + " like " + where;
    }

    /**
     * Counts the words that start with the word's first letter and sort before it, which is the
     * word's place inside its letter.
     */
    @Override
    protected String buildPrefixQuery(String word) {
        // ?1 is the word in lower case: sqlite folds the case of ascii letters only, and the meanings are stored
        // in lower case
        return "select count(*) from words where " + sortColumn + " like substr(?1, 1, 1) || '%' and "
                + sortColumn + " < ?1 collate nocase";
    }

    @Override
    protected String buildWordQuery(String column) {
        // One row per first letter, upper-cased, in letter order. For example, apple, Ant and bee
        // give (A, 2) and (B, 1).
        return "select upper(substr(" + column + ",1,1)), count(*) from words group by 1 order by 1";
    }

    @Override
    protected String buildPageQuery(String where, int offset, int limit) {
        // limit and offset are appended as numbers. Offset 60 with limit 30 reads rows 61 to 90 of
        // the sorted words.
        return "select word, meaning from words where " + sortColumn + " like " + where
                + " order by " + sortColumn + " collate nocase limit " + limit + " offset " + offset;
    }
}
