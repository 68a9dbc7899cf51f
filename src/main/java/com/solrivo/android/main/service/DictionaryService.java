/*
 * Long-running service behind two preference-gated features: a clipboard listener (k67) that opens
 * ShareActivity when text is copied while the app is in the background, and a floating icon
 * (k108). Each onStartCommand re-applies both settings, starts the foreground notification and
 * reschedules the word-of-the-day and daily alarms. onCreate registers ForegroundReceiver, which
 * toggles the icon's visibility, and onDestroy undoes the registrations and, if either feature is
 * still on, schedules BootTimeReceiver five seconds later.
 */
package com.solrivo.android.main.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;

import broadcast.LocalBroadcaster;

import com.bddroid.android.russian.R;
import com.rey.material.widget.ImageView;
import com.solrivo.android.main.DictionaryApplication;
import com.solrivo.android.main.activity.ShareActivity;
import com.solrivo.android.main.receiver.BootTimeReceiver;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import floating.FloatingIconView;

public class DictionaryService extends Service {

    /**
     * Built in the constructor, registered only below Android 10 by onStartCommand, and removed in
     * onDestroy.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    /**
     * Wall-clock millis of the last clipboard launch; it starts at 0, so the first change always
     * passes the gap check.
     */
    long lastShareTime;
    /**
     * Null whenever no icon exists; FloatingIconCallback also clears it when the user dismisses
     * the icon.
     */
    FloatingIconView floatingIcon;
    BroadcastReceiver foregroundReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes such as rotation alter the screen size, so the icon's layout is
        // recomputed.
        if(floatingIcon != null) floatingIcon.updateLayout();
    }

    public DictionaryService() {
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {

                String clipString = Util.getClipboardText(getApplicationContext());

                if (clipString == null || clipString.isEmpty()) {
                    return;
                }
                try {
                    // Copies made while the app reports itself in the foreground are skipped, and
                    // a failure reading that state also skips the change.
                    if (DictionaryApplication.getInstance().isInForeground()) {
                        return;
                    }
                } catch (Exception e) {

                    return;
                }

                // k67 is checked again because the listener stays registered until the next
                // onStartCommand after the preference is turned off.
                if (!PreferenceHelper.getBoolean(DictionaryService.this, "k67", false)) {
                    return;
                }

                // ignore clipboard changes that arrive less than a second apart
                long time = System.currentTimeMillis();
                // Example: changes at 10 000 ms and 10 600 ms differ by 600, so the second is
                // dropped and lastShareTime keeps 10 000; a change at 11 100 ms then passes.
                if (time - lastShareTime < 1000) {
                    return;
                }
                lastShareTime = time;

                Intent intent = new Intent(DictionaryService.this, ShareActivity.class);
                // Type "scanning" marks a clipboard launch, where FloatingIconCallback uses
                // "floating"; NEW_TASK is required to start an activity from a service.
                intent.setType("scanning");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DictionaryService.this.startActivity(intent);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing before adding keeps repeated start commands from registering the listener
        // twice.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
            if (PreferenceHelper.getBoolean(this, "k67", false)) {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(clipListener);
            }
        }

        if (PreferenceHelper.getBoolean(this, "k108", false)) {
            // An existing icon is kept across start commands; with k108 off, the next start
            // destroys it.
            if (floatingIcon == null) {
                ImageView imageView = new ImageView(this);

                Util.loadFloatingIcon(this, imageView, PreferenceHelper.getInt(this, "a1", 50));
                FloatingIconView.Builder builder = new FloatingIconView.Builder(this);
                builder.setIconView(imageView);
                builder.setListener(new FloatingIconCallback(this));
                builder.setCloseIcon(R.drawable.ic_cancel_white_24dp);
                builder.setCloseBackground(R.drawable.bottom_shadow);
                builder.setStickToEdge(true);
                builder.setDismissible(true);
                // The icon starts hidden; ForegroundReceiver sets its visibility when a
                // foreground-state broadcast arrives.
                builder.setVisibleOnStart(false);
                int w = Util.getScreenWidth(getApplicationContext());
                // Places the icon 50 left of the screen width at the top, e.g. x = 1030 when the
                // width is 1080.
                builder.setPosition(w - 50, 0);
                floatingIcon = builder.build();
                floatingIcon.show();
            }
        } else if (floatingIcon != null) {
            floatingIcon.destroy();
            floatingIcon = null;
        }



        // Each step has its own try, so one failing does not stop the others.
        try {
            Util.startForegroundNotification(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Util.scheduleWordOfTheDay(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Util.scheduleDailyUpdate(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After the process is killed the system recreates the service and calls this again,
        // possibly with a null intent, which this method never reads.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        try {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // restart the service shortly if a background feature is still enabled
        if(PreferenceHelper.getBoolean(getApplicationContext(), "k67", false) || PreferenceHelper.getBoolean(getApplicationContext(), "k108", false)){
            Intent intent = new Intent(this, BootTimeReceiver.class);
            Util.scheduleAlarm(getBaseContext(), System.currentTimeMillis() + 5000l, intent, 0);
        }

        if(floatingIcon != null) {
            floatingIcon.destroy();
            floatingIcon = null;
        }

        try {
            if(foregroundReceiver != null){
                LocalBroadcaster.getInstance(DictionaryService.this).unregisterReceiver(foregroundReceiver);
                foregroundReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onCreate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tarvin.servicecomponent.updated");
        if(foregroundReceiver == null) foregroundReceiver = new ForegroundReceiver();
        LocalBroadcaster.getInstance(DictionaryService.this).registerReceiver(foregroundReceiver, intentFilter);
    }

    private class ForegroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying a "foreground" extra count; the icon is shown only while
            // the app is not in the foreground.
            if(intent == null || !intent.hasExtra("foreground")) return;
            if(floatingIcon == null) return;
            floatingIcon.setVisible(!DictionaryApplication.getInstance().isInForeground());
            floatingIcon.refresh();
        }
    }
}
