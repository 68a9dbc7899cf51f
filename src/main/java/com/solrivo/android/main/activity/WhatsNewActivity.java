/*
 * Shows one of two pairs of string-array resources as a single list. onCreate reads the
 * "data_type" extra, picks both arrays from it and hands them to FaqAdapter as the row texts, and
 * takes the screen's title from the "title" extra.
 */
package com.solrivo.android.main.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;

import app.dictionary.feed.FaqAdapter;

/**
 * Questions and answers ("data_type" other than 2) or the change history ("data_type" 2), two
 * texts per row.
 */
public class WhatsNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(getIntent().getStringExtra("title"));
        // Any value other than 2 selects the question-and-answer arrays, including a missing
        // extra, which reads as the default 0.
        boolean history = getIntent().getIntExtra("data_type", 0) == 2;
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new FaqAdapter(this,
                getResources().getStringArray(history ? R.array.change_versions : R.array.faq_questions),
                getResources().getStringArray(history ? R.array.change_notes : R.array.faq_answers)));
    }
}
