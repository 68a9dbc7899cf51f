/*
 * Binds tab order rows with the item_tab_order layout, adding a label size and a per-item icon to
 * ReorderAdapter's binding.
 */
package app.dictionary.feed;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.bddroid.android.russian.R;

import java.util.List;

import model.OrderItem;

public class TabOrderAdapter extends ReorderAdapter
{
	public TabOrderAdapter(List<OrderItem> items, Context context,
	                       ReorderAdapter.DragCallback callback)
	{
		super(items, context,callback);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.item_tab_order;
	}

	@Override
	public void onBindViewHolder(@NonNull ReorderAdapter.OrderHolder holder, int position)
	{
		super.onBindViewHolder(holder, position);
		// The text size comes in pixels from the shared settings, and the icon resource comes from
		// the bound item.
		holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ReorderAdapter.settings.secondaryTextSize);
		holder.icon.setImageResource(items.get(position).getIconRes());
	}

}
