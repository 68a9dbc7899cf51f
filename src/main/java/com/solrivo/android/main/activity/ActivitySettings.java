package com.solrivo.android.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import java.util.Arrays;

import app.home.FontSizeFragment;
import app.home.ReorderFragment;

/**
 * Settings, opened on the tab that extra "tab" names (0 general, 1 display, 2 floating icon,
 * 3 live wallpaper, 4 tab order, 5 theme); the search box opens the setting picked.
 */
public class ActivitySettings extends AppCompatActivity {

    public ReorderFragment reorderFragment;
    ArrayAdapter<String> searchAdapter;
    AutoCompleteTextView searchView;
    String[] settingNames;
    LinearLayout tabStrip;
    int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle("Settings");
        settingNames = getResources().getStringArray(R.array.settings_tabs);
        tabStrip = findViewById(R.id.settings_tabs);
        for (int i = 0; i < settingNames.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(settingNames[i]);
            tab.setPadding(16, 16, 16, 16);
            final int index = i;
            tab.setOnClickListener(v -> showTab(index));
            tabStrip.addView(tab);
        }
        searchView = findViewById(R.id.settings_search);
        searchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, settingNames);
        searchView.setAdapter(searchAdapter);
        searchView.addTextChangedListener(new SettingsTextWatcher(this));
        searchView.setOnItemClickListener(new SettingsItemClickListener(this));
        findViewById(R.id.tv_clear_action).setOnClickListener(v -> searchView.setText(""));
        findViewById(R.id.tv_right_back).setOnClickListener(v -> onBackPressed());
        showTab(getIntent().getIntExtra("tab", 0));
    }

    void showTab(int tab) {
        if (tab == currentTab) return;
        currentTab = tab;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setBackgroundColor(i == tab ? Color.LTGRAY : Color.TRANSPARENT);
        }
        String page = settingNames[tab];
        int section = getIntent().getIntExtra("layout_id", -1);
        if (tab == 1 && section != -1) page += " (word page section " + section + ")";
        ((TextView) findViewById(R.id.settings_page)).setText(page);
        Fragment fragment = tab == 1 ? new FontSizeFragment() : tab == 4 ? new ReorderFragment() : null;
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.settings_container);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).commitNow();
        } else if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        }
    }

    static void openSetting(ActivitySettings settings, String item) {
        int tab = Arrays.asList(settings.settingNames).indexOf(item);
        if (tab != -1) settings.showTab(tab);
    }

    @Override
    public void onBackPressed() {
        // A changed tab order is taken up by the main screen when the app starts again.
        if (reorderFragment != null && !reorderFragment.orderPref.equals(PreferenceHelper.getString(this, "k97", "0:1:2:3:4:5:6"))) {
            finish();
            Util.restartApp(this);
            return;
        }
        super.onBackPressed();
    }
}
