/*
 * Binds AppInfo rows and keeps track of which apps are selected, in a set kept apart from the
 * list. selectAll, toggleSelection and clearSelection change that set and ask the list to redraw.
 * A selected row is drawn with a light grey background. The selectionMode flag is only stored and
 * read back by callers; binding does not use it.
 */
package lists;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.AppInfo;

/**
 * The App Manager's list of apps. Each row's buttons carry the row position as their tag, which the
 * activity's click handlers read. In selection mode the activity toggles rows instead of acting.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppHolder> {
    final Context context;
    final List<AppInfo> items;
    /**
     * Membership depends on AppInfo equality. AppInfo does not override equals, so it is by
     * instance: a new AppInfo for the same package is not selected.
     */
    final Set<AppInfo> selected = new HashSet<>();
    boolean selectionMode;

    public AppAdapter(Context context, List<AppInfo> items) {
        this.context = context;
        this.items = items;
    }

    public List<AppInfo> getItems() {
        return items;
    }

    public AppInfo getItem(int position) {
        return items.get(position);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * remove returns false when the app was not selected, so a single lookup decides whether to
     * add or drop it; only that row is redrawn.
     */
    public void toggleSelection(int position) {
        AppInfo app = items.get(position);
        if (!selected.remove(app)) {
            selected.add(app);
        }
        notifyItemChanged(position);
    }

    /** Selects every app (entering selection mode), or clears the selection and leaves it. */
    public void selectAll(boolean select) {
        // Clears first so that a repeat select-all cannot leave apps that are no longer in the
        // list; with select false the set stays empty.
        selectionMode = select;
        selected.clear();
        if (select) {
            selected.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Unlike selectAll(false), this leaves selectionMode as it was.
        selected.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public boolean hasSelectedItems() {
        return !selected.isEmpty();
    }

    /** The selected apps, in list order. */
    public ArrayList<AppInfo> getSelectedItems() {
        // Walking the list instead of the set gives list order and leaves out selected apps that
        // are no longer in the list.
        ArrayList<AppInfo> list = new ArrayList<>();
        for (AppInfo app : items) {
            if (selected.contains(app)) {
                list.add(app);
            }
        }
        return list;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_manager_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        AppInfo app = items.get(position);
        holder.name.setText(app.getAppName());
        holder.packageName.setText(app.getAppPackage());
        // Glide shows the app's launcher icon placeholder until the icon URI loads, and keeps it
        // if loading fails.
        Glide.with(context).load(app.getIconUri()).apply(new RequestOptions().placeholder(R.drawable.icon)).into(holder.icon);
        holder.itemView.setBackgroundColor(selected.contains(app) ? Color.LTGRAY : Color.TRANSPARENT);
        for (View button : holder.buttons) {
            // The tag is set again on every bind, so a recycled holder's buttons carry the
            // position of the row they now show.
            button.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, packageName;
        final View[] buttons;

        AppHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name);
            packageName = view.findViewById(R.id.app_package);
            // All five action buttons share the position tag, so the click handlers tell the
            // actions apart by view id.
            buttons = new View[]{view.findViewById(R.id.app_launch), view.findViewById(R.id.app_backup),
                    view.findViewById(R.id.app_uninstall), view.findViewById(R.id.app_details),
                    view.findViewById(R.id.app_more)};
        }
    }
}
