/*
 * Assigns StartUpActivity's iv_startup field from a root view, which defaults to the window's
 * decor view, and nulls it on unbind; the target is cleared first, so calling unbind twice throws
 * IllegalStateException.
 */
package com.zennonix.map.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class StartUpActivity_ViewBinding implements Unbinder {
  private StartUpActivity target;

  public StartUpActivity_ViewBinding(StartUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartUpActivity_ViewBinding(StartUpActivity target, View source) {
    this.target = target;

    target.iv_startup = Utils.findRequiredViewAsType(source, R.id.iv_startup, "field 'iv_startup'", ImageView.class);
  }

  @Override
  public void unbind() {
    StartUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_startup = null;
  }
}
