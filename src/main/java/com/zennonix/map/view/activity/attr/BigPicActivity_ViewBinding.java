/*
 * Assigns BigPicActivity's iv_back and iv_bigpic fields from a root view, which defaults to the
 * window's decor view. unbind clears its target before nulling both fields, so a second unbind
 * throws IllegalStateException instead of touching an activity that was already released.
 */
package com.zennonix.map.view.activity.attr;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class BigPicActivity_ViewBinding implements Unbinder {
  private BigPicActivity target;

  public BigPicActivity_ViewBinding(BigPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BigPicActivity_ViewBinding(BigPicActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_bigpic = Utils.findRequiredViewAsType(source, R.id.iv_bigpic, "field 'iv_bigpic'", ImageView.class);
  }

  @Override
  public void unbind() {
    BigPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.iv_bigpic = null;
  }
}
