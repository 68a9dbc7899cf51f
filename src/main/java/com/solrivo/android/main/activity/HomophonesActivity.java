package com.solrivo.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.Util;

import java.util.List;

import app.dictionary.feed.HomophonesAdapter;
import listener.ResultsCallback;
import model.HistoryEntry;

/**
 * Homophones or homonyms (extra "title"): the groups of the asset file, a page at a time, with
 * their meanings from the data. A row's Speak and Share buttons call the base's onMicClick and
 * onListShareClick; its Favourite button keeps the word among the favourites.
 */
public class HomophonesActivity extends DBhandlerActivityActivity implements ResultsCallback {

    HomophonesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The title that heads the screen also goes to the adapter.
        adapter = new HomophonesAdapter(this, this, handler, title, "", list);
        // Only the Favourite button gets a listener here; Speak and Share reach the base class
        // through onMicClick and onListShareClick.
        adapter.setListeners(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag holds the adapter position of its row.
                int position = (Integer) v.getTag();
                HistoryEntry entry = adapter.getEntry(position);
                Util.saveWord(entry.getWord(), entry.getMeaning(), getDatabase(), HomophonesActivity.this);
                // The row is marked and redrawn right after the save, so its button shows the new
                // state.
                entry.setFavorite(true);
                adapter.notifyItemChanged(position);
            }
        });
        // The adapter reads the first page at once and the next ones as the list reaches its end.
        list.setAdapter(adapter);
        // Speech is set up for the rows' Speak buttons.
        initSpeech();
    }

    @Override
    protected String getCategory() {
        return null;
    }

    /**
     * This screen has no data step, favourite icon, ads or word of the day of its own, so these
     * hooks do nothing.
     */
    @Override
    protected void onDataLoaded() {
    }

    @Override
    protected void updateFavoriteIcon(String label, boolean favStatus) {
    }

    @Override
    protected void updateFavorite(boolean added, HistoryEntry entry) {
    }

    @Override
    protected void clearAdsFlag() {
    }

    @Override
    protected void showAdOrDialog(int requestCode) {
        // Dialogs are shown the same way as on the category screen.
        CategoryActivity.showDialog(this, requestCode);
    }

    @Override
    protected void clear4BackNavigation() {
    }

    @Override
    protected void onWordOfTheDay(Intent intent) {
    }

    /**
     * Results are not used; the adapter fills the list itself.
     */
    @Override
    public void onResults(List<HistoryEntry> results) {
    }
}
