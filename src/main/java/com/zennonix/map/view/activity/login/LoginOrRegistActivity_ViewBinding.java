/*
 * Binds LoginOrRegistActivity's two buttons and routes both of their clicks to the activity's
 * onClick(View), which tells them apart by id. The found views are kept in fields of their own so
 * that unbind can remove the click listeners as well as null the activity's fields.
 */
package com.zennonix.map.view.activity.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class LoginOrRegistActivity_ViewBinding implements Unbinder {
  private LoginOrRegistActivity target;

  /**
   * Held so unbind can detach the listener from the exact view it was set on.
   */
  private View loginnowView;

  private View registnowView;

  public LoginOrRegistActivity_ViewBinding(LoginOrRegistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginOrRegistActivity_ViewBinding(final LoginOrRegistActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.btn_loginnow, "field 'btn_loginnow' and method 'onClick'");
    target.btn_loginnow = Utils.castView(view, R.id.btn_loginnow, "field 'btn_loginnow'", Button.class);
    loginnowView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a double tap cannot launch the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_registnow, "field 'btn_registnow' and method 'onClick'");
    target.btn_registnow = Utils.castView(view, R.id.btn_registnow, "field 'btn_registnow'", Button.class);
    registnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginOrRegistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_loginnow = null;
    target.btn_registnow = null;

    // Removing the listeners drops their references to the activity as well as the activity's
    // references to the views.
    loginnowView.setOnClickListener(null);
    loginnowView = null;
    registnowView.setOnClickListener(null);
    registnowView = null;
  }
}
