/*
 * Binds ll_choose and tv_choose of a MarkerChooseListAdapter.ChooseListViewHolder to the views
 * with the same ids in its row, and clears both when unbind is called.
 */
package com.zennonix.map.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class MarkerChooseListAdapter$ChooseListViewHolder_ViewBinding implements Unbinder {
  private MarkerChooseListAdapter.ChooseListViewHolder target;

  public MarkerChooseListAdapter$ChooseListViewHolder_ViewBinding(
      MarkerChooseListAdapter.ChooseListViewHolder target, View source) {
    this.target = target;

    // Both ids must exist in the row layout with matching view types, or construction fails with
    // IllegalStateException.
    target.ll_choose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'll_choose'", LinearLayout.class);
    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
  }

  @Override
  public void unbind() {
    MarkerChooseListAdapter.ChooseListViewHolder target = this.target;
    // Unbinding twice throws, since the first call has already dropped the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_choose = null;
    target.tv_choose = null;
  }
}
