/*
 * Finds the row container, history text and delete text of a
 * SearchHistoryItemAdapter.SearchHistoryViewHolder in its row view and stores them in the holder's
 * fields. On unbind it sets the three fields back to null.
 */
package com.zennonix.map.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class SearchHistoryItemAdapter$SearchHistoryViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryItemAdapter.SearchHistoryViewHolder target;

  public SearchHistoryItemAdapter$SearchHistoryViewHolder_ViewBinding(
      SearchHistoryItemAdapter.SearchHistoryViewHolder target, View source) {
    this.target = target;

    // If any of the three ids is missing, or is bound to a view of another type, this constructor
    // throws IllegalStateException.
    target.ll_searchresult = Utils.findRequiredViewAsType(source, R.id.ll_searchresult, "field 'll_searchresult'", LinearLayout.class);
    target.tv_search_history_name = Utils.findRequiredViewAsType(source, R.id.tv_search_history_name, "field 'tv_search_history_name'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchHistoryItemAdapter.SearchHistoryViewHolder target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_searchresult = null;
    target.tv_search_history_name = null;
    target.tv_delete = null;
  }
}
