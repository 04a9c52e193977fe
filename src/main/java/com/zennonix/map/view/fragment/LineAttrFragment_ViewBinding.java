/*
 * Binds and releases the fragment's recycler layout: the constructor finds the view with id
 * xrecyclecl in source and stores it on the fragment, and unbind clears that field.
 */
package com.zennonix.map.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.zennonix.map.R;

public class LineAttrFragment_ViewBinding implements Unbinder {
  private LineAttrFragment target;

  public LineAttrFragment_ViewBinding(LineAttrFragment target, View source) {
    this.target = target;

    target.xrecyclecl = Utils.findRequiredViewAsType(source, R.id.xrecyclecl, "field 'xrecyclecl'", XRecyclerContentLayout.class);
  }

  @Override
  public void unbind() {
    LineAttrFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrecyclecl = null;
  }
}
