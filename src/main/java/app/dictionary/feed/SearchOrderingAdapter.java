/*
 * Supplies only the row layout for ordering search results. The list, context and drag callback go
 * straight to ReorderAdapter.
 */
package app.dictionary.feed;

import android.content.Context;

import com.bddroid.android.russian.R;

import java.util.List;

import model.OrderItem;

public class SearchOrderingAdapter extends ReorderAdapter {

  public SearchOrderingAdapter(List<OrderItem> list, Context context, ReorderAdapter.DragCallback dragCallback) {
    super(list, context, dragCallback);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_search_result_ordering;
  }
}
