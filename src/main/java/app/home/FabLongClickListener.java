package app.home;

import android.view.View;

import com.solrivo.android.main.utility.PreferenceHelper;

/**
 * Switches the button between search and add (k77) and shows the new icon.
 */
class FabLongClickListener implements View.OnLongClickListener {

    final HomeFragment fragment;

    FabLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Flips the stored mode, starting from false when it is unset.
        PreferenceHelper.putBoolean(v.getContext(), "k77", !PreferenceHelper.getBoolean(v.getContext(), "k77", false));
        fragment.updateFabIcon();
        // Consumes the press so no click follows.
        return true;
    }
}
