package app.dictionary.feed;

import android.content.Context;
import android.os.Handler;
import android.widget.AutoCompleteTextView;

import data.Database;
import listener.ClipboardListener;

/**
 * Base of the word lists that hold only the special words (speciality='1').
 */
public abstract class ResultAdapterBase extends SearchAdapterBase {

    /**
     * Abstract, so only subclasses are created. Every argument is passed to SearchAdapterBase
     * unchanged.
     */
    public ResultAdapterBase(Context context, Handler handler, Database database, ClipboardListener callback,
                             AutoCompleteTextView searchView, ListDataProvider suggestionSink) {
        super(context, handler, database, callback, searchView, suggestionSink);
    }
}
