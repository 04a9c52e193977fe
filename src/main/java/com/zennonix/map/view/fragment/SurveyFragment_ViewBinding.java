/*
 * Connects SurveyFragment's avatar view, add icon and recycler container from the inflated layout,
 * and sends clicks on the first two to SurveyFragment.onClick. Each clickable view is kept in its
 * own field so unbind can remove its listener. Unbind nulls the fragment's three fields, and a
 * second call throws.
 */
package com.zennonix.map.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.zennonix.map.R;
import com.zennonix.map.view.customview.CircleImageView;

public class SurveyFragment_ViewBinding implements Unbinder {
    private SurveyFragment target;

    /**
     * Stores the avatar view so its click listener can be removed when unbinding.
     */
    private View view2131230923;

    /**
     * Stores the add icon so its click listener can be removed when unbinding.
     */
    private View view2131230958;

    public SurveyFragment_ViewBinding(final SurveyFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.headerview, "field 'headerview' and method 'onClick'");
        target.headerview = Utils.castView(view, R.id.headerview, "field 'headerview'", CircleImageView.class);
        view2131230923 = view;
        // Avatar clicks go to the same onClick as the add icon, and onClick tells them apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onClick'");
        target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
        view2131230958 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.xrecyclecl = Utils.findRequiredViewAsType(source, R.id.xrecyclecl, "field 'xrecyclecl'", XRecyclerContentLayout.class);
    }

    @Override
    public void unbind() {
        SurveyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerview = null;
        target.iv_add = null;
        target.xrecyclecl = null;

        // The listeners are removed after the fields are nulled, so these views no longer point
        // back to the fragment.
        view2131230923.setOnClickListener(null);
        view2131230923 = null;
        view2131230958.setOnClickListener(null);
        view2131230958 = null;
    }
}
