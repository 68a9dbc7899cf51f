/*
 * Lets the user reorder tabs by dragging rows in a one-column list. The order is stored as a
 * colon-separated list of tab indices in a preference. onCreateView builds the view once and
 * reuses it, and setupList turns the stored string into OrderItem rows. ReorderTouchListener
 * records the touch point, and startItemDrag uses it to place the drag shadow. Each move the
 * adapter reports through onItemMoved rewrites the preference at once.
 */
package app.home;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.utility.AppPaths;
import com.solrivo.android.main.utility.PreferenceHelper;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import drag.DragData;
import drag.DragHelper;
import drag.DragShadow;
import app.dictionary.feed.ReorderAdapter;
import app.dictionary.feed.TabOrderAdapter;
import model.OrderItem;

public class ReorderFragment extends Fragment implements ReorderAdapter.DragCallback {

    RecyclerView recyclerView;
    // the drag listener to drag items whereever we want
    DragHelper dragListener;
    // the original touch x-y, that is relative to the parent.
    final PointF touchPoint = new PointF();
    // the tab indices in their display order
    List<String> order = new ArrayList<>();
    ReorderAdapter adapter;
    View rootView;
    public String orderPref;
    /**
     * Both start in dp and are converted to pixels in onCreateView.
     */
    int cellSize = 6;
    int cellMargin = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActivitySettings) getActivity()).reorderFragment = this;
        // Returning the cached view here skips the dp conversion below, so cellSize and cellMargin
        // are converted only once per fragment instance.
        if (null != rootView) return rootView;
        cellSize = Util.dpToPx(getResources(), cellSize);
        cellMargin = Util.dpToPx(getResources(), cellMargin);
        rootView = inflater.inflate(R.layout.activity_tab_reorder, container, false);
        // get the custom order
        orderPref = PreferenceHelper.getString(getActivity(), "k97", "0:1:2:3:4:5:6");
        // create a list from this order
        setupList();
        return rootView;
    }

    public void setupList() {

        order.clear();
        // With the default this gives the seven strings "0" to "6". Each string is a tab index,
        // and its place in the list is its display slot.
        Collections.addAll(order, PreferenceHelper.getString(getActivity(), "k97", "0:1:2:3:4:5:6").split(":"));
        // now map this to positiosn for the adapter
        ArrayList<OrderItem> orderItems = new ArrayList<>();
        // The loop runs to the length of tabIcons, so the stored order needs at least that many
        // entries. Row i shows the title and icon of tab order[i]; for example, "2:0:1:..." puts
        // tab 2 in row 0.
        for (int i = 0; i < AppPaths.tabIcons.length; i++) {
            final int index = Integer.parseInt(order.get(i));
            OrderItem item = new OrderItem(Util.getTabTitle(getActivity(), index), i, AppPaths.tabIcons[index]);
            orderItems.add(item);
        }
        // init the recycler view and the drag listener
        this.recyclerView = rootView.findViewById(R.id.fragment_rv);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(),
                1);
        this.recyclerView.setLayoutManager(manager);
        // interceept the touch point POSITON to start the drag
        this.recyclerView.addOnItemTouchListener(new ReorderTouchListener(this));

        adapter = new TabOrderAdapter(orderItems, getActivity(), this);
        this.recyclerView.setAdapter(adapter);
        dragListener = new DragHelper(recyclerView, adapter);
        dragListener.setEnabled(true);
        this.recyclerView.setOnDragListener(dragListener);

        // Hides the description view 2000 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.findViewById(R.id.description).setVisibility(View.GONE);
            }
        }, 2000L);

    }


    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached root from its old parent lets a later onCreateView return it into a
        // new container, because a view that still has a parent cannot be added elsewhere.
        if (rootView == null) return;
        final ViewParent parent = rootView.getParent();
        if (parent == null) return;
        try {

            ((ViewGroup) parent).removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }


    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public void startItemDrag(View view, OrderItem item) {

        DragData clip = new DragData(item, item.getTitle());
        // The shadow's touch point is the finger's position inside the row. A touch at (40, 130)
        // on a row at (0, 100) gives (40, 30).
        DragShadow shadow = new DragShadow(view, new Point((int) (touchPoint.x - view.getX()),
                (int) (touchPoint.y - view.getY())));
        Point size = new Point();
        shadow.onProvideShadowMetrics(size, new Point());
        // The DragData is passed as the drag's local state; no ClipData is supplied.
        view.startDrag(null, shadow, clip, 0);
    }


    @Override
    public void onItemMoved(int toPos, int fromPos) {
        // This moves one entry and shifts the others. For example, with [0,1,2,3], fromPos 3 and
        // toPos 1, removing gives [0,1,2] and inserting gives [0,3,1,2], which is saved as
        // "0:3:1:2".
        order.add(toPos, order.remove(fromPos));
        final StringBuilder builder = new StringBuilder();
        // All entries but the last are followed by ':', and the last one is appended bare, so the
        // string has no trailing colon.
        for (int i = 0; i < order.size() - 1; i++) {
            builder.append(order.get(i)).append(":");
        }
        builder.append(order.get(order.size() - 1));
        PreferenceHelper.putString(getActivity(), "k97",
                builder.toString());

    }
}
