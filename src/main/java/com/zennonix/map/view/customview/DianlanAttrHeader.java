/*
 * Inflates view_attrdianlan into this RelativeLayout and binds fifteen widgets, three EditTexts
 * and twelve TextViews, to private fields in initView, which every constructor calls. Setters
 * exist for all fifteen fields but getters for only eleven. That leaves tv_dianlan_dangju_1,
 * tv_dianlan_dangju_2, tv_dianlan_leiju and tv_dianlan_zhuanjiaodu write-only from outside.
 * setTv_dianlan_dangju_2 differs from the other setters by also making its view visible.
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

public class DianlanAttrHeader extends RelativeLayout {

    private TextView tv_linename;
    private TextView tv_dianlan_status;
    private EditText et_dianlan_name;
    private TextView tv_dianlan_tongdao;
    private TextView tv_dianlan_jingtype;
    private TextView tv_dianlan_dianyalevel;
    private TextView tv_dianlan_shebei;
    private TextView tv_dianlan_jingdu;
    private TextView tv_dianlan_weidu;
    private EditText et_dianlan_gaocheng;
    private TextView tv_dianlan_dangju_1;
    private TextView tv_dianlan_dangju_2;
    private TextView tv_dianlan_leiju;
    private TextView tv_dianlan_zhuanjiaodu;
    private EditText et_dianlan_beizhu;

    public DianlanAttrHeader(Context context) {
        super(context);
        initView();
    }

    public DianlanAttrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DianlanAttrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // With this as root, the inflated children join this view and rootView is this header, so
        // all lookups search that subtree.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_attrdianlan , this);
        // Every id must exist in view_attrdianlan; one that is absent leaves its field null, and
        // the matching setter then throws NullPointerException.
        tv_linename = rootView.findViewById(R.id.tv_linename);
        tv_dianlan_status = rootView.findViewById(R.id.tv_dianlan_status);
        et_dianlan_name = rootView.findViewById(R.id.et_dianlan_name);
        tv_dianlan_tongdao = rootView.findViewById(R.id.tv_dianlan_tongdao);
        tv_dianlan_jingtype = rootView.findViewById(R.id.tv_dianlan_jingtype);
        tv_dianlan_dianyalevel = rootView.findViewById(R.id.tv_dianlan_dianyalevel);
        tv_dianlan_shebei = rootView.findViewById(R.id.tv_dianlan_shebei);
        // tv_dianlan_jingdu and tv_dianlan_weidu are TextViews rather than EditTexts, so their
        // values arrive through the setters, while et_dianlan_gaocheng next to them is an
        // EditText.
        tv_dianlan_jingdu = rootView.findViewById(R.id.tv_dianlan_jingdu);
        tv_dianlan_weidu = rootView.findViewById(R.id.tv_dianlan_weidu);
        et_dianlan_gaocheng = rootView.findViewById(R.id.et_dianlan_gaocheng);
        tv_dianlan_dangju_1 = rootView.findViewById(R.id.tv_dianlan_dangju_1);
        tv_dianlan_dangju_2 = rootView.findViewById(R.id.tv_dianlan_dangju_2);
        tv_dianlan_leiju = rootView.findViewById(R.id.tv_dianlan_leiju);
        tv_dianlan_zhuanjiaodu = rootView.findViewById(R.id.tv_dianlan_zhuanjiaodu);
        et_dianlan_beizhu = rootView.findViewById(R.id.et_dianlan_beizhu);
    }

//------------------------------ get------------------------------------------------
    public TextView getTv_linename() {
        // Getters hand back the bound widgets, letting callers read typed input from the EditTexts
        // with getText() or attach listeners.
        return tv_linename;
    }

    public TextView getTv_dianlan_status() {
        return tv_dianlan_status;
    }

    public EditText getEt_dianlan_name() {
        return et_dianlan_name;
    }

    public TextView getTv_dianlan_tongdao() {
        return tv_dianlan_tongdao;
    }

    public TextView getTv_dianlan_jingtype() {
        return tv_dianlan_jingtype;
    }

    public TextView getTv_dianlan_dianyalevel() {
        return tv_dianlan_dianyalevel;
    }

    public TextView getTv_dianlan_shebei() {
        return tv_dianlan_shebei;
    }

    public TextView getTv_dianlan_jingdu() {
        return tv_dianlan_jingdu;
    }

    public TextView getTv_dianlan_weidu() {
        return tv_dianlan_weidu;
    }

    public EditText getEt_dianlan_gaocheng() {
        return et_dianlan_gaocheng;
    }

    public EditText getEt_dianlan_beizhu() {
        return et_dianlan_beizhu;
    }

    // -------------------------set-------------------------------------------------------
    public void setTv_linename(String linename) {
        // Setters only replace the displayed text. They rely on initView having bound the field,
        // which each constructor guarantees.
        this.tv_linename.setText(linename);
    }

    public void setTv_dianlan_status(String dianlan_status) {
        this.tv_dianlan_status.setText(dianlan_status);
    }

    public void setEt_dianlan_name(String dianlan_name) {
        this.et_dianlan_name.setText(dianlan_name);
    }

    public void setTv_dianlan_tongdao(String dianlan_tongdao) {
        this.tv_dianlan_tongdao.setText(dianlan_tongdao);
    }

    public void setTv_dianlan_jingtype(String dianlan_jingtype) {
        this.tv_dianlan_jingtype.setText(dianlan_jingtype);
    }

    public void setTv_dianlan_dianyalevel(String dianlan_dianyalevel) {
        this.tv_dianlan_dianyalevel.setText(dianlan_dianyalevel);
    }

    public void setTv_dianlan_shebei(String dianlan_shebei) {
        this.tv_dianlan_shebei.setText(dianlan_shebei);
    }

    public void setTv_dianlan_jingdu(String dianlan_jingdu) {
        this.tv_dianlan_jingdu.setText(dianlan_jingdu);
    }

    public void setTv_dianlan_weidu(String dianlan_weidu) {
        this.tv_dianlan_weidu.setText(dianlan_weidu);
    }

    /**
     * Replaces whatever the user may have typed into et_dianlan_gaocheng; getEt_dianlan_gaocheng()
     * reads back the current value, typed or set.
     */
    public void setEt_dianlan_gaocheng(String dianlan_gaocheng) {
        this.et_dianlan_gaocheng.setText(dianlan_gaocheng);
    }

    public void setTv_dianlan_dangju_1(String dianlan_dangju_1) {
        this.tv_dianlan_dangju_1.setText(dianlan_dangju_1);
    }

    public void setTv_dianlan_dangju_2(String dianlan_dangju_2) {
        // The view is made visible before its text is set, so any call shows it, even one with
        // empty text. No method here hides it again, and setTv_dianlan_dangju_1 does not touch
        // visibility.
        this.tv_dianlan_dangju_2.setVisibility(View.VISIBLE);
        this.tv_dianlan_dangju_2.setText(dianlan_dangju_2);
    }

    public void setTv_dianlan_leiju(String dianlan_leiju) {
        this.tv_dianlan_leiju.setText(dianlan_leiju);
    }

    /**
     * Only setters reach tv_dianlan_leiju and tv_dianlan_zhuanjiaodu, so code that needs their
     * shown text must keep the value it passed in.
     */
    public void setTv_dianlan_zhuanjiaodu(String dianlan_zhuanjiaodu) {
        this.tv_dianlan_zhuanjiaodu.setText(dianlan_zhuanjiaodu);
    }

    public void setEt_dianlan_beizhu(String dianlan_beizhu) {
        this.et_dianlan_beizhu.setText(dianlan_beizhu);
    }
}
