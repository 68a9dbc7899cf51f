/*
 * Gives the fixed location of a cached background image in the app's private files directory.
 */
package com.solrivo.android.main.utility;

import android.content.Context;

import java.io.File;

public class NewUtil {
    /** The cached drawer/header background tile. */
    public static File getBackgroundFile(Context context) {
        return new File(context.getFilesDir(), "background.png");
    }
}
