package com.solrivo.android.main.appmgr.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The App Manager's details screen. The selection popup's click handler opens it for item 3,
 * which that popup does not add.
 */
public class DetailsActivity extends AppCompatActivity {
}
