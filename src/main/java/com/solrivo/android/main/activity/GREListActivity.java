/*
 * Shows a word list in a RecyclerView under a tab strip labelled L1, L2 and so on, with the strip
 * acting as a snappable quick-return header driven by list scrolling. onCreate builds the tabs,
 * layout manager, divider and scroll listener, then schedules a Timer task 10 ms later.
 * setupAdapter creates the WordListAdapter, wires the click listeners and starts loading with 0. A
 * long press saves the pressed entry's word and meaning to the database on a new thread. The
 * native ad helper is created in onCreate, resumed in onResume and destroyed in onDestroy.
 */
package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dictionary.feed.ListDataProvider;
import app.dictionary.feed.WordListAdapter;
import ads.NativeAdHelper;
import com.astuetz.SlidingTabStrip;
import com.bddroid.android.russian.R;
import com.solrivo.android.main.itemdecorations.DividerItemDecoration;
import com.solrivo.android.main.utility.Alphabet;
import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;
import data.Database;
import listener.ClipboardListener;
import model.HistoryEntry;
import quickreturn.HeaderListener;

import java.util.Timer;

public class GREListActivity extends AppCompatActivity
{
    SlidingTabStrip tabStrip;
    /**
     * Bound to the main looper in onCreate and passed to the WordListAdapter.
     */
    Handler mainHandler;
    View quickReturnFooter, englishCharLayout;
    RecyclerView recyclerView;
    WordListAdapter adapter;
    Database dbHelper;
    /**
     * Negative header translation limit for the quick-return tab strip, computed in onCreate.
     */
    int tabOffset;
    private NativeAdHelper nativeAd;

    /**
     * Click handler given to the adapter; taps on items do nothing.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

        }
    };

    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // The view's tag holds an Integer position and the adapter is queried one past it; a
            // null entry ends the press as handled.
            final HistoryEntry entry = adapter.getItemAt((Integer) v.getTag() + 1);
            if (entry == null)
                return true;

            try
            {
                // The database write for the save runs on its own thread rather than the UI
                // thread.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String word = entry.getWord();
                        String meaning = entry.getMeaning();
                        Util.saveWord(word, meaning, dbHelper, GREListActivity.this);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                            }
                        });
                    }
                }).start();
            }
            catch (Exception exception)
            {

            }
            return true;
        }
    };

    protected void setupAdapter()
    {
        // When the adapter has loaded a page, it is reattached to the list so it redraws.
        adapter = new WordListAdapter(this, mainHandler, dbHelper, new ClipboardListener()
        {
            @Override
            public void onListChanged()
            {
                // Skips the refresh while recyclerView is still null, since it is only assigned in
                // onCreate.
                if (recyclerView != null)
                {
                    try
                    {
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }, null, new ListDataProvider()
        {
            @Override
            public void onSuggestion(String word, String meaning)
            {

            }
        });
        // Both listeners are set before loading starts.
        adapter.setClickListener(clickListener);
        adapter.setLongClickListener(longClickListener);
        adapter.loadWords(0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate and setContentView, the point by which a theme must be set to
        // affect the inflated layout.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gre_list_activity);
        // A missing action bar throws here; the exception is logged and the screen still builds.
        try
        {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mainHandler = new Handler(Looper.getMainLooper());
        dbHelper = Util.openDatabase(this);

        tabStrip = (SlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setShouldExpand(false);

        tabStrip.setIndicatorColor(PreferenceHelper.getInt(this, "k99", AppPaths.DEFAULT_TAB_COLOR));
        tabStrip.setAllCaps(true);
        tabStrip.setTextSize(Util.dpToPx(getResources(), getResources().getInteger(R.integer.pager_tab_strip_text)));
        tabStrip.setUnderlineHeight(Util.dpToPx(getResources(), 1));
        tabStrip.setDividerColor(getResources().getColor(android.R.color.transparent));
        tabStrip.setIndicatorHeight(Util.dpToPx(getResources(), 4));
        tabStrip.setOnTabSelectedListener(new TabPageListener(this));

        // One tab per 50 entries, titled L1, L2, ...
        int pageCount = Alphabet.LETTERS.length / 50 + 1;
        String[] titles = new String[pageCount];

        for (int i = 0; i < pageCount; i++)
        {
            titles[i] = "L" + (i + 1);
        }
        tabStrip.setTabTitles(titles);

        englishCharLayout = findViewById(R.id.english_char_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        quickReturnFooter = findViewById(R.id.quick_return_footer);
        // The quick-return footer starts hidden; only the header tab strip is given to the scroll
        // listener.
        quickReturnFooter.setVisibility(View.GONE);

        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, null, Util.getDividerColor(this)));

        // The task runs on the Timer's own background thread after 10 ms, not on the UI thread.
        new Timer().schedule(new GreListRefreshTask(this), 10);

        int unit = getResources().getDimensionPixelSize(R.dimen.bottom_title_and_tab_strip_height);
        getResources().getDimensionPixelSize(R.dimen.bottom_title_and_tab_strip_height);
        // The header may move up by the dimension less 4 dp, the indicator height set above; for
        // example, 96 px at density 2 gives -96 + 8 = -88 px.
        tabOffset = tabOffset = -unit + Util.dpToPx(getResources(), 4);

        HeaderListener.QuickReturnBuilder builder = new HeaderListener.QuickReturnBuilder(1);
        builder.header(tabStrip);
        builder.minHeaderTranslation(tabOffset);
        builder.isSnappable(true);
        HeaderListener headerListener = builder.build();
        recyclerView.addOnScrollListener(headerListener);

        nativeAd = new NativeAdHelper(this, "", (ViewGroup) findViewById(R.id.templateContainer));

    }

    @Override
    protected void onDestroy()
    {
        // Guarded because the ad helper is only created near the end of onCreate.
        if (nativeAd != null)
            nativeAd.destroy();
        super.onDestroy();
    }


    /**
     * Every item, including the home-up arrow enabled in onCreate, closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        finish();
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            // Any failure from the ad helper is logged, so resuming the activity is not
            // interrupted.
            nativeAd.resume();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
