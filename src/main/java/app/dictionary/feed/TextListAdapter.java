/*
 * Plain RecyclerView adapter that inflates one layout for every row and shows each item as text.
 * Subclasses change the holder through createViewHolder and the text through getItemText, then
 * call into onBindViewHolder, which sets the label, the position tag and the shared click
 * listener. Items may be null until setItems is called, which counts as an empty list.
 */
package app.dictionary.feed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.solrivo.android.main.utility.AppSettings;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	protected List<?> items;
	int layoutId;
	private View.OnClickListener clickListener;
	AppSettings settings;
	
	public TextListAdapter(final Context ctx, List<?> items, int layoutId)
	{
		this.items = items;
		this.layoutId = layoutId;
		
		settings = AppSettings.getInstance(ctx);
	}
	
	public TextListAdapter(final Context ctx, int layoutId)
	{
		// Leaves items null, so getItemCount reports 0 until setItems supplies a list.
		this.layoutId = layoutId;
		
		settings = AppSettings.getInstance(ctx);
	}
	
	@Override
	 public int getItemViewType(int position)
	{
		return 0;
	}

	@NonNull
	@Override
	 public RecyclerView.ViewHolder onCreateViewHolder(
		@NonNull ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext())
			.inflate(layoutId, parent, false);
		return createViewHolder(view);
	}
	
	protected RecyclerView.ViewHolder createViewHolder(View view)
	{
		return new TextViewHolder(view);
	}


	@Override
	 public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position)
	{
		TextViewHolder holder = (TextViewHolder) viewHolder;
		String label = getItemText(position);
		
		// The position tag lets the single click listener find the item; the long-click listener
		// is cleared because holders are reused.
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(clickListener);
		holder.itemView.setOnLongClickListener(null);
		holder.label.setText(label);
		// Text size is given in pixels from AppSettings.
		holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.primaryTextSize);
	}
	
	@Override
	 public int getItemCount()
	{
		return (items == null) ? 0 : items.size();
	}
	
	public Object getItem(int pos)
	{
		return items.get(pos);
	}
	
	protected String getItemText(int position)
	{
		// String concatenation turns a null item into the text "null" instead of throwing.
		return ("" + items.get(position));
	}
	
	public void setClickListener(View.OnClickListener itemClickListener)
	{
		clickListener = itemClickListener;
	}
	
	public void setItems(List<?> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	protected static class TextViewHolder extends RecyclerView.ViewHolder
	{
		TextView label;
		
		TextViewHolder(View itemView)
		{
			super(itemView);
			
			// A row layout that is itself a TextView serves as the label; otherwise the child with
			// id label is used.
			if (itemView instanceof TextView)
			{
				label = (TextView) itemView;
			}
			else
			{
				label = (TextView) itemView.findViewById(R.id.label);
			}
		}
	}
}
