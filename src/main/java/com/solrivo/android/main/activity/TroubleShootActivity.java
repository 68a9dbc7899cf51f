package com.solrivo.android.main.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.PreferenceHelper;

/**
 * Troubleshoot: "Repair" has the word data prepared again. Either way the screen it came from
 * (extra "source": 1 word book, 2 category with "category", else the main screen) opens again,
 * since that one finished.
 */
public class TroubleShootActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_shoot);
        setTitle("Troubleshoot");
        findViewById(R.id.repair).setOnClickListener(v -> {
            // Without the data version the next screen prepares the word data anew.
            PreferenceHelper.remove(this, "a43");
            returnToSource();
        });
    }

    void returnToSource() {
        // A missing or unknown source opens the main screen.
        int source = getIntent().getIntExtra("source", 0);
        Intent intent = new Intent(this, source == 1 ? WordBookActivity.class
                : source == 2 ? CategoryActivity.class : DictionaryActivity.class);
        // The category screen gets its category back so it reopens the same list.
        if (source == 2) intent.putExtra("category", getIntent().getStringExtra("category"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also reopens the source screen, since that one finished before this one opened.
        returnToSource();
    }
}
