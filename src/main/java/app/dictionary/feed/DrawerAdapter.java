/*
 * Shows a navigation drawer list in which DrawerItem entries become menu rows and every other
 * object becomes a divider row. The view type chosen for each position decides which layout
 * onCreateViewHolder inflates. Both kinds of row share one holder class, and its views may be
 * absent in the divider layout. The action string of each menu entry is the key that findLwpItem
 * and removeItemByKey match against.
 */
package app.dictionary.feed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.AppSettings;

import java.util.Iterator;
import java.util.List;

import model.DrawerItem;

public class DrawerAdapter extends RecyclerView.Adapter {

  private static final int TYPE_DIVIDER = -1;
  private static final int TYPE_MENU_ITEM = 0;

  /**
   * Mixed list of DrawerItem menu entries and divider markers, held as the caller passed it.
   */
  List<Object> items;
  AppSettings settings;

  public DrawerAdapter(Context context, List<Object> drawerItems, AppSettings settings) {
    this.settings = settings;
    this.items = drawerItems;
  }

  @Override public int getItemCount() {
    // A null list counts as empty.
    return items == null ? 0 : items.size();
  }

  @Override public int getItemViewType(int position) {
    if (items.get(position) instanceof DrawerItem) return TYPE_MENU_ITEM;
    else return TYPE_DIVIDER;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    DrawerViewHolder holder = (DrawerViewHolder) viewHolder;
    // For a divider row the cast to DrawerItem throws, and the empty catch leaves the divider view
    // as it was inflated.
    try {
      DrawerItem item = (DrawerItem) items.get(position);
      // Text size is applied in raw pixels from the settings value on every bind.
      holder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.textSize);
      holder.descriptionView.setText(item.getTitle());
      // Holders are reused across positions, so each bind overwrites the tag with the action of
      // the item now shown.
      holder.itemView.setTag(item.getAction());
      holder.iconView.setImageResource(item.getIconRes());
    } catch (Exception unused) { }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = null;
    switch (viewType) {
      case TYPE_DIVIDER:
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_items_divider, parent, false);
        return new DrawerViewHolder(v);
      case TYPE_MENU_ITEM:
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false);
        return new DrawerViewHolder(v);
    }
    return new DrawerViewHolder(v);
  }

  public static class DrawerViewHolder extends RecyclerView.ViewHolder {
    TextView descriptionView;
    ImageView iconView;
    public DrawerViewHolder(View v) {
      super(v);
      descriptionView = v.findViewById(R.id.description);
      iconView        = v.findViewById(R.id.icon_view);
    }
  }

  public DrawerItem findLwpItem() {
    // Entries that are not DrawerItem are skipped. The first menu item whose action is
    // "onSetLWPClick" is returned, and null comes back if none matches. getAction must not return
    // null for any menu item.
    for (Object item : items)
      if (item instanceof DrawerItem) {
        DrawerItem drawerItem = (DrawerItem) item;
        if (drawerItem.getAction().equals("onSetLWPClick")) {
          return drawerItem;
        }
      }
    return null;
  }

  public void removeItemByKey(String keyAction) {
    if (items != null) {
      if (items.size() == 0) return;
      // Only the first menu item with a matching action is removed, because the loop returns right
      // after it, so duplicates stay. A null or empty list leaves nothing to do.
      for (Iterator<Object> iterator = items.iterator(); iterator.hasNext();) {
        Object item = iterator.next();
        if (item instanceof DrawerItem) {
          DrawerItem drawerItem = (DrawerItem) item;
          if (drawerItem.getAction().equals(keyAction)) {
            iterator.remove();
            notifyDataSetChanged();
            return;
          }
        }
      }
    }
  }
}
