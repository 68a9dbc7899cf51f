package app.dictionary.feed;

import android.view.View;

import com.solrivo.android.main.utility.FavoritesStore;

class FirstActionClickListener implements View.OnClickListener {

  final WordFeedAdapter host;

  FirstActionClickListener(WordFeedAdapter host) {
    this.host = host;
  }

  /**
   * Steps back to the word looked up before, then asks the adapter to play its pending word, in
   * that order.
   */
  @Override public void onClick(View v) {
    FavoritesStore.getInstance().goBack();
    host.playPendingWord();
  }
}
