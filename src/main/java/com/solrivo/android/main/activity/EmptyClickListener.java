/*
 * A click listener whose onClick does nothing; the constructor keeps no reference to the activity.
 */
package com.solrivo.android.main.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{
    EmptyClickListener(WordSearchActivity activity) {}

    public void onClick(View v){

    }
}
