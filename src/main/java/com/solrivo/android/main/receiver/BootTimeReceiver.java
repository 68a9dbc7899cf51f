package com.solrivo.android.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrivo.android.main.service.DictionaryService;
import com.solrivo.android.main.utility.Util;

/**
 * Starts DictionaryService again: after boot, and from the alarm the service sets when it is
 * destroyed while a background feature is on.
 */
public class BootTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // From API 26 this is a foreground start, so the service has to call startForeground soon.
        // A refused start is printed and dropped, not rethrown.
        Util.startService(context, DictionaryService.class);
    }
}
