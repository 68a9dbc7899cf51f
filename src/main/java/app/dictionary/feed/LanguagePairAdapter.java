/*
 * Lists saved language pairs, one row per pair, each showing the pair's native and target language
 * names. Rows are bound straight from the list passed in, with no copy or sorting.
 */
package app.dictionary.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bddroid.android.russian.R;

import java.util.List;

import model.LanguagePair;

public class LanguagePairAdapter extends RecyclerView.Adapter {
  private List<LanguagePair> items;

  public LanguagePairAdapter(List<LanguagePair> savedLanguages, Context context) {
    // The caller's list is kept by reference, so any change made on either side is shared by both.
    this.items = savedLanguages;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    LanguageViewHolder holder = (LanguageViewHolder) viewHolder;
    LanguagePair item = items.get(position);
    holder.nativeName.setText(item.getNativeLanguage());
    holder.targetName.setText(item.getTargetLanguage());
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    var v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_item, parent, false);
    return new LanguageViewHolder(v);
  }

  public class LanguageViewHolder extends RecyclerView.ViewHolder {
    public TextView nativeName, targetName;

    public LanguageViewHolder(View v) {
      super(v);
      nativeName = v.findViewById(R.id.name_native_language);
      targetName = v.findViewById(R.id.name_target_language);
    }
  }

  public void clearItems() {
    // Clearing also empties the caller's list, then redraws every row.
    items.clear();
    notifyDataSetChanged();
  }
}
