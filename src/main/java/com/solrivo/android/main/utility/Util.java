package com.solrivo.android.main.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.bddroid.android.russian.R;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

import callbacks.PermissionDialogListener;

public class Util extends UtilMain {

    /** The file provider that shares the app's files and installed APKs. */
    public static final String FILE_PROVIDER = "com.bddroid.android.russian.MEDIA_FILE_PROVIDER";

    public static AdRequest buildAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    /** True once the app has been started at least level times (launch counter k106). */
    public static boolean isLevelReached(Context context, int level) {
        return PreferenceHelper.getInt(context, "k106", 0) >= level;
    }

    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    /** True when the current theme is a light one. */
    public static boolean isLightTheme(Context context) {
        TypedValue value = new TypedValue();
        return !context.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true) || value.data != 0;
    }

    /** The store page of a package; its return comes back to the activity under requestCode. */
    public static void openPlayStore(String packageName, Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)), requestCode);
        }
    }

    /** Colours the action bar with the theme colour. */
    public static void setupActivity(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(getThemeColor(activity)));
            }
        }
    }

    public static AlertDialog.Builder getDialogBuilder(Context context) {
        return new AlertDialog.Builder(context, isLightTheme(context)
                ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Dialog_Alert);
    }

    /** A message dialog; the negative button is left out when its text is null. */
    public static void showDialog(Context context, String title, String message, String positive, String negative,
                                  final PermissionDialogListener listener) {
        AlertDialog.Builder builder = getDialogBuilder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onPositiveClick();
                    }
                });
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.onNegativeClick();
                }
            });
        }
        builder.show();
    }

    /** Tints the action-bar icons of the menu white, to stand on the theme colour. */
    public static void styleMenu(Activity activity, Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).getIcon().mutate().setTint(Color.WHITE);
            }
        }
    }

    public static PopupMenu createPopupMenu(Context context, View anchor) {
        return new PopupMenu(context, anchor);
    }

    /** Opens the system's details page of an installed app. */
    public static void openAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Shares one file through the app's file provider. */
    public static void shareFile(Activity activity, String path, String action) {
        Intent intent = new Intent(action);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, FILE_PROVIDER, new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, ""));
    }

    /** The path of an installed app's APK, or "" when the app is not installed. */
    public static String getApkPath(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The folder app backups are written to; it is made when missing. */
    public static String getBackupFolderPath(Context context) {
        File folder = new File(AppPaths.getAppDir(context), "backup");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
