/*
 * Builds a compound form by inflating view_attrline into this RelativeLayout and caching its two
 * EditTexts and nine TextViews in fields. Every constructor runs initView, so the fields are
 * filled once construction returns. Callers then push display text through the setters, and read
 * input or attach listeners through the getters, which hand back the live widgets.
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

public class BuildLineAttrHeader extends RelativeLayout {

    /**
     * These fields have package access, so classes in this package can reach the widgets without
     * the getters; each stays null until initView has run.
     */
    EditText et_linename;
    EditText et_lineheight;

    TextView tv_linebeforepoint;
    TextView tv_afterpoint;

    TextView tv_lineoftenuse;
    TextView tv_linebuild;
    TextView tv_lineroad;

    TextView tv_linechange;
    TextView tv_linedown;

    TextView tv_linehomebuild;
    TextView tv_other;


    public BuildLineAttrHeader(Context context) {
        super(context);
        initView();

    }

    public BuildLineAttrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BuildLineAttrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // With this as root, the inflated children are attached here and the returned view is this
        // layout itself, so the lookups below search the new children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_attrline , this);
        // Each id must exist in view_attrline; a missing one leaves its field null, and the
        // matching setter then throws NullPointerException.
        et_linename =  rootView.findViewById(R.id.et_linename);
        et_lineheight =  rootView.findViewById(R.id.et_lineheight);

        tv_linebeforepoint =  rootView.findViewById(R.id.tv_linebeforepoint);
        tv_afterpoint =  rootView.findViewById(R.id.tv_afterpoint);

        tv_lineoftenuse =  rootView.findViewById(R.id.tv_lineoftenuse);
        tv_linebuild =  rootView.findViewById(R.id.tv_linebuild);
        tv_lineroad =  rootView.findViewById(R.id.tv_lineroad);

        tv_linechange =  rootView.findViewById(R.id.tv_linechange);
        tv_linedown =  rootView.findViewById(R.id.tv_linedown);

        tv_linehomebuild =  rootView.findViewById(R.id.tv_linehomebuild);
        tv_other =  rootView.findViewById(R.id.tv_other);

    }

    /**
     * Returns the widget itself rather than its text, so calling getText() on it gives whatever
     * the user has typed at that moment.
     */
    public EditText getEt_linename() {
        return et_linename;
    }

    public EditText getEt_lineheight() {
        return et_lineheight;
    }

    public TextView getTv_linebeforepoint() {
        return tv_linebeforepoint;
    }

    public TextView getTv_afterpoint() {
        return tv_afterpoint;
    }

    public TextView getTv_lineoftenuse() {
        return tv_lineoftenuse;
    }

    public TextView getTv_linebuild() {
        return tv_linebuild;
    }

    public TextView getTv_lineroad() {
        return tv_lineroad;
    }

    public TextView getTv_linechange() {
        return tv_linechange;
    }

    public TextView getTv_linedown() {
        return tv_linedown;
    }

    public TextView getTv_linehomebuild() {
        return tv_linehomebuild;
    }

    public TextView getTv_other() {
        return tv_other;
    }

    /**
     * Setters only replace the shown text. They rely on initView having bound the field, which
     * every constructor guarantees, and for the EditTexts they overwrite any user input.
     */
    public void setEt_linename(String linename) {
        this.et_linename.setText(linename);
    }

    public void setEt_lineheight(String lineheight) {
        this.et_lineheight.setText(lineheight);
    }

    public void setTv_linebeforepoint(String linebeforepoint) {
        this.tv_linebeforepoint.setText(linebeforepoint);
    }

    public void setTv_afterpoint(String afterpoint) {
        this.tv_afterpoint.setText(afterpoint);
    }

    public void setTv_lineoftenuse(String lineoftenuse) {
        this.tv_lineoftenuse.setText(lineoftenuse);
    }

    public void setTv_linebuild(String linebuild) {
        this.tv_linebuild.setText(linebuild);
    }

    public void setTv_lineroad(String lineroad) {
        this.tv_lineroad.setText(lineroad);
    }

    public void setTv_linechange(String linechange) {
        this.tv_linechange.setText(linechange);
    }

    public void setTv_linedown(String linedown) {
        this.tv_linedown.setText(linedown);
    }

    public void setTv_linehomebuild(String linehomebuild) {
        this.tv_linehomebuild.setText(linehomebuild);
    }

    /**
     * Same pattern for the last field: text set here is what getTv_other().getText() returns
     * afterwards.
     */
    public void setTv_other(String other) {
        this.tv_other.setText(other);
    }
}
