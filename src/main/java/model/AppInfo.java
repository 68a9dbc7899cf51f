/*
 * Immutable: name, package and icon URI are fixed at construction. equals is not overridden, so
 * sets and lookups match only the same instance.
 */
package model;

import android.net.Uri;

/**
 * One installed app of the App Manager list.
 */
public class AppInfo {
    final String appName;
    final String appPackage;
    final Uri iconUri;

    public AppInfo(String appName, String appPackage, Uri iconUri) {
        this.appName = appName;
        this.appPackage = appPackage;
        this.iconUri = iconUri;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public Uri getIconUri() {
        return iconUri;
    }
}
