package com.solrivo.android.main.appmgr.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The App Manager's details screen (reached from the selection popup's "Details" entry).
 */
public class DetailsActivity extends AppCompatActivity {
}
