/*
 * Checks that ActivitySubtitle turns pasted subtitle text into a saved file with each line's word
 * meanings added. The dictionary data is readied first, one SRT cue is pasted and translate is
 * clicked; the test then polls until the actions view shows, since translating completes
 * asynchronously. The written file's path travels as the tag of both the share and open buttons,
 * and the file is read back from disk to check that the cue header is kept and a meaning line
 * follows the text, and that the file and line counters rise.
 */
package com.solrivo.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.BackgroundTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ActivitySubtitleTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void subtitleLinesGetTheirWordMeaningsInANewFile() throws Exception {
        // Must run before the activity starts, since the meanings of the subtitle words come from
        // this data.
        ScreensTestSupport.readyData(context);
        ActivitySubtitle activity = Robolectric.buildActivity(ActivitySubtitle.class,
                new Intent(context, ActivitySubtitle.class)).setup().get();
        assertEquals("0 translated files found", ((TextView) activity.findViewById(R.id.count_backup)).getText().toString());
        ((EditText) activity.findViewById(R.id.subtitle_input)).setText("1\n00:00:01,000 --> 00:00:02,000\nThe sun and the sea\n");
        activity.findViewById(R.id.translate).performClick();
        // The actions view turning visible marks the file as written and its path tagged on the
        // buttons.
        BackgroundTestData.waitFor(() -> activity.actionsView.getVisibility() == View.VISIBLE);
        String path = (String) activity.findViewById(R.id.share).getTag();
        assertEquals(path, activity.findViewById(R.id.open).getTag());
        String saved = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        // Only words found in the data get a meaning: "The" and "and" are left out, and the two
        // found pairs are joined by "; " on the line after the text.
        assertTrue(saved, saved.contains("The sun and the sea\nsun = солнце; sea = море\n"));
        assertTrue(saved.startsWith("1\n00:00:01,000 --> 00:00:02,000\n"));
        // The counter rises from 0 to 1 once the new file is saved.
        assertEquals("1 translated files found", ((TextView) activity.findViewById(R.id.count_backup)).getText().toString());
        assertTrue(activity.infoText.getText().toString().startsWith("1 lines translated"));
    }
}
