package app.home;

import android.view.View;
import android.view.ViewGroup;

import com.solrivo.android.main.utility.Util;

/**
 * Runs off the main thread: each word of the not-found text that the data has becomes tappable,
 * and a tap looks it up.
 */
class NotFoundWordsRunnable implements Runnable {

    final HomeFragment fragment;

    NotFoundWordsRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The first child holds one view per word, each tagged with its word. Nothing happens when
        // it is missing.
        final ViewGroup words = (ViewGroup) fragment.notFoundContainer.getChildAt(0);
        for (int i = 0; words != null && i < words.getChildCount(); i++) {
            final View view = words.getChildAt(i);
            final String word = String.valueOf(view.getTag());
            // The lookup runs on this thread. Words the data lacks get no listener.
            if (Util.findMeaning(word, fragment.dictionary) == null)
                continue;
            // Views are changed only through uiHandler, on the main thread.
            fragment.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.search(word);
                        }
                    });
                }
            });
        }
    }
}
