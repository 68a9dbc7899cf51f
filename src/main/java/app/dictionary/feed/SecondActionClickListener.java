package app.dictionary.feed;

import android.view.View;

import com.solrivo.android.main.utility.FavoritesStore;

class SecondActionClickListener implements View.OnClickListener {

  final WordFeedAdapter host;

  SecondActionClickListener(WordFeedAdapter host) {
    this.host = host;
  }

  /**
   * Same as the first-action listener, but steps forward to the next looked-up word before playing
   * the pending word.
   */
  @Override public void onClick(View v) {
    FavoritesStore.getInstance().goForward();
    host.playPendingWord();
  }
}
