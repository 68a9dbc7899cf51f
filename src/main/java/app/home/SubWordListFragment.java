/*
 * Builds a list page around a HistoryBaseAdapter that each subclass creates, wiring the row
 * listeners, swipe to refresh and a menu bar with sort, favourite-all and delete-all actions.
 * onCreateView creates the adapter only after recyclerView is found, since subclasses pass that
 * view to it. It registers an observer that shows or hides the empty text whenever the adapter
 * reports a full change or an insertion. The row listeners read adapter positions from view tags
 * and go through the adapter and the hosting DictionaryActivity, which the code casts to directly.
 * Removals and favourite toggles do their database work on new threads and post the view updates
 * back to the main thread.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;

import java.util.List;

import app.dictionary.feed.HistoryBaseAdapter;
import app.dictionary.feed.SearchListAdapter;
import listener.ResultsCallback;
import model.FavoriteItem;
import model.HistoryEntry;

/**
 * A history-style list page of the dictionary: the list, its empty text and a menu bar with sort,
 * favourite-all (scan results only) and clear.
 */
public abstract class SubWordListFragment extends Fragment {

    /**
     * Null until onCreateView; the listeners below dereference it, so they must only fire after
     * that.
     */
    public HistoryBaseAdapter adapter;
    View rootView;
    public RecyclerView recyclerView;
    View menuView;
    TextView emptyView;
    SwipeRefreshLayout swipeLayout;

    /**
     * The row tag is the adapter position (the header is 0), which getEntry maps to the list
     * entry; a position with no entry reaches openWord as null.
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((DictionaryActivity) getActivity()).openWord(adapter.getEntry((Integer) v.getTag()));
        }
    };

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    protected View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ((DictionaryActivity) getActivity()).onItemMenuClick(v);
            return true;
        }
    };

    /** The row buttons: remove the entry, or toggle it as favourite. */
    protected View.OnClickListener sideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both row buttons carry the adapter position as their tag, set when the adapter binds
            // the row.
            final int position = (Integer) v.getTag();
            // Removal is delegated: the adapter deletes the row on its own thread and posts the
            // list update.
            if (v.getId() == R.id.remove) {
                adapter.removeEntry(position);
                return;
            }
            final HistoryEntry entry = adapter.getEntry(position);
            // A header or out-of-range position gives no entry, and the toggle is skipped.
            if (entry == null) return;
            // Taken on the main thread before the worker starts, so the worker never calls
            // getActivity itself.
            final DictionaryActivity activity = (DictionaryActivity) getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread because it goes to the database; its result becomes
                    // the entry's favourite flag and is passed on to the activity.
                    final boolean added = Util.toggleFavorite(entry.getWord(), entry.getMeaning(), activity.getDatabase(), activity);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            entry.setFavorite(added);
                            // Only this row is rebound, so the favourite mark updates without
                            // reloading the page.
                            adapter.notifyItemChanged(position);
                            activity.onFavoriteChanged(added, new FavoriteItem(entry.getWord(), entry.getMeaning()));
                        }
                    });
                }
            }).start();
        }
    };

    /**
     * Called once per onCreateView, after recyclerView is assigned.
     */
    public abstract HistoryBaseAdapter createAdapter();

    protected abstract String getEmptyMessage();

    protected abstract int getPageId();

    protected int getDeleteIconRes() {
        return R.drawable.delete_icon;
    }

    public int getSortIconRes() {
        return R.drawable.icon_sort;
    }

    /**
     * The option order must match sort modes 0 to 3, because the chosen index goes to sortBy
     * unchanged and indexes SORT_ORDERS in the base adapter.
     */
    public CharSequence[] getSortOptions() {
        return new CharSequence[]{"Word Asc", "Word Desc", "Date Asc", "Date Desc"};
    }

    /** @return the title of the sort dialog */
    protected String getTitle() {
        return "Sort";
    }

    /** @return the picture shown above the empty text, 0 for none */
    protected int getIconRes() {
        return 0;
    }

    public void updateClearButtonText() {
        ((TextView) menuView.findViewById(R.id.text_3)).setText("Delete All");
    }

    public void refreshList() {
        // Clears the swipe spinner after the synchronous refresh, and also when there is no
        // adapter yet.
        if (adapter != null) adapter.refresh();
        if (swipeLayout != null) swipeLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sub_word_list, container, false);
        recyclerView = rootView.findViewById(R.id.rv);
        menuView = rootView.findViewById(R.id.menu_layout);
        emptyView = rootView.findViewById(R.id.empty_text);
        swipeLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeLayout.setOnRefreshListener(new FragmentRefreshListener(this));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));

        // Created only now because subclass adapters take recyclerView, which was just assigned.
        adapter = createAdapter();
        // Set before the list is attached, since onCreateViewHolder passes these listeners to each
        // holder it makes.
        adapter.setListeners(itemClickListener, itemLongClickListener, sideClickListener);
        // Only full changes and insertions are observed. Row removals and delete-all in the base
        // adapter report a full change, so they are covered too, while a favourite toggle keeps
        // the count unchanged and needs no update.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
        recyclerView.setAdapter(adapter);

        emptyView.setText(getEmptyMessage());
        // An icon resource of 0 sets no top drawable.
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, getIconRes(), 0, 0);
        ((ImageView) menuView.findViewById(R.id.icon_1)).setImageResource(getSortIconRes());
        ((ImageView) menuView.findViewById(R.id.icon_3)).setImageResource(getDeleteIconRes());
        updateClearButtonText();
        menuView.findViewById(R.id.menu_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setTitle(getTitle())
                        .setSingleChoiceItems(getSortOptions(), adapter.getSortMode(), (dialog, which) -> {
                            adapter.sortBy(which);
                            dialog.dismiss();
                        }).show();
            }
        });
        // add all to / remove all from the favourites: a list of found words only
        View favoriteMenu = menuView.findViewById(R.id.text_2);
        // Shown only for a SearchListAdapter; in HistoryBaseAdapter, addMissing and removeExisting
        // are empty and never call the callback.
        favoriteMenu.setVisibility(adapter instanceof SearchListAdapter ? View.VISIBLE : View.GONE);
        favoriteMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setItems(new CharSequence[]{"Add All to Favorites", "Remove All from Favorites"}, (dialog, which) -> {
                            // Index 0 is the add item of the two-item list built just above.
                            final boolean add = which == 0;
                            ResultsCallback callback = new ResultsCallback() {
                                @Override
                                public void onResults(List<HistoryEntry> results) {
                                    // Each result is reported to the activity one at a time, and
                                    // the toast gives the count; for example, 5 results show "5
                                    // words added to favorites".
                                    for (HistoryEntry entry : results) {
                                        ((DictionaryActivity) getActivity()).onFavoriteChanged(add, new FavoriteItem(entry.getWord(), entry.getMeaning()));
                                    }
                                    Util.showToast(getActivity(), results.size() + (add ? " words added to favorites" : " words removed from favorites"), Toast.LENGTH_SHORT);
                                }
                            };
                            if (add) adapter.addMissing(callback);
                            else adapter.removeExisting(callback);
                        }).show();
            }
        });
        menuView.findViewById(R.id.menu_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every row of the adapter's table. The total is reset at once, and the
                // list is cleared only after the delete finishes on its thread.
                adapter.removeAll();
            }
        });
        // Sets the empty text for the initial state, since a table-backed adapter loads its first
        // page in its constructor, before the observer was registered.
        updateEmptyView();
        return rootView;
    }

    void updateEmptyView() {
        // getCount leaves out the header row, so a list that shows only the header counts as
        // empty.
        if (emptyView != null) emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
