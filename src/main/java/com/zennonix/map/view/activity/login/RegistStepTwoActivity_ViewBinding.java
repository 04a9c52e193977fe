/*
 * Connects RegistStepTwoActivity's annotated fields to views in its layout and routes clicks on
 * the back row and submit button to its onClick. The constructor looks up each required view by id
 * with a type check. unbind reverses this by nulling the fields and detaching both click
 * listeners. It may run only once; a second call throws IllegalStateException.
 */
package com.zennonix.map.view.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennonix.map.R;

public class RegistStepTwoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private RegistStepTwoActivity target;

    /**
     * Kept so unbind can detach the click listeners after the activity's own fields are already
     * nulled.
     */
    private View llBackView;
    private View btnLoginView;

    /**
     * Uses the window's decor view as the root, so ids are resolved across the whole window.
     */
    public RegistStepTwoActivity_ViewBinding(RegistStepTwoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegistStepTwoActivity_ViewBinding(final RegistStepTwoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description text
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
        target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        llBackView = view;
        // DebouncingOnClickListener ignores a click that follows another in quick succession, so a
        // fast double tap on submit reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_psw = Utils.findRequiredViewAsType(source, R.id.iv_psw, "field 'iv_psw'", ImageView.class);
        target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
        target.ck_pswhide = Utils.findRequiredViewAsType(source, R.id.ck_pswhide, "field 'ck_pswhide'", CheckBox.class);
        target.iv_pswagain = Utils.findRequiredViewAsType(source, R.id.iv_pswagain, "field 'iv_pswagain'", ImageView.class);
        target.et_pswagain = Utils.findRequiredViewAsType(source, R.id.et_pswagain, "field 'et_pswagain'", EditText.class);
        target.ck_pswagainhide = Utils.findRequiredViewAsType(source, R.id.ck_pswagainhide, "field 'ck_pswagainhide'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
        target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RegistStepTwoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_back = null;
        target.tv_title = null;
        target.iv_psw = null;
        target.et_psw = null;
        target.ck_pswhide = null;
        target.iv_pswagain = null;
        target.et_pswagain = null;
        target.ck_pswagainhide = null;
        target.btn_login = null;

        // Removing the listeners drops their hold on the activity, since each anonymous listener
        // captures target.
        llBackView.setOnClickListener(null);
        llBackView = null;
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
    }
}
