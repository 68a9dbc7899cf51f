/*
 * Forwards each finished utterance id to activity.onSpeechDone, except the id "stop", which is
 * dropped; utterance starts and errors are ignored.
 */
package com.solrivo.android.main.activity;

import android.speech.tts.UtteranceProgressListener;

class SpeechProgressListener extends UtteranceProgressListener {
    final DBhandlerActivityActivity activity;
    SpeechProgressListener(DBhandlerActivityActivity activity) { this.activity = activity; }

    @Override
    public void onDone(String utteranceId) {
        if (utteranceId.equals("stop")) return;
        activity.onSpeechDone(utteranceId);
    }

    @Override @Deprecated
    public void onError(String utteranceId) {}

    @Override
    public void onStart(String utteranceId) {}
}
