/*
 * Looks up the row's views once when the holder is created and connects their clicks. A tap or
 * long press on the whole row goes to the row listeners. The favourite button and the favourite
 * icon both go to the side listener. No remove button is looked up or connected here.
 */
package holder;

import android.content.Context;
import android.view.View;

import com.bddroid.android.russian.R;

/**
 * A homophones_item: like a history row without date and remove button, plus a footer that
 * closes a group of homophones.
 */
public class HomophoneViewHolder extends BaseViewHolder {
    /**
     * The footer view is looked up here; this class never changes its visibility.
     */
    public View footerView;
    public View favoriteButton;
    public View favoriteIcon;
    public View speakButton;
    public View shareButton;
    public View menuLayout;

    public HomophoneViewHolder(Context context, View itemView, View.OnClickListener clickListener,
                               View.OnLongClickListener longClickListener, View.OnClickListener sideClickListener) {
        super(itemView);
        footerView = itemView.findViewById(R.id.group_footer);
        favoriteButton = itemView.findViewById(R.id.favorite_button);
        favoriteIcon = itemView.findViewById(R.id.favorite_icon);
        speakButton = itemView.findViewById(R.id.entry_speak);
        shareButton = itemView.findViewById(R.id.entry_share);
        menuLayout = itemView.findViewById(R.id.row_menu);
        itemView.setOnClickListener(clickListener);
        itemView.setOnLongClickListener(longClickListener);
        // The button and the icon share the same side listener, so that listener has to tell them
        // apart by the view it receives.
        favoriteButton.setOnClickListener(sideClickListener);
        favoriteIcon.setOnClickListener(sideClickListener);
    }
}
