package com.solrivo.android.main.appmgr.activity;

import java.util.Comparator;

import model.AppInfo;

/**
 * Orders apps by name, Z to A, ignoring case.
 */
public class NameDescComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo a, AppInfo b) {
        // The operands are swapped against NameAscComparator, which gives exactly the reverse
        // order.
        return b.getAppName().compareToIgnoreCase(a.getAppName());
    }
}
