/*
 * Reads every installed application from the package manager into an AppManagerValues, split into
 * system and user apps by the system flag. Each app carries its label, its package name and an
 * android.resource URI for its icon. Any exception during the walk returns null rather than a
 * partial list.
 */
package com.solrivo.android.main.appmgr.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import model.AppInfo;
import model.AppManagerValues;

/**
 * Reads the installed apps from the package manager.
 */
public class ApkInfoExtractor {
    final Context context;

    public ApkInfoExtractor(Context context) {
        this.context = context;
    }

    /** Every installed app, as a user or a system app; null when the list cannot be read. */
    public AppManagerValues appManagerInitValues() {
        PackageManager pm = context.getPackageManager();
        AppManagerValues values = new AppManagerValues();
        try {
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                // An icon id of 0 means there is no icon, so Uri.EMPTY is used. Otherwise the URI
                // is the package name followed by the numeric resource id.
                Uri iconUri = info.icon == 0 ? Uri.EMPTY
                        : Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + info.packageName + "/" + info.icon);
                AppInfo app = new AppInfo(String.valueOf(info.loadLabel(pm)), info.packageName, iconUri);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    values.getSystemApps().add(app);
                } else {
                    values.getUserApps().add(app);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return values;
    }
}
