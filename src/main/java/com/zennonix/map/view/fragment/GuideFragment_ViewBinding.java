/*
 * Looks up GuideFragment's iv and btn_tomain in the given view and assigns them, and clears them
 * again on unbind, which may run only once.
 */
package com.zennonix.map.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class GuideFragment_ViewBinding implements Unbinder{
  private GuideFragment target;

  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not the given type, and names the field in the
    // message.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.btn_tomain = Utils.findRequiredViewAsType(source, R.id.btn_tomain, "field 'btn_tomain'", Button.class);
  }

  @Override
  public void unbind() {
    GuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws instead of repeating.
    this.target = null;

    target.iv = null;
    target.btn_tomain = null;
  }
}
