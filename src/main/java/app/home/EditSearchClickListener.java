/*
 * Copies the clicked view's tag into the home fragment's search box, moves the caret to the end,
 * focuses the box and asks the input method to show the keyboard.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Puts the not-found text (the view's tag) in the search box to be edited.
 */
class EditSearchClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    EditSearchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // String.valueOf turns a null tag into the text "null".
        fragment.searchInput.setText(String.valueOf(v.getTag()));
        fragment.searchInput.setSelection(fragment.searchInput.length());
        fragment.searchInput.requestFocus();
        ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(fragment.searchInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
