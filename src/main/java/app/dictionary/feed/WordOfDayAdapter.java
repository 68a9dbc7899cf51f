package app.dictionary.feed;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import holder.BaseViewHolder;
import holder.HistoryRowHolder;
import model.FavoriteItem;
import model.HistoryEntry;

/**
 * List of words stored in the wn_word_of_day table.
 */
public class WordOfDayAdapter extends HistoryBaseAdapter {

  public WordOfDayAdapter(Context context, Handler handler,
                          RecyclerView resultsView) {
    super(context, handler, resultsView);
  }
  // remove the word from this list
  @Override
  public void removeEntry(final int p_position) {
    // The delete runs on a worker thread. The list is updated on the handler only after the
    // delete, and a missing entry does nothing.
    new Thread(new Runnable() {

      @Override
      public void run() {
        HistoryEntry entry = getEntry(p_position);
        // in case of any problem
        if (entry == null)
          return;
        // get the word
        String word = entry.getWord();
        // remove from the database
        database.delete("wn_word_of_day",
            "word='"
                + Util.escapeSql(word) + "'", null);
        // update the list on the main thread
        handler.post(new EntryRemovedRunnable(WordOfDayAdapter.this,
            p_position));

      }
    }).start();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.history_row;
  }

  @Override
  protected boolean isInfoShown() {
    // return the corresponding value
    return PreferenceHelper.getBoolean(context,
        "k87", true);
  }

  // remove all the words from this list
  @Override
  public void removeAll() {
    new Thread(new Runnable() {

      @Override
      public void run() {
        try {
          // remove all the rows, then empty the list; a failed delete leaves the list as it is
        database.delete("wn_word_of_day", null, null);
          handler.post(new Runnable() {

            @Override
            public void run() {
              // Cleared on the handler thread, the same thread that binds items.
              totalCount = 0;
              items.clear();
              notifyDataSetChanged();
            }
          });
        } catch (SQLiteException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  @Override
  protected BaseViewHolder newViewHolder(View v, View.OnClickListener clickListener,
                                                  View.OnLongClickListener longClickListener,
                                                  View.OnClickListener sideClickListener) {
    return new HistoryRowHolder(context, v, clickListener, longClickListener, sideClickListener);
  }

  @Override
  protected void bindItem(BaseViewHolder p_holder, int p_position) {
    // get the item view hoder

    HistoryRowHolder viewHolder = (HistoryRowHolder) p_holder;
    // get the entry at this position
    FavoriteItem current = (FavoriteItem) getEntry(p_position);

    if (showDate) {

      viewHolder.dateView.setVisibility(View.VISIBLE);

      viewHolder.dateView.setText(Util.formatDate(context,
          current.getTimestamp()));
    } else {
      viewHolder.dateView.setVisibility(View.GONE);
    }
    // there is a menu
    if (showActions) {
      // set the position so when clicking we can get what its label
      viewHolder.removeButton.setTag(p_position);
      viewHolder.favoriteButton.setTag(p_position);
      viewHolder.favoriteIcon.setTag(p_position);
      // attach the entry to its action views
      viewHolder.speakButton.setTag(current);
      viewHolder.shareButton.setTag(current);
      // show the menu
      viewHolder.menuLayout.setVisibility(View.VISIBLE);
      // show the favourite mark
      updateItemIcons(p_position, current, viewHolder.favoriteIcon,
          viewHolder.favoriteButton);
    } else {
      // hide the menu
      viewHolder.menuLayout.setVisibility(View.GONE);
    }

  }

  @Override
  protected void setInfoShown(boolean status) {
    // Same key that isInfoShown reads.
    PreferenceHelper.putBoolean(context, "k87",
        status);
  }


  @Override
  protected void saveSortMode(int mode) {
    // Same key that getSortMode reads; it defaults to 3 when unset.
    PreferenceHelper.putInt(context, "b24", mode);

  }

  @Override
  public int getSortMode() {
    return PreferenceHelper.getInt(context, "b24", 3);
  }

  // look first, if it found then replace , otherwise add as new word
  public void addWord(FavoriteItem historyEntry) {
    // in some cases
    // if adapter is not loaded
    if (items == null)
      return;

    // Words are matched by exact text. A match only gets the new timestamp and keeps its place. A
    // failed cast returns without a refresh.
    for (int i = 0; i < this.items.size(); i++) {
      if (this.items.get(i) != null
          && this.items.get(i).getWord()
          .equals(historyEntry.getWord())) {
        try {
          ((FavoriteItem) this.items.get(i))
              .setTimestamp(historyEntry.getTimestamp());

        } catch (Exception e) {
          return;
        }
        // notify
        notifyDataSetChanged();
        return;
      }
    }

    // not found then its a new Item
    // add the new item
    items.add(0, historyEntry);
    // increase the total count
    totalCount++;
    // refresh the list
    notifyDataSetChanged();
  }

  @Override
  public String getTableName() {
    return "wn_word_of_day";
  }
}
