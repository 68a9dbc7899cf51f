/*
 * Handles the floating icon's gestures for DictionaryService: a tap opens ShareActivity with type
 * "floating", a long press opens ActivitySettings with layout_id 34 and tab 2, and dismissal turns
 * the feature off.
 */
package com.solrivo.android.main.service;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.ShareActivity;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import floating.FloatingIconListener;

class FloatingIconCallback implements FloatingIconListener {

    final DictionaryService service;

    FloatingIconCallback(DictionaryService service) {
        this.service = service;
    }

    @Override
    public void onIconDismissed() {
        // Clearing both the service field and k108 keeps the next onStartCommand from recreating
        // the icon and keeps onDestroy from scheduling a restart for it.
        service.floatingIcon = null;
        PreferenceHelper.putBoolean(service, "k108", false);
        Util.showToast(service, "Floating icon is destroyed, to view again please move to Settings->Background Features tab", Toast.LENGTH_LONG);
    }

    @Override
    public void onIconClicked(View view, float x, float y) {
        Intent intent = new Intent(service, ShareActivity.class);
        intent.setType("floating");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }

    @Override
    public void onIconLongClicked(View view, float x, float y) {
        Intent intent = new Intent(service.getApplicationContext(), ActivitySettings.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("layout_id", 34);
        intent.putExtra("tab", 2);
        service.startActivity(intent);
    }

}
