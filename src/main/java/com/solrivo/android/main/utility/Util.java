package com.solrivo.android.main.utility;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import app.dictionary.feed.WordFeedAdapter;
import broadcast.LocalBroadcaster;
import callbacks.PermissionDialogListener;
import com.bddroid.android.russian.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.receiver.SimpleWidgetProvider;
import com.solrivo.android.main.receiver.WordOfTheDay;
import data.Database;
import items.DrawerItem;
import items.PromoInfo;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.BreakIterator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import model.DerivedItem;
import model.ExampleItem;
import model.ExpandableItem;
import model.FavoriteItem;
import model.HistoryEntry;
import model.InfoItem;
import model.ListEntry;
import model.McqChoices;
import model.McqOption;
import model.SwitchItem;
import span.ClickableWordSpan;
import span.LinkMovement;

/** The app's static helpers, one section for each part of the app. */
public class Util {
    /** The file provider that shares the app's files and installed APKs. */
    public static final String FILE_PROVIDER = "com.bddroid.android.russian.MEDIA_FILE_PROVIDER";

    public static AdRequest buildAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    /** True once the app has been started at least level times (launch counter k106). */
    public static boolean isLevelReached(Context context, int level) {
        // A level of 0 or less is always reached.
        return PreferenceHelper.getInt(context, "k106", 0) >= level;
    }

    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    /** True when the current theme is a light one. */
    public static boolean isLightTheme(Context context) {
        TypedValue value = new TypedValue();
        // A theme without the isLightTheme attribute counts as light. Otherwise any non-zero value
        // means light.
        return !context.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true) || value.data != 0;
    }

    /** The store page of a package; its return comes back to the activity under requestCode. */
    public static void openPlayStore(String packageName, Activity activity, int requestCode) {
        try {
            // The store app is tried first. Without one, the web page opens, and its return comes
            // back under the same requestCode.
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
        // The dialog theme follows the light or dark state of the context's theme.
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
        // A null negative text gives a dialog with only the positive button.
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
                // mutate() gives this menu its own drawable state, so the white tint does not
                // spread to other users of the same icon.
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
        // NEW_TASK lets the settings page open from a context that is not an activity.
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
        // getUriForFile throws IllegalArgumentException when the path lies outside the folders the
        // provider is configured to share.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, FILE_PROVIDER, new File(path)));
        // The receiving app can read the content URI only through this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, ""));
    }

    /** The path of an installed app's APK, or "" when the app is not installed. */
    public static String getApkPath(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty path stands for "not installed", and getApkFile then builds a File from "".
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
        // The result of mkdirs is ignored, so a folder that already exists is fine.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    // Helpers of the main screen and its drawer.

    /** Title of a main-screen page, by page id (home, words, history, favourites, word of the day, scan). */
    public static String getTabTitle(Context context, int pageId) {
        // pageId must be between 0 and 5, in the order of AppPaths.tabIcons. Other values throw
        // ArrayIndexOutOfBoundsException.
        return new String[]{"Home", "Words", "History", "Favourites", "Word of the Day", "Scan"}[pageId];
    }

    public static boolean isFullVersion(Context context) {
        // This reads the same key, a40, as isAdFree.
        return PreferenceHelper.getBoolean(context, "a40", false);
    }

    /** The full package (not a lite copy) offers the APK share, app manager and change history. */
    public static boolean isStudyMode(Context context) {
        // Only this exact package name counts; a copy under any other package name does not.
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
        // Without a43, isDatabaseReady is false until the next preparation sets it again.
        PreferenceHelper.remove(context, "a43");
    }

    public static String getAppSuffix(Context context) {
        String name = context.getPackageName();
        // This takes the text after the last dot, for example "com.bddroid.android.russian" gives
        // "russian". A name without a dot is returned whole.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The dictionary's language, as lower-case name ("russian"). */
    public static String getSelectedLanguage(Context context) {
        return getAppSuffix(context).toLowerCase(Locale.US);
    }

    /** Class name of the launcher activity of this app. */
    public static String getStartActivityName(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // This gives "" when the package has no launcher intent or component.
        return intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // CLEAR_TOP removes the activities above an existing launcher activity instead of stacking
        // a second copy.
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
        // The dialog cannot be cancelled, so the caller has to dismiss the returned dialog itself.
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
            // The file is copied in 8 KB chunks until the end of the stream. An existing target
            // file is overwritten.
            int len;
            while ((len = in.read(buffer)) > 0) out.write(buffer, 0, len);
        } finally {
            in.close();
            out.close();
        }
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
        showToast(context, "Copied", Toast.LENGTH_SHORT);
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
        // Uri.encode escapes spaces, '&' and '#', so the whole query stays one parameter.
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
        // The package name is built from this app's own last package segment.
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
            // With no app to handle the intent, the user gets a toast and the app does not crash.
            showToast(context, "No application found to open it", Toast.LENGTH_LONG);
        }
    }

    // The home page's word lookup, word page sections, feed cards and MCQ.

    static final String WORD_COLUMNS = "SELECT word, meaning, pron, pos, example, synonyms, antonyms, derived FROM words ";

    /**
     * The word (English headword, or a Russian meaning of one) as the type 4 header: text and word are
     * the headword, subText its meaning, note its part of speech. saved is the star's state. Null when
     * the data lacks the word.
     */
    public static SwitchItem lookupWord(Database database, String query, boolean saved) {
        // A null or blank query finds nothing.
        if (query == null || query.trim().isEmpty())
            return null;
        // The equi column holds the lower-cased word. Locale.ROOT keeps the key the same on every
        // device language.
        String key = query.trim().toLowerCase(Locale.ROOT);
        Cursor cursor = database.rawQuery(WORD_COLUMNS + "WHERE equi=? LIMIT 1", new String[]{key});
        // When no headword matches, the query is looked for among the meanings instead.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            // The meaning list is wrapped in commas with ", " reduced to ",", so only a whole item
            // matches. For example, "house, home" becomes ",house,home," and the query "home"
            // matches. SQLite LIKE ignores case for ASCII letters only.
            cursor = database.rawQuery(WORD_COLUMNS + "WHERE ',' || replace(meaning, ', ', ',') || ',' LIKE ? LIMIT 1",
                    new String[]{"%," + query.trim() + ",%"});
            if (cursor != null && !cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
        }
        if (cursor == null)
            return null;
        try {
            // Type 4 is the word header, with the headword as text and the meaning as subText.
            SwitchItem item = new SwitchItem(4, cursor.getString(0), cursor.getString(1));
            item.setWord(cursor.getString(0));
            item.setPronunciation(cursor.getString(2));
            item.setNote(cursor.getString(3));
            // The detail order is example, synonyms, antonyms, derived. buildMeaningSections reads
            // the details by these indexes.
            item.setData(new String[]{cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)});
            item.setFavorite(saved);
            return item;
        } finally {
            cursor.close();
        }
    }

    /**
     * The word page's sections by their number in pref b57 (0 meanings, 1 examples, 2 derived words,
     * 3 related words). Each list is its header (types 0-3) followed by its rows; empty sections are left out.
     */
    public static Map<Integer, List<ListEntry>> buildMeaningSections(SwitchItem word, Database database, AppSettings settings) {
        Map<Integer, List<ListEntry>> sections = new HashMap<>();
        // Without a String[] of details, four nulls are used, so the example, derived and synonym
        // parts come out empty.
        String[] details = word.getData() instanceof String[] ? (String[]) word.getData() : new String[4];

        List<ListEntry> meanings = new ArrayList<>();
        // The meanings section always holds this part-of-speech row, so section 0 is never left
        // out.
        meanings.add(new InfoItem(5, word.getNote()));
        ((InfoItem) meanings.get(0)).setSubText(word.getPronunciation());
        // Meanings are comma separated; each non-blank one becomes a type 10 row carrying the
        // headword.
        for (String meaning : splitList(word.getSubText())) {
            InfoItem row = new InfoItem(10, meaning);
            row.setSubText(word.getWord());
            meanings.add(row);
        }
        addSection(sections, 0, meanings);

        List<ListEntry> examples = new ArrayList<>();
        // The example row is added when the example, the synonyms or the antonyms have any
        // content.
        if (!isEmpty(details[0]) || !splitList(details[1]).isEmpty() || !splitList(details[2]).isEmpty())
            examples.add(new ExampleItem(15, word.getSubText(), details[0], 1, splitList(details[1]), splitList(details[2])));
        addSection(sections, 1, examples);

        List<ListEntry> derived = new ArrayList<>();
        List<List<String>> forms = new ArrayList<>();
        boolean any = false;
        // "noun:a, b|verb:c|adjective:d|adverb:e"
        for (String group : (details[3] == null ? "" : details[3]).split("\\|")) {
            // The split pattern is escaped because "|" alone is regex alternation. For example,
            // "noun:a, b|verb:c" gives [[a, b], [c]]. A null field gives one empty group.
            int colon = group.indexOf(':');
            // A group without a colon counts as an empty list, but it still takes its place in the
            // order.
            List<String> list = splitList(colon == -1 ? null : group.substring(colon + 1));
            any |= !list.isEmpty();
            forms.add(list);
        }
        // More than four groups, or only empty ones, leave out the derived section completely.
        if (any && forms.size() <= 4)
            derived.add(new DerivedItem(19, forms));
        addSection(sections, 2, derived);

        List<ListEntry> related = new ArrayList<>();
        // Related words are the first 20 words, by equi, with the same part of speech, leaving out
        // the word itself.
        Cursor cursor = database.rawQuery("SELECT word, meaning FROM words WHERE pos=? AND equi<>? ORDER BY equi LIMIT 20",
                new String[]{String.valueOf(word.getNote()), String.valueOf(word.getWord()).toLowerCase(Locale.ROOT)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                InfoItem row = new InfoItem(11, cursor.getString(0));
                row.setSubText(cursor.getString(1));
                related.add(row);
            }
            cursor.close();
        }
        addSection(sections, 3, related);
        return sections;
    }

    static void addSection(Map<Integer, List<ListEntry>> sections, int number, List<ListEntry> rows) {
        // An empty section gets no map entry, so populateAdapter skips its number.
        if (rows.isEmpty())
            return;
        // The count is read before the header is inserted, so it counts the rows only. For
        // example, a part-of-speech row and three meanings give 4.
        rows.add(0, new ExpandableItem(number, null, rows.size()));
        sections.put(number, rows);
    }

    static List<String> splitList(String text) {
        List<String> list = new ArrayList<>();
        if (text == null)
            return list;
        // Blank parts are dropped, so "a, ,b," gives [a, b].
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty())
                list.add(part.trim());
        }
        return list;
    }

    /** Adds the sections in the order of pref b57, each header labelled as in the order picker. */
    public static void populateAdapter(Map sections, WordFeedAdapter adapter, Context context) {
        adapter.addFullItems(null);
        int[] labels = AppPaths.getOrderLabelIds();
        // The default order is "0:1:2:3". A number left out of b57 is not shown, and a non-numeric
        // part throws NumberFormatException.
        for (String key : PreferenceHelper.getString(context, "b57", "0:1:2:3").split(":")) {
            List<ListEntry> rows = (List<ListEntry>) sections.get(Integer.parseInt(key.trim()));
            if (rows == null)
                continue;
            // Numbers outside 0 to 3 find no section and are skipped before the label array is
            // indexed. A label without a colon is used whole.
            String label = context.getString(labels[Integer.parseInt(key.trim())]);
            ((InfoItem) rows.get(0)).setText(label.substring(label.indexOf(':') + 1));
            adapter.addFullItems(rows);
        }
        adapter.buildItems();
    }

    /** Adds the word's other meaning, kept in the second table. */
    public static void updateWordInfo(Context context, SwitchItem word) {
        // The key is lower-cased in Java and the column by SQLite's lower(), which folds ASCII
        // letters only.
        Cursor cursor = getDatabase(context).rawQuery("SELECT meaning FROM second WHERE lower(word)=? LIMIT 1",
                new String[]{String.valueOf(word.getWord()).toLowerCase(Locale.ROOT)});
        if (cursor == null)
            return;
        try {
            if (cursor.moveToFirst())
                word.setOtherMeaning(cursor.getString(0));
        } finally {
            cursor.close();
        }
    }

    /** Opens the database again when it was closed, before the history is written. */
    public static void syncDatabase(Database database) {
        database.openDatabase();
    }

    public static Database getQuizSource(Context context) {
        return getDatabase(context);
    }

    /**
     * A question on a random word: its meaning among three others. The right answer is filled in by
     * evaluateAnswers.
     */
    public static McqChoices loadQuestion(Database source, Object filter, int type, Context context) {
        // The first row's word is the question, and its meaning is one of the four options.
        Cursor cursor = source.rawQuery("SELECT word, meaning FROM words ORDER BY random() LIMIT 4");
        if (cursor == null)
            return null;
        List<McqOption> options = new ArrayList<>();
        String question = null;
        try {
            while (cursor.moveToNext()) {
                if (question == null)
                    question = cursor.getString(0);
                options.add(new McqOption(cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        // With fewer than four words in the data there is no question.
        if (options.size() < 4)
            return null;
        // The shuffle puts the right meaning at a random position.
        Collections.shuffle(options);
        // The answers array has one slot and stays unfilled until evaluateAnswers.
        return new McqChoices(question, options, new int[1]);
    }

    /** Fills the choices' answers with the index of each option that is the question word's meaning. */
    public static void evaluateAnswers(McqChoices choices, Database source) {
        String meaning = findMeaning(choices.getQuestionText(), source);
        int[] answers = choices.getAnswers();
        // A slot still at -1 afterwards means no option matched the question's meaning.
        Arrays.fill(answers, -1);
        int j = 0;
        // The loop stops once the answers array is full. With one slot, only the first option
        // equal to the meaning counts.
        for (int i = 0; i < choices.getOptions().size() && j < answers.length; i++) {
            // A null meaning (word not found) matches no option.
            if (choices.getOptions().get(i).getText().equals(meaning))
                answers[j++] = i;
        }
    }

    /** The newest word of the word-of-the-day list, or null. */
    public static String getWordOfTheDay(Context context) {
        // The newest entry is the one with the latest ins_time.
        Cursor cursor = getDatabase(context).rawQuery("SELECT word FROM wn_word_of_day ORDER BY ins_time DESC LIMIT 1");
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Words that start with the text, the text itself left out. */
    public static List<String> findRelatedWords(String text, Database database) {
        List<String> words = new ArrayList<>();
        // The words start with the text, at most 10 of them. '%' and '_' in the text act as LIKE
        // wildcards.
        Cursor cursor = database.rawQuery("SELECT word FROM words WHERE equi LIKE ? AND equi<>? LIMIT 10",
                new String[]{text.trim().toLowerCase(Locale.ROOT) + "%", text.trim().toLowerCase(Locale.ROOT)});
        if (cursor == null)
            return words;
        while (cursor.moveToNext())
            words.add(cursor.getString(0));
        cursor.close();
        return words;
    }

    /** Appends "word : meaning" (a new line before it when the builder has text) for a word in the data. */
    public static void appendMeaning(String word, int max, Database database, StringBuilder builder, Object unused,
                                     boolean details, Object unused2) {
        String meaning = findMeaning(word, database);
        // An unknown word adds nothing, not even a line break.
        if (meaning == null)
            return;
        if (builder.length() > 0)
            builder.append("\n");
        builder.append(word).append(" : ").append(meaning);
    }

    /**
     * The quote card: a random idiom or phrase and its meaning, kept in b2 (title), b3 (subtitle),
     * b1 (state, 1 = on) and k80 (its row) so later loads reuse it.
     */
    public static DrawerItem getDrawerItem(Context context, Database database) {
        if (context == null)
            return null;
        // Each call picks a new random row of category 'i' and overwrites b1, b2, b3 and k80.
        Cursor cursor = database.rawQuery("SELECT word, meaning, _id FROM words WHERE category='i' ORDER BY random() LIMIT 1");
        if (cursor == null)
            return null;
        try {
            if (!cursor.moveToFirst())
                return null;
            DrawerItem item = new DrawerItem();
            item.setTitle(cursor.getString(0));
            item.setSubtitle(cursor.getString(1));
            item.setState(1);
            item.setPosition(cursor.getInt(2));
            PreferenceHelper.putString(context, "b2", item.getTitle());
            PreferenceHelper.putString(context, "b3", item.getSubtitle());
            PreferenceHelper.putInt(context, "b1", item.getState());
            PreferenceHelper.putInt(context, "k80", item.getPosition());
            return item;
        } finally {
            cursor.close();
        }
    }

    public static String getDateKey() {
        // This is the local date as eight digits, year, month and day. Such keys compare in date
        // order as strings.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * The history card of the day: a word from the search history, with the year it was looked up
     * as its extra. Kept in b28/b29/b31 for the day (b29 = the date key). Null without history.
     */
    public static PromoInfo getPromoInfo(Context context, Database database) {
        if (context == null)
            return null;
        Cursor cursor = database.rawQuery("SELECT word, b_meaning, ins_time FROM wn_history_new ORDER BY random() LIMIT 1");
        if (cursor == null)
            return null;
        try {
            if (!cursor.moveToFirst())
                return null;
            PromoInfo info = new PromoInfo();
            // The title is "word : meaning", or the word alone when the meaning is null.
            info.setTitle(cursor.getString(0) + (cursor.isNull(1) ? "" : " : " + cursor.getString(1)));
            info.setSubtitle(getDateKey());
            // ins_time is in milliseconds; the year is taken in the device's time zone.
            info.setExtra(new SimpleDateFormat("yyyy", Locale.US).format(new Date(cursor.getLong(2))));
            PreferenceHelper.putString(context, "b29", info.getSubtitle());
            PreferenceHelper.putString(context, "b31", info.getExtra());
            PreferenceHelper.putString(context, "b28", info.getTitle());
            return info;
        } finally {
            cursor.close();
        }
    }

    /** The text without its punctuation, trimmed. Spaces inside are kept as they are. */
    public static String cleanText(String text) {
        // Letters and digits of any script, whitespace, apostrophes and hyphens stay. For example,
        // "well-known, isn't it?" gives "well-known isn't it".
        return text.replaceAll("[^\\p{L}\\p{N}\\s'-]", "").trim();
    }

    /** One text view per word, with the listeners given; commas between them when asked. */
    public static void addWordViews(String[] words, ViewGroup layout, View.OnClickListener clickListener,
                                    View.OnLongClickListener longClickListener, AppSettings settings, Context context,
                                    boolean commas) {
        for (int i = 0; i < words.length; i++) {
            TextView view = new TextView(context);
            // Every word but the last gets ", " when commas are asked for; otherwise each word,
            // the last included, gets a trailing space.
            view.setText(words[i] + (commas && i < words.length - 1 ? ", " : " "));
            // The tag holds the bare word, without separators, for the listeners.
            view.setTag(words[i]);
            view.setTextColor(settings.textColor);
            // AppSettings sizes are already in pixels, hence the PX unit.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.wordTextSize);
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
            layout.addView(view);
        }
    }

    public static TextView createOptionView(Context context, String label, int textColor, int backgroundColor) {
        TextView view = new TextView(context);
        int padding = dpToPx(context.getResources(), 8);
        view.setPadding(padding, padding, padding, padding);
        view.setText(label);
        view.setTextColor(textColor);
        view.setBackgroundColor(backgroundColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppSettings.getInstance(context).textSize);
        return view;
    }

    /** The theme colour, faint, as the background of option rows. */
    public static int getAlphaColor(Context context) {
        // Two tenths is an alpha of 51 out of 255.
        return getThemeColor(context, 2);
    }

    /** Shows the text with each word tappable (and long-pressable) through the listeners. */
    public static void setClickableText(TextView view, String text, View.OnClickListener listener,
                                        View.OnLongClickListener longListener, Handler handler) {
        if (text == null)
            text = "";
        // Without this movement method, taps would not reach the spans.
        view.setMovementMethod(LinkMovement.getInstance(handler));
        // SPANNABLE makes getText return a Spannable, which the cast below relies on.
        view.setText(text, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) view.getText();
        BreakIterator iterator = BreakIterator.getWordInstance();
        iterator.setText(text);
        // Spans go only on segments that start with a letter or digit. For example, "Hi, you"
        // gives spans on "Hi" and "you", skipping ", " and the space.
        for (int start = iterator.first(), end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
            if (Character.isLetterOrDigit(text.charAt(start)))
                spannable.setSpan(new ClickableWordSpan(text.substring(start, end), listener, longListener), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void loadIcon(Context context, ImageView view, int drawable) {
        view.setImageResource(drawable);
    }

    public static void setImage(Context context, ImageView view, int drawable) {
        view.setImageResource(drawable);
    }

    public static void tintImage(Context context, ImageView view, int color) {
        view.setColorFilter(color);
    }

    public static void styleFooterTexts(Context context, TextView... views) {
        for (TextView view : views) {
            view.setTextColor(getTextColor(context));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppSettings.getInstance(context).secondaryTextSize);
        }
    }

    /** The floating button is on unless turned off (k85). */
    public static boolean isFabEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "k85", true);
    }

    /** Whether the word is saved (in the favourites). */
    public static boolean isWordSaved(String word, Context context) {
        return word != null && isFavorite(word, getDatabase(context));
    }

    /** Whether every looked-up word is shown as saved (k79, off unless set). */
    public static boolean isAutoSaveEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "k79", false);
    }

    public static void initialize(Context context) {
        AppSettings.getInstance(context);
    }

    /** The circle image of the home cards. */
    public static android.graphics.drawable.Drawable getHeaderDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.circle_header);
    }

    public static boolean canShowAds(Context context, int slot) {
        return !isAdFree(context);
    }

    /** Fills the native ad's asset views that exist and hands the ad to the view. */
    public static void populateNativeAdView(NativeAdView adView, NativeAd ad) {
        // An asset view that is absent fails instanceof, so it is skipped.
        if (adView.getHeadlineView() instanceof TextView)
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        if (adView.getBodyView() instanceof TextView)
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        if (adView.getCallToActionView() instanceof TextView)
            ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
        if (adView.getAdvertiserView() instanceof TextView)
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
        // The ad is handed over last, once the asset texts are set.
        adView.setNativeAd(ad);
    }

    /** The name of the dictionary's other language ("Russian"). */
    public static String getLanguageName(Context context) {
        return AppPaths.languageNames[0];
    }

    /** Whether the text starts with an English (A-Z) letter. */
    public static boolean isEnglish(String text, Context context) {
        String trimmed = text.trim();
        if (trimmed.isEmpty()) return false;
        // Only the first non-blank character counts; "  apple" is English, while "1st" is not.
        char c = Character.toUpperCase(trimmed.charAt(0));
        return c >= 'A' && c <= 'Z';
    }

    /** Only app type 1 lists the words by meaning as well (see AppConfig). */
    public static boolean isMeaningIndexDisabled(Context context) {
        return AppConfig.appType != 1;
    }

    /** Whether the word list has the English letters only (no meaning letters). */
    public static boolean isEnglishOnly(Context context) {
        return isMeaningIndexDisabled(context);
    }

    /** Plain target screens: the title in the action bar and as the page text. */
    public static void showTitleScreen(Activity activity, String title) {
        activity.setTitle(title);
        TextView view = new TextView(activity);
        view.setText(title);
        activity.setContentView(view);
    }

    /** True when a live wallpaper is in use (the item then offers to remove it). */
    public static boolean isLiveWallpaperActive(Context context) {
        // A static wallpaper gives null wallpaper info.
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    /** Opens the system live-wallpaper picker; the result comes back under requestCode. */
    public static void openLiveWallpaperPicker(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode);
    }

    // Alarms, notifications, the widget and the floating icon of the background jobs.

    static final String CHANNEL_WORD = "word_of_the_day";
    static final String CHANNEL_SERVICE = "service";

    // From API 31 a PendingIntent has to declare its mutability.
    static int pendingFlags() {
        // UPDATE_CURRENT keeps one PendingIntent per intent and request code, carrying the newest
        // extras.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /** One-shot broadcast alarm; a later call with the same intent and code replaces it. */
    public static void scheduleAlarm(Context context, long atMillis, Intent intent, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time. From API 19, set() is inexact and
        // may be delivered late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, atMillis,
                PendingIntent.getBroadcast(context, requestCode, intent, pendingFlags()));
    }

    /** The start of the next local day after the given time. */
    public static long nextDayStart(long nowMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowMillis);
        // This sets the time to midnight of the same local day, then moves forward one day. For
        // example, 15:30 gives 00:00 of the next day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // DAY_OF_YEAR rolls over into the next month and year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    // a new word each day: WordOfTheDay gets any action other than "1"
    public static void scheduleWordOfTheDay(Context context) {
        Intent intent = new Intent(context, WordOfTheDay.class);
        // This action differs from scheduleDailyUpdate's, so the two alarms never replace each
        // other.
        intent.setAction("wordoftheday");
        scheduleAlarm(context, nextDayStart(System.currentTimeMillis()), intent, WordOfTheDay.REQUEST_CODE);
    }

    // WordOfTheDay runs the daily update for action "1"
    public static void scheduleDailyUpdate(Context context) {
        Intent intent = new Intent(context, WordOfTheDay.class);
        intent.setAction("1");
        scheduleAlarm(context, nextDayStart(System.currentTimeMillis()), intent, 1);
    }

    // the day's word becomes the current one (k44/k45)
    public static void runDailyUpdate(Context context, Database database) {
        pickWordOfTheDay(database, context);
    }

    public static String getWordOfTheDayPeriod(Context context) {
        return "Day";
    }

    /**
     * Stores the word of the current day in k44 (word) and k45 (meaning). The words table is walked
     * one row a day, so every pick on the same day gives the same word.
     */
    public static void pickWordOfTheDay(Database database, Context context) {
        SQLiteDatabase db = database.openDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "words");
        // With an empty table nothing is stored, and the previous k44 and k45 stay.
        if (count == 0) return;
        Calendar calendar = Calendar.getInstance();
        // Zone and DST offsets are added to UTC time, so the day number changes at local midnight,
        // not at UTC midnight.
        long day = TimeUnit.MILLISECONDS.toDays(calendar.getTimeInMillis()
                + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
        // The row steps by one each day and wraps at the end: day 100 with 30 words gives row 10.
        // Adding words changes the row count and so shifts the pick.
        Cursor cursor = db.rawQuery("SELECT word, meaning FROM words ORDER BY _id LIMIT 1 OFFSET ?",
                new String[]{String.valueOf(day % count)});
        try {
            if (cursor.moveToFirst()) {
                PreferenceHelper.putString(context, "k44", cursor.getString(0));
                PreferenceHelper.putString(context, "k45", cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
    }

    // adds the stored word to the word-of-the-day list; a word already there only gets the new time
    public static void saveWordOfTheDay(Context context, Database database) {
        String word = PreferenceHelper.getString(context, "k44", null);
        if (word == null) return;
        // The old row is deleted first, so a word appears only once, with its newest time.
        database.delete("wn_word_of_day", "word=?", new String[]{word});
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("b_meaning", PreferenceHelper.getString(context, "k45", null));
        values.put("ins_time", System.currentTimeMillis());
        database.insert("wn_word_of_day", values);
    }

    /** Opens the main screen on the word of the day. */
    public static PendingIntent getWordOfTheDayIntent(Context context) {
        Intent intent = new Intent(context, DictionaryActivity.class);
        intent.setAction("wordoftheday");
        // Request code 0 and the fixed action make every call share, and refresh, one
        // PendingIntent.
        return PendingIntent.getActivity(context, 0, intent, pendingFlags());
    }

    static void createChannel(Context context, String id, String name, int importance) {
        // Channels exist only from API 26. Creating an existing channel again leaves the user's
        // channel settings as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(id, name, importance));
        }
    }

    /** defaults are NotificationCompat.DEFAULT_* flags; without sound the sound flag is dropped. */
    public static void showNotification(Context context, PendingIntent contentIntent, String title, String text,
                                        Bitmap largeIcon, int id, boolean sound, int defaults) {
        createChannel(context, CHANNEL_WORD, "Word of the " + getWordOfTheDayPeriod(context),
                NotificationManager.IMPORTANCE_DEFAULT);
        // Without sound, the sound bit is cleared, so SOUND|LIGHTS becomes LIGHTS. From API 26 the
        // channel's settings decide these instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_WORD)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(largeIcon)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(sound ? defaults : defaults & ~NotificationCompat.DEFAULT_SOUND);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    public static void startForegroundNotification(Service service) {
        createChannel(service, CHANNEL_SERVICE, "Background features", NotificationManager.IMPORTANCE_MIN);
        // The id must not be 0 for startForeground. IMPORTANCE_MIN keeps the notification as quiet
        // as the system allows.
        service.startForeground(1, new NotificationCompat.Builder(service, CHANNEL_SERVICE)
                .setSmallIcon(service.getApplicationInfo().icon)
                .setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()))
                .setContentIntent(PendingIntent.getActivity(service, 0,
                        new Intent(service, DictionaryActivity.class), pendingFlags()))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build());
    }

    public static void refreshWordNotification(Context context, Database database) {
        // Id 3 makes each word notification replace the previous one. Sound is on unless b13 is
        // set to false.
        showNotification(context, getWordOfTheDayIntent(context), "Word of the " + getWordOfTheDayPeriod(context),
                PreferenceHelper.getString(context, "k44", null) + "-" + PreferenceHelper.getString(context, "k45", null),
                null, 3, PreferenceHelper.getBoolean(context, "b13", true),
                NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
    }

    // the main screen listens for this broadcast
    public static void refreshWordScreen(Context context, Database database) {
        LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("wordoftheday"));
    }

    public static void refreshWordWidget(Context context, Database database) {
        updateWordOfTheDayWidgets(context);
    }

    public static void updateWordOfTheDayWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The provider's onUpdate is called directly, with every placed widget of that provider,
        // with no broadcast in between.
        new SimpleWidgetProvider().onUpdate(context, manager,
                manager.getAppWidgetIds(new ComponentName(context, SimpleWidgetProvider.class)));
    }

    /** The widget: the word of the day and its meaning; a tap opens the main screen on it. */
    public static RemoteViews buildWidgetViews(Context context, Database database) {
        // A word is picked first when none is stored, so a new widget does not start empty.
        if (PreferenceHelper.getString(context, "k44", null) == null) pickWordOfTheDay(database, context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.simple_widget);
        views.setTextViewText(R.id.widget_title, "Word of the " + getWordOfTheDayPeriod(context));
        views.setTextViewText(R.id.widget_word, PreferenceHelper.getString(context, "k44", null));
        views.setTextViewText(R.id.widget_meaning, PreferenceHelper.getString(context, "k45", null));
        views.setOnClickPendingIntent(R.id.widget_root, getWordOfTheDayIntent(context));
        return views;
    }

    // the app's icon at sizeDp square; the floating icon window takes this size
    public static void loadFloatingIcon(Context context, com.rey.material.widget.ImageView imageView, int sizeDp) {
        imageView.setImageResource(context.getApplicationInfo().icon);
        int size = dpToPx(context.getResources(), sizeDp);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // the service puts itself in the foreground, so from API 26 it is started as a foreground service
    public static void startService(Context context, Class<?> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A foreground-service start obliges the service to call startForeground within a
                // few seconds.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            // A start the system refuses, for example from the background, is printed and dropped.
            e.printStackTrace();
        }
    }

    /** The text of the clipboard's first item, or null. */
    public static String getClipboardText(Context context) {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        // coerceToText also turns URI and intent items into text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    // General and data-layer helpers shared by every part of the app.

    // ---- database ----

    public static Database openDatabase(Context context) {
        return new Database(context);
    }

    /**
     * The database for the service, receivers and provider (all wrappers share one connection);
     * null while there is no word data yet.
     */
    public static Database getDatabase(Context context) {
        // Only the file's existence is checked, not a43. Each call makes a new wrapper.
        return new File(AppPaths.getDatabasePath(context)).exists() ? new Database(context) : null;
    }

    public static void ensureDatabaseOpen(Activity activity, Database database) {
        if (database != null) database.openDatabase();
    }

    /** Throws when the word data cannot be read. */
    public static void checkDatabase(Context context) throws Exception {
        if (!tableExists(getDatabase(context), "words")) throw new IllegalStateException("Word data is not ready");
    }

    public static boolean tableExists(Database database, String table) {
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        if (cursor == null) return false;
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public static String escapeSql(String text) {
        // Each single quote is doubled for use inside an SQL literal: "it's" becomes "it''s". Null
        // stays null.
        return text == null ? null : text.replace("'", "''");
    }

    public static String escapeSqlValue(String text) {
        return escapeSql(text);
    }

    public static boolean existsInTable(String word, String table, Database database) {
        // Only the word is bound; the table name goes into the SQL text as given.
        Cursor cursor = database.rawQuery("SELECT 1 FROM " + table + " WHERE word=? LIMIT 1", new String[]{word});
        if (cursor == null) return false;
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Rows of a table, whereSuffix being the caller's " where ..." part or "". */
    public static int countRows(Database database, String table, String whereSuffix) {
        // whereSuffix must start with a space, as in " WHERE add_update=1"; "" counts every row.
        Cursor cursor = database.rawQuery("SELECT count(*) FROM " + table + whereSuffix);
        if (cursor == null) return 0;
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    // ---- words ----

    /** The word and its meaning, matched without regard to case; null when the data lacks it. */
    public static HistoryEntry findWord(String word, Database database) {
        if (word == null) return null;
        // The word is trimmed and lower-cased with Locale.ROOT, the same way equi is filled.
        Cursor cursor = database.rawQuery("SELECT word, meaning FROM words WHERE equi=? LIMIT 1",
                new String[]{word.trim().toLowerCase(Locale.ROOT)});
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? new HistoryEntry(cursor.getString(0), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }

    public static String findMeaning(String word, Database database) {
        HistoryEntry entry = findWord(word, database);
        return entry == null ? null : entry.getMeaning();
    }

    /** The meaning typed words are checked against (add/update dialog); null when none. */
    public static String searchWord(String word, Database database) {
        return findMeaning(word, database);
    }

    /** The meaning, or else the other meaning kept in the second table. */
    public static String lookupMeaning(String word, Database database) {
        String meaning = findMeaning(word, database);
        if (meaning != null || word == null) return meaning;
        Cursor cursor = database.rawQuery("SELECT meaning FROM second WHERE lower(word)=? LIMIT 1",
                new String[]{word.trim().toLowerCase(Locale.ROOT)});
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Part of speech and example of a word, e.g. "adjective: She is a diligent student." */
    public static String findDetails(String word, Database database) {
        if (word == null) return null;
        Cursor cursor = database.rawQuery("SELECT pos, example FROM words WHERE equi=? LIMIT 1",
                new String[]{word.trim().toLowerCase(Locale.ROOT)});
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) + ": " + cursor.getString(1) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Looks a word up both ways (English word, or one of the Russian meanings when reverse is set) and
     * adds each hit not yet in resultMap to results, at most max of them (max 0: no limit), writing
     * "word: meaning" lines to resultText. Returns the first hit's meaning, null when none.
     */
    public static String searchWord(String word, int max, Database database, StringBuilder resultText,
                                    List<HistoryEntry> results, boolean reverse, Map<String, HistoryEntry> resultMap) {
        if (word == null) return null;
        String key = word.trim().toLowerCase(Locale.ROOT);
        // The second parameter is the text "1" or "0", which SQLite reads as true or false, so
        // meaning matches are tried only when reverse is set. The meaning is wrapped as ",
        // <meaning>," so that "%, word,%" matches whole items only, the first included. A max of 0
        // adds no LIMIT.
        Cursor cursor = database.rawQuery("SELECT word, meaning FROM words WHERE equi=? OR (? AND (', ' || meaning || ',') LIKE ?)"
                        + (max > 0 ? " LIMIT " + max : ""),
                new String[]{key, reverse ? "1" : "0", "%, " + word.trim() + ",%"});
        if (cursor == null) return null;
        String found = null;
        try {
            while (cursor.moveToNext()) {
                HistoryEntry entry = new HistoryEntry(cursor.getString(0), cursor.getString(1));
                // found is the first row's meaning, even when that word was already in resultMap.
                if (found == null) found = entry.getMeaning();
                // resultMap carries across calls, so a word found by an earlier call is not added
                // twice.
                if (resultMap.containsKey(entry.getWord())) continue;
                resultMap.put(entry.getWord(), entry);
                results.add(entry);
                if (resultText != null) resultText.append(entry.getWord()).append(": ").append(entry.getMeaning()).append('\n');
            }
        } finally {
            cursor.close();
        }
        return found;
    }

    /** The words whose meaning the user changed, one "word: meaning" a line. */
    public static String getEditedWordsList(Database database) {
        StringBuilder list = new StringBuilder();
        // add_update=1 marks the rows the user edited or added (see importWords).
        Cursor cursor = database.rawQuery("SELECT word, meaning FROM words WHERE add_update=1");
        if (cursor == null) return "";
        while (cursor.moveToNext()) list.append(cursor.getString(0)).append(": ").append(cursor.getString(1)).append('\n');
        cursor.close();
        return list.toString();
    }

    // ---- favourites (wn_lwp_new) and history (wn_history_new) ----

    public static boolean isFavorite(String word, Database database) {
        return existsInTable(word, "wn_lwp_new", database);
    }

    public static FavoriteItem addFavorite(String word, String meaning, Database database) {
        long now = System.currentTimeMillis();
        // The old row is deleted first, so each word is saved once and moves to the newest time.
        database.delete("wn_lwp_new", "word=?", new String[]{word});
        database.insert("wn_lwp_new", rowValues(word, meaning, now));
        return new FavoriteItem(word, meaning, now);
    }

    public static void removeFavorite(String word, Database database) {
        database.delete("wn_lwp_new", "word=?", new String[]{word});
    }

    public static void removeWord(String word, Database database) {
        removeFavorite(word, database);
    }

    /** Adds or removes the favourite; true when it is now a favourite. */
    public static boolean toggleFavorite(String word, String meaning, Database database, Context context) {
        if (isFavorite(word, database)) {
            removeFavorite(word, database);
            return false;
        }
        addFavorite(word, meaning, database);
        return true;
    }

    /** Keeps a word (GRE list long press) among the favourites. */
    public static void saveWord(String word, String meaning, Database database, Context context) {
        if (!isFavorite(word, database)) addFavorite(word, meaning, database);
        // The toast shows even when the word was already a favourite.
        showToast(context, "\"" + word + "\"" + " added to favorite", Toast.LENGTH_SHORT);
    }

    /** Saves the word as the newest history row, in the current session (pref a7); -1 when not saved. */
    public static int saveHistory(String word, String meaning, Database database, Context context) {
        if (word == null) return -1;
        // The word's older history row is removed, so it appears once, as the newest.
        database.delete("wn_history_new", "word=?", new String[]{word});
        ContentValues values = rowValues(word, meaning, System.currentTimeMillis());
        // Without a session in a7, the row gets -1.
        values.put("session_id", PreferenceHelper.getLong(context, "a7", -1L));
        return (int) database.insert("wn_history_new", values);
    }

    /** The newest history row, or null. */
    public static HistoryEntry getLastSearch(Context context, Database database) {
        Cursor cursor = database.rawQuery("SELECT word, b_meaning FROM wn_history_new ORDER BY ins_time DESC LIMIT 1");
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? new HistoryEntry(cursor.getString(0), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }

    private static ContentValues rowValues(String word, String meaning, long time) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("b_meaning", meaning);
        values.put("ins_time", time);
        return values;
    }

    // ---- data preparation (DatabasePreparationTask, DatabaseCheckTask) ----

    /** The data was extracted and prepared (pref a43 is set to 16 at the end of preparation). */
    public static boolean isDatabaseReady(Context context) {
        // Both the file and an a43 of 16 or more are required. Removing a43 forces a new
        // preparation.
        return new File(AppPaths.getDatabasePath(context)).exists() && PreferenceHelper.getInt(context, "a43", -1) >= 16;
    }

    /** The user's tables, which the shipped word data does not hold. */
    public static void prepareDatabase(Context context, Database database) {
        // IF NOT EXISTS lets preparation run again without touching the user's existing rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS wn_history_new(_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, b_meaning TEXT, ins_time INTEGER, session_id INTEGER DEFAULT -1)");
        database.execSQL("CREATE TABLE IF NOT EXISTS wn_lwp_new(_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, b_meaning TEXT, ins_time INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS wn_word_of_day(_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, b_meaning TEXT, ins_time INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS bsession(_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, ins_time INTEGER)");
    }

    /** Words added without their lookup key get it. */
    public static void upgradeDatabase(Database database) {
        database.execSQL("UPDATE words SET equi=lower(word) WHERE equi IS NULL");
    }

    /** Applies the user's own words ("word<TAB>meaning" lines) to the word data. */
    public static void importWords(Context context, Database database, File file) throws IOException {
        if (!file.exists()) return;
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of 2 keeps any further tabs inside the meaning. Lines without a tab
                // are skipped.
                String[] parts = line.split("\t", 2);
                if (parts.length < 2) continue;
                ContentValues values = new ContentValues();
                values.put("meaning", parts[1]);
                values.put("add_update", 1);
                // The word is updated by its key first, and inserted only when no row changed.
                // add_update=1 makes saveUserWords export it again.
                if (database.updateRows("words", values, "equi=?", new String[]{parts[0].toLowerCase(Locale.ROOT)}) == 0) {
                    values.put("word", parts[0]);
                    values.put("equi", parts[0].toLowerCase(Locale.ROOT));
                    database.insert("words", values);
                }
            }
        } finally {
            reader.close();
        }
    }

    /** Without a word file, the user's words come back from the copy kept in the app folder. */
    public static void restoreUserData(Context context, Database database) throws IOException {
        // The backup is read only when user_word.txt is missing, from user_word.usr in the app
        // folder.
        if (new File(AppPaths.getWordFilePath(context)).exists()) return;
        importWords(context, database, new File(AppPaths.getAppDir(context), "user_word.usr"));
    }

    public static void updateWordIndex(Context context, Database database) {
        database.execSQL("CREATE INDEX IF NOT EXISTS words_equi ON words(equi)");
        database.execSQL("CREATE INDEX IF NOT EXISTS words_meaning ON words(meaning)");
    }

    /** History rows without a meaning take it from the word data. */
    public static void updateHistory(Context context, Database database) {
        // History rows whose word is not in the data stay without a meaning (NULL).
        database.execSQL("UPDATE wn_history_new SET b_meaning=(SELECT meaning FROM words WHERE words.equi=lower(wn_history_new.word))"
                + " WHERE b_meaning IS NULL OR b_meaning=''");
    }

    /** Drops the word list's cached letter index so it is counted again from the new data. */
    public static void rebuildWordCache(Database database, Object cache, int mode, Context context) {
        // The result of delete is ignored, so a missing cache file is fine.
        new File(AppPaths.getLetterIndexPath(context)).delete();
    }

    /** The old manager database is not used once the data is prepared. */
    public static void finishDatabaseUpdate(Context context, Database database) {
        // manager.db is looked for in the same folder as the dictionary database.
        new File(new File(AppPaths.getDatabasePath(context)).getParentFile(), AppPaths.MANAGER_DB_NAME).delete();
    }

    /** Keeps the user's edited words, then starts the screen again so the data is prepared anew. */
    public static void reloadData(final Activity activity, Database database, Handler handler, final boolean updated) {
        if (database != null) {
            try {
                // The words are saved before the close. A failure is only printed and does not
                // stop the reload.
                saveUserWords(activity, database);
            } catch (Exception e) {
                e.printStackTrace();
            }
            database.close();
        }
        // Removing a43 before the restart makes the new screen prepare the data again.
        PreferenceHelper.remove(activity, "a43");
        // The restart is posted, so it runs after the current callback. The same activity class
        // reopens, with the "updated" extra.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, activity.getClass());
                intent.putExtra("updated", updated);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    /** Deletes the word data (keeping the user's edited words when keep is set) and prepares it again. */
    public static void resetData(Activity activity, Database database, Handler handler, boolean keep) {
        if (database != null && keep) {
            try {
                saveUserWords(activity, database);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All wrappers share one connection, so closing a fresh wrapper releases the database file
        // before it is deleted.
        new Database(activity).close();
        new File(AppPaths.getDatabasePath(activity)).delete();
        // null is passed so the words are not saved a second time, since the database is already
        // closed and deleted.
        reloadData(activity, null, handler, false);
    }

    public static void saveUserWords(Context context, Database database) throws IOException {
        Cursor cursor = database.rawQuery("SELECT word, meaning FROM words WHERE add_update=1");
        if (cursor == null) return;
        // FileWriter overwrites the file. With no edited words, it is left empty.
        FileWriter writer = new FileWriter(AppPaths.getWordFilePath(context));
        try {
            while (cursor.moveToNext()) writer.write(cursor.getString(0) + "\t" + cursor.getString(1) + "\n");
        } finally {
            writer.close();
            cursor.close();
        }
    }

    // ---- general ----

    /** Shows a toast from any thread. */
    public static void showToast(final Context context, final String text, final int duration) {
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    public static int dpToPx(Resources resources, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /** The theme's primary colour. */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        // colorPrimary may be a literal colour or a reference to a colour resource; both are
        // handled.
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : context.getResources().getColor(value.resourceId);
    }

    /** The theme's primary colour at an opacity of tenths (9 = 90 %). */
    public static int getThemeColor(Context context, int tenths) {
        int color = getThemeColor(context);
        // Integer division: 10 tenths gives alpha 255, 9 gives 229 and 2 gives 51.
        return Color.argb(255 * tenths / 10, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getTextColor(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        int color = array.getColor(0, Color.BLACK);
        array.recycle();
        return color;
    }

    /** The colour resource of plain text on the theme's background. */
    public static int getThemeTextColor(Context context) {
        return android.R.color.black;
    }

    public static int getDividerColor(Context context) {
        // The text's RGB is kept at alpha 0x1F (31 of 255, about 12 %). Black text gives
        // 0x1F000000.
        return (getTextColor(context) & 0x00FFFFFF) | 0x1F000000;
    }

    public static String formatDate(Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    public static boolean isEmpty(String text) {
        // isEmpty treats a text of only whitespace as empty; isNullOrEmpty below does not.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The user bought the removal of ads (pref a40). */
    public static boolean isAdFree(Context context) {
        return PreferenceHelper.getBoolean(context, "a40", false);
    }
}
