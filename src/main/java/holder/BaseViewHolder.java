package holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;

/**
 * Row holder of the history-style lists: the word and meaning views of the row, null in rows
 * without them (the header row).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public TextView wordView;
    public TextView meaningView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // findViewById gives null when the row layout lacks that id, as in the header row.
        wordView = itemView.findViewById(R.id.word);
        meaningView = itemView.findViewById(R.id.meaning);
    }
}
