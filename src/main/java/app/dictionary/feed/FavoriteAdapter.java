/*
 * Specializes the shared history-list adapter for favorite words by supplying its table name, row
 * layout, preference values and row binding. Each removal pairs a database delete on a new
 * background thread with list changes posted through the handler. totalCount is adjusted right
 * away on the calling thread.
 */
package app.dictionary.feed;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import holder.BaseViewHolder;
import holder.FavoriteViewHolder;
import model.FavoriteItem;
import model.HistoryEntry;

/**
 * Favorites are stored in the wn_lwp_new table, with the sort mode and show-actions flag kept in
 * preferences.
 */
public class FavoriteAdapter extends HistoryBaseAdapter {

    public FavoriteAdapter(Context context, Handler handler, RecyclerView recyclerView) {
      super(context, handler, recyclerView);
    }

    @Override public void removeAll() {
      // The count drops to zero at once, but the rows stay visible until the delete has run and
      // the posted clear reaches the handler's thread.
      totalCount = 0;
      new Thread(new Runnable() { @Override public void run() {
        database.delete("wn_lwp_new", null, null);
        handler.post(new Runnable() { @Override public void run() {
          items.clear();
          notifyDataSetChanged();
        }});
      }}).start();
    }

    @Override protected boolean isInfoShown() {
      // Defaults to true when the preference has never been saved.
      return PreferenceHelper.getBoolean(context, "k73", true);
    }

    @Override public int getSortMode() {
      // Falls back to 3 when no sort mode has been saved.
      return PreferenceHelper.getInt(context, "b23", 3);
    }

    @Override public String getTableName() {
      return "wn_lwp_new";
    }

    @Override protected BaseViewHolder newViewHolder(View v, View.OnClickListener onClickListener
        , View.OnLongClickListener longClickListener, View.OnClickListener moreExamplesClickListener) {
      // The more-examples listener is not passed on, so favorite rows get only click and
      // long-click handling.
      return new FavoriteViewHolder(context, v, onClickListener, longClickListener);
    }

    @Override protected void bindItem(BaseViewHolder holder, int position) {
      FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) holder;
      // Rows must hold FavoriteItem entries, because the cast fails for any other entry type.
      var current = (FavoriteItem) getEntry(position);
      if (showDate) {
        favoriteViewHolder.dateView.setVisibility(View.VISIBLE);
        favoriteViewHolder.dateView.setText(Util.formatDate(context
            , current.getTimestamp()));
      } else {
        favoriteViewHolder.dateView.setVisibility(View.GONE);
      }

      if (showActions) {
        // The menu button is tagged with the row position, while the speak and share buttons carry
        // the entry itself.
        favoriteViewHolder.menuButton.setTag(position);
        favoriteViewHolder.speakButton.setTag(getEntry(position));
        favoriteViewHolder.shareButton.setTag(getEntry(position));
        favoriteViewHolder.menuLayout.setVisibility(View.VISIBLE);
      } else {
        favoriteViewHolder.menuLayout.setVisibility(View.GONE);
      }
    }

    public void onItemSelected(int position) { }

    public HistoryEntry getItem(int position) {
      return null;
    }

    @Override public void removeEntry(int position) {
      var item = getEntry(position);
      // A position with no entry is ignored, leaving the database and totalCount unchanged.
      if (item == null) return;

      new Thread(new Runnable() { @Override public void run() {
        // The delete is keyed by the entry's word and runs on its own thread, so it may not be
        // finished when this method returns.
        Util.removeWord(item.getWord(), database);
      }}).start();
      totalCount--;
      // The removal task gets position - 1 and position, so position 4 passes 3 and 4.
      handler.post(new RemoveItemTask(this, position - 1, position));
    }

    @Override protected int getLayoutId() {
      return R.layout.favorite_row;
    }

    @Override protected void setInfoShown(boolean shown) {
      PreferenceHelper.putBoolean(context, "k73", shown);
    }

    @Override protected void saveSortMode(int mode) {
      PreferenceHelper.putInt(context, "b23", mode);
    }

    public void addItem(FavoriteItem item) {
      // New favorites go to the top, and the whole list is refreshed.
      items.add(0, item);
      totalCount++;
      notifyDataSetChanged();
    }

    public void removeMatching(HistoryEntry entry) {
      if (entry == null || items == null) return;
      // The index advances only when the word differs, and any exception during the scan ends the
      // method without touching the database. A word found in the list only schedules removal of
      // its row and returns. The database delete and the decrement below run only when no shown
      // row matches.
      for (var i = 0; i < this.items.size();) {
        try {
          if (entry.getWord().equals(this.items.get(i).getWord())) {
            totalCount--;
            handler.post(new RemoveItemTask(this, i, i + 1));
            return;
          }
          i++;
        } catch (Exception e) { return; }
      }
      new Thread(new Runnable() { @Override public void run() {
        Util.removeWord(entry.getWord(), database);
      }}).start();
      totalCount--;
    }
  }
