package com.solrivo.android.main.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import data.Database;
import model.HistoryEntry;

/** Helpers of the main screen and its drawer. */
public class UtilMain extends UtilHome {

    /** Title of a main-screen page, by page id (home, words, history, favourites, word of the day, scan). */
    public static String getTabTitle(Context context, int pageId) {
        return new String[]{"Home", "Words", "History", "Favourites", "Word of the Day", "Scan"}[pageId];
    }

    public static boolean isFullVersion(Context context) {
        return PreferenceHelper.getBoolean(context, "a40", false);
    }

    /** The full package (not a lite copy) offers the APK share, app manager and change history. */
    public static boolean isStudyMode(Context context) {
        return context.getPackageName().equals("com.bddroid.android.russian");
    }

    /** Times the main screen has been set up (k106). */
    public static int getActionCount(Context context) {
        return PreferenceHelper.getInt(context, "k106", 0);
    }

    public static boolean shouldShowAd(Context context, int level) {
        return !isAdFree(context) && Util.isLevelReached(context, level);
    }

    /** The data is marked not prepared, so the next start prepares it again. */
    public static void clearDataFlags(Context context) {
        PreferenceHelper.remove(context, "a43");
    }

    public static String getAppSuffix(Context context) {
        String name = context.getPackageName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The dictionary's language, as lower-case name ("russian"). */
    public static String getSelectedLanguage(Context context) {
        return getAppSuffix(context).toLowerCase(Locale.US);
    }

    /** Class name of the launcher activity of this app. */
    public static String getStartActivityName(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        return intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** The words are spoken in English by the primary engine. */
    public static void initSpeech(TextToSpeech tts, Context context) {
        if (tts != null) tts.setLanguage(Locale.US);
    }

    public static AlertDialog showProgressDialog(Activity activity, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void unlockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** The entry of the last history row, with its (possibly edited) meaning. */
    public static HistoryEntry loadEntry(Activity activity, Database database) {
        return getLastSearch(activity, database);
    }

    public static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) out.write(buffer, 0, len);
        } finally {
            in.close();
            out.close();
        }
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
        showToast(context, "Copied", 0);
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static void shareApp(Activity activity) {
        shareText(activity, activity.getString(com.bddroid.android.russian.R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    public static File getApkFile(PackageManager packageManager, String packageName) {
        return new File(Util.getApkPath(packageManager, packageName));
    }

    public static void shareFile(Activity activity, File file, String action) {
        Util.shareFile(activity, file.getAbsolutePath(), action);
    }

    /** An e-mail to the developer with the given file attached. */
    public static void shareFile(Activity activity, String to, String subject, String body, File attachment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, Util.FILE_PROVIDER, attachment));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        openIntent(activity, intent);
    }

    public static void openUrl(Context context, String url) {
        openIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void webSearch(String query, Context context) {
        openUrl(context, "https://www.google.com/search?q=" + Uri.encode(query));
    }

    /** The store page of a package, in the store app or else on the web. */
    public static void openPlayStore(String packageName, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void rateApp(Activity activity) {
        openPlayStore(activity.getPackageName(), activity);
    }

    /** Opens the sister app when installed, else its store page. */
    public static void openOrDownload(Activity activity) {
        String packageName = "com.bddroid.android." + getAppSuffix(activity);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) activity.startActivity(intent);
        else openPlayStore(packageName, activity);
    }

    /** The system's search screen. */
    public static void openSearch(Activity activity) {
        openIntent(activity, new Intent(Intent.ACTION_WEB_SEARCH));
    }

    public static void openAppSettings(Activity activity) {
        openIntent(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }

    static void openIntent(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, "No application found to open it", 1);
        }
    }
}
