/*
 * Connects the SearchFragment fields to their views in the inflated layout and routes clicks on
 * the delete-all icon to SearchFragment.onClick. The clickable view is also kept in a field so
 * unbind can detach its listener. Unbind nulls every bound field, and calling it twice throws.
 */
package com.zennonix.map.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.zennonix.map.R;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    /**
     * Holds the delete-all view itself so unbind can remove its click listener after the
     * fragment's fields are cleared.
     */
    private View view2131230963;

    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        this.target = target;

        View view;
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.ll_header = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'll_header'", LinearLayout.class);
        // This view is looked up once and used for both the field and the click binding, so the
        // error text names both.
        view = Utils.findRequiredView(source, R.id.iv_deleteall, "field 'iv_deleteall' and method 'onClick'");
        target.iv_deleteall = Utils.castView(view, R.id.iv_deleteall, "field 'iv_deleteall'", ImageView.class);
        view2131230963 = view;
        // Butter Knife's debouncing listener passes each click to the fragment's onClick, which
        // uses the view id to choose the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.xrecyclecl_history = Utils.findRequiredViewAsType(source, R.id.xrecyclecl_history, "field 'xrecyclecl_history'", XRecyclerContentLayout.class);
        target.xrecyclecl_search = Utils.findRequiredViewAsType(source, R.id.xrecyclecl_search, "field 'xrecyclecl_search'", XRecyclerContentLayout.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_search = null;
        target.ll_header = null;
        target.iv_deleteall = null;
        target.xrecyclecl_history = null;
        target.xrecyclecl_search = null;

        // The listener is removed here so that the view stops holding the fragment through the
        // click callback.
        view2131230963.setOnClickListener(null);
        view2131230963 = null;
    }
}
