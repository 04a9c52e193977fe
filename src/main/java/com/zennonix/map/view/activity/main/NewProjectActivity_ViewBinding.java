/*
 * Connects NewProjectActivity's view fields to the views in its layout and sends clicks on five of
 * them to the activity's onClick. The constructor looks up each id under the source view and
 * assigns the typed view to the matching field. For the clickable views it also keeps the view in
 * a field of its own and attaches a debouncing listener. unbind reverses all of this: it clears
 * the activity's fields and detaches every listener, and it may run only once per binding.
 */
package com.zennonix.map.view.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class NewProjectActivity_ViewBinding implements Unbinder {
  private NewProjectActivity target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View ivBackClickView;

  private View tvProjectAreaClickView;

  private View tvProjectVoltagelevelClickView;

  private View tvProjectDesignClickView;

  private View btnCommitClickView;

  /**
   * Binds against the window's decor view, so every id is searched in the activity's whole view
   * tree. The content view must already be set.
   */
  public NewProjectActivity_ViewBinding(NewProjectActivity target) {
    this(target,target.getWindow().getDecorView());
  }

  public NewProjectActivity_ViewBinding(final NewProjectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description names the field and method
    // in that error. castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackClickView = view;
    // DebouncingOnClickListener suppresses a repeat click in quick succession, so a fast double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that take no click handling are looked up and cast in one step.
    target.et_project_name = Utils.findRequiredViewAsType(source, R.id.et_project_name, "field 'et_project_name'", EditText.class);
    target.et_project_unit = Utils.findRequiredViewAsType(source, R.id.et_project_unit, "field 'et_project_unit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_project_area, "field 'tv_project_area' and method 'onClick'");
    target.tv_project_area = Utils.castView(view, R.id.tv_project_area, "field 'tv_project_area'", TextView.class);
    tvProjectAreaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_project_substation = Utils.findRequiredViewAsType(source, R.id.et_project_substation, "field 'et_project_substation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_project_voltagelevel, "field 'tv_project_voltagelevel' and method 'onClick'");
    target.tv_project_voltagelevel = Utils.castView(view, R.id.tv_project_voltagelevel, "field 'tv_project_voltagelevel'", TextView.class);
    tvProjectVoltagelevelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_project_design, "field 'tv_project_design' and method 'onClick'");
    target.tv_project_design = Utils.castView(view, R.id.tv_project_design, "field 'tv_project_design'", TextView.class);
    tvProjectDesignClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_project_survey = Utils.findRequiredViewAsType(source, R.id.et_project_survey, "field 'et_project_survey'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onClick'");
    target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
    btnCommitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewProjectActivity target = this.target;
    // A second call throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity stops referencing its views; any later access to them
    // in the activity throws NullPointerException.
    target.iv_back = null;
    target.et_project_name = null;
    target.et_project_unit = null;
    target.tv_project_area = null;
    target.et_project_substation = null;
    target.tv_project_voltagelevel = null;
    target.tv_project_design = null;
    target.et_project_survey = null;
    target.btn_commit = null;

    // Listeners are removed so that no later click can reach the activity.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvProjectAreaClickView.setOnClickListener(null);
    tvProjectAreaClickView = null;
    tvProjectVoltagelevelClickView.setOnClickListener(null);
    tvProjectVoltagelevelClickView = null;
    tvProjectDesignClickView.setOnClickListener(null);
    tvProjectDesignClickView = null;
    btnCommitClickView.setOnClickListener(null);
    btnCommitClickView = null;
  }
}
