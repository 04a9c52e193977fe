/*
 * Connects LoginByCodeFragment to its inflated layout. The constructor looks up each view by id,
 * fills the fragment's annotated fields and attaches debouncing click listeners that forward to
 * the fragment's onClick. unbind reverses this by clearing those fields and detaching the
 * listeners.
 */
package com.zennonix.map.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class LoginByCodeFragment_ViewBinding implements Unbinder {
  private LoginByCodeFragment target;

  /**
   * Holds the send-code button so unbind can detach its listener after the fragment's own field
   * has been cleared.
   */
  private View view2131230803;

  /**
   * Holds the login button for the same reason.
   */
  private View view2131230802;

  public LoginByCodeFragment_ViewBinding(final LoginByCodeFragment target, View source) {
    this.target = target;

    View view;
    target.iv_phone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    // findRequiredView fails if the layout lacks this id; the description string names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode' and method 'onClick'");
    target.btn_getcode = Utils.castView(view, R.id.btn_getcode, "field 'btn_getcode'", Button.class);
    view2131230803 = view;
    // A single listener routes both buttons to onClick, which tells them apart by view id. The
    // debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginByCodeFragment target = this.target;
    // A binding can be released only once; a second call throws instead of touching fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_phone = null;
    target.et_phone = null;
    target.btn_getcode = null;
    target.iv_code = null;
    target.et_code = null;
    target.btn_login = null;

    // Detaching the listeners removes the button references to this fragment through the anonymous
    // listener classes.
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
  }
}
