package app.dictionary.feed;

import android.view.View;

import com.solrivo.android.main.utility.FavoritesStore;

class FirstActionClickListener implements View.OnClickListener {

  final WordFeedAdapter host;

  FirstActionClickListener(WordFeedAdapter host) {
    this.host = host;
  }

  /**
   * Applies the first favorites action, then asks the adapter to play its pending word, in that
   * order.
   */
  @Override public void onClick(View v) {
    FavoritesStore.getInstance().applyFirstAction();
    host.playPendingWord();
  }
}
