/*
 * Binds DianlanAttrActivity's list layout, confirm button and back icon to views found by id under
 * a root view, and nulls them again on unbind. Each lookup fails with an error naming the field if
 * its id is absent.
 */
package com.zennonix.map.view.activity.attr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.zennonix.map.R;

public class DianlanAttrActivity_ViewBinding implements Unbinder {
  private DianlanAttrActivity target;

  /**
   * Searches the activity window's decor view, so every id in the activity's layout can be found.
   */
  public DianlanAttrActivity_ViewBinding(DianlanAttrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DianlanAttrActivity_ViewBinding(DianlanAttrActivity target, View source) {
    this.target = target;

    target.xrecyclecl = Utils.findRequiredViewAsType(source, R.id.xrecyclecl, "field 'xrecyclecl'", XRecyclerContentLayout.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    DianlanAttrActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrecyclecl = null;
    target.btn_sure = null;
    target.iv_back = null;
  }
}
