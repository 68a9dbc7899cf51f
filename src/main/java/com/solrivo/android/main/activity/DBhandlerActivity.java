/*
 * Abstract activity that builds the navigation drawer, the id-keyed dialogs, a tiled background
 * texture, and the ad, billing and speech handling used by its subclasses, which supply
 * refreshItems, prepareData, prepareViews, showDialogById and handleShareIntent. onCreate must run
 * before the other setup methods because it creates uiHandler, which setupBackgroundTexture and
 * showPendingAd post to. setupBackgroundTexture should also run before setupDrawer so the drawer
 * header and bottom item receive the tiled drawables. Drawer rows name public View-taking methods
 * that onDrawerItemClick calls by reflection on the runtime class. State shared between calls
 * lives in AppPrefs flags and counters such as a11, k105, k106, b45 and a40, and in the static
 * AdManager.instance, which setupDrawer creates and onDestroy clears for launcher-started
 * activities.
 */
package com.solrivo.android.main.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.bddroid.android.russian.R;
import com.game.tpcstld.GameActivity2048;
import com.google.android.play.core.assetpacks.q1;
import com.rey.material.app.SimpleDialog.Builder;
import com.solrivo.android.main.DictionaryApplication;
import com.solrivo.android.main.fab.FloatingActionButton;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.ThemePrefs;
import com.solrivo.android.main.utility.UpdateHelper;
import com.solrivo.android.main.utility.Utils;

import adapter.BaseListAdapter;
import adapter.CategoryAdapter;
import adapter.DrawerAdapter;
import adapter.FavoritesAdapter;
import ads.AdManager;
import billing.BillingManager;
import bottomsheet.BottomSheetOptions;
import bottomsheet.BottomSheetPanel;
import broadcast.LocalBroadcaster;
import callback.FeatureCallback;
import database.DatabaseHelper;
import features.FeatureComponent;
import features.FeatureInstaller;
import model.DrawerItem;
import model.WordItem;
import receiver.PreferenceReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

/**
 * Subclasses are told apart with instanceof checks (WordBookActivity, CategoryActivity,
 * DictionaryActivity) to vary back handling, drawer contents and troubleshoot extras.
 */
public abstract class DBhandlerActivity extends BottomSheetActivity {
    public static final int DEFAULT_STATE = 0;
    public DatabaseHelper dbHelper;

    public BottomSheetPanel bottomSheet;

    public BillingManager billingManager;
    public BitmapDrawable patternDrawable;
    public BitmapDrawable darkPatternDrawable;
    public FloatingActionButton fab;
    public DrawerLayout drawerLayout;
    public final int retryLimit = 4;
    public DrawerAdapter menuAdapter;
    public Handler uiHandler;
    public View headerView;
    public FeatureInstaller optionalFeatures;
    /**
     * Set on the first window focus change of this instance so the task started there runs once
     * per activity instance, not once per process.
     */
    public boolean focusHandled;
    public NavigationHelper navHelper;

