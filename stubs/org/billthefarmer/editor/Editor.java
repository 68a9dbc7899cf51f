// Stand-in for the text editor's main activity (org.billthefarmer.editor.Editor), opened for "Study <article>", an outside program that the drawer opens; not served, so only a screen with its title.
package org.billthefarmer.editor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Editor extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Editor");
        TextView title = new TextView(this);
        title.setText("Editor");
        setContentView(title);
    }
}
