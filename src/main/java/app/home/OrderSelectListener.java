package app.home;

import android.view.View;

/**
 * A tap on a section of the order picker shows the word page from the top, where the sections start.
 */
class OrderSelectListener implements View.OnClickListener {

    final HomeFragment fragment;

    OrderSelectListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Jumps to the first row without animation.
        fragment.wordList.scrollToPosition(0);
    }
}
