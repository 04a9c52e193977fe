/*
 * Binds the eight views of MapSettingActivity into its fields and clears them on unbind. Unlike
 * the connect screen's binding, it attaches no listeners, because the activity sets its own in
 * initData.
 */
package com.zennonix.map.view.activity.map;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class MapSettingActivity_ViewBinding implements Unbinder {
  private MapSettingActivity target;

  public MapSettingActivity_ViewBinding(MapSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapSettingActivity_ViewBinding(MapSettingActivity target, View source) {
    this.target = target;

    // Each lookup fails with the given description if the id is missing or the view is of another
    // type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.rb_gaode = Utils.findRequiredViewAsType(source, R.id.rb_gaode, "field 'rb_gaode'", RadioButton.class);
    target.rb_weixin = Utils.findRequiredViewAsType(source, R.id.rb_weixin, "field 'rb_weixin'", RadioButton.class);
    target.ll_zhuangwei = Utils.findRequiredViewAsType(source, R.id.ll_zhuangwei, "field 'll_zhuangwei'", LinearLayout.class);
    target.checkbox_zhuangwei = Utils.findRequiredViewAsType(source, R.id.checkbox_zhuangwei, "field 'checkbox_zhuangwei'", CheckBox.class);
    target.ll_biaozhu = Utils.findRequiredViewAsType(source, R.id.ll_biaozhu, "field 'll_biaozhu'", LinearLayout.class);
    target.checkbox_biaozhu = Utils.findRequiredViewAsType(source, R.id.checkbox_biaozhu, "field 'checkbox_biaozhu'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MapSettingActivity target = this.target;
    // Setting target to null first makes a repeated unbind throw instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.radiogroup = null;
    target.rb_gaode = null;
    target.rb_weixin = null;
    target.ll_zhuangwei = null;
    target.checkbox_zhuangwei = null;
    target.ll_biaozhu = null;
    target.checkbox_biaozhu = null;
  }
}