    static {
        // Runs once when the class loads, so AppCompat can inflate vector drawables from resources
        // before any subclass builds its views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public final com.google.android.gms.ads.internal.overlay.e_2 overlayListener = new com.google.android.gms.ads.internal.overlay.e_2(6, this);

    /**
     * Every exception is swallowed, including the NullPointerException thrown when no AdManager
     * exists yet, so drawer handlers can call this at any time.
     */
    public static void releaseAdSession() {
        try {
            AdManager.instance.onNavigation();
        } catch (Exception e) {
        }
    }

    /**
     * Created lazily in setupDrawer and unregistered and set to null in onDestroy, so a later
     * setupDrawer call makes a new one.
     */
    public PreferenceReceiver preferenceReceiver;

    public abstract void refreshItems();

    /**
     * Returns true only when the back press was consumed here, either by closing the drawer or by
     * sending a CategoryActivity back to an unfiltered CategoryActivity; onBackPressed then stops.
     */
    public boolean handleBackNavigation() {
        try {
            if (closeDrawerIfOpen()) return true;
            // The drawer check comes first so an open drawer is closed even when this activity is
            // not on top of the task.
            String className = Utils.getTopActivityName(this);
            boolean isOnTop = className.equals(getClass().getName());
            if (!isOnTop) return false;

            // A WordBookActivity never consumes back here, so it falls through to the exit logic
            // in onBackPressed.
            if (this instanceof WordBookActivity) return false;

            // The category code is "f" for a favorites list, otherwise the adapter's own category.
            // A null adapter, a null category or "w" lets back proceed normally; any other code,
            // for example "v", restarts CategoryActivity with no extras and consumes the press.
            if (this instanceof CategoryActivity) {
                BaseListAdapter adapter = ((CategoryActivity) this).categoryAdapter;
                final String s;
                if (adapter == null) {
                    s = null;
                } else if (adapter instanceof FavoritesAdapter) {
                    s = "f";
                } else {
                    s = ((CategoryAdapter) adapter).category;
                }
                if (s == null || s.equals("w")) return false;
                Intent i = new Intent(this, CategoryActivity.class);
                startActivity(i);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The installer is fetched once and cached in optionalFeatures. An installed feature runs the
     * callback at once; otherwise the confirm dialog gets a listener built from this activity, the
     * callback and the feature name.
     */
    public final void requireOptionalFeature(String feature, FeatureCallback callback) {
        if (optionalFeatures == null)
            optionalFeatures = (FeatureInstaller) FeatureComponent.get(this).installerProvider.get();
        if (optionalFeatures.getInstalledFeatures().contains(feature)) {
            callback.onReady();
            return;
        }

        final String title = "This is optional feature";
        final String message = "If you install this, it will increase the application size.";

        Utils.showConfirmDialog(this, title, message, "Continue", "Cancel", new com.google.common.reflect.c0_2(this, callback, feature, 8, false));
    }

    public final boolean closeDrawerIfOpen() {
        if (drawerLayout == null) return false;
        boolean isOpened = drawerLayout.isDrawerOpen(Gravity.START);
        if (!isOpened) return false;
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Each guard returns quietly: no ad manager, no loaded interstitial, an app-wide not-ready
     * state, an ad-free user, ads disabled, or a launch count of 3 or less. Only from the fourth
     * launch onward does the 80 ms delayed task get posted.
     */
    public final void showPendingAd() {
        AdManager helper = AdManager.instance;
        if (helper == null) return;
        if (helper.interstitial == null) return;

        if (!DictionaryApplication.instance.isAdReady()) return;

        if (Utils.isAdFree(this)) return;

        int launchCount = Utils.getLaunchCount(this);

        boolean eligibleForInterstitialAd = Utils.isAdsEnabled(this) && launchCount > 3;
        if (!eligibleForInterstitialAd) return;

        try {
            // uiHandler is null until onCreate runs; the catch keeps an early call from crashing
            // the caller.
            uiHandler.postDelayed(new ActivityTask(this, 6), 80);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the dialog builder for the known ids 3, 4, 9, 10 and 12, and returns false for any
     * other id. The list dialogs use a one-item list with selection -1.
     */
    public final boolean preprocessDialog(int dialogId, Builder dialog) {
        // Ids 9 and 10 add a single checkbox with nothing preselected; its state comes back
        // through handleDialogResult and handleDialogButton, which store it under a11 and k105.
        switch (dialogId) {
            case 4:
                dialog.message("There is a problem with data. Please ensure that your device storage is not full and has some space to manipulate Application data. Please try again later. Sorry for the inconvenience.");
                dialog.title("Application data not found!!!");
                dialog.positiveAction("OK");
                dialog.negativeAction("Try Again");
                return true;
            case 9: {
                CharSequence[] values = new CharSequence[]{"Don't show this dialog again"};
                int[] selection = new int[]{-1};

                dialog.multiChoiceItems(values, selection);
                // The app name is read from resources at build time of the dialog, so the title
                // follows the installed package's label.
                dialog.title("DO YOU REALLY WANT TO EXIT " + getString(R.string.app_name) + "?");
                dialog.positiveAction("EXIT");
                dialog.negativeAction("CANCEL");
                return true;
            }
            case 3:
                dialog.message("All the application data including application database and your backup, history and other information are saved on SD card. Without the access app will not be able to operate.");
                dialog.title("App need access to your sd card");
                dialog.positiveAction("OK");
                return true;
            case 10: {
                CharSequence[] values0 = new CharSequence[]{"Don't show this dialog again"};
                int[] selection0 = new int[]{-1};
                dialog.multiChoiceItems(values0, selection0);
                dialog.title("Please share " + getString(R.string.app_name) + " with friends");
                dialog.positiveAction("SHARE");
                dialog.negativeAction("CANCEL");
                return true;
            }
            case 12:
                dialog.message("We know.. But this is the only way we can earn some and support free apps.\n\nPlease do not provide bad review because of ads.\n\nYou kindly share the apps with your friends. If user increases, we  will definitely decrease the frequency of ads.");
                dialog.title("ADS ARE ANNOYING");
                dialog.positiveAction("OK, Understood");
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses the stored background file when it exists; otherwise it generates a 100 by 40 noise
     * bitmap from the primary color, saves it as PNG to that same path, and uses it, so later
     * calls decode the file instead of regenerating it.
     */
    public final void setupBackgroundTexture() {
        Bitmap bitmap;
        File picture = AppPrefs.getBackgroundFile(this);
        if (picture == null || !picture.exists()) {
            int background = Utils.getPrimaryColor(this);
            // The primary color is split into 8-bit channels by shifting; the alpha byte is
            // ignored.
            int r = (background >> 16) & 0xff;
            int g = (background >> 8) & 0xff;
            int b = background & 0xff;

            // A channel is darkened by 15, or by 30 when it is above 224, so that adding up to 29
            // of noise stays at or below 254. For example 200 becomes 185 (noise range 185 to
            // 214), while 240 becomes 210 (range 210 to 239).
            r = (r + 30 < 0xff) ? r - 15 : r - 30;
            g = (g + 30 < 0xff) ? g - 15 : g - 30;
            b = (b + 30 < 0xff) ? b - 15 : b - 30;

            // Dark channels such as 10 go to -5 and are clamped to 0, giving a noise range of 0 to
            // 29.
            if (r < 0) r = 0;
            if (g < 0) g = 0;
            if (b < 0) b = 0;

            // Noise texture derived from the theme color
            bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
            Random random = new Random();
            for (int i = 0; i < bitmap.getWidth(); ++i) {
                for (int j = 0; j < bitmap.getHeight(); ++j) {
                    // nextInt(30) adds 0 to 29 to each channel per pixel, so every pixel differs
                    // slightly from the base color.
                    int nr = r + random.nextInt(30);
                    int ng = g + random.nextInt(30);
                    int nb = b + random.nextInt(30);
                    bitmap.setPixel(i, j, Color.rgb(nr, ng, nb));
                }
            }
            FileOutputStream out = null;
            try {
                // The file is looked up again because the first lookup may have returned null; a
                // null path means the generated bitmap is used but not saved.
                File background0 = AppPrefs.getBackgroundFile(this);
                if (background0 != null) {
                    // Parent directories are created first so the FileOutputStream does not fail
                    // on a fresh install; failures are only logged and the in-memory bitmap is
                    // still used.
                    background0.getParentFile().mkdirs();
                    out = new FileOutputStream(background0);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // decodeFile can return null for an unreadable file, in which case both drawables are
            // built without a bitmap.
            bitmap = BitmapFactory.decodeFile(AppPrefs.getBackgroundFile(this).getAbsolutePath(), options);
        }
        // Two separate drawables share the same bitmap so the header and the drawer bottom item
        // each hold their own drawable state; both repeat on both axes to tile the small texture.
        patternDrawable = new BitmapDrawable(getResources(), bitmap);
        patternDrawable.setTileModeX(Shader.TileMode.REPEAT);
        patternDrawable.setTileModeY(Shader.TileMode.REPEAT);
        darkPatternDrawable = new BitmapDrawable(getResources(), bitmap);
        darkPatternDrawable.setTileModeX(Shader.TileMode.REPEAT);
        darkPatternDrawable.setTileModeY(Shader.TileMode.REPEAT);
        final int adk = 106;
        // The key is "k106", the count of texture setups that setupDrawer later compares against 3
        // to decide whether to show dialog 12.
        int setupCount = AppPrefs.getInt(this, "k" + adk, 0);
        AppPrefs.putInt(this, "k" + adk, setupCount + 1);
        // setupCount - 1 == -1 holds only when the stored count was 0, so the first-launch hook
        // runs only on the very first call.
        if (setupCount - 1 == -1) AppPrefs.onFirstLaunch(this);
        // Requires uiHandler from onCreate; the task runs 250 ms later on the main thread.
        uiHandler.postDelayed(new ActivityTask(this, 5), 250);
    }

    public void onReady() {
    }

    public void onRefresh() {
    }

    public boolean firstRunDone = false;

    /**
     * firstRunDone is an instance field, so once the release fires, further calls on the same
     * activity do nothing.
     */
    public void releaseAdSessionIfDue() {
        if (firstRunDone) return;

        long firstInstallTime;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            firstInstallTime = 0;
        }

        // A failed package lookup leaves the install time at 0; in that case the release depends
        // on more than 20 launches instead of elapsed time.
        boolean installTimeUnknown = firstInstallTime == 0;
        if (installTimeUnknown) {
            int launchCount = Utils.getLaunchCount(this);
            boolean launchedEnough = launchCount > 20;
            if (launchedEnough) {
                firstRunDone = true;
                releaseAdSession();
            }
            return;
        }
        // The release fires once the current time passes install time plus 86,400,000 ms, one day;
        // for example an install at time T allows it from T + 86,400,001 ms.
        long firstRunCheckTime = firstInstallTime + 24 * 60 * 60 * 1000L;
        long currentTime = System.currentTimeMillis();
        if (firstRunCheckTime < currentTime) {
            firstRunDone = true;
            releaseAdSession();
        }
    }

    /**
     * Called with the checkbox state for dialogs 4, 9 and 10; other ids are ignored.
     */
    public final void handleDialogResult(final int dialogId, int result) {
        switch (dialogId) {
            case 4: {
                // The database is reset only when one is open, but the two cached files are
                // deleted and the delayed task is posted either way. File.delete simply returns
                // false when a file is absent.
                final DatabaseHelper db = dbHelper;
                final Handler handler = uiHandler;
                if (db != null) {
                    try {
                        Utils.resetDatabase(db, this, AppPrefs.shouldKeepBackup(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                File imp = new File(AppPrefs.getFilePath(this, "imp.obj"));
                imp.delete();
                File com0 = new File(AppPrefs.getFilePath(this, "com.obj"));
                com0.delete();
                // The follow-up task runs one second later on the main thread with the same
                // database reference and false.
                handler.postDelayed(new DelayedTask(23, db, this, false), 1000);
                break;
            }
            case 10: {
                final String key = "k105";
                // k105 becomes true only for result 0, while a11 below becomes true only for
                // result -1; the two dialogs use different values for the same checkbox.
                AppPrefs.putBoolean(this, key, 0 == result);
                break;
            }
            case 9: {
                final String key = "a11";
                AppPrefs.putBoolean(this, key, -1 == result);
                break;
            }
        }
    }

    /**
     * @return true when handled
     */
    public final boolean handleDialogButton(int dialogId, int buttonId) {
        // Returns true for ids 3, 4, 9, 10 and 12 after acting on them; any other id returns false
        // so the caller can handle it.
        switch (dialogId) {
            case 3: {
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                // Request code 1 is matched in onRequestPermissionsResult. Write permission is
                // listed first because only the first grant result is checked there.
                requestPermissions(permissions, 1);
                return true;
            }
            case 4:
                // For dialog 4 this button closes the activity, while the data reset is done
                // through handleDialogResult.
                finish();
                return true;

            case 9: {
                final String key = "a11";
                // Stores a11 from the button id before finishing, so onBackPressed reads the
                // updated flag next time.
                boolean shouldNotAskAgain = -1 == buttonId;
                AppPrefs.putBoolean(this, key, shouldNotAskAgain);

                finish();
                return true;
            }
            case 10: {
                final String key = "k105";
                boolean shouldNotAskAgain = 0 == buttonId;
                AppPrefs.putBoolean(this, key, shouldNotAskAgain);

                // Passing null is fine because onShareClick ignores its view.
                onShareClick(null);

                return true;
            }
            case 12: {
                final String key = "b45";
                // b45 set to true stops setupDrawer from showing dialog 12 again.
                AppPrefs.putBoolean(this, key, true);
                return true;
            }
        }
        return false;
    }

    public abstract void handleShareIntent(Intent shareIntent);

    public abstract void prepareData();

    public abstract void prepareViews();

    public abstract void showDialogById(int dialogId);

    /**
     * refreshItems runs first, even when no drawer adapter exists. Only the first item whose
     * action is onAdsFreeClick is removed.
     */
    public final void removeAdsFreeItem() {
        refreshItems();
        if (menuAdapter == null) return;

        ArrayList<Object> data = (ArrayList<Object>) menuAdapter.items;
        if (data == null || data.size() == 0) return;

        for (Object listItem : data) {
            if (!(listItem instanceof DrawerItem)) continue;
            if (!(((DrawerItem) listItem).action.equals("onAdsFreeClick"))) continue;

            // The loop breaks right after removal because continuing a for-each over a list
            // changed underneath it would throw ConcurrentModificationException.
            data.remove(listItem);
            menuAdapter.notifyDataSetChanged();
            break;
        }
    }

    public final boolean isLauncherIntent() {
        Set<String> categories = getIntent().getCategories();
        // Intents without categories return false, so activities started from inside the app are
        // never treated as the launcher entry.
        return categories != null && categories.contains(Intent.CATEGORY_LAUNCHER);
    }

    public final boolean showDemoIfNeeded() {
        // Until k76 is true, the activity finishes and starts DemoActivity; the true return tells
        // the caller to stop its own setup.
        if (!AppPrefs.getBoolean(this, "k76", false)) {
            finish();
            startActivity(new Intent(this, DemoActivity.class));
            return true;
        }
        return false;
    }

    public final void setupDrawer() {
        // The assignment stores drawerLayout before the stub is shown; if the layout or stub is
        // absent the NullPointerException ends setup early, so no menu, ads, dialog 12 or receiver
        // are set up for that screen.
        try {
            (drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout))
                    .findViewById(R.id.stub_left_drawer)
                    .setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            return;
        }

        Utils.applyDrawerTheme(this);

        final TextView email = (TextView) findViewById(R.id.user_email_name);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;

            TextView userEmailAddress = (TextView) findViewById(R.id.user_email_address);
            if (userEmailAddress != null) {
                String version = getResources().getString(R.string.version);
                // The footer reads as the version resource string followed by ": " and
                // versionName.
                String formattedVersion = version + (": " + versionName);
                userEmailAddress.setText(formattedVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (email != null) {
            email.setText(getString(R.string.app_name));
        }

        if (drawerLayout != null) {
            // The labeled block lets a failed header lookup skip only the header styling and
            // drawer listener, while the menu below is still built.
            setupHeader:
            {
                try {
                    headerView = drawerLayout.findViewById(R.id.left_drawer).findViewById(R.id.header_layout);
                } catch (Exception e) {
                    e.printStackTrace();
                    break setupHeader;
                }
                // patternDrawable is null if setupBackgroundTexture has not run yet, leaving the
                // header without a background.
                headerView.setBackground(patternDrawable);
                final ImageView welcomeView = (ImageView) drawerLayout.findViewById(R.id.left_header_image);
                int icon = R.drawable.logo_header;
                welcomeView.setImageResource(icon);

                View bottom_item = drawerLayout.findViewById(R.id.left_drawer).findViewById(R.id.bottom_item);
                bottom_item.setVisibility(View.VISIBLE);
                bottom_item.setBackground(darkPatternDrawable);
                DrawerStateListener drawerListener = new DrawerStateListener(this);
                drawerLayout.addDrawerListener(drawerListener);
            }
        }
        boolean fullPackage = Utils.isFullPackage(this);

        // Plain Object entries are markers between groups of DrawerItem rows; removeAdsFreeItem
        // skips any element that is not a DrawerItem.
        ArrayList<Object> data = new ArrayList<>();
        String n = getString(R.string.search);
        // Each action string is a method name that onDrawerItemClick looks up on the runtime
        // class, so a name only needs to exist in the concrete subclass, as with the
        // DictionaryActivity-only entry below.
        data.add(new DrawerItem(R.drawable.ic_search_black_24dp, n, "onHomeClick"));

        boolean isDictionary = this instanceof DictionaryActivity;
        if (isDictionary)
            data.add(new DrawerItem(R.drawable.ic_mode_edit_white_24dp,
                    "Modify Word", "onAddOrEditClick"));

        data.add(new DrawerItem(R.drawable.more_apps, "Few great apps", "onShowOurApps"));
        data.add(new DrawerItem(R.drawable.share_history, "Direct Share Data", "onDirectShareClick"));
        data.add(new DrawerItem(R.drawable.ic_grammar, "Advance Grammar", "onAdvanceGrammarClick"));

        data.add(new Object());

        // The full package adds an APK share row, app management, the other-platform download row
        // and a separator.
        if (fullPackage) {
            String appLabel = getString(R.string.app_name) + " Apk";
            data.add(new DrawerItem(R.drawable.ic_share_black_18dp, appLabel, "onShareApkClick"));

            data.add(new DrawerItem(R.drawable.ic_manage_apps,
                    "Manage All Apps", "onManageAppsClick"));

            data.add(new DrawerItem(R.drawable.ic_file_download_black_24dp,
                    "Download for iPhone", "onIphoneVersionClick"));
            data.add(new Object());
        }

        data.add(new DrawerItem(R.drawable.ic_grammar, "Grammar", "onGrammarClick"));

        data.add(new DrawerItem(R.drawable.ic_linear_scale_white_24dp, "Homophones", "onHomophones"));
        data.add(new DrawerItem(R.drawable.ic_group_work_white_24dp, "Homonyms", "onHomonym"));

        // The category row is left out on WordBookActivity and CategoryActivity.
        if (!(this instanceof WordBookActivity || this instanceof CategoryActivity))
            data.add(new DrawerItem(R.drawable.commong_notification, "Word Category", "onCategory"));

        data.add(new Object());
        data.add(new DrawerItem(R.drawable.ic_flashcard,
                "Flash Card", "onFlashCardClick"));

        data.add(new DrawerItem(R.drawable.mutiple_coice_icon,
                "MCQ", "onMCQClick"));

        data.add(new DrawerItem(R.drawable.ic_quiz_24dp,
                "Quiz", "onQuizClick"));
        data.add(new DrawerItem(R.drawable.ic_comment_white_24dp,
                "Quotes", "onQuoteClick"));
        data.add(new Object());

        data.add(new DrawerItem(R.drawable.word_serarch,
                "Word Search Game", "onWordSearchGame"));

        data.add(new DrawerItem(R.drawable.ic_gamepad_white_24dp,
                "Word Finder", "onGameClick"));

        data.add(new DrawerItem(R.drawable.ic_spellcheck_black_24dp,
                "Spell Checker", "onSpellingGameClick"));

        data.add(new DrawerItem(R.drawable.game_2048,
                "2048", "onGame2048Click"));

        data.add(new DrawerItem(R.drawable.ic_record_voice_over_white_24dp,
                "Pronunciation Test", "onGameProntestClick"));

        data.add(new Object());

        data.add(new DrawerItem(R.drawable.data_base_setting_bddroid,
                "Manipulte Data", "onDataResetClick"));

        String title = getString(R.string.backup_restore);
        data.add(new DrawerItem(R.drawable.ic_settings_backup_restore_white_24dp, title,
                "onBackupAndRestoreClick"));
        data.add(new DrawerItem(R.drawable.ic_translate_black_24dp,
                "Subtitle Translator", "onTranslateClick"));
        title = "Study " + getString(R.string.article);
        data.add(new DrawerItem(R.drawable.ic_library_books_black_24dp,
                title, "onArticleClick"));
        data.add(new DrawerItem(R.drawable.ic_equalizer_white_24dp,
                "Usage Graph", "onChartClick"));

        data.add(new Object());

        data.add(new DrawerItem(R.drawable.verb_drawer,
                "Verbs", "onVerbDrawerItemsClick"));
        data.add(new DrawerItem(R.drawable.idiom_and_phases_drawer,
                "Idioms and Phrases", "onIdiomsClick"));
        data.add(new DrawerItem(R.drawable.preposition_drawer,
                "Prepositions", "onPrepositionClick"));


        data.add(new Object());
        DrawerItem lwp = new DrawerItem(R.drawable.ic_wallpaper_black_24dp, "Reset Wallpaper", "onSetLWPClick");
        data.add(lwp);
        // The title is set right after adding so the row shows Remove or Live Wallpaper from the
        // current wallpaper state.
        updateWallpaperItem(lwp);
        data.add(new DrawerItem(R.drawable.ic_settings_black_24dp,
                "Settings", "onSettingClick"));

        data.add(new Object());

        data.add(new DrawerItem(R.drawable.ic_highlight_off_black_24dp,
                "Troubleshoot", "onTroubleShootClick"));
        data.add(new DrawerItem(R.drawable.ic_help_outline_black_24dp,
                "Questions & Answers", "onFaqClick"));

        data.add(new Object());

        if (fullPackage) {
            data.add(new DrawerItem(R.drawable.ic_new_releases_black_24dp,
                    "Change History", "onWhatsNewClick"));
        }

        // a40 false keeps the full-version row in the menu; the same flag gates dialog 12 below.
        boolean fullVersion = AppPrefs.getBoolean(this, "a40", false);
        if (!fullVersion) {
            data.add(new DrawerItem(R.drawable.ic_payment_black_24dp, "ADS | Download Full Version", "onFullVersionClick"));
        }

        String help = getString(R.string.help);
        data.add(new DrawerItem(R.drawable.ic_help_black_24dp, help, "onHelpAndFeedBackClick"));
        String aboutApp = getString(R.string.about_app);
        data.add(new DrawerItem(R.drawable.ic_info_black_24dp, aboutApp, "onInfoClick"));

        // drawerLayout is dereferenced here without a null check; the early return at the top
        // already guarantees it is set.
        RecyclerView recyclerView = (RecyclerView) drawerLayout.findViewById(R.id.all_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ThemePrefs pref = ThemePrefs.getInstance(this);
        {
            DrawerAdapter adapter = new DrawerAdapter(0);
            adapter.preferences = pref;
            adapter.items = data;
            menuAdapter = adapter;
        }
        recyclerView.setAdapter(menuAdapter);

        // Ads are created and loaded only when the intent lacks the from_app extra. The instance
        // is checked again inside the lock so two threads cannot each create one.
        if (!getIntent().getBooleanExtra("from_app", false)) {
            ActivityCallback adsListener = new ActivityCallback(this, 6);
            if (AdManager.instance == null) {
                synchronized (AdManager.class) {
                    if (AdManager.instance == null) {
                        AdManager.instance = new AdManager(adsListener);
                    }
                }
            }
            AdManager.instance.load();
        }
        Utils.runStartupTasks(this);

        if (!AppPrefs.getBoolean(this, "a40", false)) {
            final String key2 = "b45";
            boolean askedEnough = AppPrefs.getBoolean(this, key2, false);
            if (!askedEnough) {
                final String key1 = "k106";
                // k106 is incremented by setupBackgroundTexture, so after four or more of those
                // calls a launcher start without the b45 flag shows dialog 12.
                boolean setupsAboveThree = AppPrefs.getInt(this, key1, 0) > 3;
                if (setupsAboveThree && isLauncherIntent()) {
                    int id = 12;
                    showDialogById(id);
                }
            }
        }

        // The receiver listens for both actions on the local broadcaster and is created only once
        // per instance, but it is registered on every setupDrawer call.
        IntentFilter filter = new IntentFilter();
        filter.addAction("preference_change");
        filter.addAction("wordoftheday");
        if (preferenceReceiver == null) {
            preferenceReceiver = new PreferenceReceiver(2, this);
        }
        LocalBroadcaster.getInstance(this).registerReceiver(preferenceReceiver, filter);
        // The bottom sheet is initialized last, after the drawer and receiver are ready.
        initBottomSheet();
    }

    public final void setupBottomSheet() {
        // The sheet starts with no text or icon and is cancelable; the listener is added only when
        // the panel exposes a non-null listener list.
        BottomSheetOptions options = new BottomSheetOptions(5);
        options.text = null;
        options.textRes = 0;
        options.icon = null;
        options.iconRes = 0;
        options.cancelable = true;
        BottomSheetPanel panel = bottomSheet = new BottomSheetPanel(options);
        BottomSheetListener listener = new BottomSheetListener(0, this);
        ArrayList listeners = panel.listeners;
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * Exceptions from the wallpaper check leave the current title unchanged.
     */
    public final void updateWallpaperItem(DrawerItem lwp) {
        try {
            if (Utils.isLiveWallpaperActive(this)) {
                lwp.title = "Remove Wallpaper";
            } else {
                lwp.title = "Live Wallpaper";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSubtitleActivity() {
        startActivity(new Intent(this, ActivitySubtitle.class));
    }

    //------------------------------------Drawer item click------------------------------------------------

    public void onDrawerItemClick(View view) {
        // The invoked method receives the row's description child, not the row itself, which is
        // why handlers such as onSetLWPClick cast their view to TextView.
        try {
            // The item's tag holds the name of the click handler to invoke
            Object clicked = view.getTag();
            Class<?> cls = this.getClass();
            // getMethod finds only public methods taking exactly one View, including those
            // declared in the running subclass.
            Method method = cls.getMethod(clicked.toString(), View.class);
            method.invoke(this, view.findViewById(R.id.description));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void onSessionClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, SessionActivity.class);
        startActivity(intent);
    }

    public void onDictionarySearchClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, DictionaryActivity.class);
        startActivity(intent);
    }

    /**
     * Settings tabs used here are 0, 1, 3, 4 and 5, all under request code 103, so
     * onActivityResult reapplies the theme and refreshes the wallpaper row after any of them.
     */
    public void onTabReorderClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivitySettings.class);
        intent.putExtra("tab", 4);
        startActivityForResult(intent, 103);
        releaseAdSession();
    }

    public void onHamClick(View view) {
        if (drawerLayout == null) return;

        boolean isOpened = drawerLayout.isDrawerOpen(Gravity.START);

        if (isOpened) drawerLayout.closeDrawers();
        else drawerLayout.openDrawer(Gravity.START);
    }

    public void onShareClick(View view) {
        closeDrawerIfOpen();
        Utils.shareApp(this);
    }

    public void onInfoClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivityAboutApp.class);
        startActivity(intent);
    }

    public void onSettingClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivitySettings.class);
        intent.putExtra("tab", 0);
        startActivityForResult(intent, 103);
        releaseAdSession();
    }

    public void onEmailClick(View view) {
        closeDrawerIfOpen();
        Utils.sendEmail(this, AppPrefs.supportEmail, getString(R.string.app_name), "");
    }

    public void openOrDownload(View view) {
        String frontKeyword = "com.bddroid.android.";
        // The package name is the fixed prefix plus the suffix from Utils.getAppSuffix.
        String packageName = frontKeyword + Utils.getAppSuffix();
        Utils.openOrDownloadApp(packageName, this);
    }

    public void onRateClick(View view) {
        closeDrawerIfOpen();
        Utils.rateApp(this);
    }

    public void onHelpAndFeedBackClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivityHelpAndFeedBack.class);
        startActivity(intent);
    }

    public void onTranslateClick(View view) {
        closeDrawerIfOpen();
        openSubtitleActivity();
        releaseAdSession();
    }

    /**
     * Opens a category list with the given code and title, then tries an interstitial through
     * showPendingAd, which may do nothing.
     */
    public final void openCategory(String category, String title) {
        Intent i = new Intent(this, CategoryActivity.class);
        i.putExtra("category", category);
        i.putExtra("title", title);
        startActivity(i);
        showPendingAd();
    }

    public void onVerbDrawerItemsClick(View view) {
        closeDrawerIfOpen();

        String category = "v", title = "Verbs";
        openCategory(category, title);
    }

    public void onIdiomsClick(View view) {
        closeDrawerIfOpen();

        String category = "i", title = "Idioms & Phrases";
        openCategory(category, title);
    }

    public void onPrepositionClick(View view) {
        closeDrawerIfOpen();

        String category = "p", title = "Prepositions";
        openCategory(category, title);
    }

    public void onAdsFreeClick(View view) {
        // The task runs on a background thread while the store page opens on the main thread.
        Thread thread = new Thread(new ActivityTask(this, 1));
        thread.start();
        Utils.openOrDownloadApp("com.mobtop.android." + Utils.getAppSuffix(), this);
    }

    public void onFullVersionClick(View view) {
        Thread thread = new Thread(new ActivityTask(this, 1));
        thread.start();
        Utils.openOrDownloadApp("com.mobtop.android." + Utils.getAppSuffix(), this);
    }

    public void onHomeClick(View view) {
        Intent intent = new Intent(this, DictionaryActivity.class);
        startActivity(intent);
    }

    public void onLWPSettingsClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivitySettings.class);
        intent.putExtra("tab", 3);
        startActivityForResult(intent, 103);
        releaseAdSession();
    }

    public void onSetLWPClick(View view) {
        // When no live wallpaper is active the picker is started with code 103, so its result is
        // handled by the settings branch of onActivityResult.
        if (!Utils.isLiveWallpaperActive(this)) {
            Utils.setLiveWallpaper(this, 103);
            return;
        }
        ((TextView) view).setText("Removing..");
        Thread thread = new Thread(new ActivityTask(this, 0));
        thread.start();
    }

    public void onShareApkClick(View view) {
        try {
            String appName = "com.bddroid.android.russian";
            PackageManager pm = this.getPackageManager();
            File f = Utils.getApkFile(pm, appName);
            String action = Intent.ACTION_SEND;
            Utils.shareFile(this, f, action);
        } catch (ActivityNotFoundException e) {
            // The toast names the location held in the view's tag.
            Utils.showToast(this, "We encountered a problem while trying to open the file. Please open it manually from " + view.getTag(), Toast.LENGTH_LONG);
        }
    }

    public void onDisplaySettingClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivitySettings.class);
        intent.putExtra("tab", 1);
        startActivityForResult(intent, 103);
        releaseAdSession();
    }

    public void onThemeChangeClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivitySettings.class);
        intent.putExtra("tab", 5);
        startActivityForResult(intent, 103);
        releaseAdSession();
    }

    public void onQuizClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, QuizActivity.class);
        startActivity(intent);
        releaseAdSession();
    }

    public void onQuoteClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, QuotesActivity.class);
        startActivity(intent);
        releaseAdSession();
    }

