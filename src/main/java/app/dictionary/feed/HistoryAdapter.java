/*
 * Shows the rows of the wn_history_new table through the paging and header logic of
 * HistoryBaseAdapter, supplying only the table name, the row layout and the binding of the row's
 * extra views. bindItem shows the date and the action bar according to the flags the base reads
 * when loading. It tags the remove and favourite views with the adapter position so the shared
 * side click listener can find the entry, and tags the speak and share buttons with the entry
 * itself.
 */
package app.dictionary.feed;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.Util;

import holder.BaseViewHolder;
import holder.HistoryRowHolder;
import model.FavoriteItem;

/**
 * The words looked up (table wn_history_new).
 */
public class HistoryAdapter extends HistoryBaseAdapter {

    public HistoryAdapter(Context context, Handler handler, RecyclerView resultsView) {
        super(context, handler, resultsView);
    }

    @Override
    public String getTableName() {
        return "wn_history_new";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.history_row;
    }

    @Override
    protected BaseViewHolder newViewHolder(View v, View.OnClickListener clickListener,
                                           View.OnLongClickListener longClickListener,
                                           View.OnClickListener sideClickListener) {
        return new HistoryRowHolder(context, v, clickListener, longClickListener, sideClickListener);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        HistoryRowHolder viewHolder = (HistoryRowHolder) holder;
        FavoriteItem current = (FavoriteItem) getEntry(position);
        viewHolder.dateView.setVisibility(showDate ? View.VISIBLE : View.GONE);
        viewHolder.dateView.setText(Util.formatDate(context, current.getTimestamp()));
        viewHolder.menuLayout.setVisibility(showActions ? View.VISIBLE : View.GONE);
        // This is the adapter position, not the list index: getEntry subtracts one for the header
        // row.
        viewHolder.removeButton.setTag(position);
        viewHolder.favoriteButton.setTag(position);
        viewHolder.favoriteIcon.setTag(position);
        viewHolder.speakButton.setTag(current);
        viewHolder.shareButton.setTag(current);
        updateItemIcons(position, current, viewHolder.favoriteIcon, viewHolder.favoriteButton);
    }
}
