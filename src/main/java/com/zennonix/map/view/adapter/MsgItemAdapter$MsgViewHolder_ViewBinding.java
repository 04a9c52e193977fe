/*
 * Connects the title text, flag image and row container of a MsgItemAdapter.MsgViewHolder to their
 * views in the row, and nulls the three fields again on unbind.
 */
package com.zennonix.map.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class MsgItemAdapter$MsgViewHolder_ViewBinding implements Unbinder {
  private MsgItemAdapter.MsgViewHolder target;

  public MsgItemAdapter$MsgViewHolder_ViewBinding(MsgItemAdapter.MsgViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when its id is absent from the row or the view has
    // a different type.
    target.tv_project_name = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tv_project_name'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.ll_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'll_msg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MsgItemAdapter.MsgViewHolder target = this.target;
    // A repeated unbind throws instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_project_name = null;
    target.iv_right = null;
    target.ll_msg = null;
  }
}
