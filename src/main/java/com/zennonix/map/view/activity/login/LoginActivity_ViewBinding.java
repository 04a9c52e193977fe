/*
 * Binds LoginActivity's slider, tab layout, pager and the two link text views by id under a root
 * view, and nulls all five fields on unbind. Every lookup is required and reports the field name
 * if its id is missing.
 */
package com.zennonix.map.view.activity.login;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennonix.map.R;
import com.zennonix.map.view.customview.SliderLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Searches the whole window's decor view for the ids.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", SliderLayout.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", ViewPager.class);
    target.tv_yinsi = Utils.findRequiredViewAsType(source, R.id.tv_yinsi, "field 'tv_yinsi'", TextView.class);
    target.tv_server = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tv_server'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Because target is nulled right after this check, unbinding twice throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sl = null;
    target.tab_layout = null;
    target.viewpage = null;
    target.tv_yinsi = null;
    target.tv_server = null;
  }
}
