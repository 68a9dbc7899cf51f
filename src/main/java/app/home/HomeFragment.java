/*
 * Runs the home screen of a dictionary activity. It shows a RecyclerView of feed cards backed by
 * WordFeedAdapter, a quick-return header and footer that slide as the list scrolls, an optional
 * floating action button, a panel of options for text with no match, and an optional
 * drag-to-reorder list. onCreateView wires all of this once and caches rootView. It takes the
 * database, search field, handler and long-click listener from the hosting DictionaryActivity,
 * then either hands off a pending search or calls loadItems. loadItems rebuilds the cards from
 * preference flags read through PreferenceHelper, some from stored values and some from background
 * threads that post back with runOnUiThread.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dictionary.feed.ReorderAdapter;
import app.dictionary.feed.SearchOrderingAdapter;
import app.dictionary.feed.WordFeedAdapter;
import callbacks.QuickReturnHost;
import data.Database;
import drag.DragHelper;
import items.DrawerItem;
import model.HistoryEntry;
import model.InfoItem;
import model.ListEntry;
import model.McqItem;
import model.OrderItem;
import items.PromoInfo;
import model.SwitchItem;
import quickreturn.HeaderListener;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.activity.GREListActivity;
import com.solrivo.android.main.fab.FloatingActionButton;
import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.AppSettings;
import com.solrivo.android.main.utility.FavoritesStore;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.FlowLayout;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HomeFragment extends Fragment
{
    /**
     * Passed to quickReturn.resetState by showWordList; onResume passes the literal 0, which is
     * the same value.
     */
    public static final int STATE_NONE = 0;
    Handler uiHandler;
    AppSettings theme;
    EditText searchInput;
    Database dictionary;
    View.OnLongClickListener longClickListener;
    WordFeedAdapter adapter;
    RecyclerView wordList;
    RecyclerView orderList;
    View quickReturnFooter;
    View rootView;
    /**
     * Both start as dp values and are turned into pixels in place on the first onCreateView. The
     * early return on a cached rootView keeps that conversion from running twice and scaling them
     * again.
     */
    int gridSpan = 6, minColumns = 1;
    LinearLayoutManager layoutManager;
    private QuickReturnHost quickReturnListener;
    /**
     * Set in onCreateView to minus the strip height plus 4dp. For example, with a 96px strip at
     * density 2 (4dp = 8px) this is -88px, the furthest the header may slide up.
     */
    int quickReturnOffset;
    HeaderListener quickReturn;
    ViewGroup notFoundContainer;
    FloatingActionButton fab;
    final PointF touchPoint = new PointF();
    ReorderAdapter orderAdapter;
    /**
     * Holds the position strings from the stored order value. It is cleared and refilled only when
     * the order list is built.
     */
    List<String> orderKeys = new ArrayList< >();


    /**
     * Static and given the fragment explicitly so the option listeners can hold the fragment
     * itself. Returns early on null text or when getActivity() is null, before any view is touched.
     */
    static void showNotFoundOptions(HomeFragment fragment, String text)
    {
        if(text == null)
            return;

        // The cleaned text feeds the word views and is also set as the tag of every option view,
        // so each option carries the same string.
        String cleanText = Util.cleanText(text);
        if(fragment.getActivity() == null)
            return;

        // the words of the text, followed by one row per option
        FlowLayout wordsLayout = new FlowLayout(fragment.getActivity());
        Util.addWordViews(cleanText.split(" "), wordsLayout, null, fragment.longClickListener, fragment.theme,
            fragment.getActivity(), false);
        // removeAllViews runs before anything is added, so a second call replaces the previous
        // words and options instead of stacking below them.
        fragment.notFoundContainer.setVisibility(View.VISIBLE);
        fragment.notFoundContainer.removeAllViews();
        fragment.notFoundContainer.addView(wordsLayout);

        ViewGroup speakGroup = new FlowLayout(fragment.getActivity());
        TextView speakView = Util.createOptionView(fragment.getActivity(), "Speak", fragment.theme.textColor,
            Util.getAlphaColor(fragment.getContext()));
        speakView.setTag(cleanText);
        speakGroup.addView(speakView);
        fragment.notFoundContainer.addView(speakGroup);
        speakView.setOnClickListener(new SpeakClickListener(fragment));

        ViewGroup webSearchGroup = new FlowLayout(fragment.getActivity());
        TextView webSearchView = Util.createOptionView(fragment.getActivity(), "Web Search", fragment.theme.textColor,
            Util.getAlphaColor(fragment.getContext()));
        webSearchView.setTag(cleanText);
        webSearchGroup.addView(webSearchView);
        webSearchView.setOnClickListener(new WebSearchClickListener(fragment));
        fragment.notFoundContainer.addView(webSearchGroup);

        ViewGroup editGroup = new FlowLayout(fragment.getActivity());
        TextView editView = Util.createOptionView(fragment.getActivity(), "Edit to Search", fragment.theme.textColor,
            Util.getAlphaColor(fragment.getContext()));
        editView.setTag(cleanText);
        editGroup.addView(editView);
        fragment.notFoundContainer.addView(editGroup);
        editView.setOnClickListener(new EditSearchClickListener(fragment));

        // A space marks more than one word. For example, "good morning" gets four option rows
        // (Speak, Web Search, Edit to Search, Translate Sentence), while "good" gets only the
        // first three.
        if(cleanText.contains(" "))
        {
            ViewGroup translateGroup = new FlowLayout(fragment.getActivity());
            TextView translateView = Util.createOptionView(fragment.getActivity(), "Translate Sentence",
                fragment.theme.textColor, Util.getAlphaColor(fragment.getContext()));
            translateView.setTag(cleanText);
            translateGroup.addView(translateView);
            fragment.notFoundContainer.addView(translateGroup);
            translateView.setOnClickListener(new TranslateClickListener(fragment));
        }

        // Started only after every option row is attached, so the runnable starts with the panel
        // fully built.
        new Thread(new NotFoundWordsRunnable(fragment)).start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Failing here at attach time means onCreateView can later call
        // quickReturnListener.getHeaderView without a null or cast check.
        if(!(context instanceof QuickReturnHost))
            throw new ClassCastException("Parent container must implement the QuickReturnInterface");
        quickReturnListener = (QuickReturnHost)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ((DictionaryActivity)getActivity()).homeFragment = this;
        // The activity is given this fragment before the cache check, so it still points at the
        // live fragment when a cached view is reused. Returning the cached rootView skips all
        // setup below, so listeners, the adapter and the quick-return wiring are never attached
        // twice.
        if(rootView != null)
            return rootView;

        gridSpan = Util.dpToPx(getResources(), gridSpan);
        minColumns = Util.dpToPx(getResources(), minColumns);

        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // These casts require the host to be a DictionaryActivity; any other host throws
        // ClassCastException here.
        dictionary = ((DictionaryActivity)getActivity()).getDatabase();
        searchInput = ((DictionaryActivity)getActivity()).getSearchInput();
        uiHandler = ((DictionaryActivity)getActivity()).getHandler();
        longClickListener = ((DictionaryActivity)getActivity()).getLongClickListener();



        quickReturnFooter = rootView.findViewById(R.id.quick_return_footer);

             /*initialize Quick Return Footer*/
        ImageView greIcon = (ImageView)quickReturnFooter.findViewById(R.id.icon_2);
        Util.loadIcon(getContext(), greIcon, R.drawable.gre);
        TextView greText = (TextView)quickReturnFooter.findViewById(R.id.text_2);
        greText.setText("GRE");
        // One listener is shared by the icon and its label, so tapping either opens
        // GREListActivity.
        View.OnClickListener greClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(getActivity(), GREListActivity.class));
            }
        };
        greIcon.setOnClickListener(greClickListener);
        greText.setOnClickListener(greClickListener);


        ImageView customIcon = (ImageView)quickReturnFooter.findViewById(R.id.icon_3);
        Util.loadIcon(getContext(), customIcon, R.drawable.custom_search);
        TextView customText = (TextView)quickReturnFooter.findViewById(R.id.text_3);
        customText.setText("Custom");


        TextView mostUsedText = (TextView) quickReturnFooter.findViewById(R.id.text_1);
        // The three footer labels are styled together, including text_1, which is only styled and
        // gets no click listener here.
        Util.styleFooterTexts(getActivity(), mostUsedText, greText,  customText);

        notFoundContainer = (ViewGroup) rootView.findViewById(R.id.not_found);

        // The header may travel up by the strip height less 4dp, leaving a 4dp sliver on screen.
        // The footer below may travel down by the full strip height.
        quickReturnOffset = -getResources().getDimensionPixelSize(R.dimen.bottom_title_and_tab_strip_height) + Util.dpToPx(getResources(),4 );
        int footerTransparentHeight = getResources().getDimensionPixelSize(R.dimen.bottom_title_and_tab_strip_height);

        quickReturnFooter.setEnabled(false);

        theme = ((DictionaryActivity) getActivity()).getAppSettings();

        getResources().getColor(R.color.header_2);
        getResources().getColor(R.color.green_lime);

        // The adapter is created only in this branch. Later methods such as getCurrentWord,
        // setWordSaved and refreshAll use adapter without a null check, so they need onCreateView
        // to have run first.
        if(this.wordList == null)
        {
            this.wordList = (RecyclerView) rootView.findViewById(R.id.rv_basic_verb);
            adapter = new WordFeedAdapter(getActivity(), dictionary, new QuickReturnCallbackImpl(this));

            layoutManager = new WrapContentLinearLayoutManager(getActivity());
            adapter.setOnWordLongClickListener(longClickListener);
            wordList.setLayoutManager(layoutManager);
            wordList.setAdapter(adapter);
            adapter.withRecyclerView(wordList);
        }

        // The button is hidden at once and its icon is chosen from the stored preference. The
        // Runnable is posted 300 ms later on the main looper. this.fab stays null when the check
        // fails, and onResume and updateFabIcon test for that.
        if(Util.isFabEnabled(getActivity()))
        {
            FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
            this.fab = fab;

            fab.hide(false);

            updateFabIcon();

            new Handler(Looper.getMainLooper()).postDelayed(new DelayedFabRunnable(this), 300);

            fab.setOnClickListener(new FabClickListener(this));

            fab.setOnLongClickListener(new FabLongClickListener(this));

        }

        // The activity's pending search takes the place of the default card list. loadItems runs
        // only when no search is pending.
        if(((DictionaryActivity) getActivity()).hasPendingSearch)
        {
            ((DictionaryActivity) getActivity()).handlePendingSearch();
        }
        else
        {
            loadItems();
        }


        new Thread(new AnalyticsRunnable(this)).start();


        // The header, footer and their translation limits are all fixed before build(). Snapping
        // is turned on, so the bars settle at an end position.
        HeaderListener.QuickReturnBuilder quickReturnBuilder =
            new HeaderListener.QuickReturnBuilder(5);

        quickReturnBuilder.header(quickReturnListener.getHeaderView());
        quickReturnBuilder.minHeaderTranslation(quickReturnOffset);
        quickReturnBuilder.footer(quickReturnFooter);
        quickReturnBuilder.minFooterTranslation(footerTransparentHeight);
        quickReturnBuilder.isSnappable(true);

        quickReturn = quickReturnBuilder.build();
        // The adapter gets the same listener instance that is added to wordList below, so both act
        // on the same scroll state.
        adapter.withHeaderListener(quickReturn);

        quickReturn.addOnScrollListener(new ScrollHideListener(this));

        // The word list's scroll events drive the header and footer. ScrollHideListener is chained
        // onto quickReturn, not onto the list.
        wordList.addOnScrollListener(quickReturn);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Setting the adapter to null and back makes the RecyclerView drop its views and bind them
     * again from the adapter. The items are then refreshed only when an adapter exists.
     */
    public void detachWordList()
    {
        if(this.wordList != null)
        {
            this.wordList.setAdapter(null);
            this.wordList.setAdapter(adapter);
        }

        if(adapter == null)
            return;

        adapter.refreshItems();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();


        // Removing the cached rootView from its parent lets the next onCreateView return it. A
        // view that still has a parent throws IllegalStateException when it is added to another
        // container.
        if(rootView == null)
            return;
        ViewParent parent = rootView.getParent();
        if(parent == null)
            return;
        ViewGroup parentView = null;

        // A failed cast or remove is only printed, and the view stays attached to its old parent.
        try
        {
            parentView = (ViewGroup) parent;
            parentView.removeView(rootView);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The button is shown again and the bars are reset to state 0 each time the fragment
        // resumes.
        FloatingActionButton fab = this.fab;
        if(fab != null)
            fab.show(false);

        if(quickReturn != null)
            quickReturn.resetState(0);
    }

    /**
     * Hides the not-found panel and brings back the order list if it exists. loadItems calls this
     * first and may hide the order list again further down.
     */
    final void showWordList()
    {
        if(quickReturn != null)
        {
            quickReturn.resetState(STATE_NONE);

        }

        notFoundContainer.setVisibility(View.GONE);

        if(orderList != null)
            orderList.setVisibility(View.VISIBLE);
    }

    /**
     * Both paths return false, so refreshAds always goes on to adapter.refreshAds.
     */
    private boolean markTipShown()
    {
        if(PreferenceHelper.getBoolean(getActivity(), "a40", false))
        {
            return false;
        }

        PreferenceHelper.getBoolean(getActivity(), "a42", false);

        return false;
    }

    public void refreshResults()
    {
        if(dictionary == null)
            return;
        if(getActivity() == null)
            return;

        // Has no effect until onCreateView has set dictionary and the fragment is attached.
        adapter.fetchCurrentWord();
    }

    public void clearSelection()
    {
        adapter.refreshMcq(true);
    }

    /**
     * Updates the card of type 1001, which loadItems adds for the last search, with the entry's
     * word and meaning. If no such card is present it does nothing.
     */
    public void updateSearchItem(HistoryEntry entry)
    {
        if(adapter == null)
            return;
        InfoItem historyItem = (InfoItem) adapter.findItemOfType(1001);
        if(historyItem == null)
            return;

        historyItem.setText(entry.getWord());
        historyItem.setSubText(entry.getMeaning());
        adapter.notifyTypeChanged(1001);
    }

    /**
     * Looks up the card of type 1003, which loadItems adds as the drawer card, and marks it as a
     * favorite only when itemId is 1. It then notifies position index + 1 with a payload list
     * holding 1, so the adapter can do a partial rebind.
     */
    public void setToggleChecked(int itemId)
    {
        WordFeedAdapter adapter = this.adapter;
        int index = adapter.indexOfType(1003);
        InfoItem drawerCardItem = (InfoItem) adapter.itemAt(index);
        if(drawerCardItem == null)
            return;

        ((SwitchItem)drawerCardItem).setFavorite(itemId == 1);

        ArrayList<Integer> updates = new ArrayList<>();
        updates.add(1);
        adapter.notifyItemChanged(index + 1, updates);
    }

    public void updateWord(String word, boolean save)
    {
        if(rootView == null)
            return;

        // With save set, the word is fetched along with its saved state. Otherwise it is reloaded
        // only when it matches the current word ignoring case, so "Apple" reloads a current
        // "apple" and any other word is ignored.
        if(save)
        {
            boolean saved = Util.isWordSaved(word, getActivity());
            adapter.fetchWord(word, saved);
        }
        else if(getCurrentWord() != null)
        {
            if(getCurrentWord().equalsIgnoreCase(word))
            {
                adapter.loadWordAsync(word);
            }
        }
    }

    public void setWordSaved(String wordToShow, boolean isWordSaved)
    {
        adapter.onFavoriteToggled(wordToShow, isWordSaved);
    }

    /**
     * Returns null before onCreateView. getCurrentWord below has no such guard and reads the
     * adapter's key, not its display text.
     */
    public String getSearchText()
    {
        if(adapter == null)
            return null;

        return adapter.getCurrentWordText();
    }

    public String getCurrentWord()
    {
        return adapter.getCurrentWordKey();
    }

    public void collapseItems()
    {
        if(adapter == null)
            return;

        adapter.collapseItems();
    }

    /**
     * Any exception from the adapter is swallowed, so a failed refresh leaves the list as it was.
     */
    public void refreshAds()
    {
        try
        {
            if(markTipShown())
                return;

            adapter.refreshAds();
        }
        catch(Exception e)
        {

        }
    }

    /**
     * The icon follows the "k77" preference: a search icon when it is true, an add icon otherwise.
     * Exceptions are swallowed, and nothing changes when the button was never created.
     */
    public void updateFabIcon()
    {
        try
        {
            boolean isSearchMode = PreferenceHelper.getBoolean(getActivity(), "k77", false);


            FloatingActionButton fab = this.fab;
            if(fab != null)
                if(isSearchMode)
                    fab.setImageResource(R.drawable.ic_search_white_24dp);
                else
                    fab.setImageResource(R.drawable.ic_add_white_24dp);
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Returns the item's type, or -1 when there is no adapter or no item at that index.
     */
    public int getItemTypeAt(int index)
    {
        if(adapter == null)
            return -1;

        ListEntry currentItem = adapter.itemAt(index);

        if(currentItem == null)
            return -1;

        return currentItem.getType();

    }

    /**
     * Unlike getItemTypeAt there is no guard. A missing adapter, a null item or an item that is
     * not an InfoItem throws here.
     */
    public String getTextAt(int index)
    {
        return ((InfoItem) adapter.itemAt(index)).getText();
    }

    public DrawerItem getLookupItem()
    {
        return Util.getDrawerItem(getActivity(), dictionary);
    }

    public boolean hasItems()
    {
        if(adapter == null)
            return false;

        return adapter.hasItems();
    }

    /**
     * Needs the adapter; it is true whenever the adapter holds a current word.
     */
    public boolean hasSearchResult()
    {
        return adapter.getCurrentWord() != null;
    }

    /**
     * The current word is reset before the rebuild, so the new cards start without the previous
     * result.
     */
    public void reloadItems()
    {
        if(rootView == null)
            return;

        adapter.resetCurrentWord();
        loadItems();
    }

    public void refreshAll()
    {
        adapter.refreshAll();
    }

    /**
     * Rebuilds every card. It clears the adapter, then adds the stored cards in order on the UI
     * thread and starts background threads for cards with no stored value. Those threads append
     * their card later, so cards from the database land after the synchronous ones. Nothing
     * happens before onCreateView sets dictionary or while detached.
     */
    public void loadItems()
    {
        if(dictionary == null)
            return;

        if(getActivity() == null)
            return;

        // Called first so the not-found panel from an earlier search is hidden before the list
        // refills.
        showWordList();


        if(adapter != null)
        {
            try
            {
                // A failure while clearing is printed and the rebuild goes on, which can leave old
                // cards in the list.
                adapter.clearItems();
            } catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // getActivity() is checked again because the fragment can detach while items are being cleared.
        if(getActivity() == null)
            return;

        // the optional sections are shown by default only when the database check passes
        boolean defaultEnabled;

        try
        {
            Util.checkDatabase(getActivity());
            defaultEnabled = true;
        } catch(Exception e)
        {
            e.printStackTrace();
            defaultEnabled = false;
        }

        // The word-of-day card is inserted at index 0 so it heads the list. Its text is filled in
        // later by the background runnable below.
        boolean wordOfDayEnabled = PreferenceHelper.getBoolean(getActivity(), "b26", defaultEnabled);
        if(wordOfDayEnabled)
        {


            String wordOfDay = Util.getWordOfTheDay(getActivity());
            if(!Util.isEmpty(wordOfDay))
            {
                adapter.insertItem(new InfoItem(1005, wordOfDay), 0);
            }
        }

        // When a word is stored under "k44", its card is built at once with the meaning from
        // "k45". Otherwise a thread asks the database for the last search.
        boolean lastSearchEnabled = PreferenceHelper.getBoolean(getActivity(), "k82", defaultEnabled);
        if(lastSearchEnabled)
        {
            FragmentActivity searchActivity = getActivity();
            String savedWord = PreferenceHelper.getString(searchActivity, "k44", null);
            HistoryEntry entry;
            if(savedWord == null)
                entry = null;
            else
                entry = new HistoryEntry(savedWord, PreferenceHelper.getString(searchActivity, "k45", null));

            if(entry != null)
            {

                String key = entry.getWord();
                String value = entry.getMeaning();
                ListEntry searchEntry = new SwitchItem(1001, key, value);
                adapter.addItem(searchEntry);
                adapter.loadWordAsync(entry.getWord());
            }
            else
            {

                // This card arrives after the list was filled, so notifyTypeChanged is also called
                // for its type. If no entry comes back, no card is added and no word is loaded.
                final Runnable lastSearchRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs off the UI thread. getActivity() can be null here if the fragment detached,
                        // and that null is passed to the lookup.
                        final HistoryEntry entry = Util.getLastSearch(getActivity(), dictionary);
                        final FragmentActivity activity = getActivity();
                        if(activity == null)
                            return;

                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {


                                // No last search means no card.
                                if(entry == null)
                                    return;
                                String key = entry.getWord();
                                String value = entry.getMeaning();
                                ListEntry searchEntry = new SwitchItem(1001,
                                    key, value);
                                adapter.addItem(searchEntry);
                                adapter.notifyTypeChanged(searchEntry.getType());
                                if(entry != null)
                                    adapter.loadWordAsync(entry.getWord());
                            }
                        });

                    }
                };
                Thread thread = new Thread(lastSearchRunnable);
                thread.start();



            }
        }

        // Up to Android P (API 28) the instant scanning card is offered unless "k67" is set. Later
        // versions offer the floating icon card instead unless "k108" is set.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
        {
            if(!PreferenceHelper.getBoolean(getActivity(), "k67", false))
            {

                InfoItem scanningItem = new InfoItem(1000,
                    "Enable Instant Scanning");
                adapter.addItem(scanningItem);
            }
        }
        else
        {
            if(!PreferenceHelper.getBoolean(getActivity(), "k108", false))
            {


                String message = getString(R.string.show_floating_icon);
                InfoItem floatingItem = new InfoItem(1006, message);

                adapter.addItem(floatingItem);
            }
        }

        // A stored title under "b2" builds the drawer card at once. The state is read from "b1"
        // with a default of 1, and state 1 marks the card as a favorite. With no stored title a
        // thread looks the card up through Util.getDrawerItem.
        boolean drawerCardEnabled = PreferenceHelper.getBoolean(getActivity(), "k83", defaultEnabled);
        if(drawerCardEnabled)
        {
            FragmentActivity drawerActivity = getActivity();
            String savedTitle = PreferenceHelper.getString(drawerActivity, "b2", null);
            DrawerItem item;
            if(savedTitle == null)
                item = null;
            else
            {
                item = new DrawerItem();
                item.setState(PreferenceHelper.getInt(drawerActivity, "b1", 1));
                item.setTitle(savedTitle);
                item.setSubtitle(PreferenceHelper.getString(drawerActivity, "b3", null));
                item.setPosition(PreferenceHelper.getInt(drawerActivity, "k80", 0));
            }

            if(item != null)
            {
                String text = item.getTitle();
                String hint = item.getSubtitle();
                int isEnabled = item.getState();
                ListEntry drawerEntry = new SwitchItem(1003, text, hint);
                ((SwitchItem)drawerEntry).setFavorite(isEnabled == 1);
                adapter.addItem(drawerEntry);
            }
            else
            {
                // The worker only adds a card when the lookup returns an item, and it notifies
                // that type because the card arrives late.
                final Runnable drawerCardRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final DrawerItem item = Util.getDrawerItem(getActivity(), dictionary);
                        final FragmentActivity activity = getActivity();
                        if(activity == null)
                            return;

                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {


                                if(item != null)
                                {
                                    ListEntry drawerEntry = new SwitchItem(1003, item.getTitle(),
                                        item.getSubtitle());
                                    ((SwitchItem) drawerEntry).setFavorite(item.getState() == 1);
                                    adapter.addItem(drawerEntry);
                                    adapter.notifyTypeChanged(drawerEntry.getType());
                                }
                            }
                        });

                    }
                };
                Thread drawerCardThread = new Thread(drawerCardRunnable);
                drawerCardThread.start();
            }
        }

        // The MCQ card takes no stored data and is added synchronously whenever its flag is on.
        boolean mcqButtonEnabled = PreferenceHelper.getBoolean(getActivity(), "k84", defaultEnabled);
        if(mcqButtonEnabled)
        {
            adapter.addItem(new McqItem(1004));
        }

        // A stored promo is used directly only when its subtitle equals the current date key. A
        // missing or stale promo sends the work to a thread.
        boolean promoEnabled = PreferenceHelper.getBoolean(getActivity(), "b30", defaultEnabled);
        if(promoEnabled)
        {
            FragmentActivity promoActivity = getActivity();
            String savedPromo = PreferenceHelper.getString(promoActivity, "b28", null);
            PromoInfo promoInfo;
            if(savedPromo == null)
                promoInfo = null;
            else
            {
                promoInfo = new PromoInfo();
                promoInfo.setTitle(savedPromo);
                promoInfo.setSubtitle(PreferenceHelper.getString(promoActivity, "b29", null));
                promoInfo.setExtra(PreferenceHelper.getString(promoActivity, "b31", null));
            }

            // the saved promo is used only on the day it was stored
            if(promoInfo != null && promoInfo.getSubtitle().equals(Util.getDateKey()))
            {
                String text = promoInfo.getTitle();
                long currentTime = System.currentTimeMillis();
                // The hint is the current two-digit day and month joined by a dash, then another
                // dash and the stored extra value. It is built the same way in the background path
                // below.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM");

                String localTimeStamp = sdf.format(new Date(currentTime));
                String hint = localTimeStamp +"-" + promoInfo.getExtra();
                ListEntry promoEntry = new SwitchItem(1007, text, hint);
                adapter.addItem(promoEntry);
            }
            else
            {
                // The stored promo is read again on the worker. If it is missing or its date key
                // no longer matches, a fresh one comes from Util.getPromoInfo; otherwise the
                // cached one is used. A null result adds no card.
                final Runnable promoRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        FragmentActivity workerActivity = getActivity();
                        String cachedPromo = PreferenceHelper.getString(workerActivity, "b28", null);
                        PromoInfo loadedPromo;
                        if(cachedPromo == null)
                            loadedPromo = Util.getPromoInfo(workerActivity, dictionary);
                        else
                        {
                            PromoInfo cached = new PromoInfo();
                            cached.setTitle(cachedPromo);
                            cached.setSubtitle(PreferenceHelper.getString(workerActivity, "b29", null));
                            cached.setExtra(PreferenceHelper.getString(workerActivity, "b31", null));
                            loadedPromo = !cached.getSubtitle().equals(Util.getDateKey())
                                ? Util.getPromoInfo(workerActivity, dictionary) : cached;
                        }

                        final PromoInfo promoInfo = loadedPromo;

                        final FragmentActivity activity = getActivity();
                        if(activity == null)
                            return;

                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {

                                if(promoInfo != null)
                                {
                                    String text = promoInfo.getTitle();
                                    long currentTime = System.currentTimeMillis();
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM");
                                    String localTimeStamp = sdf.format(new Date(currentTime));
                                    String hint = localTimeStamp +"-" + promoInfo.getExtra();
                                    ListEntry promoEntry = new SwitchItem(1007, text, hint);
                                    adapter.addItem(promoEntry);
                                    adapter.notifyTypeChanged(promoEntry.getType());
                                }
                            }
                        });

                    }
                };
                Thread promoThread = new Thread(promoRunnable);
                promoThread.start();
            }
        }


        markTipShown();





        // Runs on a worker thread and replaces the word-of-day card's text with a description. It
        // uses the first source that gives one: the word's meaning, then its related words, then
        // per-word meanings. The card is only touched when there are items and a card of type 1005
        // exists.
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                if(!hasItems())
                    return;

                InfoItem wordOfDayItem =
                    (InfoItem) adapter.findItemOfType(1005);
                if(wordOfDayItem == null)
                    return;

                String wordOfDay = wordOfDayItem.getText();
                // A found meaning becomes "word : meaning".
                String description = Util.findMeaning(wordOfDay, dictionary);
                if(description != null)
                    description = wordOfDay + " : " + description;

                if(description == null)
                {
                    ArrayList<String> itemList = (ArrayList<String>) Util.findRelatedWords
                        (wordOfDay, dictionary);
                    if(itemList.size() > 0)
                    {
                        // Arrays.toString wraps the list in brackets, and the substring removes
                        // the first and last characters. For example, "[cat, dog]" becomes "cat,
                        // dog", giving "word : cat, dog".
                        String listText = Arrays.toString(itemList.toArray());
                        int startIndex = 1;
                        int endIndex = listText.length() - 1;
                        listText = listText.substring(startIndex, endIndex);
                        description = wordOfDay + " : " + listText;
                    }
                }

                if(description == null)
                {
                    // A limit of 3 gives at most three pieces, with the rest left in the last one.
                    // For example, "a b c d" splits into "a", "b" and "c d". Blank pieces are
                    // skipped before their meanings are appended.
                    String[] words = wordOfDay.split("\\s", 3);

                    StringBuilder descriptionTemp = new StringBuilder();
                    for(String word : words)
                    {
                        if(word == null)
                            continue;

                        word = word.trim();
                        if(word.isEmpty())
                            continue;

                        Util.appendMeaning(word, 1, dictionary, descriptionTemp, null, false, null);
                    }

                    description = descriptionTemp.toString();
                }




                // The text is replaced and ShowHintRunnable posted to uiHandler only when the
                // description differs from the current text, so an unchanged card is not re-shown.
                if(!wordOfDayItem.getText().equals(description))
                {
                    wordOfDayItem.setText(description);
                    uiHandler.post(new ShowHintRunnable(HomeFragment.this));
                }
            }
        };

        Thread thread = new Thread(r);
        thread.start();


        if(getActivity() != null)
        {
            boolean orderStripEnabled = PreferenceHelper.getBoolean(getActivity(), "a34", false);
            // When the strip is off, the list is hidden and the reference dropped, so turning it
            // on later builds a fresh list.
            if(!orderStripEnabled)
            {
                if(orderList != null)
                    orderList.setVisibility(View.GONE);
                orderList = null;

            }
            else
            {
                if(orderList == null)
                {

                    orderKeys.clear();

                    String[] order;
                    try
                    {
                        // The stored value is a colon-separated list of positions, with "0:1:2:3"
                        // as the default order. Each position indexes the label ids. Each label is
                        // split on ':' and its second part becomes the item text. For example,
                        // "2:0:1:3" lists the labels at indexes 2, 0, 1 and 3 in that order.
                        String serialized = PreferenceHelper.getString(getActivity(), "b57", "0:1:2:3");
                        order = serialized.split(":");
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        order = null;
                    }
                    if(order != null)
                    {
                        Collections.addAll(orderKeys, order);

                        ArrayList<OrderItem> orderItems = new ArrayList<>();

                        int[] labelIds = AppPaths.getOrderLabelIds();

                        for(int pos = 0; pos < order.length; pos++)
                        {
                            int position = Integer.parseInt(orderKeys.get(pos));

                            String key = getString(labelIds[position]);
                            String[] keysAndValue = key.split(":");
                            OrderItem orderItem = new OrderItem(keysAndValue[1], position);
                            orderItems.add(orderItem);
                        }

                        orderList = (RecyclerView) rootView.findViewById(R.id.searching_result_order_rv);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        orderList.setLayoutManager(layoutManager);


                        // Touches go to TouchPositionListener, item selection to
                        // OrderSelectListener, and drag events to a DragHelper bound to the same
                        // list and adapter.
                        orderList.addOnItemTouchListener(new TouchPositionListener(this));

                        final FragmentActivity activity = getActivity();
                        WordDragListener orderCallback = new WordDragListener(this);
                        orderAdapter = new SearchOrderingAdapter(orderItems, activity, orderCallback);


                        orderAdapter.setSelectListener(new OrderSelectListener(this));

                        orderList.setAdapter(orderAdapter);
                        DragHelper helper = new DragHelper(orderList, orderAdapter);
                        helper.setEnabled(true);
                        orderList.setOnDragListener(helper);
                    }
                }

                // The order list shows only when the feed is empty. This check sees only cards
                // added synchronously, since background cards may arrive later.
                if(hasItems())
                {
                    if(orderList != null)
                        orderList.setVisibility(View.GONE);
                }
                else
                {
                    if(orderList != null)
                        orderList.setVisibility(View.VISIBLE);
                }
            }
        }

        // Requested last, after all the synchronous cards have been queued.
        adapter.loadNativeAd("ca-app-pub-0000000000000000/0000000000");

    }

    public void restoreSearch()
    {
        if(rootView == null)
            return;

        if(getActivity() == null)
            return;

        // Brings back the last stored search: the adapter is reset, given the stored meaning
        // ("k45") and word ("k44") in that argument order, then told to load that word.
        adapter.resetCurrentWord();

        String meaning = PreferenceHelper.getString(getActivity(), "k45", null);
        String word = PreferenceHelper.getString(getActivity(), "k44", null);
        adapter.updateWordFields(meaning, word);
        adapter.loadWordAsync(word);
    }

    public void setSearchWord(String searchWord, boolean showResult)
    {
        adapter.fetchWord(searchWord, showResult);
    }

    public void onOptionClick(View view)
    {
        adapter.onOptionClicked(view);
    }

    public void updateSelection(int type, List<Integer> positions)
    {

        if(adapter == null)
            return;

        adapter.notifyTypeChangedWithPayload(type, positions);
    }

    /**
     * Needs the database, adapter, activity and view. It readies the activity for a search and
     * clears the search field when it holds anything other than whitespace. It then fetches the
     * title with its saved state from Util.isWordSaved.
     */
    public void search(String title)
    {
        if(dictionary == null)
            return;
        if(adapter == null)
            return;
        if(getActivity() == null)
            return;

        if(rootView == null)
            return;

        if(getActivity() != null)
        {
            ((DictionaryActivity) getActivity()).prepareSearch();
            if(!searchInput.getText().toString().trim().isEmpty())
                ((DictionaryActivity) getActivity()).clearSearchText();
        }

        boolean saved = Util.isWordSaved(title, getActivity());
        adapter.fetchWord(title, saved);
    }

    public void searchSavedWord()
    {
        // The stored word is fetched with the flag set to true. A null title is passed straight to
        // the adapter when nothing is stored.
        String title = PreferenceHelper.getString(getActivity(), "k44", null);
        adapter.fetchWord(title, true);
    }




    public void clearHistory()
    {
        adapter.clearHistory();
    }

    public void restoreSession()
    {
        // A word left pending in the FavoritesStore instance is fetched as saved when the session
        // is restored.
        FavoritesStore favoritesStore = FavoritesStore.getInstance();

        if(favoritesStore.hasPending())
        {
            String title = favoritesStore.getPending();
            adapter.fetchWord(title, true);
        }

        // The pending word is cleared only when getView() is non-null. Otherwise it stays pending for a
        // later call.
        if(getView() != null)
            favoritesStore.clearPending();

    }
}
