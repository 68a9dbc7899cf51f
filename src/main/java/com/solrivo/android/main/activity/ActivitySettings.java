/*
 * Builds the settings screen at run time: a strip of tab labels, a search box over those labels,
 * and for the chosen tab an optional fragment plus switches and radio choices bound to preference
 * keys. showTab highlights the tab and swaps the fragment, and addSettings rebuilds the rows. Each
 * switch or choice saves as soon as it is changed. saveSwitch restarts the service for its own
 * keys and otherwise notes home page changes, which onBackPressed answers by restarting the app.
 */
package com.solrivo.android.main.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.service.DictionaryService;
import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import java.util.Arrays;
import java.util.List;

import app.home.FontSizeFragment;
import app.home.ReorderFragment;

/**
 * Settings, opened on the tab that extra "tab" names (0 general, 1 display, 2 background features,
 * 3 live wallpaper, 4 tab order, 5 theme); the search box opens the setting picked.
 */
public class ActivitySettings extends AppCompatActivity {

    // Switches of tabs 0-2 by pref key, labelled by the string-arrays in LABELS; the keys in
    // ON_BY_DEFAULT are read with true, the home cards with whether the word data is ready (as
    // HomeFragment.loadItems reads them), the rest with false.
    static final String[][] SWITCHES = {
            {"a11", "k46", "b13", "b4", "a16", "k79", "b5", "b46", "b48"},
            {"b26", "k82", "k83", "k84", "b30", "a34", "k85"},
            {"k108", "k67"}};
    /**
     * Indexed by tab like SWITCHES; the i-th label of each array names the i-th key of that row.
     */
    static final int[] LABELS = {R.array.settings_general, R.array.settings_display, R.array.settings_background};
    static final List<String> ON_BY_DEFAULT = Arrays.asList("k46", "b13", "a16", "k85");
    static final List<String> HOME_CARDS = Arrays.asList("b26", "k82", "k83", "k84", "b30");

