/*
 * Connects LoginByPswFragment to its inflated layout. The constructor looks up each view by id,
 * fills the fragment's annotated fields and gives four of them (login button, register link,
 * forgot-password link and WeChat icon) debouncing click listeners that all call the fragment's
 * onClick. unbind clears those nine fields and detaches the four listeners.
 */
package com.zennonix.map.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class LoginByPswFragment_ViewBinding implements Unbinder {
  private LoginByPswFragment target;

  /**
   * These four fields keep the clickable views, so unbind can still reach them after the
   * fragment's own fields are nulled.
   */
  private View view2131231299;

  private View view2131231250;

  private View view2131230979;

  private View view2131230803;

  public LoginByPswFragment_ViewBinding(final LoginByPswFragment target, View source) {
    this.target = target;

    View view;
    // Views without a click binding are only looked up and cast; a missing id or a wrong type
    // makes the lookup fail.
    target.iv_phone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.iv_psw = Utils.findRequiredViewAsType(source, R.id.iv_psw, "field 'iv_psw'", ImageView.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
    target.ck_pswhide = Utils.findRequiredViewAsType(source, R.id.ck_pswhide, "field 'ck_pswhide'", CheckBox.class);
    // findRequiredView fails if the layout lacks this id. The description string names both the
    // field and the click method for that error.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    view2131230803 = view;
    // Each clickable view gets its own listener instance, but all of them route into one onClick
    // that switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_registnow, "field 'tv_registnow' and method 'onClick'");
    target.tv_registnow = Utils.castView(view, R.id.tv_registnow, "field 'tv_registnow'", TextView.class);
    view2131231299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetpsw, "field 'tv_forgetpsw' and method 'onClick'");
    target.tv_forgetpsw = Utils.castView(view, R.id.tv_forgetpsw, "field 'tv_forgetpsw'", TextView.class);
    view2131231250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The WeChat icon is bound like the others; whether WeChat is installed is checked only later,
    // inside onClick.
    view = Utils.findRequiredView(source, R.id.iv_weixin, "field 'iv_weixin' and method 'onClick'");
    target.iv_weixin = Utils.castView(view, R.id.iv_weixin, "field 'iv_weixin'", ImageView.class);
    view2131230979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginByPswFragment target = this.target;
    // A binding can be released only once; calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_phone = null;
    target.et_phone = null;
    target.iv_psw = null;
    target.et_psw = null;
    target.ck_pswhide = null;
    target.btn_login = null;
    target.tv_registnow = null;
    target.tv_forgetpsw = null;
    target.iv_weixin = null;

    // Detaching each listener removes the view's reference to this fragment through the anonymous
    // listener, and then the stored view is dropped.
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131231299.setOnClickListener(null);
    view2131231299 = null;
    view2131231250.setOnClickListener(null);
    view2131231250 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
  }
}
