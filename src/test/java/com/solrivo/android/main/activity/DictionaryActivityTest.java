/*
 * Drives DictionaryActivity under Robolectric from launch through data preparation, tabs, drawer,
 * dialogs, history popup, word editing, share sheet, speech and local broadcasts. launch sets k76
 * so the demo is skipped, builds the activity, sends focus and polls until the pager has an
 * adapter, the activity finishes or the dialog15 failure dialog appears, then settles remaining
 * work. Dialogs are shown through showAdOrDialog, found by the tag "dialog" plus their id, and
 * answered by pressing buttons found by their visible text. Much of the work runs on app threads,
 * so results are polled with waitFor, and every test ends by pausing and draining the looper.
 */
package com.solrivo.android.main.activity;

import static com.solrivo.android.main.BackgroundTestData.settle;
import static com.solrivo.android.main.BackgroundTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.rey.material.app.DialogFragment;
import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import model.HistoryEntry;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Lets the app's worker threads of a test end before the next test opens its own data. */
    @After
    public void finishWorkers() throws Exception {
        // A fixed 300 ms pause rather than a condition; the idle that follows delivers whatever
        // the workers posted back to the main thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide the way drawing frames would. */
    private static void slideDrawer(DictionaryActivity activity) {
        // 40 steps of 20 ms give 800 ms of looper time; each computeScroll advances the drawer's
        // scroller, which idling alone would not move.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.drawerLayout.computeScroll();
        }
    }

    private DictionaryActivity launch(Intent intent) throws Exception {
        PreferenceHelper.putBoolean(context, "k76", true);
        ActivityController<DictionaryActivity> controller = Robolectric.buildActivity(DictionaryActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        final DictionaryActivity activity = controller.get();
        // Any of the three states ends the wait, so tests of restart and failure paths can use
        // launch as well.
        waitFor(() -> activity.pager.getAdapter() != null || activity.isFinishing()
                || activity.getSupportFragmentManager().findFragmentByTag("dialog15") != null);
        settle();
        return activity;
    }

    private DictionaryActivity launch() throws Exception {
        // The launcher action and category matter: Back asks the exit question only for a launcher
        // start.
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, DictionaryActivity.class));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; returns null when
     * no view matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shows the dialog the activity asks for, optionally ticks its box, and presses a button. */
    private static void answerDialog(DictionaryActivity activity, int id, boolean tick, String button) {
        activity.showAdOrDialog(id);
        settle();
        // The dialog is a fragment tagged "dialog" plus its id; settle lets its transaction commit
        // before the lookup.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog" + id);
        View root = fragment.getDialog().getWindow().getDecorView();
        // The box is ticked before the button is pressed, so the choice is in place when the
        // button's handler runs.
        if (tick) findText(root, "Don't show this dialog again").performClick();
        findText(root, button).performClick();
        settle();
    }

    @Test
    public void launchShowsSearchBoxTabsAndPagesInPrefOrder() throws Exception {
        // With 2 placed second in k97, page 1 is History, showing that the pages follow the saved
        // order.
        PreferenceHelper.putString(context, "k97", "0:2:1:3:4:5");
        DictionaryActivity activity = launch();
        assertNotNull(activity.getSearchInput());
        assertNotNull(activity.findViewById(R.id.tabs));
        assertEquals(6, activity.pager.getAdapter().getCount());
        assertEquals("History", activity.pager.getAdapter().getPageTitle(1));
        assertNotNull(activity.homeFragment);
        assertTrue(activity.isSelectedTab(DictionaryActivity.HOME_PAGE));
        activity.pager.setCurrentItem(1);
        // Compared by reference: after moving to page 1 the selected list fragment is the same
        // historyFragment instance.
        assertTrue(activity.getSelectedListFragment() == activity.historyFragment);
        assertTrue(activity.getHeaderView() == activity.findViewById(R.id.header));
    }

    @Test
    public void firstRunExtractsAndPreparesTheDataBehindAProgressDialog() throws Exception {
        DictionaryActivity activity = launch();
        // The latest alert dialog is the progress dialog; by now it is dismissed, and a43 holds 16
        // once preparation completed.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Wait...", shadowOf(progress).getTitle().toString());
        assertFalse(progress.isShowing());
        assertEquals(16, PreferenceHelper.getInt(context, "a43", 0));
        assertTrue(new File(AppPaths.getDatabasePath(context)).exists());
        // the b_only table is committed, not rolled back
        Cursor cursor = activity.database.rawQuery("select count(*) from b_only");
        cursor.moveToFirst();
        assertTrue(cursor.getInt(0) > 0);
        cursor.close();
    }

    @Test
    public void aFreshInstallFocusedLatePreparesOnceWithoutTheUpdateToast() throws Exception {
        // Unlike launch, focus arrives only after 300 ms of looper time, checking that a late
        // focus still prepares once, without the update toast, a restart or finishing.
        PreferenceHelper.putBoolean(context, "k76", true);
        ActivityController<DictionaryActivity> controller = Robolectric.buildActivity(DictionaryActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, DictionaryActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controller.windowFocusChanged(true);
        final DictionaryActivity activity = controller.get();
        waitFor(() -> activity.pager.getAdapter() != null || activity.isFinishing());
        settle();
        assertFalse(ShadowToast.showedToast("Applicaton is updated with a new Database. Analyzing next action. Please wait"));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void preparationFailureOffersOkAndTryAgain() throws Exception {
        // An empty file placed at the data path makes preparation fail, which brings up dialog15
        // and leaves the pager without an adapter.
        File blocker = new File(AppPaths.getDataPath(context));
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        DictionaryActivity activity = launch();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog15");
        assertNotNull(fragment);
        assertNull(activity.pager.getAdapter());
        // Try Again starts a fresh DictionaryActivity and finishes this one.
        findText(fragment.getDialog().getWindow().getDecorView(), "Try Again").performClick();
        settle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(DictionaryActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageDialogRequestsPermissionAndRefusalClosesTheApp() throws Exception {
        DictionaryActivity activity = launch();
        // OK on dialog 14 requests storage permission with request code 1; a denial delivered for
        // that code shows a toast and finishes the activity.
        answerDialog(activity, 14, false, "OK");
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("grant the storage permission"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerOpensFromHamburgerClosesOnBackAndCallsItemHandlers() throws Exception {
        DictionaryActivity activity = launch();
        RecyclerView items = (RecyclerView) activity.findViewById(R.id.all_item);
        assertTrue(items.getAdapter().getItemCount() > 30);
        // The click only starts the slide; slideDrawer runs it to the end before the open state is
        // read.
        activity.findViewById(R.id.ham).performClick();
        slideDrawer(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // With the drawer open, Back closes it instead of leaving the activity.
        activity.onBackPressed();
        slideDrawer(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        View row = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            // Drawer rows are found by the handler name stored in their tag rather than by
            // position; only attached children are searched.
            if ("onShowOurApps".equals(items.getChildAt(i).getTag())) row = items.getChildAt(i);
        }
        row.performClick();
        assertEquals(ActivityOurApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a bought full version takes the "Ads free full version" row away
        int count = items.getAdapter().getItemCount();
        PreferenceHelper.putBoolean(context, "a40", true);
        // Storing a40 and then delivering request 10001 with RESULT_OK makes the drawer list drop
        // one row.
        activity.onActivityResult(10001, Activity.RESULT_OK, null);
        assertEquals(count - 1, items.getAdapter().getItemCount());
    }

    @Test
    public void exitDialogAsksOnlyFromTheLauncherAndCanBeSwitchedOff() throws Exception {
        // a11 true enables the exit question; ticking its box writes a11 false.
        PreferenceHelper.putBoolean(context, "a11", true);
        DictionaryActivity activity = launch();
        activity.onBackPressed();
        settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog28"));
        assertFalse(activity.isFinishing());
        answerDialog(activity, 28, true, "EXIT");
        assertFalse(PreferenceHelper.getBoolean(context, "a11", true));
        assertTrue(activity.isFinishing());

        PreferenceHelper.putBoolean(context, "a11", true);
        // Started without the launcher action, Back finishes at once without showing dialog28.
        DictionaryActivity notLauncher = launch(new Intent(context, DictionaryActivity.class));
        notLauncher.onBackPressed();
        assertTrue(notLauncher.isFinishing());
    }

    @Test
    public void shareAndAdsDialogsKeepTheirAnswers() throws Exception {
        DictionaryActivity activity = launch();
        // Ticking the box on dialog 29 stores k105 true even though CANCEL is pressed.
        answerDialog(activity, 29, true, "CANCEL");
        assertTrue(PreferenceHelper.getBoolean(context, "k105", false));
        // OK on dialog 36 stores b45 true without any tick.
        answerDialog(activity, 36, false, "OK, Understood");
        assertTrue(PreferenceHelper.getBoolean(context, "b45", false));
        // OK on dialog15 finishes the activity.
        answerDialog(activity, 15, false, "OK");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyPopupAddsFavouriteAndDeletesTheEntry() throws Exception {
        final DictionaryActivity activity = launch();
        // The entry is written straight to the database, then reloadHistory refreshes the list;
        // the new count appears asynchronously.
        Util.saveHistory("come", "приходить", activity.database, activity);
        activity.pager.setCurrentItem(activity.indexOfPage(DictionaryActivity.TAB_HISTORY));
        activity.reloadHistory();
        waitFor(() -> activity.getCurrentAdapter().getCount() == 1);
        View anchor = activity.findViewById(R.id.share_word);
        // The popup is anchored to share_word with tag 1, the value onItemMenuClick reads along
        // with the anchor.
        anchor.setTag(1);
        activity.onItemMenuClick(anchor);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
        // The menu list is either a child with android.R.id.list or the popup's content view
        // itself, so both are tried.
        if (list == null) list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        MenuItem add = null, delete = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            // Items are picked by id, not by position in the menu.
            if (item.getItemId() == R.id.add_favorites) add = item;
            if (item.getItemId() == R.id.del_history) delete = item;
        }
        assertEquals("Delete Log", delete.getTitle().toString());
        // Add and delete finish asynchronously, so each is awaited through its effect on the
        // database or the adapter.
        activity.onMenuItemClick(add);
        waitFor(() -> Util.isFavorite("come", activity.database));
        activity.onMenuItemClick(delete);
        waitFor(() -> activity.getCurrentAdapter().getCount() == 0);
    }

    @Test
    public void modifyWordUpdatesTheMeaningAndSendsTheEditedWordsFile() throws Exception {
        final DictionaryActivity activity = launch();
        activity.onAddOrEditClick(null);
        final EditText meaning = (EditText) activity.dialogView.findViewById(R.id.et_meaning);
        ((EditText) activity.dialogView.findViewById(R.id.et_word)).setText("come");
        // Typing a known word fills the meaning field from the data asynchronously, and
        // update_word is enabled for it.
        waitFor(() -> "приходить".equals(meaning.getText().toString()));
        assertTrue(activity.dialogView.findViewById(R.id.update_word).isEnabled());
        meaning.setText("прийти");
        activity.dialogView.findViewById(R.id.update_word).performClick();
        waitFor(() -> "прийти".equals(Util.findMeaning("come", activity.database)));
        waitFor(() -> ShadowToast.showedToast("come is updated successfully"));
        settle();

        // The positive button of the follow-up alert starts a wrapper intent whose EXTRA_INTENT
        // holds the send intent with text and an attached stream.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("List of all edited words"));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // the attached file holds the edited words
        File attached = new File(AppPaths.getAppDir(context), "user_word.usr");
        // Each edited word is written to user_word.usr as the word, a tab, then the meaning.
        assertTrue(new String(Files.readAllBytes(attached.toPath()), StandardCharsets.UTF_8).contains("come\tприйти"));
    }

    @Test
    public void shareSheetCopiesAndTogglesTheFavourite() throws Exception {
        final DictionaryActivity activity = launch();
        activity.showShareDialog(new HistoryEntry("come", "приходить"));
        settle();
        final View shown = activity.bottomSheet;
        // For a word that is not yet a favourite the remove view shows; clicking it adds the
        // favourite and swaps in the add view.
        waitFor(() -> shown.findViewById(R.id.remove).getVisibility() == View.VISIBLE);
        RecyclerView rows = (RecyclerView) shown.findViewById(R.id.rv);
        // The sheet's list holds three action rows.
        assertEquals(3, rows.getAdapter().getItemCount());
        shown.findViewById(R.id.remove).performClick();
        waitFor(() -> shown.findViewById(R.id.add).getVisibility() == View.VISIBLE);
        assertTrue(Util.isFavorite("come", activity.database));
        assertEquals("\"come\" added to favorite", ShadowToast.getTextOfLatestToast());

        // Copy puts only the word on the clipboard and closes the sheet, which sets bottomSheet
        // back to null.
        findText(rows.getChildAt(0), "Copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("come", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(activity.bottomSheet);
    }

    @Test
    public void wordsAreSpokenChainedAndAMissingEngineIsReported() throws Exception {
        final DictionaryActivity activity = launch();
        TextView word = new TextView(activity);
        word.setText("come");
        // A long press speaks the view's text through tts.
        activity.getLongClickListener().onLongClick(word);
        waitFor(() -> "come".equals(shadowOf(activity.tts).getLastSpokenText()));
        // The "list_item_mic:" prefix hands the text after the colon to ttsSecondary, so the
        // meaning is spoken after the word.
        activity.onSpeechDone("list_item_mic:приходить");
        assertEquals("приходить", shadowOf(activity.ttsSecondary).getLastSpokenText());

        // With tts null, a mic click reports that a speech engine must be installed instead of
        // speaking.
        activity.tts = null;
        View mic = new View(activity);
        mic.setTag(new HistoryEntry("come", "приходить"));
        activity.onMicClick(mic);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You need to install text to speech engine"));
    }

    @Test
    public void localBroadcastsRefreshWordOfTheDayAndRestartOnRestoredPreferences() throws Exception {
        final DictionaryActivity activity = launch();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("word", "come");
        values.put("b_meaning", "приходить");
        values.put("ins_time", System.currentTimeMillis());
        // The inserted row reaches the word of the day list only after the "wordoftheday"
        // broadcast makes the fragment reload.
        activity.database.insert("wn_word_of_day", values);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("wordoftheday"));
        waitFor(() -> activity.wordOfDayFragment.adapter.getCount() == 1);

        // "preference_change" makes the activity show a toast and finish so it can come back with
        // the restored preferences.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("preference_change"));
        settle();
        assertEquals("Adjusting restored apps preferene", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
