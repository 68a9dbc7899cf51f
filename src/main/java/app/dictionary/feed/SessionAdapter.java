/*
 * Lists stored sessions and marks one as current with a checked box in its row. The current id
 * starts from a saved preference, where -1 means none, and changes through setCurrentSessionId or
 * selectSession. loadSessions rebuilds the list from the database on a worker thread and hands it
 * over on the UI thread. It then tells loadCallback, fills in the word count of each session and
 * refreshes again. Each row tags its checkbox and delete button with its position.
 */
package app.dictionary.feed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import data.Database;
import listener.ClipboardListener;
import model.Session;

public class SessionAdapter extends RecyclerView.Adapter {

  Context context;
  List<Session> sessions;
  long currentSessionId;
  Database database;
  ClipboardListener loadCallback;

  public SessionAdapter(Context context, Database database, ClipboardListener loadCallback) {
    this.context = context;
    this.sessions = new ArrayList<>();
    LayoutInflater.from(context);

    // -1 is the default when no current session has been saved, and findCurrentIndex treats it as
    // no selection.
    currentSessionId = PreferenceHelper.getLong(context, "a7", -1L);
    this.loadCallback = loadCallback;
    this.database = database;
  }

  public void removeSession(int position) {
    sessions.remove(position);
    // After a removal the later rows shift down by one, so the full refresh rebinds them and their
    // position tags match their new places.
    notifyItemRemoved(position);
    notifyDataSetChanged();
  }

  public void setCurrentSessionId(long id) {
    currentSessionId = id;
    // Every row is rebound, so the previously checked box clears and the new one is checked.
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return (sessions == null) ? 0 : sessions.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    var holder = (SessionViewHolder) viewHolder;
    var session = sessions.get(position);

    holder.titleView.setText(session.getName());
    holder.dateView.setText(session.getDate());
    holder.countView.setText("" + session.getCount());

    // Only rows whose id equals currentSessionId are checked. No row is checked when the id is -1
    // or missing from the list.
    holder.currentCheckBox.setChecked(session.getId() == currentSessionId);
    holder.currentCheckBox.setTag(position);
    holder.deleteButton.setTag(position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    var v = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_item, parent, false);
    return new SessionViewHolder(v);
  }

  public long getCurrentSessionId() { return currentSessionId; }

  public int findCurrentIndex() {
    // Returns -1 both when nothing is current and when the current id is not among the loaded
    // sessions.
    if (currentSessionId == -1) { return -1; }

    Session session;
    for (var i = 0; i < sessions.size(); i++) {
      session = sessions.get(i);
      if (session.getId() == currentSessionId) return i;
    }
    return -1;
  }

  public Session getSession(int index) {
    return sessions.get(index);
  }

  public void selectSession(long id) {
    currentSessionId = id;
    // Reloading from the database redraws all rows, which also updates the checkboxes for the new
    // id.
    loadSessions();
  }

  public static class SessionViewHolder extends RecyclerView.ViewHolder {
    TextView titleView, countView, dateView;
    View deleteButton;
    CompoundButton currentCheckBox;

    public SessionViewHolder(View v) {
      super(v);
      titleView   = v.findViewById(R.id.title);
      countView   = v.findViewById(R.id.count);
      deleteButton= v.findViewById(R.id.delete);
      dateView    = v.findViewById(R.id.date);
      currentCheckBox = v.findViewById(R.id.current);
    }
  }

  // Loads the sessions in the background; word counts are filled in after the first refresh.
  public void loadSessions() {
    if (database == null) return;

    new Thread(new Runnable() { @Override public void run() {
      // Rows are read into this load's own list, which replaces the shown one on the UI thread.
      final List<Session> loaded = new ArrayList<>();
      // Each row of the bsession table becomes one Session. Its name comes from the word column,
      // its date is formatted from ins_time and its count starts at 0.
      Cursor cursor = database.rawQuery("SELECT * from bsession");
      if (cursor != null && cursor.moveToFirst()) {
        var wordIndex = cursor.getColumnIndex("word");
        var idIndex = cursor.getColumnIndex("_id");
        var timestampIndex = cursor.getColumnIndex("ins_time");

        do {
          loaded.add(new Session(
              cursor.getLong(idIndex),
              cursor.getString(wordIndex),
              0,
              Util.formatDate(context, cursor.getLong(timestampIndex))));
        } while (cursor.moveToNext());
      }
      if (cursor != null) cursor.close();

      // The list is handed over on the UI thread, so it changes only when the context is an
      // Activity.
      if (context instanceof Activity) {
        ((Activity) context).runOnUiThread(new Runnable() { @Override public void run() {
          sessions.clear();
          // The shown list receives the same Session objects that were loaded, so counts set on
          // them later appear after the next refresh.
          sessions.addAll(loaded);
          notifyDataSetChanged();
          // loadCallback must be non-null whenever a load reaches this point.
          loadCallback.onListChanged();
          }});
      }

      // Runs one count query per session against wn_history_new, filtered by session_id. Three
      // sessions mean three queries before the single second refresh.
      for (Iterator<Session> iterator = loaded.iterator()
          ; iterator.hasNext();) {
          var session = iterator.next();

        session.setCount(Util.countRows(database, "wn_history_new",
            " where session_id=" + session.getId()));
      }

      if (context instanceof Activity) {
        ((Activity) context).runOnUiThread(new Runnable() { @Override public void run() {
          notifyDataSetChanged();
        }});
      }
    }}).start();
  }
}
