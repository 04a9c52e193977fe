/*
 * Connects NewMapFragment to its layout as the constructor runs top to bottom. Thirteen required
 * lookups fill the fragment's fields, and eight of those views get a listener that passes every
 * click to the fragment's one onClick(View). unbind() undoes the wiring once: it nulls the
 * fragment's fields, then strips and forgets each listener view. Any missing id or wrong view type
 * in source makes construction throw, so the layout and the fragment's field types must agree.
 */
package com.zennonix.map.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zennonix.map.R;

public class NewMapFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); a null value is how a repeated unbind() is
   * detected.
   */
  private NewMapFragment target;

  /**
   * Eight View fields, this one and the seven after it, remember the views that received
   * listeners; only unbind() needs them.
   */
  private View btnDingzhuangView;

  private View ivZoominView;

  private View ivZoomoutView;

  private View llMoveView;

  private View llAttrView;

  private View llDeleteView;

  private View llConnectView;

  private View llExitView;

  public NewMapFragment_ViewBinding(NewMapFragment target, View source) {
    this.target = target;

    // The string passed with each lookup only describes the field in the exception thrown when the
    // view is absent or is not a MapView.
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    View view;
    // Calling findRequiredView and then castView, rather than one combined call, keeps the untyped
    // View in a local for the listener and for the unbind field.
    view = Utils.findRequiredView(source, R.id.btn_dingzhuang, "field 'btn_dingzhuang' and method 'onClick'");
    target.btn_dingzhuang = Utils.castView(view, R.id.btn_dingzhuang, "field 'btn_dingzhuang'", Button.class);
    btnDingzhuangView = view;
    // Clicks are debounced, so a rapid second tap while the first is still pending is dropped. All
    // eight listeners call the same onClick, which has to branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ck_connect_auto = Utils.findRequiredViewAsType(source, R.id.ck_connect_auto, "field 'ck_connect_auto'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_zoomin, "field 'iv_zoomin' and method 'onClick'");
    target.iv_zoomin = Utils.castView(view, R.id.iv_zoomin, "field 'iv_zoomin'", ImageView.class);
    ivZoominView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoomout, "field 'iv_zoomout' and method 'onClick'");
    target.iv_zoomout = Utils.castView(view, R.id.iv_zoomout, "field 'iv_zoomout'", ImageView.class);
    ivZoomoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_move, "field 'll_move' and method 'onClick'");
    target.ll_move = Utils.castView(view, R.id.ll_move, "field 'll_move'", LinearLayout.class);
    llMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views, like mapview, ck_connect_auto and ll_bottom, get no listener and need no
    // cleanup beyond nulling.
    target.iv_move = Utils.findRequiredViewAsType(source, R.id.iv_move, "field 'iv_move'", ImageView.class);
    target.tv_move = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'tv_move'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_attr, "field 'll_attr' and method 'onClick'");
    target.ll_attr = Utils.castView(view, R.id.ll_attr, "field 'll_attr'", LinearLayout.class);
    llAttrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'll_delete' and method 'onClick'");
    target.ll_delete = Utils.castView(view, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
    llDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_connect, "field 'll_connect' and method 'onClick'");
    target.ll_connect = Utils.castView(view, R.id.ll_connect, "field 'll_connect'", LinearLayout.class);
    llConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exit, "field 'll_exit' and method 'onClick'");
    target.ll_exit = Utils.castView(view, R.id.ll_exit, "field 'll_exit'", LinearLayout.class);
    llExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the teardown, so any later unbind() throws
    // rather than running the teardown twice.
    NewMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapview = null;
    target.btn_dingzhuang = null;
    target.ck_connect_auto = null;
    target.iv_zoomin = null;
    target.iv_zoomout = null;
    target.ll_bottom = null;
    target.ll_move = null;
    target.iv_move = null;
    target.tv_move = null;
    target.ll_attr = null;
    target.ll_delete = null;
    target.ll_connect = null;
    target.ll_exit = null;

    // Removing each listener drops the anonymous class's reference to the fragment, and nulling
    // the field lets the view be collected along with the layout.
    btnDingzhuangView.setOnClickListener(null);
    btnDingzhuangView = null;
    ivZoominView.setOnClickListener(null);
    ivZoominView = null;
    ivZoomoutView.setOnClickListener(null);
    ivZoomoutView = null;
    llMoveView.setOnClickListener(null);
    llMoveView = null;
    llAttrView.setOnClickListener(null);
    llAttrView = null;
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
    llConnectView.setOnClickListener(null);
    llConnectView = null;
    llExitView.setOnClickListener(null);
    llExitView = null;
  }
}
