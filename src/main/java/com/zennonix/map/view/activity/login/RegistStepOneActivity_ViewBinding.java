/*
 * Binds RegistStepOneActivity's header, phone and code inputs, their icons and the buttons by id
 * under a root view. ll_back, btn_getcode, tv_hasregist and btn_nextstep each forward clicks to
 * the activity's onClick(View), which switches on the view id. Those four views are also kept in
 * fields here, because unbind has to detach their listeners as well as null all nine activity
 * fields. Each lookup is required and its error text names the field, and the method as well where
 * a click is bound.
 */
package com.zennonix.map.view.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class RegistStepOneActivity_ViewBinding implements Unbinder {
  private RegistStepOneActivity target;

  /**
   * Only views with a click handler get a stored reference; display-only views are reached solely
   * through the activity's fields.
   */
  private View llBackView;

  private View btnGetcodeView;

  private View tvHasregistView;

  private View btnNextstepView;

  /**
   * Searches the window's decor view for the ids.
   */
  public RegistStepOneActivity_ViewBinding(RegistStepOneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegistStepOneActivity_ViewBinding(final RegistStepOneActivity target, View source) {
    this.target = target;

    View view;
    // A missing ll_back fails here with a message naming both the field and onClick.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    // Debounced, so a quick double tap on back or next is not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text and image views have no click binding, so a single typed lookup is enough.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_phone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode' and method 'onClick'");
    target.btn_getcode = Utils.castView(view, R.id.btn_getcode, "field 'btn_getcode'", Button.class);
    btnGetcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_hasregist, "field 'tv_hasregist' and method 'onClick'");
    target.tv_hasregist = Utils.castView(view, R.id.tv_hasregist, "field 'tv_hasregist'", TextView.class);
    tvHasregistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nextstep, "field 'btn_nextstep' and method 'onClick'");
    target.btn_nextstep = Utils.castView(view, R.id.btn_nextstep, "field 'btn_nextstep'", Button.class);
    btnNextstepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistStepOneActivity target = this.target;
    // Using target as the bound flag makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.tv_title = null;
    target.iv_phone = null;
    target.et_phone = null;
    target.btn_getcode = null;
    target.iv_code = null;
    target.et_code = null;
    target.tv_hasregist = null;
    target.btn_nextstep = null;

    // Each listener holds the final target captured in the constructor, so detaching it frees the
    // activity from these views.
    llBackView.setOnClickListener(null);
    llBackView = null;
    btnGetcodeView.setOnClickListener(null);
    btnGetcodeView = null;
    tvHasregistView.setOnClickListener(null);
    tvHasregistView = null;
    btnNextstepView.setOnClickListener(null);
    btnNextstepView = null;
  }
}
