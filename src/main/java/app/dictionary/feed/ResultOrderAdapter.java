/*
 * Reorderable list of result-order items that inherits all behavior from ReorderAdapter and
 * supplies only its row layout.
 */
package app.dictionary.feed;

import android.content.Context;

import com.bddroid.android.russian.R;

import java.util.List;

import model.OrderItem;

public class ResultOrderAdapter extends ReorderAdapter {
  public ResultOrderAdapter(List<OrderItem> items, Context context
      , DragCallback dragCallback) {
    super(items, context, dragCallback);
  }

  @Override protected int getLayoutId() {
    return R.layout.item_result_order;
  }
}
