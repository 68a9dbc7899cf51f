/*
 * A SubWordListFragment page that looks up shared or clipboard text through a SearchListAdapter.
 * createAdapter also wires a floating button that searches the clipboard. The adapter's
 * list-change callback and onViewCreated both call refreshCopyView, which shows a copy_text prompt
 * only while the list is empty and the clipboard holds text. ScrollFabListener hides and shows the
 * button as the list scrolls. lookupText sets the query and reloads, retrying every 20 ms while
 * the adapter is still null.
 */
package app.home;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.fab.FloatingActionButton;
import com.solrivo.android.main.utility.AppSettings;
import com.solrivo.android.main.utility.Util;

import app.dictionary.feed.HistoryBaseAdapter;
import app.dictionary.feed.SearchListAdapter;
import listener.ClipboardListener;

public class ScanFragment extends SubWordListFragment {

    FloatingActionButton fab;
    /**
     * The smallest vertical scroll, in pixels per callback, that makes ScrollFabListener hide or
     * show the fab.
     */
    int scrollThreshold = 4;

    @Override
    public HistoryBaseAdapter createAdapter() {
        // fab is assigned here and read later by ScrollFabListener.
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setImageResource(R.drawable.ic_format_textdirection_l_to_r_white_24dp);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(v -> searchClipboard());
        // The listener re-checks the copy prompt whenever the list loads or empties.
        adapter = new SearchListAdapter(getActivity(), ((DictionaryActivity) getActivity()).getHandler(), ((DictionaryActivity) getActivity()).getSharedText(), null, new ClipboardListener() {
            @Override
            public void onListChanged() {
                // don't adjust anything if the view has been destroyed
                if (rootView == null) return;
                if (getActivity() == null) return;
                ((DictionaryActivity) getActivity()).getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Deferred by 10 ms, so the adapter's count is read after the current
                        // callback returns.
                        refreshCopyView();
                    }
                }, 10L);
            }
        });
        return adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((DictionaryActivity) getActivity()).setScanFragment(this);
        recyclerView.addOnScrollListener(new ScrollFabListener(this));
        refreshCopyView(); // make the copy-text visible if there are no items
    }

    @Override
    protected int getDeleteIconRes() {
        return R.drawable.delete_icon;
    }

    @Override
    public CharSequence[] getSortOptions() {
        return new CharSequence[]{
                "Initial Order", "Word Asc", "Word Desc", "Length Asc", "Length Desc"
        };
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_shared_text);
    }


    private void refreshCopyView() {
        // Any exception, such as one from a view that cannot be found, is printed rather than
        // thrown.
        try {
            if (adapter == null || adapter.getCount() <= 0) {
                showCopyText();
            } else {
                rootView.findViewById(R.id.copy_text).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void updateClearButtonText() {
        if (menuView == null) return;
        TextView btnclear = (TextView) menuView.findViewById(R.id.text_3);
        btnclear.setText("Clear All");
    }

    private void  showCopyText() {

        // Checks the count again so showCopyText gives the right result when called on its own.
        if (adapter != null && adapter.getCount() > 0) {
            rootView.findViewById(R.id.copy_text).setVisibility(View.GONE);
            return;
        }
        final String textCopied = Util.getClipboardText(getActivity());
        // A null or empty clipboard hides the prompt instead of showing it empty.
        if (Util.isNullOrEmpty(textCopied)) {
            // make the view disappear
            rootView.findViewById(R.id.copy_text).setVisibility(View.GONE);
            return;
        }
        final AppSettings settings = AppSettings.getInstance(getActivity());
        // Uses the pixel text size from AppSettings when an instance exists; otherwise the
        // layout's size is kept.
        if (settings != null)
            ((TextView) rootView.findViewById(R.id.copy_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.textSize);
        rootView.findViewById(R.id.copy_text).setVisibility(View.VISIBLE);
    }

    public void searchSelectedText() {
        final String selectedText = ((DictionaryActivity) getActivity()).getSharedText();
        // Only null is rejected here, so an empty shared string still reaches lookupText.
        // searchClipboard, by contrast, rejects blank text with a toast.
        if (selectedText == null) return;
        lookupText(selectedText);
    }

    public void searchClipboard() {

        if (getActivity() == null) return;
        final String textCopied = Util.getClipboardText(getActivity());
        // Text made only of whitespace counts as nothing copied.
        if (textCopied == null || textCopied.trim().isEmpty()) {
            Util.showToast(getActivity(), "You did not copy any text", Toast.LENGTH_LONG);
            return;
        }
        lookupText(textCopied);
    }

    private void lookupText(final String text) {
        if (null == getActivity()) return;
        if (null == text) return;
        // While the adapter is null, this reposts itself every 20 ms. The chain stops once the
        // adapter exists or once getActivity returns null.
        if (null != adapter) {
            ((SearchListAdapter) adapter).setQuery(text);
            adapter.reload();
        } else
            // the adapter is not ready yet, retry shortly
            ((DictionaryActivity) getActivity()).getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lookupText(text);
                }
            }, 20L);
    }

    @Override
    protected String getTitle() {
        return "Scan";
    }

    @Override
    protected int getIconRes() {
        return R.drawable.icon_thin_camera;
    }

    @Override
    public int getSortIconRes() {
        return R.drawable.icon_sort;
    }

    @Override
    protected int getPageId() {
        return DictionaryActivity.SCAN_PAGE;
    }
}
