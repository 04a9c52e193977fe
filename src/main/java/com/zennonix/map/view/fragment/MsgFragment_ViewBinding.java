/*
 * Binds MsgFragment's message icon and recycler container from the inflated root. Both lookups are
 * required and throw if an id is missing or mistyped, and unbind() clears both fields once,
 * throwing if it is called again.
 */
package com.zennonix.map.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.zennonix.map.R;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  public MsgFragment_ViewBinding(MsgFragment target, View source) {
    this.target = target;

    target.iv_msg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'iv_msg'", ImageView.class);
    target.xrecyclecl = Utils.findRequiredViewAsType(source, R.id.xrecyclecl, "field 'xrecyclecl'", XRecyclerContentLayout.class);
  }

  @Override
  public void unbind() {
    MsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_msg = null;
    target.xrecyclecl = null;
  }
}
