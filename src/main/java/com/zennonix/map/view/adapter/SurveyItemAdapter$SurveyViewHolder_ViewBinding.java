/*
 * Attaches the row container, project name text and delete text of a
 * SurveyItemAdapter.SurveyViewHolder to views in its row. The holder is kept until unbind clears
 * those three fields.
 */
package com.zennonix.map.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class SurveyItemAdapter$SurveyViewHolder_ViewBinding implements Unbinder {
  private SurveyItemAdapter.SurveyViewHolder target;

  public SurveyItemAdapter$SurveyViewHolder_ViewBinding(SurveyItemAdapter.SurveyViewHolder target,
      View source) {
    this.target = target;

    // Each id has to exist in the row and match the requested view type, or IllegalStateException
    // is thrown from here.
    target.ll_survey = Utils.findRequiredViewAsType(source, R.id.ll_survey, "field 'll_survey'", LinearLayout.class);
    target.tv_project_name = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tv_project_name'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  public void unbind() {
    SurveyItemAdapter.SurveyViewHolder target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_survey = null;
    target.tv_project_name = null;
    target.tv_delete = null;
  }
}
