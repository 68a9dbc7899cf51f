/*
 * Runs the word search game's option screens as three pages inside one layout. showPage records
 * the page, shows only that page's view and refills it. Page 0 labels each option button with the
 * value stored under its pref key. Page 1 reloads the records on a worker thread. Page 2 builds
 * one cell per entry of options and highlights the stored choice. Page 2 reads options,
 * optionTitle and prefKey, so they must be set before showPage(2) is called.
 */
package com.solrivo.android.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Word search game: the start page with its option buttons (0), the records page (1) and the
 * option page (2) whose cells save the chosen value under prefKey.
 */
public class WordSearchActivity extends AppCompatActivity {

    /**
     * HIGHLIGHT colours the cell of the stored choice; PRESSED is handed to each cell's touch
     * listener.
     */
    static final int HIGHLIGHT = 0xFF9ACEBD, PRESSED = 0xFFCCCCCC;

    String prefKey;
    String[] options, difficultyOptions, helpOptions, wordOptions, themeOptions;
    String optionTitle;
    int touchX = -1, touchY = -1;
    boolean lightTheme;
    long currentRecordId = -1;
    /**
     * The page now shown (0 start, 1 records, 2 options); onBackPressed uses it to decide whether
     * to close.
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_search);
        setTitle(getIntent().getStringExtra("title"));
        difficultyOptions = getResources().getStringArray(R.array.ws_difficulty);
        wordOptions = getResources().getStringArray(R.array.ws_words);
        helpOptions = getResources().getStringArray(R.array.ws_help);
        themeOptions = getResources().getStringArray(R.array.ws_theme);
        findViewById(R.id.difficulty_button).setOnClickListener(new DifficultyClickListener(this));
        findViewById(R.id.words_button).setOnClickListener(new WordsClickListener(this));
        findViewById(R.id.help_button).setOnClickListener(new HelpClickListener(this));
        findViewById(R.id.theme_button).setOnClickListener(new ThemeClickListener(this));
        findViewById(R.id.option_title).setOnClickListener(new EmptyClickListener(this));
        findViewById(R.id.records_button).setOnClickListener(v -> showPage(1));
        showPage(0);
    }

    void showPage(int page) {
        this.page = page;
        // The theme is read again on every page switch, so a changed b15 takes effect on the next
        // switch. A value of 0 gives a white background and any other value gives black.
        lightTheme = PreferenceHelper.getInt(this, "b15", 0) == 0;
        findViewById(R.id.ws_root).setBackgroundColor(lightTheme ? Color.WHITE : Color.BLACK);
        findViewById(R.id.page_main).setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.page_records).setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.page_options).setVisibility(page == 2 ? View.VISIBLE : View.GONE);
        if (page == 0) {
            // Each stored value indexes its array directly, so it must be a valid index of that
            // array.
            setLabel(R.id.difficulty_button, R.string.dificultat, difficultyOptions, "b16");
            setLabel(R.id.words_button, R.string.paraules, wordOptions, "b17");
            setLabel(R.id.help_button, R.string.ajuda, helpOptions, "b18");
            setLabel(R.id.theme_button, R.string.tema, themeOptions, "b15");
        } else if (page == 1) {
            LinearLayout list = findViewById(R.id.records_list);
            // Old rows are removed before the loader starts, so repeated visits do not stack
            // copies of the list.
            list.removeAllViews();
            new Thread(new RecordListLoader(this, list)).start();
        } else {
            ((TextView) findViewById(R.id.option_title)).setText(optionTitle);
            LinearLayout grid = findViewById(R.id.option_grid);
            grid.removeAllViews();
            // With no stored value the index is 0, so the first cell is highlighted.
            int current = PreferenceHelper.getInt(this, prefKey, 0);
            for (int i = 0; i < options.length; i++) {
                TextView cell = new TextView(this);
                cell.setText(options[i]);
                cell.setTextColor(Color.BLACK);
                cell.setPadding(24, 24, 24, 24);
                cell.setClickable(true);
                cell.setBackgroundColor(i == current ? HIGHLIGHT : Color.WHITE);
                cell.setOnTouchListener(new GridCellTouchListener(this, PRESSED, i, current, HIGHLIGHT));
                grid.addView(cell);
            }
        }
    }

    private void setLabel(int viewId, int titleId, String[] values, String key) {
        // Default 0: an option never chosen shows its array's first entry after the title, e.g.
        // "Title: first".
        int value = PreferenceHelper.getInt(this, key, 0);
        ((TextView) findViewById(viewId)).setText(getString(titleId) + ": " + values[value]);
    }

    /** Saved records, best score first; each line of pref b19 is "id,name,score". */
    static List<game.Session> getRecords(WordSearchActivity activity) {
        List<game.Session> records = new ArrayList<>();
        // An empty pref splits into one empty line, and that line is skipped. A line is also
        // skipped when it has more or fewer than three comma-separated parts, so a name containing
        // a comma drops its record. A non-numeric id or score throws NumberFormatException.
        for (String line : PreferenceHelper.getString(activity, "b19", "").split("\n")) {
            String[] parts = line.split(",");
            if (parts.length == 3) {
                records.add(new game.Session(Long.parseLong(parts[0]), parts[1], Integer.parseInt(parts[2])));
            }
        }
        Collections.sort(records, new Comparator<game.Session>() {
            @Override
            public int compare(game.Session a, game.Session b) {
                // Comparing b to a sorts the highest score first; scores 5, 12 and 8 come out as
                // 12, 8, 5.
                return Integer.compare(b.getScore(), a.getScore());
            }
        });
        return records;
    }

    @Override
    public void onBackPressed() {
        // Back from the records page or the option page returns to the start page instead of
        // closing the activity.
        if (page != 0) {
            showPage(0);
            return;
        }
        super.onBackPressed();
    }
}
