/*
 * Lists OrderItem titles in a RecyclerView whose rows can be selected with a tap or dragged after
 * a long press. The adapter keeps the caller's list and reorders it in place in moveItem, then
 * reports the move through DragCallback, which also receives taps and drag starts. Each bound row
 * takes the primary text size from AppSettings, which every constructor stores in a static field,
 * so the instance fetched by the most recently constructed adapter is the one all adapters use.
 */
package app.dictionary.feed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.AppSettings;

import java.util.List;

import model.OrderItem;

/**
 * Rows that can be dragged into a new order. A long press starts the drag through the callback,
 * and DragHelper moves the row with moveItem when it is dropped.
 */
public abstract class ReorderAdapter extends RecyclerView.Adapter<ReorderAdapter.OrderHolder> {
    public static AppSettings settings;
    protected List<OrderItem> items;
    final DragCallback callback;
    View.OnClickListener selectListener;

    public ReorderAdapter(List<OrderItem> items, Context context, DragCallback callback) {
        // Only the reference is stored, so moveItem reorders the caller's list as well.
        this.items = items;
        this.callback = callback;
        settings = AppSettings.getInstance(context);
    }

    protected abstract int getLayoutId();

    public void setSelectListener(View.OnClickListener listener) {
        selectListener = listener;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void moveItem(int from, int to) {
        // Remove, then insert at the target index: moving 1 to 3 in [a,b,c,d] removes b to give
        // [a,c,d], then inserts at 3 to give [a,c,d,b].
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
        // The callback receives the destination first and then the origin, the order DragCallback
        // declares.
        callback.onItemMoved(to, from);
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderHolder holder, int position) {
        final OrderItem item = items.get(position);
        holder.itemView.setTag(position);
        holder.label.setText(item.getTitle());
        holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.primaryTextSize);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the holder for its current position instead of using the bound one, so a
                // row that was moved without being rebound reports where it is now.
                callback.onItemSelected(holder.getAdapterPosition());
                if (selectListener != null)
                    selectListener.onClick(v);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes the item captured at bind time, which stays correct after moves because
                // it is not looked up by position.
                callback.startItemDrag(v, item);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public interface DragCallback {
        void onItemSelected(int position);

        void startItemDrag(View view, OrderItem item);

        void onItemMoved(int toPosition, int fromPosition);
    }

    public static class OrderHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView icon;

        public OrderHolder(View view) {
            super(view);
            label = view.findViewById(R.id.label);
            icon = view.findViewById(R.id.icon);
        }
    }
}
