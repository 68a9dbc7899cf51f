/*
 * Lists the words of one category, queried from the words table through the base activity's
 * database once onDataLoaded is called. Favourites use FavoriteAdapter; other categories are read
 * on a background thread and shown as "word - meaning" rows. Several base hooks are left empty.
 * Dialogs are built by the static showDialog, which relies on the base's configureDialog to fill
 * them in.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

import app.dictionary.feed.FavoriteAdapter;
import app.dictionary.feed.TextListAdapter;
import model.HistoryEntry;

/**
 * The words of one category (extra "category": v verbs, i idioms and phrases, p prepositions,
 * f favourites; none or w = all words), titled by extra "title".
 */
public class CategoryActivity extends DBhandlerActivityActivity {

    String category;
    RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        category = getIntent().getStringExtra("category");
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.category_title)).setText(title == null ? "Words" : title);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        setupBackground();
    }

    @Override
    protected String getCategory() {
        return category;
    }

    @Override
    protected void onDataLoaded() {
        if ("f".equals(category)) {
            list.setAdapter(new FavoriteAdapter(this, handler, list));
        } else {
            new Thread(() -> {
                final List<String> words = loadWords();
                runOnUiThread(() -> list.setAdapter(new TextListAdapter(this, words, R.layout.category_item)));
            }).start();
        }
        // On a first run the drawer set-up of setupBackground gave way to the data preparation
        handler.postDelayed(() -> {
            // Skipped if the drawer was set up in the meantime or the screen is closing.
            if (drawerAdapter == null && !isFinishing()) setupDrawer();
        }, 250);
    }

    /** "word - meaning" rows of the category, in word order. */
    List<String> loadWords() {
        // No category, or "w", means the whole table, so the WHERE clause and its argument are
        // left out.
        boolean all = category == null || category.equals("w");
        // The category goes in as a bound argument rather than being spliced into the SQL; rows
        // are sorted by word.
        Cursor cursor = getDatabase().rawQuery("SELECT word, meaning FROM words"
                + (all ? "" : " WHERE category=?") + " ORDER BY word", all ? null : new String[]{category});
        List<String> words = new ArrayList<>();
        // A null cursor gives an empty list.
        if (cursor == null) return words;
        while (cursor.moveToNext()) words.add(cursor.getString(0) + " - " + cursor.getString(1));
        cursor.close();
        return words;
    }

    @Override
    protected void updateFavoriteIcon(String label, boolean favStatus) {
    }

    @Override
    protected void updateFavorite(boolean added, HistoryEntry entry) {
        // Only the favourites list changes when a favourite is toggled, so only that list is
        // reloaded, by running onDataLoaded again.
        if ("f".equals(category)) onDataLoaded();
    }

    @Override
    protected void clearAdsFlag() {
    }

    @Override
    protected void showAdOrDialog(int requestCode) {
        // No ad is shown here; the dialog opens straight away.
        showDialog(this, requestCode);
    }

    /** The dialogs of the base, built by configureDialog; used by the word book too. */
    static void showDialog(final DBhandlerActivityActivity host, final int requestCode) {
        // Each button passes the request code and the builder's selection to the host before the
        // builder's own handling runs. When configureDialog returns false, nothing is shown.
        // Otherwise the fragment is tagged "dialog" plus the code, such as dialog3.
        SimpleDialog.Builder builder = new SimpleDialog.Builder() {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                host.onDialogPositiveAction(requestCode, DictionaryActivity.selection(this));
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                host.onDialogNegativeAction(requestCode, DictionaryActivity.selection(this));
                super.onNegativeActionClicked(fragment);
            }
        };
        if (!host.configureDialog(requestCode, builder)) return;
        DialogFragment.newInstance(builder).show(host.getSupportFragmentManager(), "dialog" + requestCode);
    }

    @Override
    protected void clear4BackNavigation() {
    }

    @Override
    protected void onWordOfTheDay(Intent intent) {
    }
}
