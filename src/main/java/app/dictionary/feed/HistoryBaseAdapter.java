package app.dictionary.feed;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import data.Database;
import holder.BaseViewHolder;
import listener.ResultsCallback;
import model.FavoriteItem;
import model.HistoryEntry;

/**
 * Base of the history-style lists (history, favourites, word of the day, homophones, scan results).
 * Adapter position 0 is a header row, so the entry at adapter position p is items[p - 1]; row tags
 * hold adapter positions. Table-backed lists (getTableName() != null) load pageSize rows at a time.
 */
public abstract class HistoryBaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /** order by clause of each sort mode: word asc/desc, date asc/desc */
    static final String[] SORT_ORDERS = {"word collate nocase asc", "word collate nocase desc", "ins_time asc", "ins_time desc"};

    protected Context context;
    protected Handler handler;
    protected Database database;
    /**
     * Entries only. The header row is not in this list.
     */
    protected List<HistoryEntry> items = new ArrayList<>();
    /**
     * Row count of the table. Pages keep loading while items.size() is below it.
     */
    protected int totalCount;
    protected int pageSize = 30;
    /**
     * Index into SORT_ORDERS. 3 is ins_time desc, newest first.
     */
    int sortMode = 3;
    protected boolean showActions, showDate;
    protected String query, fileName;
    protected ResultsCallback callback;
    protected RecyclerView recyclerView;
    private View.OnClickListener clickListener, sideClickListener;
    private View.OnLongClickListener longClickListener;

    public HistoryBaseAdapter(Context context, Handler handler) {
        this(context, handler, null);
    }

    public HistoryBaseAdapter(Context context, Handler handler, RecyclerView recyclerView) {
        this.context = context;
        this.handler = handler;
        this.recyclerView = recyclerView;
        database = Util.getDatabase(context);
        // getTableName runs inside the constructor, before a subclass's own fields are set, so an
        // override must not read them.
        if (getTableName() != null) reload();
    }

    public HistoryBaseAdapter(ResultsCallback callback, Context context, Handler handler, String fileName, String query, RecyclerView recyclerView) {
        this(context, handler, recyclerView);
        this.callback = callback;
        this.fileName = fileName;
        this.query = query;
        beginLoading();
        loadEntries();
        loadMore();
    }

    protected abstract int getLayoutId();

    protected abstract BaseViewHolder newViewHolder(View view, View.OnClickListener clickListener,
            View.OnLongClickListener longClickListener, View.OnClickListener sideClickListener);

    protected abstract void bindItem(BaseViewHolder holder, int position);

    /** @return the table the list is read from, or null when it is not table backed */
    protected String getTableName() {
        return null;
    }

    protected boolean isInfoShown() {
        return true;
    }

    protected void setInfoShown(boolean shown) {
    }

    public int getSortMode() {
        return sortMode;
    }

    protected void saveSortMode(int mode) {
        sortMode = mode;
    }

    protected String getHeaderText() {
        return null;
    }

    public void setListeners(View.OnClickListener click, View.OnLongClickListener longClick, View.OnClickListener side) {
        clickListener = click;
        longClickListener = longClick;
        sideClickListener = side;
    }

    /** Clears the list and reads the show-actions flag before a (re)load. */
    protected void beginLoading() {
        // The date follows the same flag as the actions.
        showActions = showDate = isInfoShown();
        items.clear();
    }

    public void reload() {
        beginLoading();
        // Counted before the first page so the paging check in onBindViewHolder knows when to
        // stop.
        totalCount = Util.countRows(database, getTableName(), "");
        loadMore();
        notifyDataSetChanged();
    }

    public void refresh() {
        reload();
    }

    public void loadEntries() {
    }

    /** Appends the next page of the table, in the order of the sort mode. */
    public void loadMore() {
        // The offset is items.size(), so each call reads the next pageSize rows: with 60 loaded,
        // rows 61 to 90. getSortMode() must be 0 to 3.
        Cursor cursor = database.rawQuery("select word, b_meaning, ins_time from " + getTableName()
                + " order by " + SORT_ORDERS[getSortMode()] + " limit ? offset ?",
                new String[]{"" + pageSize, "" + items.size()});
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            HistoryEntry entry = readEntry(cursor, 0, 1);
            // One favourites lookup per row read.
            entry.setFavorite(Util.isFavorite(entry.getWord(), database));
            items.add(entry);
        }
        cursor.close();
    }

    /**
     * @param offset column of the word (meaning and time follow it)
     * @param ratio  milliseconds per stored time unit
     */
    protected HistoryEntry readEntry(Cursor cursor, int offset, int ratio) {
        // The stored time is multiplied by ratio. A value of 90 with ratio 1000 gives 90000 ms.
        // loadMore passes 1, so ins_time is taken as milliseconds.
        return new FavoriteItem(cursor.getString(offset), cursor.getString(offset + 1), cursor.getLong(offset + 2) * ratio);
    }

    protected void onEntryAdded(long timeMillis, long rowId) {
    }

    public void onEntryUpdated(int position) {
        // position is an adapter position, with the header at 0.
        notifyItemChanged(position);
    }

    public void sortBy(int mode) {
        // Saved first so the reload reads in the new order from offset 0.
        saveSortMode(mode);
        reload();
    }

    public HistoryEntry getEntry(int position) {
        // Null for the header (0) and for any position past the entries.
        return position > 0 && position <= items.size() ? items.get(position - 1) : null;
    }

    /** @return the number of entries, header and footer rows not counted */
    public int getCount() {
        return items.size();
    }

    public void removeEntry(final int position) {
        final HistoryEntry entry = getEntry(position);
        if (entry == null) return;
        // The delete runs off the main thread. items change only in the posted runnable, which
        // removes whatever is at this position when it runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Removes every row with this word.
                database.delete(getTableName(), "word=?", new String[]{entry.getWord()});
                handler.post(new EntryRemovedRunnable(HistoryBaseAdapter.this, position));
            }
        }).start();
    }

    public void removeAll() {
        // Zeroed at once so no further page loads while the delete runs.
        totalCount = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.delete(getTableName(), null, null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /** Adds every listed word to the favourites; lists with that action override it. */
    public void addMissing(ResultsCallback callback) {
    }

    /** Removes every listed word from the favourites; lists with that action override it. */
    public void removeExisting(ResultsCallback callback) {
    }

    protected void onDataLoaded() {
    }

    protected void onCountsLoaded(long favoriteCount, long mcqCount) {
    }

    protected void prepareItems() {
    }

    protected Collection<?> getConvertTargets() {
        return null;
    }

    protected void convertItems(List<HistoryEntry> list, int from, int to) {
    }

    /** Shows the favourite mark of the entry. */
    protected void updateItemIcons(int position, HistoryEntry entry, View favoriteIcon, View favoriteButton) {
        favoriteIcon.setVisibility(entry.isFavorite() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : position <= items.size() ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // Plus one for the header row at position 0.
        return items.size() + 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Anything that is not an entry gets the header placeholder.
        if (viewType != 1) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header_placeholder, parent, false)) {
            };
        }
        return newViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false),
                clickListener, longClickListener, sideClickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) != 1) return;
        // Click listeners read this tag back as the adapter position.
        holder.itemView.setTag(position);
        HistoryEntry entry = getEntry(position);
        if (holder.wordView != null) holder.wordView.setText(entry.getWord());
        if (holder.meaningView != null) holder.meaningView.setText(entry.getMeaning());
        bindItem(holder, position);
        // the last loaded row is shown: load the next page
        if (position == items.size() && items.size() < totalCount) {
            // Posted rather than run here, because RecyclerView does not allow data changes while
            // it is binding.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadMore();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
