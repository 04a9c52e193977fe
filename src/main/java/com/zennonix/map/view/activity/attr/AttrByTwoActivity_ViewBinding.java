/*
 * Wires AttrByTwoActivity to its layout: it finds seven views under a root (the decor view by
 * default) and assigns them to the activity's fields. The back, confirm and number views also get
 * a DebouncingOnClickListener that forwards to target.onClick, and a reference to each of these
 * three views is kept here. unbind nulls the target first, so a second call throws, then clears
 * every field and detaches the three listeners through those saved references.
 */
package com.zennonix.map.view.activity.attr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennonix.map.R;
import com.zennonix.map.view.customview.SliderLayout;

public class AttrByTwoActivity_ViewBinding implements Unbinder {
  private AttrByTwoActivity target;

  /**
   * These three references are needed because unbind clears the activity's fields before it
   * removes the click listeners.
   */
  private View viewIvBack;

  private View viewIvSure;

  private View viewTvNo;

  public AttrByTwoActivity_ViewBinding(AttrByTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AttrByTwoActivity_ViewBinding(final AttrByTwoActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once and then cast, so the same object becomes the field and carries the
    // listener; the message names both uses for the error a missing view raises.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a click that follows another before the next frame, so a
    // double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_attr_title = Utils.findRequiredViewAsType(source, R.id.tv_attr_title, "field 'tv_attr_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sure, "field 'iv_sure' and method 'onClick'");
    target.iv_sure = Utils.castView(view, R.id.iv_sure, "field 'iv_sure'", Button.class);
    viewIvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no, "field 'tv_no' and method 'onClick'");
    target.tv_no = Utils.castView(view, R.id.tv_no, "field 'tv_no'", TextView.class);
    viewTvNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", SliderLayout.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AttrByTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_attr_title = null;
    target.iv_sure = null;
    target.tv_no = null;
    target.sl = null;
    target.tab_layout = null;
    target.viewpage = null;

    // The listeners are removed through the saved views, because the target's fields are already
    // null at this point.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSure.setOnClickListener(null);
    viewIvSure = null;
    viewTvNo.setOnClickListener(null);
    viewTvNo = null;
  }
}
