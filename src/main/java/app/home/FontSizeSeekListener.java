/*
 * Saves each seek-bar step under a preference key, then passes it to the owning FontSizeFragment
 * and has it redraw; touch start and stop do nothing.
 */
package app.home;

import android.widget.SeekBar;

import com.solrivo.android.main.utility.PreferenceHelper;

class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final FontSizeFragment owner;

    FontSizeSeekListener(FontSizeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so both drags and programmatic setProgress calls are saved and
        // applied.
        PreferenceHelper.putInt(owner.getActivity(), "b50", progress);
        owner.setFontSize(progress);
        // Runs after setFontSize so the redraw uses the new size.
        owner.updateViews();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


}
