/*
 * Lists the word categories from two parallel string arrays, titles and codes, and opens a
 * category's word list on a tap. onCreate builds the empty list and the background. The adapter is
 * set only once the base class reports its data through onDataLoaded. Most of the remaining
 * overrides are empty; showAdOrDialog passes on to CategoryActivity.showDialog.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;

import java.util.Arrays;

import app.dictionary.feed.TextListAdapter;
import model.HistoryEntry;

/**
 * "Word Category": the categories of words; a tap opens one in CategoryActivity.
 */
public class WordBookActivity extends DBhandlerActivityActivity {

    final PointF touchPoint = new PointF();
    RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ((TextView) findViewById(R.id.category_title)).setText("Word Category");
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addOnItemTouchListener(new WordBookTouchListener(this));
        setupBackground();
    }

    @Override
    protected void onDataLoaded() {
        final String[] titles = getResources().getStringArray(R.array.category_titles);
        final String[] codes = getResources().getStringArray(R.array.category_codes);
        TextListAdapter adapter = new TextListAdapter(this, Arrays.asList(titles), R.layout.category_item);
        adapter.setClickListener(v -> {
            // The row's tag holds its position, which indexes both arrays in the same way, so
            // category_titles and category_codes must keep the same length and order.
            int position = (Integer) v.getTag();
            openWordList(codes[position], titles[position]);
        });
        list.setAdapter(adapter);
        // On a first run the drawer set-up of setupBackground gave way to the data preparation
        handler.postDelayed(() -> {
            if (drawerAdapter == null && !isFinishing()) setupDrawer();
        }, 250);
    }

    @Override
    protected String getCategory() {
        return null;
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
        CategoryActivity.showDialog(this, requestCode);
    }

    @Override
    protected void clear4BackNavigation() {
    }

    @Override
    protected void onWordOfTheDay(Intent intent) {
    }
}
