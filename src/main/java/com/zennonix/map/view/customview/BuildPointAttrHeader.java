/*
 * Inflates view_attrpoint into this RelativeLayout and binds its four EditTexts and seven
 * TextViews to private fields during construction. Callers fill the form through the String
 * setters and read or wire up the widgets through the getters. The getters return the same
 * instances bound in initView, so no state exists beyond what the widgets themselves hold.
 */
package com.zennonix.map.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennonix.map.R;

public class BuildPointAttrHeader extends RelativeLayout {

    /**
     * These fields are private, unlike the line header's fields, so code outside this class
     * reaches the widgets only through the getters and setters below.
     */
    private EditText et_pointname;
    private EditText et_airhigh;
    private EditText et_pointgaocheng;
    private EditText et_pointnote;


    private TextView tv_oftenuse;
    private TextView tv_machine;
    private TextView tv_build;
    private TextView tv_vegetation;
    private TextView tv_build_up;
    private TextView tv_buildthing;
    private TextView tv_other;


    public BuildPointAttrHeader(Context context) {
        super(context);
        initView();
    }

    public BuildPointAttrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BuildPointAttrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Passing this as root attaches the layout's children to this view and returns this view,
        // so findViewById below searches only this header's own subtree.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_attrpoint , this);
        et_pointname =  rootView.findViewById(R.id.et_pointname);
        et_airhigh =  rootView.findViewById(R.id.et_airhigh);
        et_pointgaocheng = rootView.findViewById(R.id.et_pointgaocheng);

        tv_oftenuse =  rootView.findViewById(R.id.tv_oftenuse);
        tv_machine =  rootView.findViewById(R.id.tv_machine);
        tv_build =  rootView.findViewById(R.id.tv_build);
        tv_vegetation =  rootView.findViewById(R.id.tv_vegetation);

        tv_build_up =  rootView.findViewById(R.id.tv_build_up);
        tv_buildthing =  rootView.findViewById(R.id.tv_buildthing);
        tv_other =  rootView.findViewById(R.id.tv_other);

        // This one is looked up after the TextViews. Lookup order has no effect; what matters is
        // that every id is present in view_attrpoint, otherwise the field stays null and its
        // setter throws.
        et_pointnote = rootView.findViewById(R.id.et_pointnote);


    }

    /**
     * Getters return the bound widgets directly, which lets callers read the current input with
     * getText() or attach listeners.
     */
    public EditText getEt_pointname() {
        return et_pointname;
    }

    public EditText getEt_airhigh() {
        return et_airhigh;
    }

    public EditText getEt_pointgaocheng() {
        return et_pointgaocheng;
    }

    public EditText getEt_pointnote() {
        return et_pointnote;
    }

    public TextView getTv_oftenuse() {
        return tv_oftenuse;
    }

    public TextView getTv_machine() {
        return tv_machine;
    }

    public TextView getTv_build() {
        return tv_build;
    }

    public TextView getTv_vegetation() {
        return tv_vegetation;
    }

    public TextView getTv_build_up() {
        return tv_build_up;
    }

    public TextView getTv_buildthing() {
        return tv_buildthing;
    }

    public TextView getTv_other() {
        return tv_other;
    }

    /**
     * Setters write display text into the bound widget; for the EditTexts this replaces whatever
     * the user had typed.
     */
    public void setEt_pointname(String pointname) {
        this.et_pointname.setText(pointname);
    }

    public void setEt_airhigh(String airhigh) {
        this.et_airhigh.setText(airhigh);
    }

    public void setEt_pointgaocheng(String pointgaocheng) {
        this.et_pointgaocheng.setText(pointgaocheng);
    }

    public void setEt_pointnote(String pointnote) {
        this.et_pointnote.setText(pointnote);
    }

    public void setTv_oftenuse(String oftenuse) {
        this.tv_oftenuse.setText(oftenuse);
    }

    public void setTv_machine(String machine) {
        this.tv_machine.setText(machine);
    }

    public void setTv_build(String build) {
        this.tv_build.setText(build);
    }

    public void setTv_vegetation(String vegetation) {
        this.tv_vegetation.setText(vegetation);
    }

    public void setTv_build_up(String build_up) {
        this.tv_build_up.setText(build_up);
    }

    public void setTv_buildthing(String buildthing) {
        this.tv_buildthing.setText(buildthing);
    }

    /**
     * This is separate from BuildLineAttrHeader's setTv_other: each header resolves R.id.tv_other
     * inside its own inflated layout.
     */
    public void setTv_other(String other) {
        this.tv_other.setText(other);
    }
}
