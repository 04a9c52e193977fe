/*
 * Fills the two image fields of an AddPicItemAdapter.AddpicHolder from its row view and clears
 * them again on unbind. The holder is kept between the two calls so unbind knows which fields to
 * null.
 */
package com.zennonix.map.view.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class AddPicItemAdapter$AddpicHolder_ViewBinding implements Unbinder {
  private AddPicItemAdapter.AddpicHolder target;

  public AddPicItemAdapter$AddpicHolder_ViewBinding(AddPicItemAdapter.AddpicHolder target,
      View source) {
    this.target = target;

    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddPicItemAdapter.AddpicHolder target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
    target.iv_delete = null;
  }
}
