package app.dictionary.feed;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import holder.BaseViewHolder;
import holder.HomophoneViewHolder;
import listener.ResultsCallback;
import model.HistoryEntry;
import model.HomophoneEntry;

/**
 * Adapter implementation for homophones and Avoid.
 *
 */
public class HomophonesAdapter extends HistoryBaseAdapter {

    /**
     * All parsed words in file order, in groups. The background loader appends to it while the
     * list is shown. loadEntries sets it on its first call.
     */
    List<HistoryEntry> entries;
    /**
     * Number of entries once the whole file is read; set together with totalCount when loading
     * ends. Stays 0 until then.
     */
    int initialCount = 0;

    public HomophonesAdapter(ResultsCallback callback, Context context, Handler p_handler, String fileName, String query, RecyclerView resultsView) {
        super(callback, context, p_handler, fileName, query, resultsView);
    }

    // Method that populates the views.
    @Override
    protected void bindItem(BaseViewHolder p_holder, int position) {
        // get the item view hoder
        HomophoneViewHolder viewHolder = (HomophoneViewHolder) p_holder;
        if (showActions) {
            // get the entry at this position
            HistoryEntry current = getEntry(position);
            // cast to full variation
            HomophoneEntry homophone = (HomophoneEntry) current;
            // in case this is the last word of its group
            // update the visibility of the ... footer
            viewHolder.footerView.setVisibility(homophone.getGroupMarker() == 1 ? View.VISIBLE : View.GONE);

            // set the position so when clicking we can get what its label
            viewHolder.favoriteButton.setTag(position);
            // Both favourite views get the position and the speak and share views get the entry,
            // so their click handlers can find what they act on.
            viewHolder.favoriteIcon.setTag(position);
            // attach the entry to its action views
            viewHolder.speakButton.setTag(current);
            viewHolder.shareButton.setTag(current);
            // show the menu
            viewHolder.menuLayout.setVisibility(View.VISIBLE);
            // show the favourite mark
            updateItemIcons(position, current, viewHolder.favoriteIcon,
                    viewHolder.favoriteButton);
        } else {
            // hide the menu
            viewHolder.menuLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Each line is one comma-separated group. The first word gets marker -1 and the last gets
     * marker 1. Middle words keep the default marker. bindItem shows the footer for marker 1 and
     * loadEntries matches the query against marker -1.
     */
    final void readEntries(BufferedReader reader, boolean firstPageOnly) {

        // read the text file
        // <line> = word1, word2, word3

        try {
            // Each line is trimmed and split on commas, and each word is trimmed again, so spaces
            // around commas are dropped.
            String line = reader.readLine();
            while (line != null) {
                line = line.trim();
                String[] homophones = line.split(",");
                // read the first one as the start
                HomophoneEntry entry = new HomophoneEntry(homophones[0].trim());
                // add it from the start
                entry.setGroupMarker(-1);
                entries.add(entry);
                // iterate on all the middle items
                for (int i = 1; i < homophones.length - 1; i++) {
                    // for each homophone , add it as full identity
                    entries.add(new HomophoneEntry(homophones[i].trim()));
                }

                // here is the last
                entry = new HomophoneEntry(homophones[homophones.length - 1].trim());
                // A one-word line has length 1, so this adds the same word a second time with
                // marker 1.
                entry.setGroupMarker(1);
                entries.add(entry);

                // stop once the first page is filled
                if (firstPageOnly && entries.size() >= (pageSize + 1)) break;

                // read the next line
                line = reader.readLine();
            }

        } catch (IOException e) {
            // Reading stops on a read error; the entries already added are kept.
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isInfoShown() {

        return PreferenceHelper.getBoolean(context,
                "k72", true);
    }

    @Override
    protected BaseViewHolder newViewHolder(View v, View.OnClickListener clickListener,
                                                  View.OnLongClickListener longClickListener,
                                                  View.OnClickListener sideClickListener) {
        return new HomophoneViewHolder(context, v, clickListener, longClickListener, sideClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homophones_item;
    }

    @Override
    protected String getTableName() {
        // No table backs this list; the words come from an asset file.
        return null;
    }

    @Override
    protected void setInfoShown(boolean status) {

    }

    @Override
    public void reload() {

    }

    @Override
    protected void onEntryAdded(long timeMillis, long sqliteRowId) {

    }

    @Override
    public void onEntryUpdated(int p_position) {

    }

    @Override
    public void loadMore() {

        if (items == null || database == null || entries == null) {
            return;
        }

        // Start after the rows already shown. Add the entries that loadEntries skipped when it
        // moved the start forward for the query. For example, with 500 entries and a match at
        // index 120, totalCount is 380 and the next row is items.size() + 120.
        int i = this.items.size();
        if (totalCount < initialCount) {
            i += initialCount - totalCount;
        }

        // add the next page
        HistoryEntry historyEntry;
        for (int k = 0; k < pageSize; k++) {
            // read the current entry
            try {
                // Reading past the end of entries ends the page early, with the rows added so far
                // kept.
                historyEntry = entries.get(i + k);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // look up the meaning only once
            if (!((HomophoneEntry) historyEntry).isResolved()) {
                // The meaning is stored on the shared entry, so each word is looked up only once
                // across reloads and filters.
                historyEntry.setMeaning(Util.lookupMeaning(historyEntry.getWord(), database));
                ((HomophoneEntry) historyEntry).setResolved(true);
            }

            this.items.add(historyEntry);
        }
    }

    @Override
    public void loadEntries() {

        // in case we have already loaded the data
        if (entries != null && entries.size() > 0) {
            // set the entries from the end
            int l = entries.size();
            // Finds the first group whose first word starts with the query, ignoring case. With no
            // match, i ends at l and totalCount becomes 0.
            int i = 0;

            // get prefix query
            String lowerC = query.toLowerCase();

            for (; i < l; i++) {
                // get the next entry
                HistoryEntry entry = entries.get(i);
                // first of its group and startsWith query
                if ((((HomophoneEntry) entry).getGroupMarker() == -1
                        && entry.getWord().toLowerCase().startsWith(lowerC))) {
                    break;
                }

            }
            // set the calculated count
            totalCount = l - i;
            // finish here
            return;
        }


        // An empty but non-null list means a loader already started, or the file gave no lines.
        // Returning avoids a second reader on the same asset.
        if (entries != null)
            return;

        // create the list that will have our data; the loader thread appends to it while the list is shown
        entries = Collections.synchronizedList(new ArrayList<HistoryEntry>());

        // check which file is required to open
        String listFile = fileName.toLowerCase() + ".txt";

        // create a stream to read the assets file
        InputStream is;

        // pick the asset for the requested list
        String fileName = listFile.equals("homophones.txt") ? "grammar/tense_other.html"
                : "grammar/speech_check.html";
        try {
            is = context.getAssets().open(fileName);

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));

            // The first page is read on the calling thread so it shows at once. The rest is read
            // on a new thread.
            readEntries(reader, true);

            // show the first page
            this.totalCount = entries.size();
            notifyDataSetChanged();

            // start the thread loading until finishing reading the data
            new Thread(new HomophoneLoadRunnable(this, reader)).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setIndexUnsupported(int index) {
        // Throws on every call.
        throw new AbstractMethodError();
    }

    // entries are not removed from this list
    @Override
    public void removeEntry(int p_position) {

    }

    @Override
    public void removeAll() {

    }

    @Override
    public int getSortMode() {
        // The sort mode is fixed; no saved value is read.
        return 0;
    }

    @Override
    protected HistoryEntry readEntry(Cursor p_cursor, int offset, int p_ratio) {
        return null;
    }
}
