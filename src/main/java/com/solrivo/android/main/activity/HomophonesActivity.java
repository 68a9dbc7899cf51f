package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;

import java.util.List;

import app.dictionary.feed.HomophonesAdapter;
import listener.ResultsCallback;
import model.HistoryEntry;

/**
 * Homophones or homonyms (extra "title"): the groups of the asset file, a page at a time, with
 * their meanings from the data.
 */
public class HomophonesActivity extends AppCompatActivity implements ResultsCallback {

    HomophonesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomophonesAdapter(this, this, new Handler(Looper.getMainLooper()), title, "", list);
        // The adapter reads the first page at once and the next ones as the list reaches its end.
        list.setAdapter(adapter);
    }

    @Override
    public void onResults(List<HistoryEntry> results) {
    }
}
