/*
 * Routes lifecycle events to an AppOpenManager by direct calls: only ON_START reaches it, as a
 * call to onStart.
 */
package com.solrivo.android.main.ads.admob;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager owner;

    AppOpenManager_LifecycleAdapter(AppOpenManager owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls for the ON_ANY pass return at once, since the manager has no handler for every
        // event.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            // With a logger, onStart runs only when the logger approves this name and call type,
            // which keeps it from running twice for one event.
            if (!hasLogger || logger.approveCall("onStart",
                    1)) {
                this.owner.onStart();
            }
        }

    }
}
