/*
 * Handles a tap on the home screen's floating button according to the boolean preference k77. The
 * preference is read on each tap, so a switch takes effect at once. When it is false or unset, the
 * activity's add-or-edit handler runs; otherwise the search box takes focus and the keyboard is
 * requested.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.PreferenceHelper;

/**
 * In search mode (k77) the button opens the search box, otherwise the add-word dialog.
 */
class FabClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    FabClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!PreferenceHelper.getBoolean(v.getContext(), "k77", false)) {
            ((DictionaryActivity) fragment.getActivity()).onAddOrEditClick(v);
            return;
        }
        fragment.searchInput.requestFocus();
        ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(fragment.searchInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
