/*
 * Drives the home page end to end under Robolectric. Each test launches DictionaryActivity with
 * k76 set and waits for HomeFragment's feed to fill. It then looks words up, taps rows and cards,
 * and checks the list, preferences, database, started intents, spoken text and toasts. Results
 * arrive later, so steps poll with waitFor and drain pending UI work with settle. Rows are reached
 * after scrolling them into view.
 */
package app.home;

import static com.solrivo.android.main.BackgroundTestData.settle;
import static com.solrivo.android.main.BackgroundTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.HistoryStore;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import drag.DragData;
import model.InfoItem;
import model.McqChoices;
import model.McqItem;
import span.ClickableWordSpan;

/** The home page's jobs, driven through HomeFragment as DictionaryActivity hosts it after the first-run data preparation. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DictionaryActivity activity;
    private HomeFragment home;

    @Before
    public void launch() throws Exception {
        // Written before the activity is built, so the value is in place at launch.
        PreferenceHelper.putBoolean(context, "k76", true);
        ActivityController<DictionaryActivity> controller = Robolectric.buildActivity(DictionaryActivity.class).setup();
        controller.windowFocusChanged(true);
        activity = controller.get();
        // Ready once the fragment exists, its adapter is made and the feed holds items.
        waitFor(() -> activity.homeFragment != null && activity.homeFragment.adapter != null
                && activity.homeFragment.adapter.hasItems());
        settle();
        home = activity.homeFragment;
    }

    /**
     * Returns only when the page shows headword, a type 0 section is in the feed, and the history
     * store's last word is headword. The word argument is the typed text, and headword is the
     * stored spelling.
     */
    private void lookUp(String word, String headword) throws Exception {
        home.search(word);
        waitFor(() -> headword.equals(home.getCurrentWord()) && home.adapter.indexOfType(0) != -1);
        // the worker stores the shown word for back/forward after the history save
        waitFor(() -> {
            List<String> words = HistoryStore.getInstance(context).getWords();
            return !words.isEmpty() && headword.equals(words.get(words.size() - 1));
        });
        settle();
    }

    /** The row view of the item at the list index (adapter position index + 1), scrolled into view. */
    private View row(int index) {
        // Without the scroll, findViewHolderForAdapterPosition gives null for rows that are not
        // laid out.
        home.wordList.scrollToPosition(index + 1);
        settle();
        return home.wordList.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    @Test
    public void lookUpShowsTheWordPageSavesHistoryAndLooksUpATappedWord() throws Exception {
        lookUp("go", "Go");
        assertEquals(4, home.adapter.itemAt(0).getType());
        assertEquals("Go", ((TextView) row(0).findViewById(R.id.english)).getText().toString());
        // the speakers say the word and the meaning through the activity's two engines
        row(0).findViewById(R.id.img_volume).performClick();
        row(0).findViewById(R.id.img_volume_meaning).performClick();
        // The activity's two engines are private fields, so they are read by reflection.
        assertEquals("Go", shadowOf((TextToSpeech) ReflectionHelpers.getField(activity, "tts")).getLastSpokenText());
        assertEquals("идти, ходить", shadowOf((TextToSpeech) ReflectionHelpers.getField(activity, "ttsSecondary")).getLastSpokenText());
        // Every section type the word page should build for Go must be present.
        for (int type : new int[]{0, 1, 2, 3, 5, 10, 15, 19, 11})
            assertNotEquals("type " + type, -1, home.adapter.indexOfType(type));
        assertTrue(Util.existsInTable("Go", "wn_history_new", Util.getDatabase(context)));

        // Show More grows the feed and turns into a type 7 Show Less row. Tapping that brings back
        // the old count and the type 6 row at the same index.
        int count = home.adapter.getItemCount();
        int more = home.adapter.indexOfType(6);
        row(more).performClick();
        assertEquals("Show Less...", ((InfoItem) home.adapter.itemAt(home.adapter.indexOfType(7))).getText());
        assertTrue(home.adapter.getItemCount() > count);
        row(home.adapter.indexOfType(7)).performClick();
        assertEquals(count, home.adapter.getItemCount());
        assertEquals(6, home.adapter.itemAt(more).getType());

        TextView related = row(home.adapter.indexOfType(11)).findViewById(R.id.english);
        // The wait compares with the view's whole text, so the first span's word must be all of
        // it. Calling onClick directly skips LinkMovement's touch handling.
        ClickableWordSpan[] words = ((Spannable) related.getText()).getSpans(0, related.length(), ClickableWordSpan.class);
        String tapped = related.getText().toString();
        words[0].onClick(related);
        waitFor(() -> tapped.equals(home.getCurrentWord()));
    }

    @Test
    public void notFoundShowsTheOptionsEachDoingItsAction() throws Exception {
        // An unknown two-word text shows five children: the text's words in child 0, then four
        // option rows.
        home.search("zzqx go");
        waitFor(() -> home.notFoundContainer.getVisibility() == View.VISIBLE && home.notFoundContainer.getChildCount() == 5);
        String[] labels = {"Speak", "Web Search", "Edit to Search", "Translate Sentence"};
        for (int i = 0; i < labels.length; i++)
            assertEquals(labels[i], option(i + 1).getText().toString());

        // Both options start an activity whose data holds the encoded text after define or
        // translate.
        option(2).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("define%20zzqx%20go"));
        option(4).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("translate%20zzqx%20go"));
        option(3).performClick();
        assertEquals("zzqx go", activity.getSearchInput().getText().toString());
        // spoken, or the user is told the speech engine is missing
        option(1).performClick();
        // The field may be null, so the check stops before reading spoken text and falls back to
        // the toast.
        TextToSpeech tts = ReflectionHelpers.getField(activity, "tts");
        assertTrue(tts != null && "zzqx go".equals(shadowOf(tts).getLastSpokenText())
                || ShadowToast.getTextOfLatestToast().contains("text to speech"));

        // a word of the text that the data has looks up on a tap
        View go = ((ViewGroup) home.notFoundContainer.getChildAt(0)).getChildAt(1);
        waitFor(() -> go.hasOnClickListeners());
        go.performClick();
        waitFor(() -> "Go".equals(home.getCurrentWord()));
    }

    private TextView option(int row) {
        // Child 0 holds the words, so option rows start at 1, each with its label as the first
        // child.
        return (TextView) ((ViewGroup) home.notFoundContainer.getChildAt(row)).getChildAt(0);
    }

    @Test
    public void backAndForwardArrowsMoveBetweenLookedUpWords() throws Exception {
        lookUp("go", "Go");
        lookUp("come", "come");
        row(0).findViewById(R.id.img_backward).performClick();
        waitFor(() -> "Go".equals(home.getCurrentWord()));
        // Going back rebuilds the page; settling lets row(0) find the new header before forward is
        // tapped.
        settle();
        row(0).findViewById(R.id.img_forward).performClick();
        waitFor(() -> "come".equals(home.getCurrentWord()));
    }

    @Test
    public void favouriteStarsSaveTheWordAndTheWordCard() throws Exception {
        lookUp("go", "Go");
        // The star must both save Go as a favourite in the database and set the adapter's
        // current-word flag.
        row(0).findViewById(R.id.img_favorite_meaning).performClick();
        waitFor(() -> Util.isFavorite("Go", Util.getDatabase(context)) && home.adapter.getCurrentWord().isFavorite());

        PreferenceHelper.putString(context, "k44", "come");
        PreferenceHelper.putString(context, "k45", "приходить");
        // Rebuilds the feed from the preferences just written, which should add the 1001 card for
        // come.
        home.reloadItems();
        waitFor(() -> home.adapter.indexOfType(1001) != -1);
        row(home.adapter.indexOfType(1001)).findViewById(R.id.favorite).performClick();
        waitFor(() -> Util.isFavorite("come", Util.getDatabase(context)));
    }

    @Test
    public void feedShowsTheCardsItsPrefsAndDataGive() throws Exception {
        // Seeds a history entry, a word-of-day row and k44, then waits until the first card reads
        // book : книга.
        Util.saveHistory("house", "дом", Util.getDatabase(context), context);
        Util.getDatabase(context).execSQL("INSERT INTO wn_word_of_day(word, b_meaning, ins_time) VALUES ('book', 'книга', 4102444800000)");
        PreferenceHelper.putString(context, "k44", "Go");
        home.reloadItems();
        waitFor(() -> home.adapter.indexOfType(1003) != -1 && home.adapter.indexOfType(1007) != -1
                && "book : книга".equals(((InfoItem) home.adapter.itemAt(0)).getText()));
        for (int type : new int[]{1005, 1001, 1006, 1004})
            assertNotEquals("card " + type, -1, home.adapter.indexOfType(type));
        assertEquals("book : книга", ((TextView) row(0).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void mcqCardGradesTheTappedOptionAndKeepsTheScore() throws Exception {
        row(home.adapter.indexOfType(1004));
        waitFor(() -> home.adapter.findMcq().getQuestion() != null);
        settle();
        McqItem mcq = home.adapter.findMcq();
        // the question "New" loads starts unanswered
        for (int score = 1; score <= 2; score++) {
            McqChoices question = mcq.getQuestion();
            // The right option is the one whose text equals the question word's meaning in the
            // database.
            String meaning = Util.findMeaning(question.getQuestionText(), Util.getDatabase(context));
            int right = 0;
            while (!question.getOptions().get(right).getText().equals(meaning))
                right++;
            View card = row(home.adapter.indexOfType(1004));
            // The four option rows map to the options in order, so index right picks the row to
            // tap.
            int[] rows = {R.id.mcq_linear1, R.id.mcq_linear2, R.id.mcq_linear3, R.id.mcq_linear4};
            card.findViewById(rows[right]).performClick();
            assertTrue(question.getOptions().get(right).isSelected());
            ShadowToast.reset();
            card.findViewById(R.id.id_done).performClick();
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Answer"));
            assertEquals("Answer is correct", ShadowToast.getTextOfLatestToast());
            // Each correct answer raises k81 by one, so after round n it holds n.
            assertEquals(score, PreferenceHelper.getInt(context, "k81", 0));
            // New swaps in a different question object; the wait compares references.
            card.findViewById(R.id.id_new).performClick();
            waitFor(() -> mcq.getQuestion() != question);
            settle();
        }
    }

    @Test
    public void droppingASectionSavesTheOrderAndReordersTheWordPage() throws Exception {
        // With a34 set and the feed reloaded, the reorder list shows after a lookup.
        PreferenceHelper.putBoolean(context, "a34", true);
        home.reloadItems();
        lookUp("go", "Go");
        assertEquals(View.VISIBLE, home.orderList.getVisibility());
        // The drop point is just inside the fourth child, so the first section is dropped at index
        // 3.
        View target = home.orderList.getChildAt(3);
        DragEvent drop = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(target.getX() + 1)
                .setY(target.getY() + 1).setLocalState(new DragData(home.orderAdapter.getItems().get(0), "Meanings")).build();
        // The list's drag listener sits in View's private listener info, so it is fetched by
        // reflection and given a built drop event.
        View.OnDragListener helper = ReflectionHelpers.getField(ReflectionHelpers.getField(home.orderList, "mListenerInfo"), "mOnDragListener");
        assertTrue(helper.onDrag(home.orderList, drop));
        // Moving position 0 to the end stores the positions joined by colons: 1:2:3:0.
        assertEquals("1:2:3:0", PreferenceHelper.getString(context, "b57", null));
        // The word page rebuilds in the new order, so a type 1 section now follows the header.
        waitFor(() -> home.adapter.itemAt(1) != null && home.adapter.itemAt(1).getType() == 1);
    }

    @Test
    public void gearOpensSectionSettingsAndScrollingHidesTheHeaderAndFab() throws Exception {
        lookUp("go", "Go");
        row(home.adapter.indexOfType(0)).findViewById(R.id.basic_toggle_settings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, settings.getIntExtra("tab", 0));
        assertEquals(24, settings.getIntExtra("layout_id", 0));

        // Scroll deltas go straight to the listener: 40 down moves the header to a negative offset
        // and hides the fab, and 40 up brings both back.
        home.quickReturn.onScrolled(home.wordList, 0, 40);
        assertTrue(activity.getHeaderView().getTranslationY() < 0);
        // The fab keeps its shown state in a private visible field, read by reflection.
        assertFalse((Boolean) ReflectionHelpers.getField(home.fab, "visible"));
        home.quickReturn.onScrolled(home.wordList, 0, -40);
        assertEquals(0f, activity.getHeaderView().getTranslationY(), 0f);
        assertTrue((Boolean) ReflectionHelpers.getField(home.fab, "visible"));
    }

    @Test
    public void wordPageShowsTheNativeAd() throws Exception {
        lookUp("go", "Go");
        // The type 22 row appears only once the native ad has arrived.
        waitFor(() -> home.adapter.indexOfType(22) != -1);
        View ad = row(home.adapter.indexOfType(22));
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.findViewById(R.id.ad_view) instanceof com.google.android.gms.ads.nativead.NativeAdView);
    }
}
