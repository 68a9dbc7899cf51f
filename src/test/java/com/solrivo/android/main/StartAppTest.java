/*
 * Robolectric tests of starting DictionaryActivity, first from a launcher intent and then from a
 * share intent once the data is prepared and the activity has run once. On a launcher start the
 * activity may finish at once and start DemoActivity; backing out of the demo yields the intent
 * for the main screen, which the test launches in turn. The test then polls the main looper until
 * the pager has an adapter and at least eight texts are visible, prints them, draws the decor view
 * into a PNG and checks the pager and search box. Native graphics mode lets the drawn bitmap hold
 * real pixels.
 */
package com.solrivo.android.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.DemoActivity;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: DictionaryActivity from the launcher intent, first-run data preparation, then the texts on screen
 * printed and a screenshot written to target/start-screen.png (README: mvn test -Dtest=StartAppTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherShowsHomeScreenFilledFromSampleData() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), DictionaryActivity.class);
        ActivityController<DictionaryActivity> controller = Robolectric.buildActivity(DictionaryActivity.class, launcher).setup();
        // Finishing right after setup means the activity handed over to the demo instead of
        // showing the main screen.
        if (controller.get().isFinishing()) {
            // the first start shows the demo; back from it goes on to the main screen
            Intent demo = shadowOf(controller.get()).getNextStartedActivity();
            System.out.println("First start opens " + demo.getComponent().getShortClassName());
            DemoActivity demoActivity = Robolectric.buildActivity(DemoActivity.class, demo).setup().get();
            // Going back from the demo starts the main screen, whose intent a fresh controller
            // launches.
            demoActivity.onBackPressed();
            controller = Robolectric.buildActivity(DictionaryActivity.class, shadowOf(demoActivity).getNextStartedActivity()).setup();
        }
        controller.windowFocusChanged(true);
        DictionaryActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Polls up to 600 rounds of 20 ms looper time plus a 10 ms sleep; the pager is looked up
        // again each round because it can be missing from the first lookup.
        for (int i = 0; i < 600 && (pager == null || pager.getAdapter() == null || texts(activity.getWindow().getDecorView()).size() < 8); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            pager = activity.findViewById(R.id.pager);
        }
        // One more second of looper time so posted work ends before the texts are collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = activity.getWindow().getDecorView();
        List<String> texts = texts(screen);
        System.out.println("Texts on screen:");
        for (String text : texts) System.out.println("  " + text);

        // Sized to the laid-out decor view; a zero width or height would make createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // Creates the target folder when it is missing, so the write does not fail.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        assertNotNull(pager.getAdapter());
        assertTrue(pager.getAdapter().getCount() >= 6);
        assertNotNull(activity.getSearchInput());
        // The message lists the collected texts, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.size() >= 8);
    }

    @Test
    public void textSharedToTheRunningAppStartsASecondMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Unpacks and prepares the word data first, the way a first run does.
        BackgroundTestData.prepare(context);
        // Both preferences are written before the first launch so each activity built in this test
        // reads them.
        PreferenceHelper.putInt(context, "a43", 16);
        PreferenceHelper.putBoolean(context, "k76", true);
        Robolectric.buildActivity(DictionaryActivity.class, new Intent(context, DictionaryActivity.class)).setup();
        // the second start decodes the background the first one cached
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "come")
                .setClass(context, DictionaryActivity.class);
        // A share intent naming DictionaryActivity goes straight to it; the activity must stay
        // open rather than finish and hand over.
        assertFalse(Robolectric.buildActivity(DictionaryActivity.class, share).setup().get().isFinishing());
    }

    /**
     * Collects non-empty texts depth-first in child order; a view that is not VISIBLE is skipped
     * with its whole subtree, so hidden pages do not count toward the eight.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
