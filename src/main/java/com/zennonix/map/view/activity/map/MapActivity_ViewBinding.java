/*
 * Connects MapActivity's six view fields to the views found under a root view, which defaults to
 * the window's decor view. The back, settings and sync views also forward their clicks to the
 * activity's onClick. unbind() nulls the fields, removes the three click listeners, and may run
 * only once.
 */
package com.zennonix.map.view.activity.map;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennonix.map.R;
import com.zennonix.map.view.customview.NoScrollViewPager;
import com.zennonix.map.view.customview.SliderLayout;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  /**
   * The three click views are kept so that unbind can detach their listeners.
   */
  private View ivBackView;

  private View ivSettingView;

  private View btnSynView;

  public MapActivity_ViewBinding(MapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // All three click views call the activity's single onClick, which tells them apart by view id.
    // The debouncing listener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'iv_setting' and method 'onClick'");
    target.iv_setting = Utils.castView(view, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_syn, "field 'btn_syn' and method 'onClick'");
    target.btn_syn = Utils.castView(view, R.id.btn_syn, "field 'btn_syn'", Button.class);
    btnSynView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are bound without listeners. A missing id or a wrong view type makes the
    // lookup throw.
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", NoScrollViewPager.class);
    target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", SliderLayout.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.iv_setting = null;
    target.btn_syn = null;
    target.viewpage = null;
    target.sl = null;
    target.tab_layout = null;

    // The listeners are removed so that the views no longer reach back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    btnSynView.setOnClickListener(null);
    btnSynView = null;
  }
}