    public void onReadingAssistantClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivityReadingAssistant.class);
        startActivity(intent);
        releaseAdSession();
    }

    public void onWebSearchClick(View view) {
        String searchText;
        try {
            // String concatenation turns a null tag into "define null", so the catch only covers
            // failures in getTag itself.
            searchText = "define " + view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Utils.searchWeb(this, searchText);
    }

    public void onGameClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivityWordMatching.class);
        startActivity(intent);
    }

    public void onWordSearchGame(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, WordSearchActivity.class);
        String title = "Word Search";
        intent.putExtra("title", title);
        startActivity(intent);
        releaseAdSession();
    }

    public void onSpellingGameClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivitySpellingTest.class);
        startActivity(intent);
        releaseAdSession();
    }

    public void onGame2048Click(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, GameActivity2048.class);
        startActivity(intent);
        releaseAdSession();
    }

    public void onGameProntestClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivityProntest.class);
        startActivity(intent);
        releaseAdSession();
    }

    public void onShowOurApps(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivityOurApps.class);
        startActivity(intent);
    }

    public void onEarnCoinClick(View view) {
        closeDrawerIfOpen();
        Utils.openUrl(this, "http://419.win.qureka.com");
    }

    public void onFlashCardClick(View view) {
        closeDrawerIfOpen();

        final String packageName = "com.bddroid.android.russian";
        final String className = "com.solrivo.android.main.flashcard.FlashCardActivity";
        Intent i = new Intent();
        i.setClassName(packageName, className);
        // The flash card screen is addressed by explicit package and class name rather than a
        // class reference; result code 105 comes back through onActivityResult, which does not
        // handle it.
        startActivityForResult(i, 105);
        releaseAdSession();
    }

    public void onFavClick(View view) {
        String type = "f";
        String title = "Favorites";
        openCategory(type, title);
    }

    public void onMCQClick(View view) {
        closeDrawerIfOpen();
        Intent i = new Intent(this, MCQActivity.class);
        startActivity(i);
    }

    public void onGrammarClick(View view) {
        closeDrawerIfOpen();
        // Grammar rows need the dynamic_grmr feature, most other rows need dynamic_ocr, and backup
        // needs dynamic_backup. The ActivityCallback code chooses what happens once the feature is
        // ready.
        requireOptionalFeature("dynamic_grmr", new ActivityCallback(this, 0));
        releaseAdSession();
    }

    public void onHomophones(View view) {
        closeDrawerIfOpen();
        requireOptionalFeature("dynamic_ocr", new ActivityCallback(this, 5));
    }

    public void onManageAppsClick(View view) {
        closeDrawerIfOpen();
        requireOptionalFeature("dynamic_ocr", new ActivityCallback(this, 7));
    }

    public void onIphoneVersionClick(View view) {
        String url = "https://apps.apple.com/us/app/dictionary-all-in-one/id1618458986";
        Utils.openUrl(this, url);
    }

    public void onChartClick(View view) {
        closeDrawerIfOpen();
        requireOptionalFeature("dynamic_ocr", new ActivityCallback(this, 2));
    }

    public void onHomonym(View view) {
        closeDrawerIfOpen();
        requireOptionalFeature("dynamic_ocr", new ActivityCallback(this, 4));
    }

    public void onArticleClick(View view) {
        closeDrawerIfOpen();
        requireOptionalFeature("dynamic_ocr", new ActivityCallback(this, 1));
    }

    public void onAdvanceGrammarClick(View view) {
        closeDrawerIfOpen();
        requireOptionalFeature("dynamic_grmr", new ActivityCallback(this, 8));
        releaseAdSession();
    }

    public void onDirectShareClick(View view) {
        closeDrawerIfOpen();
        int requestCode = 106;
        Intent intent = new Intent(this, DataSharingActivity.class);
        startActivityForResult(intent, requestCode);
    }

    public void onCategory(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, WordBookActivity.class);
        startActivity(intent);
    }

    public void onBackupAndRestoreClick(View view) {
        closeDrawerIfOpen();
        requireOptionalFeature("dynamic_backup", new ActivityCallback(this, 3));
    }

    public void onDataResetClick(View view) {
        // Result code 107 makes onActivityResult reopen the database.
        final int requestCode = 107;
        Intent intent = new Intent(this, ActivityDBType.class);
        startActivityForResult(intent, requestCode);
    }

    //--------------------------------------actions or click handlers--------------------------

    public void onHideBottomSheet(View view) {
        hideBottomSheet();
    }

    public void onListShareClick(View view) {
        WordItem item = (WordItem) view.getTag();
        if (item == null) return;
        shareItem(item);
    }

    public void onMicClick(View view) {
        // textToSpeech and speechParams come from BottomSheetActivity; a null engine shows a long
        // toast instead of speaking.
        if (textToSpeech == null) {
            String msg = "You need to install text to speech engine, Please do it to get this function working properly";
            Utils.showToast(this, msg, Toast.LENGTH_LONG);
            return;
        }
        WordItem item = (WordItem) view.getTag();
        if (item == null) return;
        String word = item.word;
        // With b4 set, the utterance id carries the item id as "couple:<id>"; otherwise the fixed
        // id "dead_end" is used.
        if (AppPrefs.getBoolean(this, "b4", false)) {
            String key = "utteranceId", value = "couple:" + item.id;
            speechParams.put(key, value);
        } else {
            String key = "utteranceId", value = "dead_end";
            speechParams.put(key, value);
        }
        speak(word, textToSpeech, speechParams);
    }

    public void onSearchClick(View view) {
        closeDrawerIfOpen();
        Utils.openSearch(this);
    }

    public void onWhatsNewClick(View view) {
        // The handler returns before closing the drawer when not on the full package, matching the
        // row being added only for full packages.
        if (!Utils.isFullPackage(this)) return;
        closeDrawerIfOpen();
        Intent intent = new Intent(this, WhatsNewActivity.class);
        String title = "Whats New";
        intent.putExtra("title", title);
        intent.putExtra("data_type", 2);
        startActivity(intent);
        releaseAdSession();
    }

    public void onFaqClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, WhatsNewActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("title", "Frequently Asked Questions");
        startActivity(intent);
        releaseAdSession();
    }

    public void onTroubleShootClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, TroubleShootActivity.class);
        // WordBookActivity sends source 1. CategoryActivity sends source 2 plus its category code,
        // which is null when there is no adapter. Any other screen sends no extras. The current
        // activity always finishes afterwards.
        if (this instanceof WordBookActivity) {
            intent.putExtra("source", 1);
        } else if (this instanceof CategoryActivity) {
            int value = 2;
            intent.putExtra("source", value);
            String myCat = null;
            BaseListAdapter adapter = ((CategoryActivity) this).categoryAdapter;
            String key = "category";
            if (adapter != null) {
                if (adapter instanceof FavoritesAdapter) {
                    myCat = "f";
                } else {
                    myCat = ((CategoryAdapter) adapter).category;
                }
            }
            intent.putExtra(key, myCat);
        }
        startActivity(intent);
        releaseAdSession();
        finish();
    }

    public void onShowAdsClick(View view) {
        try {
            // Every failure, including no AdManager, is ignored.
            AdManager.instance.showNow();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final int settingsRequestCode = 103;
        final int fullVersionRequestCode = 10001;
        final int dataResetRequestCode = 107;
        final int ttsCheckRequestCode = 101;
        // Each handled request code is matched by value; other codes only reach the super call.
        if (requestCode == dataResetRequestCode) {
            dbHelper = Utils.openDatabase(getApplicationContext());
            dbHelper = Utils.openDatabase(getApplicationContext());
            // A null database stops here, so the UI refresh task is posted to the main thread only
            // when a database opened.
            if (dbHelper == null) return;

            runOnUiThread(new ActivityTask(this, 3));
        } else if (requestCode == settingsRequestCode) {
            ThemePrefs.getInstance(this).apply(this);

            if (menuAdapter != null) {
                // Only the wallpaper row's title is recalculated before the list is redrawn.
                DrawerItem lwp = menuAdapter.getWallpaperItem();
                updateWallpaperItem(lwp);
                menuAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == fullVersionRequestCode) {
            final String key = "a40";
            // When the purchase flag is already set, the menu row is removed. Otherwise purchases
            // are queried, either at once on a connected manager or after building a new billing
            // client.
            if (AppPrefs.getBoolean(this, key, false)) {
                removeAdsFreeItem();
            } else {
                if (billingManager == null)
                    billingManager = new BillingManager(this);
                BillingManager manager = billingManager;
                if (manager.connected) {
                    manager.queryPurchases();
                } else {
                    Context context = (DBhandlerActivity) manager.activity;
                    // The product id is the package name plus ".ra".
                    manager.productId = context.getPackageName() + ".ra";
                    try {
                        com.android.billingclient.api.a_2 client = new BillingClient.Builder(context, null)
                                .enablePendingPurchases()
                                .setListener(manager)
                                .build();
                        manager.billingClient = client;
                        // The new client is kept on the manager and given a
                        // BillingConnectionListener for that manager; setup errors are only
                        // logged.
                        client.d(new BillingConnectionListener(manager));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == ttsCheckRequestCode) {
            // Missing or bad voice data starts the engine-data install flow when the network is
            // up. Any other result code is ignored.
            switch (resultCode) {
                case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
                case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
                case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
                    if (Utils.isNetworkAvailable(this)) {
                        try {
                            Intent installIntent = new Intent();
                            installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                            startActivity(installIntent);
                            // a16 defaults to true; when false, all three speech-engine toasts are
                            // suppressed while the install intent is still sent.
                            final String key = "a16";
                            if (AppPrefs.getBoolean(this, key, true)) {
                                String message = "You need to install text to speech engine";
                                int length = Toast.LENGTH_LONG;
                                Utils.showToast(this, message, length);
                            }
                        } catch (Exception e) {
                            final String key = "a16";
                            if (AppPrefs.getBoolean(this, key, true)) {
                                String message = "You need to install text to speech engine, We did not find it. Please install it manually";
                                int length = Toast.LENGTH_LONG;
                                Utils.showToast(this, message, length);
                            }
                        }
                        break;
                    } else {
                        final String key = "a16";
                        if (AppPrefs.getBoolean(this, key, true)) {
                            String message = "You need to install text to speech engine, Please do it next time when you have network access";
                            Utils.showToast(this, message, Toast.LENGTH_LONG);
                        }
                        break;
                    }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is bound to the main looper, so posted tasks run on the UI thread regardless
        // of the caller's thread.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onBackPressed() {
        // Order matters: drawer and category handling first, then the exit dialog, then finish.
        boolean handled = handleBackNavigation();
        if (handled) return;

        try {
            // With a11 true and a launcher start, dialog 9 is shown instead of finishing; any
            // error falls through to finish.
            boolean confirmed = AppPrefs.getBoolean(this, "a11", false);
            if (confirmed && isLauncherIntent()) {
                showDialogById(9);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onDestroy() {
        try {
            // Release the shared ad manager when the start page goes away
            if (isLauncherIntent()) {
                AdManager adManager = AdManager.instance;
                try {
                    adManager.handler.removeCallbacks(adManager.refreshTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adManager.interstitial = null;
                adManager.callback = null;
                AdManager.instance = null;
            }
        } catch (Exception e) {
        }
        // Both speech engines are shut down through the superclass helper.
        BottomSheetActivity.shutdownSpeech(textToSpeech);
        BottomSheetActivity.shutdownSpeech(secondTextToSpeech);
        try {
            if (preferenceReceiver != null) {
                LocalBroadcaster.getInstance(this).unregisterReceiver(preferenceReceiver);
                preferenceReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UpdateHelper updateHelper = UpdateHelper.getInstance();
        com.google.android.play.core.assetpacks.a_2 manager = (com.google.android.play.core.assetpacks.a_2) updateHelper.updateManager;
        // The update manager is released and cleared only when present, and the static current
        // activity reference is dropped so the helper does not keep this activity.
        if (manager != null) {
            ((q1) manager).a();
            updateHelper.updateManager = null;
        }
        UpdateHelper.currentActivity = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Speech stops when the activity pauses so it does not continue off screen.
        if (textToSpeech != null) textToSpeech.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            AdManager adManager = AdManager.instance;
            long lastTime = adManager.lastLoadTime;
            // A reload needs a previous load time and more than 3,600,000 ms, one hour, since
            // then; for example a load at time L allows a reload from L + 3,600,001 ms while the
            // network is up.
            boolean nextRequestTimeExceeded = lastTime != 0 &&
                    1 * 60 * 60 * 1000L + lastTime < System.currentTimeMillis();
            if (nextRequestTimeExceeded && Utils.isNetworkAvailable(DictionaryApplication.instance.getContext()))
                adManager.load();
        } catch (Exception e) {
        }
    }

    @SuppressWarnings({"NullableProblems", "unused"})
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final int requestCodeForStorageAccess = 1;
        // Every other path, including other request codes and empty results, shows the toast,
        // opens app settings and finishes.
        if (requestCode == requestCodeForStorageAccess && grantResults != null && grantResults.length > 0) {
            // Only the first entry is checked, which is WRITE_EXTERNAL_STORAGE in the order
            // requested by dialog 3.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a granted write permission, the same task that runs on first focus is started
                // on a background thread.
                Thread dataMigrationThread = new Thread(new ActivityTask(this, 2));
                dataMigrationThread.start();
                return;
            }
        }
        String message = getString(R.string.app_name) + " will work only if you grant the storage permission";
        int length = Toast.LENGTH_LONG;
        Utils.showToast(this, message, length);
        Utils.openAppSettings(this);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The flag is read before the super call and set once, so the background task starts only
        // on the first focus change of this instance, whether focus was gained or lost.
        boolean firstFocusChange = !this.focusHandled;
        super.onWindowFocusChanged(hasFocus);
        if (firstFocusChange) {
            this.focusHandled = true;
            Thread thread0 = new Thread(new ActivityTask(this, 2));
            thread0.start();
        }
    }
}
