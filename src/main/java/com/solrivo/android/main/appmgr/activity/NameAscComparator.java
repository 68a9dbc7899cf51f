package com.solrivo.android.main.appmgr.activity;

import java.util.Comparator;

import model.AppInfo;

/**
 * Orders apps by name, A to Z, ignoring case.
 */
public class NameAscComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo a, AppInfo b) {
        // Letters differing only in case compare equal. Both app names must be non-null.
        return a.getAppName().compareToIgnoreCase(b.getAppName());
    }
}
