package com.solrivo.android.main.utility;

import android.content.Context;
import android.widget.Toast;

public class Announcer {
    /** Tells the user a new question is coming; safe from any thread. */
    public static void announce(Context context) {
        // Util.showToast posts to the main looper when it is called off the main thread.
        Util.showToast(context, "Loading a new question", Toast.LENGTH_SHORT);
    }
}
