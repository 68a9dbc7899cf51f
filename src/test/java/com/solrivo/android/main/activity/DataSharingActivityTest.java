/*
 * Checks DataSharingActivity's device list: the device itself appears on start with its history
 * count, records passed to onDeviceSeen are added or updated by name, and a record not heard of
 * for more than ten seconds is dropped on a periodic tick. Paused looper mode keeps main-thread
 * time still until the test advances it, so the test can age one entry and then move the clock
 * five seconds to let the pruning run.
 */
package com.solrivo.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import model.DeviceRecord;

/**
 * In paused mode delayed main-looper tasks run only when the test idles the looper, which makes
 * the periodic tick controllable.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DataSharingActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void devicesAreAddedUpdatedAndDroppedWhenNotSeenFor10Seconds() throws Exception {
        ScreensTestSupport.readyData(context);
        DataSharingActivity activity = Robolectric.buildActivity(DataSharingActivity.class,
                new Intent(context, DataSharingActivity.class)).setup().get();
        // this device reports itself with its history and favourite counts
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(Build.MODEL, activity.adapter.getDevice(0).getName());
        // The history count equals the number of rows in wn_history_new.
        assertEquals(Util.countRows(Util.openDatabase(context), "wn_history_new", ""), activity.adapter.getDevice(0).getHistoryCount());

        DeviceRecord other = new DeviceRecord("tablet");
        activity.onDeviceSeen(other);
        DeviceRecord again = new DeviceRecord("tablet");
        again.setFavoriteCount(7);
        // A second record with the same name updates the existing entry rather than adding one, so
        // the count stays at two and the favourite count becomes 7.
        activity.onDeviceSeen(again);
        assertEquals(2, activity.adapter.getItemCount());
        // The newer device sits at position 0, ahead of this device.
        assertEquals("tablet", activity.adapter.getDevice(0).getName());
        assertEquals(7, activity.adapter.getDevice(0).getFavoriteCount());

        // "tablet" was last heard of 11 s ago; this device still reports itself every tick
        activity.adapter.getDevice(0).setLastSeen(System.currentTimeMillis() - 11000);
        // Five seconds of looper time let the repeating check run; 11000 ms past is beyond the ten
        // second limit, so "tablet" is removed while this device remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(Build.MODEL, activity.adapter.getDevice(0).getName());
    }
}
