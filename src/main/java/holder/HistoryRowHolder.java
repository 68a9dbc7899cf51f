package holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bddroid.android.russian.R;

/**
 * A history_row: a tap or long press on the row goes to the row listeners, the remove and
 * favourite buttons go to the side listener. The speak and share buttons call the activity
 * through android:onClick.
 */
public class HistoryRowHolder extends BaseViewHolder {
    public TextView dateView;
    public View removeButton;
    public View favoriteButton;
    public View favoriteIcon;
    public View speakButton;
    public View shareButton;
    public View menuLayout;

    public HistoryRowHolder(Context context, View itemView, View.OnClickListener clickListener,
                            View.OnLongClickListener longClickListener, View.OnClickListener sideClickListener) {
        super(itemView);
        dateView = itemView.findViewById(R.id.date);
        // The layout must contain remove, favorite_button and favorite_icon, or setting their
        // listeners below throws.
        removeButton = itemView.findViewById(R.id.remove);
        favoriteButton = itemView.findViewById(R.id.favorite_button);
        favoriteIcon = itemView.findViewById(R.id.favorite_icon);
        speakButton = itemView.findViewById(R.id.entry_speak);
        shareButton = itemView.findViewById(R.id.entry_share);
        menuLayout = itemView.findViewById(R.id.row_menu);
        itemView.setOnClickListener(clickListener);
        itemView.setOnLongClickListener(longClickListener);
        // One side listener serves remove, the favourite button and the favourite icon, so it has
        // to tell them apart by the view it receives.
        removeButton.setOnClickListener(sideClickListener);
        favoriteButton.setOnClickListener(sideClickListener);
        favoriteIcon.setOnClickListener(sideClickListener);
    }
}
