/*
 * Screen that only sets itself up through Util.showTitleScreen, titled with the backup-and-restore
 * string resource; it keeps no state and handles no input.
 */
package com.solrivo.android.main.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.Util;

/**
 * Plain target screen: it opens and shows its title.
 */
public class ActivityBackupRestore extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.showTitleScreen(this, getString(R.string.backup_restore));
    }
}
