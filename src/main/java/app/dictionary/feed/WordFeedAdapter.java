/*
 * Feeds a RecyclerView with either a dictionary entry or home cards, keeping every built row in
 * full_items and the shown subset in items. Adapter positions are items indexes plus one because
 * position 0 holds a placeholder, and short lists also get a trailing placeholder. Lookups,
 * favorite toggles, MCQ loading and history saving run on plain threads and post their view
 * updates through mainHandler; they share currentWord, items and the two count maps with the main
 * thread. Section rows are capped per type by buildVisibleItems, then grown or shrunk by the Show
 * More/Less rows and by header toggles.
 */
package app.dictionary.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.rey.material.widget.CompoundButton;
import com.solrivo.android.main.ads.admob.InterstitialAdManager;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.utility.AppSettings;
import com.solrivo.android.main.utility.FavoritesStore;
import com.solrivo.android.main.utility.HistoryStore;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.CustomFontTextView;
import com.solrivo.android.main.view.FlowLayout;
import data.Database;
import feed.FeedCallback;
import quickreturn.HeaderListener;
import model.AdItem;
import model.DerivedItem;
import model.ExampleItem;
import model.ExpandableItem;
import model.HistoryEntry;
import model.InfoItem;
import model.ListEntry;
import model.McqChoices;
import model.McqItem;
import model.McqOption;
import model.SwitchItem;
import span.ClickableWordSpan;
import span.LinkMovement;
import theme.ColorTinter;
import callback.VoiceCallback;
import voice.VoiceInput;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WordFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Several entry points (toggleCurrentFavorite, fetchCurrentWord, loadWordAsync) return without
     * doing anything when this is null.
     */
    Database dictionaryDb;
    /**
     * Receives the load-started, history-saved and not-found events from loadWord; every use
     * checks it for null first.
     */
    FeedCallback callback;
    /**
     * Handler on the main looper; worker threads post every RecyclerView notification through it.
     */
    Handler mainHandler;
    Context context;
    /**
     * Supplies the per-type visible limits used by buildItems and the text sizes passed to every
     * holder constructor.
     */
    AppSettings textSizes;
    /**
     * 4 dp converted to pixels in the constructor; TopBottomHolder uses it as the vertical padding
     * of its inner layout.
     */
    public int padding = 0;
    /**
     * Read only when a placeholder view is inflated, so a change affects only placeholders created
     * afterwards.
     */
    boolean hidePlaceholder =false;
    /**
     * Rows currently shown, in display order; items index i appears at adapter position i + 1.
     */
    List<ListEntry> items;
    /**
     * Every built section row; items holds a subset of these plus Show More/Less rows.
     * buildVisibleItems and the more/less handler expect the rows of one type to sit next to each
     * other here, and expand/collapse find ranges with indexOf on this list.
     */
    List<ListEntry> full_items;
    /**
     * Word being shown. FetchWordRunnable writes it on a worker thread; loadWord, the favorite
     * paths and history saving read it.
     */
    SwitchItem currentWord = null;
    /**
     * Number of rows per type shown before a Show More row; filled by buildItems.
     */
    Map<Integer, Integer> visibleCount;
    /**
     * Number of rows per type in full_items; filled by buildItems. Hidden rows for a type are
     * totalCount minus visibleCount.
     */
    Map<Integer, Integer> totalCount;
    /**
     * Language name used in the card titles.
     */
    String language;
    /**
     * First letter of the language, shown after the W/, Q/, H/ and M/ prefixes in card circles.
     */
    String initial;
    /**
     * Opens a tapped word. A non-empty tag wins; otherwise the TextView's text is used. An empty
     * result is ignored, and any exception, such as a non-TextView without a tag, is printed.
     */
    private View.OnClickListener wordClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                String word = null;
                if (v.getTag() != null)
                    word = v.getTag().toString();
                if (word == null || word.isEmpty())
                    word = ((android.widget.TextView) v).getText().toString();
                if (word == null || word.isEmpty())
                    return;

                // A word is looked up as saved when it is already saved or when auto-save is on.
                boolean saved = Util.isWordSaved(word, context) || Util.isAutoSaveEnabled(context);
                fetchWord(word, saved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Passed to MeaningHolder, which hides its speaker and favorite views when this is true.
     */
    private boolean compact;
    /**
     * Native ad loader, created on the first loadNativeAd call and reloaded on later calls;
     * refreshAds and releaseNativeAd act only once it exists.
     */
    private VoiceInput voiceInput;
    /**
     * Long-click handler passed to every clickable word; it may stay null.
     */
    private View.OnLongClickListener longClickListener;
    /**
     * Used only to smooth-scroll to a toggled header; with no RecyclerView set, no scroll happens.
     */
    private RecyclerView recyclerView;
    /**
     * Reset to state 0 whenever a master header is tapped.
     */
    private HeaderListener headerListener;


    /**
     * The language name must be non-empty, because the initial is taken with substring(0, 1).
     */
    public WordFeedAdapter(Context c, Database db, FeedCallback callback) {
        this.callback = callback;
        dictionaryDb = db;
        mainHandler = new Handler(Looper.getMainLooper());
        context = c;
        textSizes = AppSettings.getInstance(c);

        Util.initialize(context);
        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-LightItalic.ttf");


        padding = Util.dpToPx(c.getResources(), 4);

        language = Util.getLanguageName(context);
        initial = language.substring(0, 1).toUpperCase();
    }

    /**
     * Empties the current word's data and reloads it. loadWord then clears the list and shows the
     * word again only if its text or word is still set; otherwise it reports not found with a null
     * query.
     */
    public void clearCurrent() {
        if (currentWord == null)
            return;
        currentWord.setData(null);
        loadWord(currentWord, null);
    }

    /**
     * Applies a favorite change made elsewhere. The current word's star follows when its word
     * matches w, ignoring case. The cards refresh when the home card's stored word under k44
     * matches, or else when the current key matches. With no current word that key is null, so the
     * comparison throws and the catch prints it without any refresh.
     */
    public void onFavoriteToggled(String w, boolean b) {
        try {
            boolean bChanged = false;
            if (currentWord != null && currentWord.getWord().equalsIgnoreCase(w)) {
                currentWord.setFavorite(b);
            }
            if ((isFirstItemSpecial() && w.equalsIgnoreCase(PreferenceHelper.getString(context, "k44", null)))
                    || getCurrentWordKey().equalsIgnoreCase(w))
                bChanged = true;
            if (bChanged) updateFavorite(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends without notifying; the caller is responsible for the refresh.
     */
    public void addItem(ListEntry e) {
        if (items == null)
            items = new ArrayList<>();
        items.add(e);
    }

    /**
     * Inserts without notifying; pos must be in the range 0..size.
     */
    public void insertItem(ListEntry e, int pos) {
        if (items == null)
            items = new ArrayList<>();
        items.add(pos, e);
    }


    /**
     * Creates both lists when they are missing, even for a null argument, and appends only to
     * full_items. buildItems later decides what becomes visible.
     */
    public void addFullItems(List e) {
        if (items == null)
            items = new ArrayList<>();
        if (full_items == null)
            full_items = new ArrayList<>();
        if (e == null)
            return;
        full_items.addAll(e);
    }

    /**
     * The question is marked answered on the main thread before the worker starts. A second tap
     * therefore returns at once, and onOptionClicked refuses further changes.
     */
    public void checkAnswer() {
        final McqItem mcq = findMcq();
        if (mcq.isAnswered())
            return;
        mcq.setAnswered(true);
        final List<McqOption> options = mcq.getQuestion().getOptions();

        // Evaluation and scoring run on a worker. The card is rebound afterwards on the main
        // thread, and bindMcq then reveals the correct-answer icons because the item is answered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Util.evaluateAnswers(mcq.getQuestion(), Util.getQuizSource(context));
                int[] ans = mcq.getQuestion().getAnswers();
                // Walks the options together with the sorted correct indices in "ans". The answer
                // is wrong as soon as an unselected option equals the next expected index, or a
                // selected option is not the next expected one.
                // Example: ans={1,3} with options 1 and 2 selected gives k=1 match (j=1), k=2
                // selected but not expected, so wrong.
                boolean bCorrect = true;
                if (ans != null && options != null) {
                    int j = 0;
                    int l2 = options.size();
                    for (int k = 0; k < l2; k++) {
                        if (options.get(k).isSelected()) {
                            if (j < ans.length && ans[j] == k)
                                j++;
                            else {
                                bCorrect = false;
                                break;
                            }
                        } else {
                            // An unselected option fails only when it is the next expected index.
                            // Example: ans={0,2} with only 0 selected: k=0 matches (j=1), k=1
                            // passes, and k=2 is unselected but expected, so the answer is wrong.
                            if (j < ans.length) {
                                if (ans[j] == k) {
                                    bCorrect = false;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Missing answers or missing options count as a wrong answer.
                    bCorrect = false;
                }
                if (bCorrect) {
                    // The counter under k81 is the score that bindMcq shows.
                    PreferenceHelper.putInt(context, "k81", PreferenceHelper.getInt(context, "k81", 0) + 1);
                    Util.showToast(context, "Answer is correct", Toast.LENGTH_LONG);
                } else {
                    Util.showToast(context, "Answer is wrong", Toast.LENGTH_LONG);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyTypeChanged(1004);
                    }
                });
            }
        }).start();

    }

    /**
     * Empties both lists but keeps currentWord and the count maps.
     */
    public void clearItems() {
        if (items != null)
            items.clear();
        if (full_items != null)
            full_items.clear();
        notifyDataSetChanged();
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    // shows the current word again, so a new section order applies
    public void refreshItems() {
        if (currentWord != null)
            loadWord(currentWord, getCurrentWordKey());
        else
            notifyDataSetChanged();
    }

    /**
     * Collapsing row i removes only rows after it, so the next index lands on the first row after
     * the removed section and no header is skipped.
     */
    public void collapseItems() {
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i) instanceof ExpandableItem && ((ExpandableItem) items.get(i)).isExpanded())
                toggleExpanded(i);
        }
    }

    // drops the last-search card
    public void clearHistory() {
        // Only the first type-1001 row is removed.
        int i = indexOfType(1001);
        if (i == -1)
            return;
        items.remove(i);
        notifyDataSetChanged();
    }

    /**
     * Does nothing until loadNativeAd has created the loader.
     */
    public void refreshAds() {
        if (voiceInput != null)
            voiceInput.reload();
    }

    // true when the first item is a home card (types 1000 and above)
    public boolean isFirstItemSpecial() {
        if (items == null || items.size() == 0)
            return false;
        return items.get(0).getType() >= 1000;
    }

    /**
     * Releases the loader but leaves the field set, so a later loadNativeAd calls reload on it
     * instead of creating a new one.
     */
    public void releaseNativeAd() {
        if (voiceInput == null)
            return;
        voiceInput.release();
    }

    /**
     * Must follow addFullItems, because it reads full_items and appends to items without creating
     * either list. Limits come from AppSettings for the listed types only; any other type gets no
     * entry and is shown in full by buildVisibleItems.
     */
    public void buildItems() {
        int[] item_types = new int[]{10, 11, 12, 13, 14, 15, 16, 17, 18, 20, 21};
        visibleCount = new HashMap<>();
        totalCount = new HashMap<>();
        for (int g = 0; g < item_types.length; g++) {
            visibleCount.put(item_types[g], item_types[g] == 18 ?
                    textSizes.visibleLimit18 :
                    item_types[g] == 19 ? 4 :
                            item_types[g] == 15 ? textSizes.visibleLimit15 :
                                    item_types[g] == 16 ? textSizes.visibleLimit16 :
                                            item_types[g] == 17 ? textSizes.visibleLimit17 :
                                                    item_types[g] == 10 ? textSizes.visibleLimit10 :
                                                            item_types[g] == 11 ? textSizes.visibleLimit11 :
                                                                    item_types[g] == 12 ? textSizes.visibleLimit12 :
                                                                            item_types[g] == 13 ? textSizes.visibleLimit13 :
                                                                                    item_types[g] == 14 ? textSizes.visibleLimit14 :
                                                                                            item_types[g] == 20 ? textSizes.visibleLimit20 :
                                                                                                    item_types[g] == 21 ? textSizes.visibleLimit21 : 5
            );
        }

        // Counts rows per type. Example: three rows of type 15 give totalCount 15 -> 3.
        for (int g = 0; g < full_items.size(); g++) {
            totalCount.put(full_items.get(g).getType(), (totalCount.get(full_items.get(g).getType()) == null ? 0 : ((int) totalCount.get(full_items.get(g).getType()))) + 1);
        }

        // Visible rows go after whatever items already holds, which in loadWord is the word row at
        // index 0.
        items.addAll(buildVisibleItems(0, full_items.size()));
        notifyDataSetChanged();

        // Expects items.get(0) to be a SwitchItem. Its word info is updated off the main thread,
        // then the meaning row (type 4) is rebound. Failures, including a failed cast, are
        // printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Util.updateWordInfo(context, (SwitchItem) items.get(0));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                notifyTypeChanged(4);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public String getCurrentWordText() {
        if (currentWord == null)
            return null;
        return currentWord.getSubText();
    }

    /**
     * Prefers the item's text and falls back to its word; returns null when there is no current
     * word.
     */
    public String getCurrentWordKey() {
        if (currentWord == null)
            return null;
        return currentWord.getText() != null ? currentWord.getText() : currentWord.getWord();
    }

    /**
     * Returns null instead of throwing for an out-of-range index or a missing list.
     */
    public ListEntry itemAt(int i) {
        try {
            return items.get(i);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first type-1004 row; items must be non-null here.
     */
    public McqItem findMcq() {
        for (int g = 0; g < items.size(); g++) {
            if (items.get(g).getType() == 1004)
                return (McqItem) (items.get(g));
        }
        return null;
    }

    public ListEntry findItemOfType(int type) {
        if (items == null)
            return null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type)
                return items.get(i);
        }
        return null;
    }

    /**
     * Returns -1 when the list is missing, when the type is absent, or when iteration throws.
     */
    public int indexOfType(int type) {
        if (items == null)
            return -1;
        try {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == type)
                    return i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public SwitchItem getCurrentWord() {
        return currentWord;
    }

    /**
     * Needs a context, a network connection and approval from Util.canShowAds. The first call
     * builds the loader with the placement callback below; later calls only reload, so results
     * keep going to that first callback.
     */
    public void loadNativeAd(String id) {
        if (context == null)
            return;
        if (!Util.isNetworkAvailable(context))
            return;
        if (!Util.canShowAds(context, 1))
            return;
        if (voiceInput == null)
            voiceInput = new VoiceInput(context, id, new VoiceCallback() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailed(int source, int code) {

                }

                @Override
                public void onAdLoaded(int source, Object ad) {
                    // Places a loaded ad. An existing ad row is reused; otherwise a new type-22
                    // row is inserted at a spot that depends on whether the feed is a word entry
                    // or a set of home cards.
                    if (items == null)
                        items = new ArrayList<>();
                    VoiceInput loader = voiceInput;
                    if (context == null)
                        return;
                    if (items == null)
                        return;
                    if (loader == null)
                        return;
                    ListEntry adEntry = null;
                    // The first row of type 23, 22 or 1008 is taken as the existing ad row.
                    for (ListEntry ee : items) {
                        if (ee != null && (ee.getType() == 23
                                || ee.getType() == 22
                                || ee.getType() == 1008)) {
                            adEntry = ee;
                            break;
                        }
                    }
                    boolean bDone = false;
                    Object oo = loader.getResult();
                    // Reuse swaps the ad into that row and rebinds type-22 rows without moving any
                    // row.
                    if (adEntry != null) {
                        AdItem existing = (AdItem) adEntry;
                        if (oo != null) {
                            existing.setAd(oo);
                            notifyTypeChanged(22);
                            bDone = true;
                        }
                    }
                    if (bDone)
                        return;

                    // Word-entry feed: the list is non-empty and its first row is below type 1000.
                    if (!(items == null || items.size() == 0) && !isFirstItemSpecial()) {
                        oo = loader.getResult();
                        if (oo != null && items != null) {
                            AdItem adItem = new AdItem(22, oo);
                            // Default slot, used when there is neither a derived row nor a master
                            // header; insertAt then becomes 4.
                            int pos = 3;
                            try {
                                // With a derived row (type 19) at index d, the ad goes right after
                                // it at d + 1. Without one, it goes directly before the last
                                // master header (types 0-3): a header at index 14 gives pos 13 and
                                // insertAt 14.
                                int derivedIndex = indexOfType(19);
                                if (derivedIndex == -1) {
                                    // place the ad before the last master header
                                    for (int k = items.size() - 1; k >= 0; k--) {
                                        if (items.get(k).getType() == 2 || items.get(k).getType() == 3
                                                || items.get(k).getType() == 1 || items.get(k).getType() == 0) {
                                            pos = k - 1;
                                            break;
                                        }
                                    }
                                } else {
                                    pos = derivedIndex;
                                }
                            } catch (Exception e) {
                                // If the search throws, pos 500 puts insertAt past the end unless
                                // the list holds at least 501 rows, so the ad is appended.
                                pos = 500;
                            }
                            // Positions beyond the end fall back to appending.
                            int insertAt = pos + 1;
                            if (insertAt <= items.size()) {
                                insertItem(adItem, insertAt);
                            } else {
                                addItem(adItem);
                            }
                            // the rows after the ad move down and are bound again with their tags
                            notifyDataSetChanged();
                        }
                        return;
                    }

                    // Home-card feed or empty list. An empty list puts the ad at index 0, one or
                    // two rows put it at 1, and longer lists put it at 2; for example, five cards
                    // get the ad after the first two.
                    int pos = 0;
                    if (items.size() != 0)
                        pos = items.size() <= 2 ? 1 : 2;
                    if (pos == -1)
                        return;
                    oo = loader.getResult();
                    if (oo != null) {
                        insertItem(new AdItem(22, oo), pos);
                        notifyDataSetChanged();
                    }
                }
            });
        else
            voiceInput.reload();
    }

    /**
     * Handles a tap on one of the four option rows. An answered question is refused with a toast.
     * Otherwise the first CompoundButton child of the row is set to the new selection; a row
     * without one changes only the model.
     */
    public void onOptionClicked(View v) {
        final McqItem mcq = findMcq();
        if (mcq.isAnswered()) {
            Util.showToast(context, "Sorry you already tried this question", Toast.LENGTH_LONG);
            return;
        }
        ViewGroup parent = (ViewGroup) v;
        CompoundButton checkBox = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof CompoundButton) {
                checkBox = (CompoundButton) (parent.getChildAt(i));
                break;
            }
        }
        // Row ids map to option indexes 0-3; any other id does nothing.
        switch (v.getId()) {
            case R.id.mcq_linear1:
                selectOption(0, mcq.getQuestion(), checkBox);
                break;
            case R.id.mcq_linear2:
                selectOption(1, mcq.getQuestion(), checkBox);
                break;
            case R.id.mcq_linear3:
                selectOption(2, mcq.getQuestion(), checkBox);
                break;
            case R.id.mcq_linear4:
                selectOption(3, mcq.getQuestion(), checkBox);
                break;
        }
    }

    /**
     * LoadMcqRunnable replaces the question on a worker and posts the rebind; announce is passed
     * through unchanged.
     */
    public void refreshMcq(boolean announce) {
        new Thread(new LoadMcqRunnable(this, announce)).start();
    }

    /**
     * Rebinds every row of the given type at its adapter position i + 1. Callers on worker threads
     * post through mainHandler before reaching this. Exceptions from the notification are
     * swallowed.
     */
    public void notifyTypeChanged(int type) {
        if (items == null)
            return;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) {
                try {
                    notifyItemChanged(i + 1);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * The same walk, but with a payload, so onBindViewHolder takes its partial path and redraws
     * only the star or the ads container. Exceptions are printed.
     */
    public void notifyTypeChangedWithPayload(int type, List<Integer> payload) {
        if (items == null)
            return;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) {
                try {
                    notifyItemChanged(i + 1, payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Toggles favorite status for the home card's stored word when a home card is first, and for
     * the current word otherwise. It does nothing when both the key and the meaning are null.
     */
    public void toggleCurrentFavorite() {
        if (context == null)
            return;
        if (dictionaryDb == null)
            return;
        String word = null;
        String meaning = null;

        if (isFirstItemSpecial()) {
            word = PreferenceHelper.getString(context, "k44", null);
            meaning = PreferenceHelper.getString(context, "k45", null);
        } else {
            word = getCurrentWordKey();
            meaning = currentWord != null ? currentWord.getSubText() : null;
        }
        if (word == null && meaning == null)
            return;

        // LookupRunnable toggles the favorite on a worker, then posts LookupResultRunnable to
        // update the host and the stars.
        new Thread(new LookupRunnable(this, word, meaning)).start();

    }

    /**
     * Only the first type-1002 row is removed.
     */
    public void removeAdsItem() {
        int i = indexOfType(1002);
        if (i == -1)
            return;
        items.remove(i);
        notifyDataSetChanged();
    }

    /**
     * Flips option i and mirrors its new state onto checkBox when one is given; i must be a valid
     * index into the options.
     */
    public void selectOption(int i, McqChoices mcqChoices, CompoundButton checkBox) {
        McqOption option = mcqChoices.getOptions().get(i);
        option.setSelected(!option.isSelected());
        if (checkBox != null)
            checkBox.setChecked(option.isSelected());
    }

    /**
     * The lookup runs on a max-priority thread. FetchWordRunnable stores the result in currentWord
     * and posts RefreshWordRunnable, which calls loadWord.
     */
    public void fetchWord(final String word, final boolean saved) {
        Thread t = new Thread(new FetchWordRunnable(this, word, saved));
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    /**
     * Position 0 is always a placeholder. Lists of up to 12 rows also get a trailing one: 5 rows
     * give 7 positions, with placeholders at 0 and 6, while 13 rows give 14 positions and no
     * trailing placeholder.
     */
    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        if (items.size() > 12)
            return items.size() + 1;
        return items.size() + 2;
    }

    /**
     * Takes effect only for meaning holders created afterwards, because only the holder
     * constructor reads it.
     */
    public WordFeedAdapter setCompact(boolean b) {
        this.compact = b;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // Type -1 marks a placeholder, either at position 0 or, for short lists, at items.size() +
        // 1. Every other position maps to items[position - 1].
        if (position == 0 || position == items.size() + 1) {
            return -1;
        }
        return items.get(position - 1).getType();
    }

    public void setHidePlaceholder(boolean b) {
        hidePlaceholder = b;
    }

    /**
     * A pending word from FavoritesStore is fetched as saved. The pending value is cleared whether
     * or not one existed.
     */
    public void playPendingWord() {
        if (FavoritesStore.getInstance().hasPending()) {
            fetchWord(FavoritesStore.getInstance().getPending(), true);
        }
        FavoritesStore.getInstance().clearPending();
    }

    /**
     * Falls back to the word stored under k44 when there is no non-blank current key.
     * loadWordAsync then refreshes only that word's favorite flag; no rows are rebuilt.
     */
    public void fetchCurrentWord() {
        if (dictionaryDb == null)
            return;
        String word = getCurrentWordKey();
        if (word == null || word.trim().isEmpty())
            word = PreferenceHelper.getString(context, "k44", null);
        if (word == null || word.trim().isEmpty()) return;
        loadWordAsync(word);
    }

    /**
     * On a worker, reads whether the word is a favorite and copies that to currentWord when
     * present. updateFavorite then posts the star refresh.
     */
    public void loadWordAsync(final String word) {
        if (dictionaryDb == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isFav = Util.isFavorite(word, dictionaryDb);
                if (currentWord != null) {
                    currentWord.setFavorite(isFav);
                }
                updateFavorite(isFav);
            }
        }).start();
    }

    public void setOnWordLongClickListener(View.OnLongClickListener onLongClickListener) {
        longClickListener = onLongClickListener;
    }

    /**
     * Appends and refreshes the whole list at once.
     */
    public void addWord(SwitchItem e) {
        if (items == null)
            items = new ArrayList<>();
        items.add(e);
        notifyDataSetChanged();
    }

    /**
     * On a worker, writes word as the text and meaning as the sub-text of the first type-1001
     * card, then rebinds it on the main thread. Nothing happens when that card is absent.
     */
    public void updateWordFields(final String meaning, final String word) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                InfoItem info = (InfoItem) findItemOfType(1001);

                if (info == null)
                    return;

                info.setText(word);
                info.setSubText(meaning);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyTypeChanged(1001);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns this, so the setup calls can be chained.
     */
    public WordFeedAdapter withRecyclerView(RecyclerView itemRecycler) {
        recyclerView = itemRecycler;
        return this;
    }

    public WordFeedAdapter withHeaderListener(HeaderListener headerListener) {
        this.headerListener = headerListener;
        return this;
    }

    /**
     * Turns the adapter position into an items index and stores it as the row tag. Click handlers
     * read that tag as an items index; placeholders get -1 or items.size(). Explicit types are
     * checked first, then the holder class decides for headers, sub-headers and derived rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        position--;
        holder.itemView.setTag(position);
        if (holder instanceof PlaceholderHolder)
            return;
        final ListEntry item = items.get(position);
        int type = item.getType();

        // An ad row holding an AdItem is shown only when both the ad and the ad view exist. A row
        // of these types that is not an AdItem is collapsed to zero height.
        if (type == 1008 || type == 22) {
            if (item instanceof AdItem) {
                final NativeAd nativeAd = (NativeAd) ((AdItem) item).getAd();
                NativeAdHolder vh = ((NativeAdHolder) holder);
                if (nativeAd == null) {
                    setHolderVisible(vh, View.GONE);
                } else {
                    NativeAdView adView = vh.getAdView();
                    if (adView == null) {
                        setHolderVisible(vh, View.GONE);
                    } else {
                        setHolderVisible(vh, View.VISIBLE);
                        Util.populateNativeAdView(adView, nativeAd);
                    }
                }
                return;
            }
            holder.itemView.getLayoutParams().height = 0;
        } else if (type == 1006 || type == 1000 || type == 1010 || type == 1005 || type == 1002) {
            // Type 1002 also uses this binder, because RemoveAdsHolder extends InstantScanHolder.
            bindInstantScan((InstantScanHolder) holder, (InfoItem) item);
        } else if (type == 1001) {
            WordOfDayHolder wordHolder = (WordOfDayHolder) holder;
            bindWordOfDay(wordHolder, (InfoItem) item);
            // Only the type-1001 card also updates its ads container.
            updateAdsVisibilityIfAvailable(wordHolder);
        } else if (type == 1003 || type == 1007) {
            bindWordOfDay((WordOfDayHolder) holder, (InfoItem) item);
        } else if (type == 1004) {
            // bindMcq casts the item to McqItem.
            bindMcq((McqHolder) holder, (InfoItem) item);
        } else if (type == 4) {
            bindMeaning((MeaningHolder) holder, (SwitchItem) item);
        } else if (type == 6 || type == 7) {
            bindMoreOrLess((ExampleBaseHolder) holder, (InfoItem) item);
        } else if (holder instanceof ToggleHolder) {
            // Master headers (types 0-3) are created with ToggleHolder.
            bindToggle((ToggleHolder) holder, (InfoItem) item);
        } else if (holder instanceof SubHeaderHolder) {
            // Sub-header rows look up their item again by index.
            bindSubHeader((SubHeaderHolder) holder, position);
        } else if (holder instanceof DerivedHolder) {
            bindDerived((DerivedHolder) holder, (DerivedItem) item);
        } else {
            // The remaining types (10-18, 20 and 21) bind either as example rows or as top/bottom
            // rows.
            bindExample((ExampleBaseHolder) holder, (InfoItem) item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload means a partial update. updateFavorite sends a list holding 1, whose
        // toString is "[1]", so type 1001 redraws only its star; any other payload on type 1001
        // refreshes the ads container instead. Types 1003 and 4 always redraw the star, and other
        // types ignore payloads.
        if (payloads != null && !payloads.isEmpty()) {
            position--;
            ListEntry e;
            try {
                e = items.get(position);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            if (e.getType() == 1001) {
                if (payloads.get(0).toString().equals("[1]")) {
                    setFavoriteIcon(((SwitchItem) e).isFavorite(), ((WordOfDayHolder) holder).favoriteIcon);
                } else updateAdsVisibilityIfAvailable((WordOfDayHolder) holder);
                return;
            } else if (e.getType() == 1003) {
                setFavoriteIcon(((SwitchItem) e).isFavorite(), ((WordOfDayHolder) holder).favoriteIcon);
                return;
            } else if (e.getType() == 4) {
                setFavoriteIcon(((SwitchItem) e).isFavorite(), ((MeaningHolder) holder).favoriteMeaningIcon);
            }
            return;
        }

        // Without a payload, a full bind runs with the original adapter position.
        onBindViewHolder(holder, position);
    }

    /**
     * Drops the current word without touching the list.
     */
    public void resetCurrentWord() {
        currentWord = null;
    }

    /**
     * Each supported view type gets its own layout and holder, and an unknown type throws. Click
     * handlers are attached once per created view and read the row tag at click time, so they stay
     * correct after rebinding.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // First inflate the layout
        if (viewType == 1008) {
            // Types 1008 and 22 share the same native-ad layout.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new NativeAdHolder(view);
        } else if (viewType == 22) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new NativeAdHolder(v);
        } else if (viewType == 1006 || viewType == 1010 || viewType == 1000 || viewType == 1005) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.instant_scanning_item, parent, false);
            return new InstantScanHolder(v, textSizes);
        } else if (viewType == 1001) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_of_day_item, parent, false);
            // The star on the type-1001 card toggles the home-card or current-word favorite.
            v.findViewById(R.id.favorite).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleCurrentFavorite();
                }
            });
            return new WordOfDayHolder(v, textSizes, context, padding);
        } else if (viewType == 1003) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quotes_of_day_item,
                    parent, false);
            return new QuoteHolder(v, textSizes, context, padding);
        } else if (viewType == 1007) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quotes_of_day_item,
                    parent, false);
            return new CompactQuoteHolder(v, textSizes, context, padding);
        } else if (viewType == 1004) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_mcq_item,
                    parent, false);
            // Done checks the answer; New loads another question with announce set to true.
            v.findViewById(R.id.id_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkAnswer();
                }
            });
            v.findViewById(R.id.id_new).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshMcq(true);
                }
            });
            return new McqHolder(v, textSizes);
        } else if (viewType == 1002) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.remove_ads_item, parent, false);
            return new RemoveAdsHolder(v, textSizes);
        } else if (viewType == -1) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header_placeholder, parent, false);
            // The placeholder height is fixed when the view is created.
            if (hidePlaceholder) {
                view.getLayoutParams().height = 0;
            }
            return new PlaceholderHolder(view);
        } else if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.meaning_header,
                    parent, false);
            v.findViewById(R.id.img_favorite_meaning).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleCurrentFavorite();
                }
            });
            // compact is read here once for each new meaning holder.
            return new MeaningHolder(v, textSizes, context, padding, compact);
        } else if (viewType == 10 || viewType == 11 || viewType == 12 || viewType == 13
                || viewType == 14 || viewType == 21 || viewType == 20) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_bottom, parent, false);
            return new TopBottomHolder(v, textSizes, padding);
        } else if (viewType == 6 || viewType == 7) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_less, parent, false);
            // Expands or shrinks the group that ends just above this row. pos is the items index
            // from the tag. The row above is the group's last row, and its index in full_items
            // marks where the hidden rows start or end. The hidden count is total minus visible
            // for that row's type, e.g. 8 - 5 = 3.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vv) {

                    int pos = (int) vv.getTag();
                    ListEntry entry;
                    try {
                        // A tag that no longer points into the list ends the click.
                        entry = items.get(pos);
                    } catch (Exception e) {
                        return;
                    }
                    if (entry.getType() == 6) {
                        // For Show More, the hidden rows follow the last visible one in
                        // full_items. full_items[index+1, index+1+hidden) is therefore inserted at
                        // pos, which pushes this row down.
                        final ListEntry me = items.get(pos - 1);
                        int index = full_items.indexOf(me);
                        items.addAll(pos, full_items.subList(index + 1, index + 1 + (int) totalCount.get(me.getType()) - (int) visibleCount.get(me.getType())));
                        ((InfoItem) entry).setTypeAndText(7, "Show Less...");
                        // Changes are notified at index + 1, which accounts for the leading
                        // placeholder.
                        pos = pos + 1;
                        notifyItemRangeInserted(pos, (int) totalCount.get(me.getType()) - (int) visibleCount.get(me.getType()));

                        // Rows from this row's new adapter position to the end are rebound so
                        // their tags match the shifted indexes. Example: pos 7 with 3 hidden rows
                        // notifies inserts at adapter positions 8-10, then rebinds from 11 onward.
                        for (int k = pos + (int) totalCount.get(me.getType()) - (int) visibleCount.get(me.getType()); k <= items.size(); k++) {
                            notifyItemChanged(k);
                        }
                    } else if (entry.getType() == 7) {
                        // For Show Less, the row above is the last extra row, so the extras are
                        // full_items[index+1-hidden, index+1).
                        ListEntry me = items.get(pos - 1);
                        int index = full_items.indexOf(me);
                        // firstExtra is the index of the first extra row. Example: pos 10 with 5
                        // extra rows gives 5.
                        int firstExtra = pos - (((int) totalCount.get(me.getType())) - (int) visibleCount.get(me.getType()));
                        items.removeAll(full_items.subList((index + 1) - (((int) totalCount.get(me.getType())) - (int) visibleCount.get(me.getType())), index + 1));
                        ((InfoItem) entry).setTypeAndText(6, "Show More...");
                        // Removal is notified from adapter position firstExtra + 1, and every row
                        // from there to the end is rebound to refresh its tag.
                        notifyItemRangeRemoved(firstExtra + 1, (int) totalCount.get(me.getType()) - (int) visibleCount.get(me.getType()));
                        for (int k = firstExtra + 1; k <= items.size(); k++) {
                            notifyItemChanged(k);
                        }
                    }

                }
            });
            return new ExampleBaseHolder(v, textSizes);

        } else if (viewType == 19) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.derived_layout, parent, false);
            return new DerivedHolder(v);
        } else if (viewType == 15 || viewType == 16 || viewType == 17 || viewType == 18) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.english_example, parent, false);
            return new ExampleHolder(v, textSizes);
        } else if (viewType == 5) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_header, parent, false);
            return new SubHeaderHolder(v, textSizes);
        } else if (viewType == 3 || viewType == 2 || viewType == 0 || viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.master_header, parent, false);
            // Tapping a master header collapses or expands its section. A failure is rethrown as a
            // RuntimeException whose message adds the first row's word fields and both count maps.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerListener != null)
                        headerListener.resetState(0);
                    int position = (int) v.getTag();
                    try {
                        toggleExpanded(position);
                    } catch (Exception e) {
                        String message = e.getMessage();
                        SwitchItem x = (SwitchItem) items.get(0);
                        if (x == null) {
                            throw new RuntimeException("list meaning header null\n" + message);
                        }
                        throw new RuntimeException("For Word: " + x.getWord() + ":" + x.getNote() + ":" + x.getSubText() + ":" + x.getText()
                                + "\ntotal Count" + totalCount.toString() + "\nvisible count" + visibleCount.toString() + "\n" + message);
                    }
                    // The scroll target is the adapter position, one past the items index.
                    if (recyclerView != null)
                        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position + 1);
                }
            });

            // The button's tag is the header type set in bindToggle. Types 1, 2 and 3 select
            // layout ids 25, 26 and 27, and anything else selects 24; for example, a type-2 header
            // opens settings tab 1 with layout_id 26.
            v.findViewById(R.id.basic_toggle_settings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ActivitySettings.class);
                    i.putExtra("tab", 1);
                    int id = 24;
                    int m = (int) v.getTag();

                    if (m == 3) {
                        id = 27;
                    } else if (m == 2) {
                        id = 26;
                    } else if (m == 1) {
                        id = 25;
                    }
                    i.putExtra("layout_id", id);
                    try {
                        // An Activity context starts settings for a result with request code 103.
                        // Exceptions from either launch are printed.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(i, 103);
                        } else {
                            context.startActivity(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return new ToggleHolder(v, textSizes);
        }

        throw new RuntimeException("there is no type that matches the type "
                + viewType + " + make sure your using types correctly");
    }

    /********************
     * Binders
     *********************/

    private void setHolderVisible(RecyclerView.ViewHolder holder, int visibility) {
        // Visibility and layout size change together. Hidden rows get zero width and height so
        // they take no space; visible rows wrap their height and fill the width.
        holder.itemView.setVisibility(visibility);
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (visibility == View.VISIBLE) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = 0;
            params.width = 0;
        }

        holder.itemView.setLayoutParams(params);
    }

    /**
     * Walks full_items[start, end) and returns the rows to show. On a capped type it copies up to
     * the cap, skips the rest of that type and adds a Show More row (type 6). Example: 7 rows of
     * type 15 with a cap of 5 give 5 rows plus Show More, and g moves past all 7. Types without a
     * cap are copied one row at a time.
     */
    private List<ListEntry> buildVisibleItems(int start, int end) {
        ArrayList<ListEntry> extract = new ArrayList<>();
        for (int g = start; g < end; g++) {
            ListEntry e = full_items.get(g);
            if ((visibleCount.get(e.getType()) == null))
                extract.add(e);
            else if ((visibleCount.get(e.getType()) >= totalCount.get(e.getType()))) {
                // When the cap covers the whole type, all totalCount rows starting at g are
                // copied; the subList end must lie within full_items.
                extract.addAll(full_items.subList(g, (int) totalCount.get(e.getType()) + g));
                //skip all the other items with this type
                g = (int) totalCount.get(e.getType()) + g - 1;
            } else if ((visibleCount.get(e.getType()) < totalCount.get(e.getType()))) {
                try {
                    extract.addAll(full_items.subList(g, (int) visibleCount.get(e.getType()) + g));
                    //skip all the other items with this type
                    g = (int) totalCount.get(e.getType()) + g - 1;
                    extract.add(new InfoItem(6, "Show More..."));
                } catch (Exception e_) {
                    e_.printStackTrace();
                }
            }
        }
        return extract;
    }

    /**
     * The container is shown only while an interstitial ad is loaded; any exception hides it.
     */
    private void updateAdsVisibilityIfAvailable(WordOfDayHolder holder) {
        try {
            if (InterstitialAdManager.getCurrent().isAdLoaded()) {
                holder.adsContainer.setVisibility(View.VISIBLE);
            } else {
                holder.adsContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.adsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Favorites are tinted with the gold colour resource; other words get a theme colour from
     * Util.getThemeColor.
     */
    private void setFavoriteIcon(boolean fav, ImageView imageView) {
        if (fav) {
            Util.tintImage(context, imageView, context.getResources().getColor(R.color.gold));
        } else {
            Util.tintImage(context, imageView, Util.getThemeColor(context, 9));
        }
    }

    /**
     * Shows a word list with its title, or hides both when the list is null or empty. The text is
     * the list's toString, so ["big", "large"] becomes "[big, large]" before Util.setClickableText
     * makes the words tappable.
     */
    private void bindWords(TextView textView, TextView textViewTitle, List<String> list, String title) {
        if (!(list == null || list.size() == 0)) {
            textView.setVisibility(View.VISIBLE);
            textViewTitle.setVisibility(View.VISIBLE);
            Util.setClickableText(textView, list.toString(), wordClickListener, longClickListener, mainHandler);
        } else {
            textView.setVisibility(View.GONE);
            textViewTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The word card (type 1001) and the quote card (type 1003) keep their bottom panel and get the
     * favorite star. Any other type gets the "History of the" title, hides the bottom panel and
     * returns without touching the star.
     */
    private void bindWordOfDay(WordOfDayHolder holder, InfoItem item) {
        holder.englishView.setText(item.getSubText());
        holder.banglaView.setText(item.getText());
        // A null text hides the second line.
        if (item.getText() == null) {
            holder.banglaView.setVisibility(View.GONE);
        } else {
            holder.banglaView.setVisibility(View.VISIBLE);
        }
        holder.circularImage.setImageDrawable(Util.getHeaderDrawable(context));
        String title;
        String circleText;
        if (item.getType() == 1003) {
            title = "Quote of the " + language;
            circleText = "Q/" + initial;
        } else if (item.getType() != 1001) {
            title = "History of the " + language;
            circleText = "H/" + initial;
            holder.title.setText(title);
            holder.circleLabel.setText(circleText);
            holder.bottomPanel.setVisibility(View.GONE);
            return;
        } else {
            title = "Word of the " + language;
            circleText = "W/" + initial;
        }
        holder.title.setText(title);
        holder.circleLabel.setText(circleText);
        // Casts to SwitchItem, so type-1001 and type-1003 items must be SwitchItems.
        setFavoriteIcon(((SwitchItem) item).isFavorite(), holder.favoriteIcon);
    }

    /**
     * Sets only the text; used for types 1000, 1002, 1005, 1006 and 1010.
     */
    void bindInstantScan(InstantScanHolder holder, InfoItem item) {
        holder.textView.setText(item.getText());
    }

    /**
     * position is an items index. The label becomes clickable text, and a null or empty sub-text
     * hides the info line.
     */
    void bindSubHeader(SubHeaderHolder holder, int position) {
        Util.setClickableText(holder.labelView, ((InfoItem) itemAt(position)).getText(), wordClickListener, longClickListener, mainHandler);
        TextView tv = holder.infoView;
        String text = ((InfoItem) itemAt(position)).getSubText();
        if (text == null || text.isEmpty()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            Util.setClickableText(tv, text, wordClickListener, longClickListener, mainHandler);
        }
    }

    /**
     * Fills the meaning header. When the word equals the sub-text, the item's text is shown as the
     * meaning instead, so the same string does not appear twice. Null pronunciation or
     * other-meaning values hide their lines.
     */
    void bindMeaning(MeaningHolder meaningHolder, SwitchItem item) {
        SwitchItem info = item;
        if (info.getWord() != null) {
            meaningHolder.englishView.setText(info.getWord());
            if ((info.getWord().equals(info.getSubText()))) {
                Util.setClickableText(meaningHolder.banglaView, info.getText(), wordClickListener, longClickListener, mainHandler);
            } else {
                Util.setClickableText(meaningHolder.banglaView, info.getSubText(), wordClickListener, longClickListener, mainHandler);
            }
        }

        if (info.getPronunciation() != null) {
            meaningHolder.pronunciationView.setVisibility(View.VISIBLE);
            meaningHolder.pronunciationView.setText(info.getPronunciation());
        } else {
            meaningHolder.pronunciationView.setVisibility(View.GONE);
        }

        if (info.getOtherMeaning() != null) {
            meaningHolder.otherMeaningView.setVisibility(View.VISIBLE);
            Util.setClickableText(meaningHolder.otherMeaningView, info.getOtherMeaning(), wordClickListener, longClickListener, mainHandler);
            meaningHolder.otherMeaningView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.otherMeaningTextSize);
        } else {
            meaningHolder.otherMeaningView.setVisibility(View.GONE);
        }
        setFavoriteIcon(info.isFavorite(), meaningHolder.favoriteMeaningIcon);
        // the speakers (android:onClick) take the word and its meaning from the tag
        HistoryEntry entry = new HistoryEntry(info.getWord(), info.getSubText());
        meaningHolder.volumeView.setTag(entry);
        meaningHolder.volumeMeaningView.setTag(entry);

        // The adapter's listeners are set after bindNavigation, so they replace any click listener
        // that call may have set.
        FavoritesStore.getInstance().bindNavigation(meaningHolder.backwardButton, meaningHolder.forwardButton);
        meaningHolder.backwardButton.setOnClickListener(new FirstActionClickListener(this));
        meaningHolder.forwardButton.setOnClickListener(new SecondActionClickListener(this));
    }

    /**
     * With no question yet, a LoadMcqRunnable starts without announcing, and the card keeps its
     * old views until the posted rebind. Otherwise exactly four options are read, their selections
     * and texts restored and every answer icon hidden. Once the question is answered, the icon of
     * each correct index is shown again.
     */
    void bindMcq(McqHolder holder, InfoItem e) {
        McqItem mcqItem = (McqItem) e;
        if (mcqItem.getQuestion() == null) {
            new Thread(new LoadMcqRunnable(this, false)).start();
        } else {
            holder.circularImage.setImageDrawable(Util.getHeaderDrawable(context));

            String title = "MCQ of the " + language;
            String circleText = "M/" + initial;
            holder.titleView.setText(title);
            holder.circleView.setText(circleText);

            McqChoices mcq = mcqItem.getQuestion();
            List<McqOption> choices = mcq.getOptions();
            View[] icons = holder.optionIcons;
            CompoundButton[] radioButtons = holder.optionCheckboxes;
            TextView[] optionsView = holder.optionTexts;
            for (int g = 0; g < 4; g++) {
                icons[g].setVisibility(View.GONE);
                radioButtons[g].setChecked(choices.get(g).isSelected());
                optionsView[g].setText(choices.get(g).getText());
            }

            // The score is the correct-answer count kept under k81.
            holder.scoreView.setText("" + PreferenceHelper.getInt(this.context, "k81", 0));
            holder.questionView.setText(mcq.getQuestionText());
            if (mcqItem.isAnswered()) {
                //that means is already tried or done
                int[] answers = mcq.getAnswers();
                for (int g = 0; g < answers.length; g++) {
                    icons[answers[g]].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The header type becomes the settings button tag for the settings click. The pointer image
     * shows whether the section is expanded.
     */
    void bindToggle(ToggleHolder toggleHolder, InfoItem item) {
        toggleHolder.labelView.setText(item.getText());
        toggleHolder.settingsView.setTag(item.getType());
        if (((ExpandableItem) item).isExpanded()) {
            Util.setImage(context, toggleHolder.pointerView, R.drawable.thin_compress);
        } else {
            Util.setImage(context.getApplicationContext(), toggleHolder.pointerView, R.drawable.thin_enlarge);
        }
    }

    /**
     * Show More/Less rows only set their label and tint it.
     */
    void bindMoreOrLess(ExampleBaseHolder holder, InfoItem item) {
        holder.englishView.setText(item.getText());
        ColorTinter.applyColor(context, R.color.suggesion_primary, holder.englishView);
    }

    /**
     * ExampleHolder rows get numbering (blank for types 19 and 21), bulleted examples and
     * synonym/antonym lists; this path needs an ExampleItem. TopBottomHolder rows only add the
     * clickable sub-text.
     */
    void bindExample(ExampleBaseHolder holder, InfoItem item) {
        Util.setClickableText(holder.englishView, item.getText(), wordClickListener, longClickListener,mainHandler);
        if (holder instanceof ExampleHolder) {
            ExampleHolder holder1 = (ExampleHolder) holder;
            InfoItem e = item;
            if (e.getType() != 19 && e.getType() != 21)
                holder1.numberingView.setText("" + ((ExampleItem) e).getNumber());
            else holder1.numberingView.setText("");
            if (e.getSubText() == null) {
                holder1.exampleView.setVisibility(View.GONE);
            } else {
                holder1.exampleView.setVisibility(View.VISIBLE);

                setExampleText(e.getSubText(), holder1.exampleView, mainHandler, wordClickListener, longClickListener);

            }

            ExampleItem example = (ExampleItem) e;
            bindWords(holder1.synonymsView, holder1.synonymsTitleView, example.getSynonyms(), "synonym");

            bindWords(holder1.antonymsView, holder1.antonymsTitleView, example.getAntonyms(), "antonym");
        } else if (holder instanceof TopBottomHolder) {
            TopBottomHolder tb = (TopBottomHolder) holder;
            Util.setClickableText(tb.banglaView, item.getSubText(), wordClickListener, longClickListener, mainHandler);
        }
    }

    // shows "::"-separated examples as bullets and makes every word clickable
    private void setExampleText(String text, TextView view, Handler handler,
                                View.OnClickListener listener, View.OnLongClickListener longListener) {
        if (text == null) {
            view.setVisibility(View.GONE);
            return;
        }
        // Example: "run fast::walk" becomes "• run fast" and "• walk" on two lines; text without
        // :: gives a single bullet.
        String[] parts = text.split("::");
        StringBuilder builder = new StringBuilder("");
        int k;
        for (k = 0; k < parts.length - 1; k++) {
            builder.append("\u2022 ");
            builder.append(parts[k].trim());
            builder.append("\n");
        }
        // Double quotes are stripped after the bullets are added.
        String bulleted = (builder.toString() + "\u2022 " + parts[k].trim()).replaceAll("\"", "");
        view.setVisibility(View.VISIBLE);
        view.setMovementMethod(LinkMovement.getInstance(handler));
        view.setText(bulleted, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) view.getText();
        // Each BreakIterator segment that starts with a letter or digit becomes a
        // ClickableWordSpan, while spaces, bullets and punctuation stay plain; LinkMovement
        // delivers taps to those spans.
        BreakIterator wordIterator = BreakIterator.getWordInstance(Locale.US);
        wordIterator.setText(bulleted);
        int start = wordIterator.first();
        int end = wordIterator.next();
        while (end != BreakIterator.DONE) {
            String word = bulleted.substring(start, end);
            if (Character.isLetterOrDigit(word.charAt(0))) {
                spannable.setSpan(new ClickableWordSpan(word, listener, longListener), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = end;
            end = wordIterator.next();
        }
    }

    /**
     * Fills up to four groups. Index k matches both the label list and the DerivedHolder groups,
     * in the order noun, verb, adjective, adverb. A null or empty list hides its group. Each shown
     * group is cleared and rebuilt because holders are reused: a label first, then each word as a
     * tappable view, with a comma view between words but none after the last. The word views have
     * no tag, so wordClickListener uses their text.
     */
    void bindDerived(DerivedHolder holder, DerivedItem d) {
        // The medium typeface is loaded from assets on every bind and applied only to the labels.
        Typeface mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        List<List<String>> strings = d.getWordLists();
        ViewGroup[] layouts = holder.derivedGroups;
        String label[] = {
                "Noun: ",
                "Verb: ",
                "Adjective: ",
                "Adverb: ",
        };
        for (int k = 0; k < strings.size(); k++) {
            List<String> words = strings.get(k);
            if (words != null && words.size() > 0) {
                layouts[k].setVisibility(View.VISIBLE);
                layouts[k].removeAllViews();
                FlowLayout flowLayout = (FlowLayout) (layouts[k]);
                TextView textViewLabel = new CustomFontTextView(context);
                textViewLabel.setText(label[k]);
                textViewLabel.setTypeface(mediumTypeface);
                textViewLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.englishTextSize);
                textViewLabel.setTextColor(Util.getTextColor(context));
                flowLayout.addView(textViewLabel);

                for (int h = 0; h < words.size(); h++) {
                    TextView textView = new CustomFontTextView(context);
                    textView.setText(words.get(h));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.englishTextSize);
                    textView.setTextColor(Util.getTextColor(context));
                    flowLayout.addView(textView);
                    textView.setOnClickListener(wordClickListener);
                    textView.setOnLongClickListener(longClickListener);
                    if (h < words.size() - 1) {
                        textView = new com.rey.material.widget.TextView(context);
                        textView.setText(", ");
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.englishTextSize);
                        textView.setTextColor(Util.getTextColor(context));
                        flowLayout.addView(textView);
                    }
                }
            } else {
                layouts[k].setVisibility(View.GONE);
            }
        }
    }

    /********************
     * End Of Binders
     ********************/

    final void updateFavorite(boolean b) {
        // Sets the flag on the first type-1001 row when it is a SwitchItem; a failed cast is
        // printed. It then posts a payload of 1 for types 1001 and 4, so only their stars are
        // redrawn. Because the notifications are posted, worker threads can call this directly.
        int wordIndex = indexOfType(1001);
        if (wordIndex != -1) {
            ListEntry inf = itemAt(wordIndex);
            if (inf != null) {
                try {
                    ((SwitchItem) inf).setFavorite(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<Integer> payload = new ArrayList<>();
                    payload.add(1);
                    notifyTypeChangedWithPayload(1001, payload);
                    notifyTypeChangedWithPayload(4, payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the feed for a word. The lists are cleared first. A word that has text or a word
     * value is shown alone at once, while its sections are built on a worker and handed to
     * Util.populateAdapter on the main thread. A null word, or one with neither value, is reported
     * through onNotFound(query).
     */
    final void loadWord(final SwitchItem word, String query) {
        if (callback != null)
            callback.onLoadStarted();
        if (items != null)
            items.clear();
        if (full_items != null)
            full_items.clear();
        notifyDataSetChanged();
        if (word != null && (word.getText() != null || word.getWord() != null)) {
            if (items == null)
                items = new ArrayList<>();
            items.add(word);
            notifyDataSetChanged();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Map sections = Util.buildMeaningSections(word, dictionaryDb, textSizes);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Once the sections are in place, an ad load starts and another worker
                            // syncs the database and saves history.
                            Util.populateAdapter(sections, WordFeedAdapter.this, context);
                            loadNativeAd("ca-app-pub-0000000000000000/0000000000");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Util.syncDatabase(dictionaryDb);
                                    try {
                                        String key;
                                        int result;
                                        // currentWord is read at this point, not when loadWord
                                        // started. History is saved for its key, and the key is
                                        // pushed to FavoritesStore and HistoryStore.
                                        // fetchCurrentWord refreshes its favorite flag. A result
                                        // of -1, or no current word, skips onHistorySaved.
                                        if (currentWord != null && (key = getCurrentWordKey()) != null) {
                                            fetchCurrentWord();
                                            result = Util.saveHistory(key, currentWord.getSubText(), dictionaryDb, context);
                                            FavoritesStore.getInstance().push(key);
                                            HistoryStore.getInstance(context).add(key);
                                        } else {
                                            result = -1;
                                        }
                                        if (result == -1)
                                            return;
                                        if (callback != null)
                                            callback.onHistorySaved();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    });
                }
            }).start();
            return;
        }
        if (callback != null)
            callback.onNotFound(query);
    }

    /**
     * position is the items index of an ExpandableItem. Collapsing removes its childCount child
     * rows, located after it in full_items, plus any trailing Show More/Less rows. Expanding
     * reinserts the children through buildVisibleItems, so the per-type caps apply again. The
     * whole list is then refreshed.
     */
    public void toggleExpanded(int position) {
        final ExpandableItem item = (ExpandableItem) items.get(position);
        item.toggle();
        int childCount = item.getChildCount();
        int index = full_items.indexOf(item);
        if (!item.isExpanded()) {
            int pos = items.indexOf(item);
            items.removeAll(full_items.subList(index + 1, index + 1 + childCount));
            // also drop the show more/less rows that follow the header
            for (int k = 0; k < 5; k++) {
                // At most five such rows are removed, and only while they sit directly after the
                // header.
                if (pos + 1 < items.size() && (items.get(pos + 1).getType() == 6 || items.get(pos + 1).getType() == 7)) {
                    items.remove(pos + 1);
                } else {
                    break;
                }
            }
        } else {
            items.addAll(items.indexOf(item) + 1, buildVisibleItems(index + 1, index + 1 + childCount));
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the empty header or footer view; binding stops as soon as it sees this holder.
     */
    static class PlaceholderHolder extends RecyclerView.ViewHolder {
        public PlaceholderHolder(View v) {
            super(v);
        }
    }

    /**
     * Adds the title, circle, star, ads container and detail views to the top/bottom layout.
     * Missing detail views are skipped. bottomPanel stays null unless a subclass sets it.
     */
    static class WordOfDayHolder extends TopBottomHolder {
        TextView title, circleLabel, detailsText, detailsText2;
        ImageView favoriteIcon, circularImage;
        View adsContainer;
        View bottomPanel;

        WordOfDayHolder(View view, AppSettings t, Context c, int p) {
            super(view, t, p);
            title = (TextView) view.findViewById(R.id.title);
            circularImage = (ImageView) (view.findViewById(R.id.circular_image));
            circleLabel = (TextView) view.findViewById(R.id.circle);
            favoriteIcon = view.findViewById(R.id.favorite);
            adsContainer = view.findViewById(R.id.ads_word_of_day);
            detailsText = (TextView) view.findViewById(R.id.detais);
            detailsText2 = (TextView) view.findViewById(R.id.detais2);

            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.titleTextSize);
            circleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.circleTextSize);
            if (detailsText != null) {
                detailsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.detailsTextSize);
            }
            if (detailsText2 != null) {
                detailsText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.detailsTextSize);
            }
        }
    }

    /**
     * A single text view sized with itemTextSize.
     */
    static class InstantScanHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        InstantScanHolder(View view, AppSettings t) {
            super(view);
            textView = view.findViewById(R.id.text);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.itemTextSize);
        }
    }

    /**
     * Looks up the bottom panel that bindWordOfDay hides for types other than 1001 and 1003.
     */
    static class QuoteHolder extends WordOfDayHolder {
        QuoteHolder(View itemView, AppSettings t, Context c, int p) {
            super(itemView, t, c, p);

            ImageView circularImage = (ImageView) itemView.findViewById(R.id.circular_image);
            bottomPanel = itemView.findViewById(R.id.bottom_panel);

        }
    }

    /**
     * Compact mode hides the speaker, favorite and volume views. A long click on the word starts a
     * web search for "define " plus its trimmed text. Blank text does nothing, and the long click
     * is always consumed.
     */
    static class MeaningHolder extends TopBottomHolder {
        TextView pronunciationView, otherMeaningView;
        View volumeView, backwardButton, forwardButton;
        View volumeMeaningView;
        View volumeLayout;
        ImageView favoriteMeaningIcon;

        public MeaningHolder(View v, AppSettings t, Context c, int p, boolean compact) {
            super(v, t, p);

            pronunciationView = itemView.findViewById(R.id.ucharon);

            otherMeaningView = itemView.findViewById(R.id.other_apps_meaning);
            volumeView = itemView.findViewById(R.id.img_volume);
            backwardButton = itemView.findViewById(R.id.img_backward);
            forwardButton = itemView.findViewById(R.id.img_forward);
            volumeMeaningView = itemView.findViewById(R.id.img_volume_meaning);
            favoriteMeaningIcon = itemView.findViewById(R.id.img_favorite_meaning);
            volumeLayout = itemView.findViewById(R.id.volume_layout_mobtop);
            pronunciationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.subtitleTextSize);
            otherMeaningView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.otherMeaningTextSize);

            if (compact) {
                volumeMeaningView.setVisibility(View.GONE);
                favoriteMeaningIcon.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
                volumeView.setVisibility(View.GONE);
            }
            englishView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (v instanceof android.widget.TextView) {
                        String text = ((android.widget.TextView) v).getText().toString().trim();
                        if (text != null && !text.equals("")) {
                            Util.webSearch("define " + text, c);
                        }
                    }
                    return true;
                }
            });
        }


    }

    /**
     * When the layout has an inner view, the outer view loses its padding and margins and the
     * inner view gets p pixels above and below, so p alone sets the card's vertical spacing.
     */
    static class TopBottomHolder extends ExampleBaseHolder {
        TextView banglaView;

        TopBottomHolder(View itemView, AppSettings t, int p) {
            super(itemView, t);

            View inner = itemView.findViewById(R.id.top_bottom_inner_layout);
            View outer = itemView.findViewById(R.id.top_bottom_outer_layout);
            if (inner != null) {
                if (outer != null)
                    outer.setPadding(0, 0, 0, 0);
                outer = itemView.findViewById(R.id.top_bottom_outer_layout);
                if (outer != null) {
                    ViewGroup.MarginLayoutParams params = null;
                    if (outer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        params = (ViewGroup.MarginLayoutParams) outer.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        outer.requestLayout();
                    }
                }
                inner.setPadding(0, p, 0, p);
            }

            banglaView = itemView.findViewById(R.id.bangla);
            banglaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.banglaTextSize);
        }
    }

    /**
     * Also hides the bottom_half_dp view.
     */
    static class CompactQuoteHolder extends QuoteHolder {
        CompactQuoteHolder(View itemView, AppSettings t, Context c, int p) {
            super(itemView, t, c, p);
            itemView.findViewById(R.id.bottom_half_dp).setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the four option slots in parallel arrays indexed 0-3, matching the option indexes used
     * by selectOption and bindMcq.
     */
    static class McqHolder extends RecyclerView.ViewHolder {
        TextView doneView, newView, examView, scoreView;
        CompoundButton[] optionCheckboxes;
        View[] optionIcons;
        TextView[] optionTexts;
        TextView titleView, circleView, questionView;
        ImageView circularImage;

        public McqHolder(View v, AppSettings t) {
            super(v);

            titleView = itemView.findViewById(R.id.title);
            circleView = itemView.findViewById(R.id.circle);
            scoreView = itemView.findViewById(R.id.score);
            circularImage = itemView.findViewById(R.id.circular_image);
            optionCheckboxes = new CompoundButton[4];
            optionIcons = new View[4];
            optionTexts = new TextView[4];
            int[] icons = new int[]{
                    R.id.icon1,
                    R.id.icon2,
                    R.id.icon3,
                    R.id.icon4
            };

            int[] ids = new int[]{
                    R.id.cb_option1,
                    R.id.cb_option2,
                    R.id.cb_option3,
                    R.id.cb_option4
            };
            int[] optionTextIds = new int[]{
                    R.id.text_view_option1,
                    R.id.text_view_option2,
                    R.id.text_view_option3,
                    R.id.text_view_option4
            };
            for (int g = 0; g < ids.length; g++) {
                optionIcons[g] = (itemView.findViewById(icons[g]));
                optionCheckboxes[g] = (CompoundButton) (itemView.findViewById(ids[g]));
                optionTexts[g] = ((TextView) (itemView.findViewById(optionTextIds[g])));
                optionTexts[g].setTextSize(TypedValue.COMPLEX_UNIT_PX, t.optionTextSize);
            }
            questionView = itemView.findViewById(R.id.question);


            doneView = itemView.findViewById(R.id.id_done);
            examView = itemView.findViewById(R.id.id_exam);
            newView = itemView.findViewById(R.id.id_new);


            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.titleTextSize);
            questionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.questionTextSize);
            circleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.circleTextSize);

            newView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.detailsTextSize);
            examView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.detailsTextSize);
            doneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.detailsTextSize);
        }
    }

    /**
     * Sizes the main text by runtime class: MeaningHolder uses headerTextSize, and every other
     * holder uses englishTextSize.
     */
    static class ExampleBaseHolder extends RecyclerView.ViewHolder {
        public TextView englishView;

        ExampleBaseHolder(View view, AppSettings t) {
            super(view);
            englishView = (view.findViewById(R.id.english));
            if (this instanceof MeaningHolder) {
                englishView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.headerTextSize);
            } else if (this instanceof WordOfDayHolder) {
                englishView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.englishTextSize);
            } else if (this instanceof TopBottomHolder) {
                englishView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.englishTextSize);
            } else
                englishView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.englishTextSize);
        }
    }

    /**
     * Every example, numbering, synonym and antonym view must exist in the layout, because each
     * one is sized unconditionally.
     */
    static class ExampleHolder extends ExampleBaseHolder {
        public TextView numberingView, exampleView, synonymsView, antonymsView;
        public TextView synonymsTitleView, antonymsTitleView;

        ExampleHolder(View view, AppSettings t) {
            super(view, t);

            exampleView = (view.findViewById(R.id.example));
            numberingView = (view.findViewById(R.id.numbering));

            //setTextSize
            exampleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.englishTextSize);
            numberingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.numberingTextSize);

            synonymsView = (view.findViewById(R.id.synonyms));
            synonymsTitleView = (view.findViewById(R.id.synonyms_title));
            antonymsView = (view.findViewById(R.id.antonyms));
            antonymsTitleView = (view.findViewById(R.id.antonyms_title));
            //setTextSize
            synonymsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.synonymTextSize);
            synonymsTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.synonymTextSize);
            antonymsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.synonymTextSize);
            antonymsTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.synonymTextSize);

        }


    }

    /**
     * Registers each asset view with the NativeAdView, as the Google Mobile Ads native API
     * requires, so bindings only need to supply the ad.
     */
    static class NativeAdHolder extends RecyclerView.ViewHolder {
        private NativeAdView adView;

        NativeAdHolder(View view) {
            super(view);

            adView = view.findViewById(R.id.ad_view);
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView((adView.findViewById(R.id.ad_advertiser)));

        }

        public NativeAdView getAdView() {
            return adView;
        }
    }

    /**
     * Master-header holder: the pointer shows the expand state, and the settings view receives the
     * header type as its tag.
     */
    static class ToggleHolder extends LabelHolder {
        public ImageView pointerView;
        View settingsView;

        ToggleHolder(View view, AppSettings textSizes) {
            super(view, textSizes);
            pointerView = ((ImageView) view.findViewById(R.id.basic_toggle_pointer));
            settingsView = view.findViewById(R.id.basic_toggle_settings);
        }
    }

    /**
     * Reuses the instant-scan text layout for type 1002.
     */
    static class RemoveAdsHolder extends InstantScanHolder {
        RemoveAdsHolder(View view, AppSettings t) {
            super(view, t);
        }
    }

    /**
     * Adds an info line under the label, sized as a subtitle.
     */
    static class SubHeaderHolder extends LabelHolder {
        public TextView infoView;

        SubHeaderHolder(View view, AppSettings t) {
            super(view, t);
            infoView = (view.findViewById(R.id.info));
            infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.subtitleTextSize);
        }
    }

    /**
     * Label text sized as a header; shared by master headers and sub-headers.
     */
    static class LabelHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        LabelHolder(View itemView, AppSettings t) {
            super(itemView);
            labelView = (itemView.findViewById(R.id.label));
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.headerTextSize);
        }
    }

    /**
     * bindDerived casts these four groups to FlowLayout, so the layout's views must be
     * FlowLayouts.
     */
    static class DerivedHolder extends RecyclerView.ViewHolder {
        public ViewGroup[] derivedGroups;

        DerivedHolder(View view) {
            super(view);
            derivedGroups = new ViewGroup[]{
                    (ViewGroup) view.findViewById(R.id.noun_derived),
                    (ViewGroup) view.findViewById(R.id.verb_derived),
                    (ViewGroup) view.findViewById(R.id.adjective_derived),
                    (ViewGroup) view.findViewById(R.id.adverb_derived)
            };
        }
    }
}
