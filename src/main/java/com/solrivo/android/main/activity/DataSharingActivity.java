package com.solrivo.android.main.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.Util;

import app.dictionary.feed.DeviceAdapter;
import data.Database;
import model.DeviceRecord;

/**
 * Devices in reach for direct data sharing, newest first, with their history and favourite
 * counts; a device not seen for 10 seconds leaves the list. This device reports itself each tick.
 */
public class DataSharingActivity extends AppCompatActivity {

    /**
     * Interval in milliseconds between two self-reports and two expiry sweeps.
     */
    static final long TICK = 5000L;

    DeviceAdapter adapter;
    Database database;
    final Handler handler = new Handler(Looper.getMainLooper());

    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // This device goes through onDeviceSeen like any device in reach, so its row is added
            // on the first tick and updated on each later one.
            DeviceRecord self = new DeviceRecord(Build.MODEL);
            self.setHistoryCount(Util.countRows(database, "wn_history_new", ""));
            self.setFavoriteCount(Util.countRows(database, "wn_lwp_new", ""));
            onDeviceSeen(self);
            adapter.removeExpired();
            // Re-posting itself keeps the tick going until onDestroy removes it.
            handler.postDelayed(this, TICK);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle("Direct Share Data");
        database = Util.openDatabase(this);
        adapter = new DeviceAdapter(this);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The first tick runs at once rather than after TICK.
        handler.post(tick);
    }

    /** A device reported in: a known one gets its counts and last-seen time updated, a new one is added on top. */
    public void onDeviceSeen(DeviceRecord device) {
        if (adapter.containsDevice(device)) {
            adapter.updateDevice(device);
        } else {
            // Only a new record gets its time set here; a known one is handled by updateDevice.
            device.setLastSeen(System.currentTimeMillis());
            adapter.addDevice(device);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed first, so no tick runs against the adapter of a finished screen.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
