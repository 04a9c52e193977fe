/*
 * Wires MapConnectActivity's views to its fields and its click handler, and undoes that wiring on
 * unbind. The constructor looks up each view by id under the source view and casts it into the
 * matching field. It then attaches a debouncing listener that forwards each click to
 * target.onClick, which dispatches on the view id. Each view is also kept in a private field so
 * that unbind can detach its listener later.
 */
package com.zennonix.map.view.activity.map;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class MapConnectActivity_ViewBinding implements Unbinder {
  private MapConnectActivity target;

  /**
   * Held only so that unbind can remove the listener; the back image has such a holder but no
   * field on the activity.
   */
  private View view7f090080;

  private View view7f090090;

  private View view7f090094;

  private View view7f09009a;

  private View view7f090197;

  public MapConnectActivity_ViewBinding(MapConnectActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's views must already be in
    // the window's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public MapConnectActivity_ViewBinding(final MapConnectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent, rather than leaving the
    // field null.
    view = Utils.findRequiredView(source, R.id.tv_mapconnect_currentpoint, "field 'tv_mapconnect_currentpoint' and method 'onClick'");
    target.tv_mapconnect_currentpoint = Utils.castView(view, R.id.tv_mapconnect_currentpoint, "field 'tv_mapconnect_currentpoint'", TextView.class);
    view7f090094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mapconnect_chooseotherpoint, "field 'tv_mapconnect_chooseotherpoint' and method 'onClick'");
    target.tv_mapconnect_chooseotherpoint = Utils.castView(view, R.id.tv_mapconnect_chooseotherpoint, "field 'tv_mapconnect_chooseotherpoint'", TextView.class);
    view7f090090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mapconnect_attr, "field 'tv_mapconnect_attr' and method 'onClick'");
    target.tv_mapconnect_attr = Utils.castView(view, R.id.tv_mapconnect_attr, "field 'tv_mapconnect_attr'", TextView.class);
    view7f09009a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
    target.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
    view7f090080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back image is bound only for clicks, so onClick's iv_back case receives it without any
    // field being set.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f090197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapConnectActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_mapconnect_currentpoint = null;
    target.tv_mapconnect_chooseotherpoint = null;
    target.tv_mapconnect_attr = null;
    target.btn_sure = null;

    // Listeners are removed so that the views no longer hold a reference back to the activity.
    view7f090094.setOnClickListener(null);
    view7f090094 = null;
    view7f090090.setOnClickListener(null);
    view7f090090 = null;
    view7f09009a.setOnClickListener(null);
    view7f09009a = null;
    view7f090080.setOnClickListener(null);
    view7f090080 = null;
    view7f090197.setOnClickListener(null);
    view7f090197 = null;
  }
}
