/*
 * Shows McqOption items as a radio list on top of TextListAdapter, whose binding sets the label,
 * tag and click listener before this class adds the check state and a type name. Selection lives
 * in the options themselves: selectType clears every flag and sets one, and a full redraw lets
 * onBindViewHolder copy the flags into the buttons.
 */
package app.dictionary.feed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;
import com.rey.material.widget.RadioButton;
import com.rey.material.widget.TextView;
import com.solrivo.android.main.utility.AppPaths;

import model.McqOption;

public class RadioListAdapter extends TextListAdapter
{
	public RadioListAdapter(Context context, int layoutId)
	{
		super(context, layoutId);
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(View view)
	{
		return new RadioHolder(view);
	}
	
	@Override
	protected String getItemText(int position)
	{
		return ((McqOption) items.get(position)).getText();
	}

	public void selectType(int id)
	{
		// The selected option is one past the given id, so with id 2 the option at index 3 is
		// checked.
		final int position = id + 1;
		for (int i = 0; i < items.size(); i++)
		{
			((McqOption) items.get(i)).setSelected(false);
		}
		((McqOption) items.get(position)).setSelected(true);

		notifyDataSetChanged();

	}
	@Override
	 public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position)
	{
		super.onBindViewHolder(viewHolder, position);

		RadioHolder holder = (RadioHolder) viewHolder;

		holder.radio.setChecked(((McqOption) items.get(position)).isSelected());
		// The type name comes from the shared AppPaths.typeNames array by row position, not from
		// the option.
		holder.typeName.setText(AppPaths.typeNames[position]);
	}

	static class RadioHolder extends TextViewHolder
	{
		RadioButton radio;
		TextView typeName;
		
		RadioHolder(final View itemView)
		{
			super(itemView);
			radio = (RadioButton) itemView.findViewById(R.id.radio);
			typeName = (TextView) itemView.findViewById(R.id.type_name);
		}
	}
}
