package com.solrivo.android.main.activity;

/**
 * Speaks the given text with the activity's primary engine.
 */
class SpeakTextTask implements Runnable {
    final DBhandlerActivityActivity activity;
    final String text;

    SpeakTextTask(DBhandlerActivityActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        // The engine and parameters are read when the task runs, not when it was made.
        activity.speakText(text, activity.tts, activity.speechParams);
    }
}
