package com.solrivo.android.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrivo.android.main.utility.Util;

/**
 * Receives text shared to the app (ACTION_SEND), or a "scanning" / "floating" start (clipboard
 * scan from the service or the floating icon), and hands the text to the scan page of
 * DictionaryActivity as extra "shared_text".
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Any other start, scanning and floating included, takes the clipboard text.
        String text = Intent.ACTION_SEND.equals(intent.getAction())
                ? intent.getStringExtra(Intent.EXTRA_TEXT) : Util.getClipboardText(this);
        Intent start = new Intent(this, DictionaryActivity.class);
        start.putExtra("shared_text", text);
        // CLEAR_TOP with SINGLE_TOP hands the text to a running DictionaryActivity through
        // onNewIntent instead of making a second one.
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(start);
        // This screen shows nothing of its own.
        finish();
    }
}
