/*
 * A lifecycle observer with an onStart hook bound to the ON_START event; its body is empty.
 */
package com.solrivo.android.main.ads.admob;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AppOpenManager implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }
}