    public ReorderFragment reorderFragment;
    ArrayAdapter<String> searchAdapter;
    AutoCompleteTextView searchView;
    String[] settingNames;
    LinearLayout tabStrip;
    /**
     * Starts at -1 so the first showTab call is not skipped by its same-tab check.
     */
    int currentTab = -1;
    LinearLayout settingItems;
    /**
     * Set by saveSwitch for switches changed on tab 1, and read on back press.
     */
    boolean homeChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle("Settings");
        settingNames = getResources().getStringArray(R.array.settings_tabs);
        tabStrip = findViewById(R.id.settings_tabs);
        settingItems = findViewById(R.id.settings_items);
        // One clickable label per tab name; a tab's index in settingNames is its tab number, which
        // openSetting also relies on.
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
        // Tapping the tab already shown keeps its rows and fragment as they are.
        if (tab == currentTab) return;
        currentTab = tab;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setBackgroundColor(i == tab ? Color.LTGRAY : Color.TRANSPARENT);
        }
        String page = settingNames[tab];
        int section = getIntent().getIntExtra("layout_id", -1);
        // The extra only changes the heading of the display tab: with layout_id 3 the heading is
        // the tab name followed by "(word page section 3)".
        if (tab == 1 && section != -1) page += " (word page section " + section + ")";
        ((TextView) findViewById(R.id.settings_page)).setText(page);
        // Only display and tab order have a fragment; on other tabs any fragment left from before
        // is removed so the container can be hidden.
        Fragment fragment = tab == 1 ? new FontSizeFragment() : tab == 4 ? new ReorderFragment() : null;
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.settings_container);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).commitNow();
        } else if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        }
        findViewById(R.id.settings_container).setVisibility(fragment != null ? View.VISIBLE : View.GONE);
        addSettings(tab);
        // Tabs with neither switches nor choices, such as tab order, hide the scroll area and show
        // only their fragment.
        findViewById(R.id.settings_scroll).setVisibility(settingItems.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds a tab's rows from scratch: switches for tabs 0 to 2 from SWITCHES and LABELS, then
     * the single radio choice of tab 0, 2 or 5; tabs 3 and 4 get no rows.
     */
    void addSettings(int tab) {
        settingItems.removeAllViews();
        boolean dataReady = true;
        // Only the display tab needs to know whether the word data is ready; any exception from
        // the check counts as not ready.
        try {
            if (tab == 1) Util.checkDatabase(this);
        } catch (Exception e) {
            dataReady = false;
        }
        String[] labels = tab < SWITCHES.length ? getResources().getStringArray(LABELS[tab]) : new String[0];
        for (int i = 0; i < labels.length; i++) {
            final String key = SWITCHES[tab][i];
            // the service watches the clipboard only below API 29
            if (key.equals("k67") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) continue;
            SwitchCompat item = new SwitchCompat(this);
            item.setText(labels[i]);
            item.setPadding(16, 16, 16, 16);
            // && binds tighter than ||, so the default is true for ON_BY_DEFAULT keys, and true
            // for home cards only when the data is ready. For example, k46 defaults to true, while
            // b26 defaults to false when the check failed.
            item.setChecked(PreferenceHelper.getBoolean(this, key, ON_BY_DEFAULT.contains(key) || HOME_CARDS.contains(key) && dataReady));
            item.setOnCheckedChangeListener((button, on) -> saveSwitch(key, on));
            settingItems.addView(item);
        }
        // k78 n gives n + 1 results a word
        if (tab == 0) addChoice(R.string.settings_scan_results, "k78", 1, new int[]{0, 1, 2, 4}, new String[]{"1", "2", "3", "5"});
        if (tab == 2) addChoice(R.string.settings_icon_size, "a1", 50, new int[]{40, 50, 60, 80}, new String[]{"40", "50", "60", "80"});
        if (tab == 5) addChoice(R.string.settings_tab_colour, "k99", AppPaths.DEFAULT_TAB_COLOR,
                new int[]{AppPaths.DEFAULT_TAB_COLOR, 0xFFE91E63, 0xFF009688, 0xFFFF9800}, getResources().getStringArray(R.array.settings_tab_colours));
    }

    void saveSwitch(String key, boolean on) {
        PreferenceHelper.putBoolean(this, key, on);
        // The service reads k108 and k67 when it starts; the home page reads its switches when it is built.
        if (key.equals("k108") || key.equals("k67")) Util.startService(this, DictionaryService.class);
        else if (currentTab == 1) homeChanged = true;
    }

    /**
     * Adds a heading and a horizontal row of radio buttons. Tapping a button stores its value
     * under key at once. The button whose value equals the saved one (def when unset) starts
     * checked; if the saved value is not offered, no button is checked.
     */
    void addChoice(int label, final String key, int def, int[] values, String[] names) {
        TextView title = new TextView(this);
        title.setText(label);
        title.setPadding(16, 16, 16, 16);
        settingItems.addView(title);
        RadioGroup group = new RadioGroup(this);
        group.setOrientation(LinearLayout.HORIZONTAL);
        int saved = PreferenceHelper.getInt(this, key, def);
        for (int i = 0; i < values.length; i++) {
            final int value = values[i];
            RadioButton choice = new RadioButton(this);
            choice.setText(names[i]);
            choice.setOnClickListener(v -> PreferenceHelper.putInt(this, key, value));
            group.addView(choice);
            // The check comes after addView because RadioGroup gives an id to a child that has
            // none when the child is added.
            if (value == saved) group.check(choice.getId());
        }
        settingItems.addView(group);
    }

    /**
     * Search picks are matched against the tab names by exact text; a name that is not a tab does
     * nothing.
     */
    static void openSetting(ActivitySettings settings, String item) {
        int tab = Arrays.asList(settings.settingNames).indexOf(item);
        if (tab != -1) settings.showTab(tab);
    }

    /**
     * Compares the order held by the reorder fragment with the k97 pref, using 0:1:2:3:4:5:6 when
     * the pref is unset. With no reorder fragment, only homeChanged decides.
     */
    @Override
    public void onBackPressed() {
        // A changed tab order or home page switch is taken up by the main screen when the app starts again.
        if (homeChanged || reorderFragment != null && !reorderFragment.orderPref.equals(PreferenceHelper.getString(this, "k97", "0:1:2:3:4:5:6"))) {
            finish();
            Util.restartApp(this);
            return;
        }
        super.onBackPressed();
    }
}
