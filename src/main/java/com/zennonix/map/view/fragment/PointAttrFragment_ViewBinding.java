/*
 * Binds the fragment's required recycler container from the inflated view into
 * PointAttrFragment.xrecyclecl, and unbind nulls that field again. Binding fails if the view is
 * missing or has another type. A second unbind throws because the target is already cleared.
 */
package com.zennonix.map.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.zennonix.map.R;

public class PointAttrFragment_ViewBinding implements Unbinder {
    private PointAttrFragment target;

    public PointAttrFragment_ViewBinding(PointAttrFragment target, View source) {
        this.target = target;

        target.xrecyclecl = Utils.findRequiredViewAsType(source, R.id.xrecyclecl, "field 'xrecyclecl'", XRecyclerContentLayout.class);
    }

    @Override
    public void unbind() {
        PointAttrFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrecyclecl = null;
    }
}
