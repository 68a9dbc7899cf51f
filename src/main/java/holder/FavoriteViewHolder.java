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
    public View menuButton;
    public View speakButton;
    public View shareButton;
    public View menuLayout;

    public FavoriteViewHolder(Context context, View itemView, View.OnClickListener clickListener,
                              View.OnLongClickListener longClickListener) {
        super(itemView);
        dateView = itemView.findViewById(R.id.date);
        // The menu, speak and share views are only looked up here. Their clicks are wired in the
        // layout.
        menuButton = itemView.findViewById(R.id.entry_menu);
        speakButton = itemView.findViewById(R.id.entry_speak);
        shareButton = itemView.findViewById(R.id.entry_share);
        menuLayout = itemView.findViewById(R.id.row_menu);
        // The same listeners serve every row, so they tell rows apart by the view passed to them.
        itemView.setOnClickListener(clickListener);
        itemView.setOnLongClickListener(longClickListener);
    }
}
