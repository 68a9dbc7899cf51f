/*
 * Appends the clicked key's tag text to the home fragment's search box and then tells the activity
 * that keypad input arrived; each key view needs a non-null tag.
 */
package app.home;

import android.view.View;

import com.solrivo.android.main.activity.DictionaryActivity;

class KeypadClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    KeypadClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchInput.append(view.getTag().toString());
        ((DictionaryActivity) fragment.getActivity()).onKeypadInput();
    }
}
