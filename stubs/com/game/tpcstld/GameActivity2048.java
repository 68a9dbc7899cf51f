// Stand-in for the 2048 game's main activity (com.game.tpcstld.GameActivity2048), an outside program that the drawer opens; not served, so only a screen with its title.
package com.game.tpcstld;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GameActivity2048 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("2048");
        TextView title = new TextView(this);
        title.setText("2048");
        setContentView(title);
    }
}
