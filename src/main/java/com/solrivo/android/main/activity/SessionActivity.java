package com.solrivo.android.main.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import app.dictionary.feed.SessionAdapter;
import data.Database;
import listener.ClipboardListener;
import model.Session;

/**
 * Study sessions (table bsession) with their word counts; the ticked one is the current session
 * (pref a7, -1 = none).
 */
public class SessionActivity extends AppCompatActivity implements ClipboardListener {

    SessionAdapter adapter;
    Database database;
    RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);
        setTitle("Sessions");
        database = Util.openDatabase(this);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SessionAdapter(this, database, this);
        list.setAdapter(adapter);
        // Loading happens after the adapter is set, so onListChanged can scroll the list.
        adapter.loadSessions();
    }

    @Override
    public void onListChanged() {
        // After each load the current session scrolls into view; -1 leaves the scroll as it is.
        int current = adapter.findCurrentIndex();
        if (current != -1) list.scrollToPosition(current);
    }

    /** Add button: a session named as typed, then the list again. */
    public void onSessionAddClick(View v) {
        EditText name = findViewById(R.id.session_name);
        ContentValues values = new ContentValues();
        // The name is stored in column "word", and the time in milliseconds in "ins_time".
        values.put("word", name.getText().toString());
        values.put("ins_time", System.currentTimeMillis());
        database.insert("bsession", values);
        // The box empties and the list reloads from the table, so the new row appears.
        name.setText("");
        adapter.loadSessions();
    }

    /** Tick of a row (session_item "current"): that session becomes the current one. */
    public void onSessionSelectClick(View v) {
        long id = adapter.getSession((Integer) v.getTag()).getId();
        // The choice is stored first so it outlasts this screen, then the ticked row follows it.
        PreferenceHelper.putLong(this, "a7", id);
        adapter.selectSession(id);
    }

    /** Delete button of a row: the session is removed; the current one leaves no session current. */
    public void onSessionDeleteClick(View v) {
        int position = (Integer) v.getTag();
        Session session = adapter.getSession(position);
        database.delete("bsession", "_id=?", new String[]{String.valueOf(session.getId())});
        // Deleting the current session sets pref a7 and the adapter both to -1, so no session
        // stays current.
        if (session.getId() == adapter.getCurrentSessionId()) {
            PreferenceHelper.putLong(this, "a7", -1L);
            adapter.setCurrentSessionId(-1);
        }
        // The row is removed by position after its id was read.
        adapter.removeSession(position);
    }
}
