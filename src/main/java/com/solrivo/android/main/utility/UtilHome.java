package com.solrivo.android.main.utility;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bddroid.android.russian.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.BreakIterator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.dictionary.feed.WordFeedAdapter;
import data.Database;
import items.DrawerItem;
import items.PromoInfo;
import model.DerivedItem;
import model.ExampleItem;
import model.ExpandableItem;
import model.InfoItem;
import model.ListEntry;
import model.McqChoices;
import model.McqOption;
import model.SwitchItem;
import span.ClickableWordSpan;
import span.LinkMovement;

/** The home page's word lookup, word page sections, feed cards and MCQ. */
public class UtilHome extends UtilLists {

    static final String WORD_COLUMNS = "SELECT word, meaning, pron, pos, example, synonyms, antonyms, derived FROM words ";

    /**
     * The word (English headword, or a Russian meaning of one) as the type 4 header: text and word are
     * the headword, subText its meaning, note its part of speech. saved is the star's state. Null when
     * the data lacks the word.
     */
    public static SwitchItem lookupWord(Database database, String query, boolean saved) {
        if (query == null || query.trim().isEmpty())
            return null;
        String key = query.trim().toLowerCase(Locale.ROOT);
        Cursor cursor = database.rawQuery(WORD_COLUMNS + "WHERE equi=? LIMIT 1", new String[]{key});
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = database.rawQuery(WORD_COLUMNS + "WHERE ',' || replace(meaning, ', ', ',') || ',' LIKE ? LIMIT 1",
                    new String[]{"%," + query.trim() + ",%"});
            if (cursor != null && !cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
        }
        if (cursor == null)
            return null;
        try {
            SwitchItem item = new SwitchItem(4, cursor.getString(0), cursor.getString(1));
            item.setWord(cursor.getString(0));
            item.setPronunciation(cursor.getString(2));
            item.setNote(cursor.getString(3));
            item.setData(new String[]{cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)});
            item.setFavorite(saved);
            return item;
        } finally {
            cursor.close();
        }
    }

    /**
     * The word page's sections by their number in pref b57 (0 meanings, 1 examples, 2 derived words,
     * 3 related words). Each list is its header (types 0-3) followed by its rows; empty sections are left out.
     */
    public static Map<Integer, List<ListEntry>> buildMeaningSections(SwitchItem word, Database database, AppSettings settings) {
        Map<Integer, List<ListEntry>> sections = new HashMap<>();
        String[] details = word.getData() instanceof String[] ? (String[]) word.getData() : new String[4];

        List<ListEntry> meanings = new ArrayList<>();
        meanings.add(new InfoItem(5, word.getNote()));
        ((InfoItem) meanings.get(0)).setSubText(word.getPronunciation());
        for (String meaning : splitList(word.getSubText())) {
            InfoItem row = new InfoItem(10, meaning);
            row.setSubText(word.getWord());
            meanings.add(row);
        }
        addSection(sections, 0, meanings);

        List<ListEntry> examples = new ArrayList<>();
        if (!isEmpty(details[0]) || !splitList(details[1]).isEmpty() || !splitList(details[2]).isEmpty())
            examples.add(new ExampleItem(15, word.getSubText(), details[0], 1, splitList(details[1]), splitList(details[2])));
        addSection(sections, 1, examples);

        List<ListEntry> derived = new ArrayList<>();
        List<List<String>> forms = new ArrayList<>();
        boolean any = false;
        // "noun:a, b|verb:c|adjective:d|adverb:e"
        for (String group : (details[3] == null ? "" : details[3]).split("\\|")) {
            int colon = group.indexOf(':');
            List<String> list = splitList(colon == -1 ? null : group.substring(colon + 1));
            any |= !list.isEmpty();
            forms.add(list);
        }
        if (any && forms.size() <= 4)
            derived.add(new DerivedItem(19, forms));
        addSection(sections, 2, derived);

        List<ListEntry> related = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT word, meaning FROM words WHERE pos=? AND equi<>? ORDER BY equi LIMIT 20",
                new String[]{String.valueOf(word.getNote()), String.valueOf(word.getWord()).toLowerCase(Locale.ROOT)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                InfoItem row = new InfoItem(11, cursor.getString(0));
                row.setSubText(cursor.getString(1));
                related.add(row);
            }
            cursor.close();
        }
        addSection(sections, 3, related);
        return sections;
    }

    static void addSection(Map<Integer, List<ListEntry>> sections, int number, List<ListEntry> rows) {
        if (rows.isEmpty())
            return;
        rows.add(0, new ExpandableItem(number, null, rows.size()));
        sections.put(number, rows);
    }

    static List<String> splitList(String text) {
        List<String> list = new ArrayList<>();
        if (text == null)
            return list;
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty())
                list.add(part.trim());
        }
        return list;
    }

    /** Adds the sections in the order of pref b57, each header labelled as in the order picker. */
    public static void populateAdapter(Map sections, WordFeedAdapter adapter, Context context) {
        adapter.addFullItems(null);
        int[] labels = AppPaths.getOrderLabelIds();
        for (String key : PreferenceHelper.getString(context, "b57", "0:1:2:3").split(":")) {
            List<ListEntry> rows = (List<ListEntry>) sections.get(Integer.parseInt(key.trim()));
            if (rows == null)
                continue;
            String label = context.getString(labels[Integer.parseInt(key.trim())]);
            ((InfoItem) rows.get(0)).setText(label.substring(label.indexOf(':') + 1));
            adapter.addFullItems(rows);
        }
        adapter.buildItems();
    }

    /** Adds the word's other meaning, kept in the second table. */
    public static void updateWordInfo(Context context, SwitchItem word) {
        Cursor cursor = getDatabase(context).rawQuery("SELECT meaning FROM second WHERE lower(word)=? LIMIT 1",
                new String[]{String.valueOf(word.getWord()).toLowerCase(Locale.ROOT)});
        if (cursor == null)
            return;
        try {
            if (cursor.moveToFirst())
                word.setOtherMeaning(cursor.getString(0));
        } finally {
            cursor.close();
        }
    }

    /** Opens the database again when it was closed, before the history is written. */
    public static void syncDatabase(Database database) {
        database.openDatabase();
    }

    public static Database getQuizSource(Context context) {
        return getDatabase(context);
    }

    /**
     * A question on a random word: its meaning among three others. The right answer is filled in by
     * evaluateAnswers.
     */
    public static McqChoices loadQuestion(Database source, Object filter, int type, Context context) {
        Cursor cursor = source.rawQuery("SELECT word, meaning FROM words ORDER BY random() LIMIT 4");
        if (cursor == null)
            return null;
        List<McqOption> options = new ArrayList<>();
        String question = null;
        try {
            while (cursor.moveToNext()) {
                if (question == null)
                    question = cursor.getString(0);
                options.add(new McqOption(cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        if (options.size() < 4)
            return null;
        Collections.shuffle(options);
        return new McqChoices(question, options, new int[1]);
    }

    /** Fills the choices' answers with the index of each option that is the question word's meaning. */
    public static void evaluateAnswers(McqChoices choices, Database source) {
        String meaning = findMeaning(choices.getQuestionText(), source);
        int[] answers = choices.getAnswers();
        Arrays.fill(answers, -1);
        int j = 0;
        for (int i = 0; i < choices.getOptions().size() && j < answers.length; i++) {
            if (choices.getOptions().get(i).getText().equals(meaning))
                answers[j++] = i;
        }
    }

    /** The newest word of the word-of-the-day list, or null. */
    public static String getWordOfTheDay(Context context) {
        Cursor cursor = getDatabase(context).rawQuery("SELECT word FROM wn_word_of_day ORDER BY ins_time DESC LIMIT 1");
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Words that start with the text, the text itself left out. */
    public static List<String> findRelatedWords(String text, Database database) {
        List<String> words = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT word FROM words WHERE equi LIKE ? AND equi<>? LIMIT 10",
                new String[]{text.trim().toLowerCase(Locale.ROOT) + "%", text.trim().toLowerCase(Locale.ROOT)});
        if (cursor == null)
            return words;
        while (cursor.moveToNext())
            words.add(cursor.getString(0));
        cursor.close();
        return words;
    }

    /** Appends "word : meaning" (a new line before it when the builder has text) for a word in the data. */
    public static void appendMeaning(String word, int max, Database database, StringBuilder builder, Object unused,
                                     boolean details, Object unused2) {
        String meaning = findMeaning(word, database);
        if (meaning == null)
            return;
        if (builder.length() > 0)
            builder.append("\n");
        builder.append(word).append(" : ").append(meaning);
    }

    /**
     * The quote card: a random idiom or phrase and its meaning, kept in b2 (title), b3 (subtitle),
     * b1 (state, 1 = on) and k80 (its row) so later loads reuse it.
     */
    public static DrawerItem getDrawerItem(Context context, Database database) {
        if (context == null)
            return null;
        Cursor cursor = database.rawQuery("SELECT word, meaning, _id FROM words WHERE category='i' ORDER BY random() LIMIT 1");
        if (cursor == null)
            return null;
        try {
            if (!cursor.moveToFirst())
                return null;
            DrawerItem item = new DrawerItem();
            item.setTitle(cursor.getString(0));
            item.setSubtitle(cursor.getString(1));
            item.setState(1);
            item.setPosition(cursor.getInt(2));
            PreferenceHelper.putString(context, "b2", item.getTitle());
            PreferenceHelper.putString(context, "b3", item.getSubtitle());
            PreferenceHelper.putInt(context, "b1", item.getState());
            PreferenceHelper.putInt(context, "k80", item.getPosition());
            return item;
        } finally {
            cursor.close();
        }
    }

    public static String getDateKey() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * The history card of the day: a word from the search history, with the year it was looked up
     * as its extra. Kept in b28/b29/b31 for the day (b29 = the date key). Null without history.
     */
    public static PromoInfo getPromoInfo(Context context, Database database) {
        if (context == null)
            return null;
        Cursor cursor = database.rawQuery("SELECT word, b_meaning, ins_time FROM wn_history_new ORDER BY random() LIMIT 1");
        if (cursor == null)
            return null;
        try {
            if (!cursor.moveToFirst())
                return null;
            PromoInfo info = new PromoInfo();
            info.setTitle(cursor.getString(0) + (cursor.isNull(1) ? "" : " : " + cursor.getString(1)));
            info.setSubtitle(getDateKey());
            info.setExtra(new SimpleDateFormat("yyyy", Locale.US).format(new Date(cursor.getLong(2))));
            PreferenceHelper.putString(context, "b28", info.getTitle());
            PreferenceHelper.putString(context, "b29", info.getSubtitle());
            PreferenceHelper.putString(context, "b31", info.getExtra());
            return info;
        } finally {
            cursor.close();
        }
    }

    /** The text without its punctuation, trimmed. Spaces inside are kept as they are. */
    public static String cleanText(String text) {
        return text.replaceAll("[^\\p{L}\\p{N}\\s'-]", "").trim();
    }

    /** One text view per word, with the listeners given; commas between them when asked. */
    public static void addWordViews(String[] words, ViewGroup layout, View.OnClickListener clickListener,
                                    View.OnLongClickListener longClickListener, AppSettings settings, Context context,
                                    boolean commas) {
        for (int i = 0; i < words.length; i++) {
            TextView view = new TextView(context);
            view.setText(words[i] + (commas && i < words.length - 1 ? ", " : " "));
            view.setTag(words[i]);
            view.setTextColor(settings.textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.wordTextSize);
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
            layout.addView(view);
        }
    }

    public static TextView createOptionView(Context context, String label, int textColor, int backgroundColor) {
        TextView view = new TextView(context);
        int padding = dpToPx(context.getResources(), 8);
        view.setPadding(padding, padding, padding, padding);
        view.setText(label);
        view.setTextColor(textColor);
        view.setBackgroundColor(backgroundColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppSettings.getInstance(context).textSize);
        return view;
    }

    /** The theme colour, faint, as the background of option rows. */
    public static int getAlphaColor(Context context) {
        return getThemeColor(context, 2);
    }

    /** Shows the text with each word tappable (and long-pressable) through the listeners. */
    public static void setClickableText(TextView view, String text, View.OnClickListener listener,
                                        View.OnLongClickListener longListener, Handler handler) {
        if (text == null)
            text = "";
        view.setMovementMethod(LinkMovement.getInstance(handler));
        view.setText(text, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) view.getText();
        BreakIterator iterator = BreakIterator.getWordInstance();
        iterator.setText(text);
        for (int start = iterator.first(), end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
            if (Character.isLetterOrDigit(text.charAt(start)))
                spannable.setSpan(new ClickableWordSpan(text.substring(start, end), listener, longListener), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void loadIcon(Context context, ImageView view, int drawable) {
        view.setImageResource(drawable);
    }

    public static void setImage(Context context, ImageView view, int drawable) {
        view.setImageResource(drawable);
    }

    public static void tintImage(Context context, ImageView view, int color) {
        view.setColorFilter(color);
    }

    public static void styleFooterTexts(Context context, TextView... views) {
        for (TextView view : views) {
            view.setTextColor(getTextColor(context));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppSettings.getInstance(context).secondaryTextSize);
        }
    }

    /** The floating button is on unless turned off (k85). */
    public static boolean isFabEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "k85", true);
    }

    /** Whether the word is saved (in the favourites). */
    public static boolean isWordSaved(String word, Context context) {
        return word != null && isFavorite(word, getDatabase(context));
    }

    /** Whether every looked-up word is shown as saved (k79, off unless set). */
    public static boolean isAutoSaveEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "k79", false);
    }

    public static void initialize(Context context) {
        AppSettings.getInstance(context);
    }

    /** The circle image of the home cards. */
    public static android.graphics.drawable.Drawable getHeaderDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.circle_header);
    }

    public static boolean canShowAds(Context context, int slot) {
        return !isAdFree(context);
    }

    /** Fills the native ad's asset views that exist and hands the ad to the view. */
    public static void populateNativeAdView(NativeAdView adView, NativeAd ad) {
        if (adView.getHeadlineView() instanceof TextView)
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        if (adView.getBodyView() instanceof TextView)
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        if (adView.getCallToActionView() instanceof TextView)
            ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
        if (adView.getAdvertiserView() instanceof TextView)
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
        adView.setNativeAd(ad);
    }
}
