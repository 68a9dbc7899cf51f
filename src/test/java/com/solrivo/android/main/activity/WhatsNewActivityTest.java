/*
 * Robolectric test of WhatsNewActivity. open starts the screen with the given intent, checks that
 * the "title" extra became the window title and returns its RecyclerView. The FAQ intent sets
 * extra "type" to 0 and the change history intent sets "data_type" to 2. Each list must then hold
 * exactly as many items as its own string array in the resources, faq_questions or
 * change_versions.
 */
package com.solrivo.android.main.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private RecyclerView open(Intent intent) {
        WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("title"), activity.getTitle().toString());
        return activity.findViewById(R.id.list);
    }

    @Test
    public void faqAndChangeHistoryShowTheirOwnPairs() {
        RecyclerView faq = open(new Intent(context, WhatsNewActivity.class).putExtra("type", 0)
                .putExtra("title", "Frequently Asked Questions"));
        assertEquals(context.getResources().getStringArray(R.array.faq_questions).length, faq.getAdapter().getItemCount());
        RecyclerView history = open(new Intent(context, WhatsNewActivity.class).putExtra("title", "Whats New")
                .putExtra("data_type", 2));
        assertEquals(context.getResources().getStringArray(R.array.change_versions).length, history.getAdapter().getItemCount());
    }
}
