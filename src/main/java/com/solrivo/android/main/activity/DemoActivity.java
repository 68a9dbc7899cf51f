package com.solrivo.android.main.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

/**
 * Plain target screen for the first start: it shows its title and marks the demo as seen (pref
 * k76, read by openDemoIfNeeded); back goes on to the main screen.
 */
public class DemoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.showTitleScreen(this, "Demo");
        // Set on every open; once shown, the demo counts as seen.
        PreferenceHelper.putBoolean(this, "k76", true);
    }

    @Override
    public void onBackPressed() {
        // DictionaryActivity returned early to open this screen, so back starts it afresh rather
        // than going back to it.
        startActivity(new Intent(this, DictionaryActivity.class));
        finish();
    }
}
