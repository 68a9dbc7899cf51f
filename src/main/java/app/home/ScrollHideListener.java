package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ScrollHideListener extends RecyclerView.OnScrollListener {

    final HomeFragment fragment;

    ScrollHideListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        if (Math.abs(dy) <= 4) {
            return;
        }
        if (dy > 0) {
            fragment.fab.w(true);
            if (fragment.footerContainer != null) {
                fragment.footerContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            fragment.fab.F(true);
            if (fragment.footerContainer != null && !fragment.hasItems()) {
                fragment.footerContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
