package app.home;

import callbacks.FeedCallback;

class QuickReturnCallbackImpl implements FeedCallback {

    final HomeFragment fragment;

    QuickReturnCallbackImpl(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showList() {
        fragment.showWordList();
    }

    @Override
    public void reload() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ReloadFragmentsTask(fragment));
        }
    }

    @Override
    public void showOptions(String text) {
        HomeFragment.showSearchOptions(fragment, text);
    }
}
