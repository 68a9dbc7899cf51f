package com.solrivo.android.main.utility;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

public class UtilScreens extends UtilBackground {

    /** Plain target screens: the title in the action bar and as the page text. */
    public static void showTitleScreen(Activity activity, String title) {
        activity.setTitle(title);
        TextView view = new TextView(activity);
        view.setText(title);
        activity.setContentView(view);
    }

    /** True when a live wallpaper is in use (the item then offers to remove it). */
    public static boolean isLiveWallpaperActive(Context context) {
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    /** Opens the system live-wallpaper picker; the result comes back under requestCode. */
    public static void openLiveWallpaperPicker(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode);
    }
}
