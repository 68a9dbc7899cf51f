package holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bddroid.android.russian.R;

/**
 * A favorite_row: a tap or long press on the row goes to the row listeners; the menu, speak and
 * share buttons call the activity through android:onClick.
 */
public class FavoriteViewHolder extends BaseViewHolder {
    public TextView dateView;
    public View positionAction;
    public View primaryAction;
    public View secondaryAction;
    public View actionsContainer;

    public FavoriteViewHolder(Context context, View itemView, View.OnClickListener clickListener,
                              View.OnLongClickListener longClickListener) {
        super(itemView);
        dateView = itemView.findViewById(R.id.date);
        positionAction = itemView.findViewById(R.id.entry_menu);
        primaryAction = itemView.findViewById(R.id.entry_speak);
        secondaryAction = itemView.findViewById(R.id.entry_share);
        actionsContainer = itemView.findViewById(R.id.row_menu);
        itemView.setOnClickListener(clickListener);
        itemView.setOnLongClickListener(longClickListener);
    }
}
