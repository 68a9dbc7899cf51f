/*
 * Relays feed events to the home fragment: a load start shows the word list, saved history reloads
 * the list pages on the UI thread, and unmatched text opens the not-found options.
 */
package app.home;

import feed.FeedCallback;

class QuickReturnCallbackImpl implements FeedCallback {

    final HomeFragment fragment;

    QuickReturnCallbackImpl(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStarted() {
        fragment.showWordList();
    }

    @Override
    public void onHistorySaved() {
        // When detached there is no activity to post to, so the reload is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ReloadFragmentsTask(fragment));
        }
    }

    @Override
    public void onNotFound(String text) {
        HomeFragment.showNotFoundOptions(fragment, text);
    }
}
