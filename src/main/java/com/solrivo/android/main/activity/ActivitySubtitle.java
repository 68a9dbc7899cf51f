/*
 * Reads pasted subtitle text and copies it line by line, adding after each text line the
 * dictionary meanings of its words. The result is written as a new .srt file in the app's
 * subtitles folder. The work runs on a plain thread, and each view update is posted back to the UI
 * thread; the saved file's path is then handed to the share and open buttons.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import data.Database;

/**
 * Subtitle translator: each text line of the subtitle given is followed by the meanings of its
 * words, saved as a new file that can be shared or opened.
 */
public class ActivitySubtitle extends AppCompatActivity {

    View actionsView;
    TextView infoText;
    Database database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subtitle);
        setTitle("Subtitle Translator");
        actionsView = findViewById(R.id.actions);
        infoText = findViewById(R.id.info_text);
        database = Util.openDatabase(this);
        // Shows how many files the subtitles folder already holds before anything is translated.
        runOnUiThread(new BackupCountUpdater(this, countFiles()));
        findViewById(R.id.translate).setOnClickListener(v -> {
            final String text = ((EditText) findViewById(R.id.subtitle_input)).getText().toString();
            // The text is read on the UI thread; the lookups and the file write run on a new
            // thread.
            new Thread(() -> translate(text)).start();
        });
        // Both buttons take the file path from their view's tag.
        findViewById(R.id.share).setOnClickListener(v -> Util.shareFile(this, (String) v.getTag(), Intent.ACTION_SEND));
        findViewById(R.id.open).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(this, Util.FILE_PROVIDER, new File((String) v.getTag())), "text/plain")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)));
    }

    File folder() {
        File folder = new File(AppPaths.getAppDir(this), "subtitles");
        // mkdirs runs on each call, so a deleted folder is made again before it is listed or
        // written to.
        folder.mkdirs();
        return folder;
    }

    int countFiles() {
        String[] names = folder().list();
        // list returns null when the folder cannot be read; that case counts as zero.
        return names == null ? 0 : names.length;
    }

    /** Runs off the UI thread; number and timing lines are kept as they are. */
    void translate(String subtitle) {
        StringBuilder out = new StringBuilder();
        int translated = 0;
        for (String line : subtitle.split("\n")) {
            out.append(line).append('\n');
            String text = line.trim();
            // Blank lines, index lines such as "12" and timing lines containing "-->" are copied
            // without meanings.
            if (text.isEmpty() || text.matches("\\d+") || text.contains("-->")) continue;
            StringBuilder meanings = new StringBuilder();
            // Splits on runs of characters that are neither letters nor apostrophes, so "Don't
            // go!" gives Don't and go. A line starting with punctuation yields a leading empty
            // token, which is skipped below.
            for (String word : text.split("[^\\p{L}']+")) {
                String meaning = word.isEmpty() ? null : Util.lookupMeaning(word, database);
                if (meaning != null) meanings.append(meanings.length() == 0 ? "" : "; ").append(word).append(" = ").append(meaning);
            }
            if (meanings.length() > 0) {
                out.append(meanings).append('\n');
                translated++;
            }
        }
        // Named by the current time in milliseconds, so each run writes a new file.
        File file = new File(folder(), "subtitle_" + System.currentTimeMillis() + ".srt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(out.toString());
        } catch (IOException e) {
            runOnUiThread(new SubtitleTextUpdater(this, "Could not save: " + e.getMessage()));
            // After a failed write, the steps below, including showing the action buttons, are
            // skipped.
            return;
        }
        runOnUiThread(new SubtitleTextUpdater(this, translated + " lines translated, saved to " + file.getAbsolutePath()));
        runOnUiThread(new SubtitleTagUpdater(this, file.getAbsolutePath()));
        runOnUiThread(new BackupCountUpdater(this, countFiles()));
        runOnUiThread(() -> actionsView.setVisibility(View.VISIBLE));
    }
}
