// Stand-in for the advanced grammar module's activity (com.sathi.android.tool.grammar.GrammarAdvanceActivity), an outside program that the drawer opens; not served, so only a screen with its title.
package com.sathi.android.tool.grammar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GrammarAdvanceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Advance Grammar");
        TextView title = new TextView(this);
        title.setText("Advance Grammar");
        setContentView(title);
    }
}
