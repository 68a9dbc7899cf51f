/*
 * Shows a list of sample texts and a seek bar whose starting step comes from preference b50, or 4
 * when it is unset. Bar changes go to FontSizeSeekListener and touches on the list go to
 * TouchPointListener, and each of them holds this fragment. setFontSize reloads the shared
 * AppSettings, and updateViews rebinds every sample row so that the rows are drawn again from the
 * reloaded settings.
 */
package app.home;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.AppSettings;
import com.solrivo.android.main.utility.PreferenceHelper;

import java.util.Arrays;

import app.dictionary.feed.TextListAdapter;

/**
 * Font size page of the settings: the bar's step is saved as pref b50 and the sample rows take the
 * new sizes at once.
 */
public class FontSizeFragment extends Fragment {

    final PointF touchPoint = new PointF();
    RecyclerView sampleList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_font_size, container, false);
        sampleList = rootView.findViewById(R.id.font_size_list);
        sampleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        sampleList.setAdapter(new TextListAdapter(getActivity(),
                Arrays.asList(getResources().getStringArray(R.array.font_size_samples)), R.layout.font_size_item));
        sampleList.addOnItemTouchListener(new TouchPointListener(this));
        SeekBar seekBar = rootView.findViewById(R.id.font_size_seek);
        // The saved step is set before the listener is attached, so restoring it does not fire a
        // change.
        seekBar.setProgress(PreferenceHelper.getInt(getActivity(), "b50", 4));
        seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
        return rootView;
    }

    void setFontSize(int step) {
        AppSettings.getInstance(getActivity()).reload(getActivity());
    }

    void updateViews() {
        // Rebinds every sample row; this relies on onCreateView having run and set the adapter.
        sampleList.getAdapter().notifyDataSetChanged();
    }
}
