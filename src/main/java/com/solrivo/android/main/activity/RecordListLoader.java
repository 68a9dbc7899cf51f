/*
 * Fetches the records for a WordSearchActivity, then on the UI thread inflates one record_line row
 * per record into the given layout, or a single row showing the empty-list message when there are
 * none. Each row is filled by looking up its views by id in the activity and then setting those
 * ids to 0. That way the next lookup finds the next freshly inflated row rather than an earlier
 * one.
 */
package com.solrivo.android.main.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.Util;

import java.util.List;

class RecordListLoader implements Runnable {
    final WordSearchActivity activity;
    final LinearLayout layout;

    RecordListLoader(WordSearchActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void run() {
        // Records are read on whatever thread runs this Runnable; only the view work below is
        // moved to the UI thread.
        final List list= WordSearchActivity.getRecords(activity);
        activity.runOnUiThread(new Runnable() {
            public void run(){
                if(list.size() == 0){
                    // Empty case: one row whose name text shows the listEmpty string, with a white
                    // or black background chosen by lightTheme.
                    LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.record_line,layout,true);

                    LinearLayout layoutRecord = activity.findViewById(R.id.lineSurface);
                    if(layoutRecord != null){
                        if(activity.lightTheme)
                            layoutRecord.setBackgroundColor(Color.parseColor("#ffffff"));
                        else
                            layoutRecord.setBackgroundColor(Color.parseColor("#000000"));
                    }
                    TextView name = activity.findViewById(R.id.nomRecord);
                    if(name != null){
                        name.setText(activity.getResources().getString(R.string.listEmpty));
                        // Clearing the id keeps later id lookups from landing on this row.
                        name.setId(0);
                        name.setTextColor(Util.getTextColor(activity));
                    }
                }
                else {
                    // Numbering starts at 1, so for three records the rows read #1, #2 and #3 and
                    // take list items 0, 1 and 2.
                    for (int i = 1; i <= list.size(); i++) {
                        final game.Session record = (game.Session) list.get(i - 1);

                        int id = i;
                        int score = record.getScore();
                        String name = record.getName();
                        // Marks the row whose session id equals currentRecordId.
                        boolean selected = record.getId() == activity.currentRecordId;
                        LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.record_line,layout,true);
                        LinearLayout layoutRecord = activity.findViewById(R.id.lineSurface);

                        if(layoutRecord != null){
                            // The selected row gets a translucent tint; every other row gets a
                            // near-white background.
                            if(selected)
                                layoutRecord.setBackgroundColor(Color.parseColor("#559acebd"));
                            else
                                layoutRecord.setBackgroundColor(Color.rgb(255, 250, 250));

                            // Resetting ids after filling is what lets findViewById reach the next
                            // row on the next pass; otherwise every lookup would return the first
                            // row, which comes first in the layout.
                            layoutRecord.setId(0);
                        }

                        TextView idRecord = activity.findViewById(R.id.idRecord);
                        idRecord.setTextColor(Util.getTextColor(activity));
                        idRecord.setText("#"+Integer.toString(id));
                        idRecord.setId(0);

                        TextView nomRecord = activity.findViewById(R.id.nomRecord);
                        if(nomRecord != null){
                            nomRecord.setText(name);
                            nomRecord.setId(0);
                            nomRecord.setTextColor(Util.getTextColor(activity));
                        }
                        TextView scoreRecord = activity.findViewById(R.id.scoreRecord);
                        if(scoreRecord != null){
                            scoreRecord.setText(formatting.ScoreFormatter.format(score,true));
                            scoreRecord.setId(0);
                            scoreRecord.setTextColor(Util.getTextColor(activity));
                        }

                    }
                }
            }
        });

    }
}
