/*
 * Checks two home-page rules against the prepared test data. One is how Util.lookupWord matches
 * English and Russian input. The other is how WordFeedAdapter.checkAnswer grades an MCQ card, read
 * back from the toast it shows and from the count kept in the k81 preference.
 */
package app.dictionary.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solrivo.android.main.BackgroundTestData;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import data.Database;
import model.McqChoices;
import model.McqItem;
import model.McqOption;
import model.SwitchItem;

/** Rules the home page rests on: word lookup and MCQ answer checking. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lookupFindsEnglishAndRussianWordsAndNothingElse() throws Exception {
        Database db = BackgroundTestData.prepare(context);
        // Surrounding spaces and letter case are ignored, and the stored spelling comes back, with
        // the meaning as subtext and the note alongside.
        SwitchItem english = Util.lookupWord(db, " GO ", true);
        assertEquals("Go", english.getWord());
        assertEquals("идти, ходить", english.getSubText());
        assertEquals("verb", english.getNote());
        assertEquals("Go", Util.lookupWord(db, "ходить", false).getWord());
        // A Russian prefix of a stored meaning finds nothing, and neither does an unknown word.
        assertNull(Util.lookupWord(db, "ход", false));
        assertNull(Util.lookupWord(db, "zzqx", false));
    }

    /** "Go" means the second option; only that selection alone is right. */
    @Test
    public void checkAnswerAcceptsExactlyTheRightOptions() throws Exception {
        Database db = BackgroundTestData.prepare(context);
        WordFeedAdapter adapter = new WordFeedAdapter(context, db, null);
        assertEquals("Answer is correct", grade(adapter, 1));
        // The correct answer raises k81 to 1; the two wrong gradings after it leave it there.
        assertEquals(1, PreferenceHelper.getInt(context, "k81", 0));
        assertEquals("Answer is wrong", grade(adapter, 1, 2));
        assertEquals("Answer is wrong", grade(adapter));
        assertEquals(1, PreferenceHelper.getInt(context, "k81", 0));
    }

    /**
     * Builds a one-card feed for the question Go, selects the given option indices, grades the
     * card and returns the toast text, or null if none appears.
     */
    private String grade(WordFeedAdapter adapter, int... selected) throws Exception {
        adapter.clearItems();
        McqItem mcq = new McqItem(1004);
        mcq.setQuestion(new McqChoices("Go", Arrays.asList(new McqOption("брать"), new McqOption("идти, ходить"),
                new McqOption("давать"), new McqOption("видеть")), new int[1]));
        for (int i : selected)
            mcq.getQuestion().getOptions().get(i).setSelected(true);
        adapter.addItem(mcq);
        ShadowToast.reset();
        adapter.checkAnswer();
        // The toast can come after checkAnswer returns, so the main looper is drained every 10 ms,
        // up to 300 times (about three seconds).
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
