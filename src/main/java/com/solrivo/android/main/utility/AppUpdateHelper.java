package com.solrivo.android.main.utility;

import android.content.Context;
import android.content.pm.PackageManager;

/** Remembers the app version the user's data was last prepared for (pref a44). */
public class AppUpdateHelper {

    /** First launch, or ads removed: counting starts again from this version. */
    public static void reset(Context context) {
        // Whatever version a44 held before is overwritten with the running version.
        PreferenceHelper.putInt(context, "a44", versionCode(context));
    }

    /** Called while the data is prepared: the data now belongs to this version. */
    public static void applyUpdate(Context context) {
        // The default of -1 matches no real versionCode, so the first call always stores it.
        if (PreferenceHelper.getInt(context, "a44", -1) != versionCode(context)) reset(context);
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The own package should always be found; 0 is only a fallback.
            return 0;
        }
    }
}
