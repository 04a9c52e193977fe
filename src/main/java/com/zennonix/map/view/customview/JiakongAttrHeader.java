/*
 * Inflates view_attrjiakong into this RelativeLayout and binds eighteen widgets, three EditTexts
 * and fifteen TextViews, to private fields in initView, which each constructor calls. Every field
 * has a String setter, but only eleven have getters. That leaves tv_linename, tv_jiakong_jingdu,
 * tv_jiakong_weidu, tv_jiakong_dangju_1, tv_jiakong_dangju_2, tv_jiakong_leiju and
 * tv_jiakong_zhuanjiaodu write-only from outside. It mirrors DianlanAttrHeader, including a
 * dangju_2 setter that also makes that view visible.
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

public class JiakongAttrHeader extends RelativeLayout {

    private TextView tv_linename;
    private TextView tv_jiakong_status;
    private EditText et_jiakong_name;
    private TextView tv_jiakong_ganta;
    private TextView tv_jiakong_dianyalevel;
    private TextView tv_jiakong_ganshang;
    private TextView tv_jiakong_gantaheight;
    private TextView tv_jiakong_gaodiya;
    private TextView tv_jiakong_gantapailie;
    private TextView tv_jiakong_jingdu;
    private TextView tv_jiakong_weidu;
    private EditText et_jiakong_gaocheng;
    private TextView tv_jiakong_dangju_1;
    private TextView tv_jiakong_dangju_2;
    private TextView tv_jiakong_leiju;
    private TextView tv_jiakong_zhuanjiaodu;
    private EditText et_jiakong_beizhu;

    /**
     * This field is declared and bound after the others but handled like them, with a setter and a
     * getter that both work on the view found under R.id.tv_jiakong_gantatype.
     */
    private TextView tv_jiakong_gantatype;


    public JiakongAttrHeader(Context context) {
        super(context);
        initView();
    }

    public JiakongAttrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JiakongAttrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With this as root, the children are attached here and rootView is this header, so each
        // findViewById below searches only its subtree.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_attrjiakong, this);

        // Each id must be present in view_attrjiakong; an absent one leaves the field null, and
        // the matching setter then throws NullPointerException.
        tv_linename = rootView.findViewById(R.id.tv_linename);
        tv_jiakong_status = rootView.findViewById(R.id.tv_jiakong_status);
        et_jiakong_name = rootView.findViewById(R.id.et_jiakong_name);
        tv_jiakong_ganta = rootView.findViewById(R.id.tv_jiakong_ganta);
        tv_jiakong_dianyalevel = rootView.findViewById(R.id.tv_jiakong_dianyalevel);
        tv_jiakong_ganshang = rootView.findViewById(R.id.tv_jiakong_ganshang);
        tv_jiakong_gantaheight = rootView.findViewById(R.id.tv_jiakong_gantaheight);
        tv_jiakong_gaodiya = rootView.findViewById(R.id.tv_jiakong_gaodiya);
        tv_jiakong_gantapailie = rootView.findViewById(R.id.tv_jiakong_gantapailie);
        tv_jiakong_jingdu = rootView.findViewById(R.id.tv_jiakong_jingdu);
        tv_jiakong_weidu = rootView.findViewById(R.id.tv_jiakong_weidu);
        et_jiakong_gaocheng = rootView.findViewById(R.id.et_jiakong_gaocheng);
        tv_jiakong_dangju_1 = rootView.findViewById(R.id.tv_jiakong_dangju_1);
        tv_jiakong_dangju_2 = rootView.findViewById(R.id.tv_jiakong_dangju_2);
        tv_jiakong_leiju = rootView.findViewById(R.id.tv_jiakong_leiju);
        tv_jiakong_zhuanjiaodu = rootView.findViewById(R.id.tv_jiakong_zhuanjiaodu);
        et_jiakong_beizhu = rootView.findViewById(R.id.et_jiakong_beizhu);
        tv_jiakong_gantatype = rootView.findViewById(R.id.tv_jiakong_gantatype);
    }

    public void setTv_jiakong_gantatype(String tv_jiakong_gantatype) {
        // The parameter shares the field's name, so "this." is what selects the TextView field;
        // without it the call would target the String parameter and not compile.
        this.tv_jiakong_gantatype.setText(tv_jiakong_gantatype);
    }

    public void setTv_linename(String tv_linename) {
        this.tv_linename.setText(tv_linename);
    }

    public void setTv_jiakong_status(String tv_jiakong_status) {
        this.tv_jiakong_status.setText(tv_jiakong_status);
    }

    public void setEt_jiakong_name(String et_jiakong_name) {
        this.et_jiakong_name.setText(et_jiakong_name);
    }

    public void setTv_jiakong_ganta(String tv_jiakong_ganta) {
        this.tv_jiakong_ganta.setText(tv_jiakong_ganta);
    }

    public void setTv_jiakong_dianyalevel(String tv_jiakong_dianyalevel) {
        this.tv_jiakong_dianyalevel.setText(tv_jiakong_dianyalevel);
    }

    public void setTv_jiakong_ganshang(String tv_jiakong_ganshang) {
        this.tv_jiakong_ganshang.setText(tv_jiakong_ganshang);
    }

    public void setTv_jiakong_gantaheight(String tv_jiakong_gantaheight) {
        // Like the other TextView setters, this only changes what is shown;
        // getTv_jiakong_gantaheight returns the same view for listeners.
        this.tv_jiakong_gantaheight.setText(tv_jiakong_gantaheight);
    }

    public void setTv_jiakong_gaodiya(String tv_jiakong_gaodiya) {
        this.tv_jiakong_gaodiya.setText(tv_jiakong_gaodiya);
    }

    public void setTv_jiakong_gantapailie(String tv_jiakong_gantapailie) {
        this.tv_jiakong_gantapailie.setText(tv_jiakong_gantapailie);
    }

    public void setTv_jiakong_jingdu(String tv_jiakong_jingdu) {
        this.tv_jiakong_jingdu.setText(tv_jiakong_jingdu);
    }

    public void setTv_jiakong_weidu(String tv_jiakong_weidu) {
        this.tv_jiakong_weidu.setText(tv_jiakong_weidu);
    }

    public void setEt_jiakong_gaocheng(String et_jiakong_gaocheng) {
        // Overwrites any value typed into et_jiakong_gaocheng; getEt_jiakong_gaocheng() reads back
        // the current text, typed or set.
        this.et_jiakong_gaocheng.setText(et_jiakong_gaocheng);
    }

    public void setTv_jiakong_dangju_1(String tv_jiakong_dangju_1) {
        this.tv_jiakong_dangju_1.setText(tv_jiakong_dangju_1);
    }

    public void setTv_jiakong_dangju_2(String tv_jiakong_dangju_2) {
        // Visibility is forced on before the text is set, so the view shows after any call, even
        // one with empty text. setTv_jiakong_dangju_1 leaves visibility alone, and nothing here
        // hides the view.
        this.tv_jiakong_dangju_2.setVisibility(View.VISIBLE);
        this.tv_jiakong_dangju_2.setText(tv_jiakong_dangju_2);
    }

    public void setTv_jiakong_leiju(String tv_jiakong_leiju) {
        this.tv_jiakong_leiju.setText(tv_jiakong_leiju);
    }

    public void setTv_jiakong_zhuanjiaodu(String tv_jiakong_zhuanjiaodu) {
        this.tv_jiakong_zhuanjiaodu.setText(tv_jiakong_zhuanjiaodu);
    }

    /**
     * Like the other EditText setters, this replaces the user's text in et_jiakong_beizhu;
     * getEt_jiakong_beizhu() reads it back.
     */
    public void setEt_jiakong_beizhu(String et_jiakong_beizhu) {
        this.et_jiakong_beizhu.setText(et_jiakong_beizhu);
    }

    //------------------------ get-----------------------------

    public EditText getEt_jiakong_name() {
        // Getters return the live widgets, so getText() gives the user's current input, and
        // listeners attached here act on what is on screen.
        return et_jiakong_name;
    }

    public EditText getEt_jiakong_beizhu() {
        return et_jiakong_beizhu;
    }

    public EditText getEt_jiakong_gaocheng() {
        return et_jiakong_gaocheng;
    }

    public TextView getTv_jiakong_status() {
        return tv_jiakong_status;
    }

    public TextView getTv_jiakong_ganta() {
        return tv_jiakong_ganta;
    }

    public TextView getTv_jiakong_dianyalevel() {
        return tv_jiakong_dianyalevel;
    }

    public TextView getTv_jiakong_ganshang() {
        return tv_jiakong_ganshang;
    }

    public TextView getTv_jiakong_gantaheight() {
        return tv_jiakong_gantaheight;
    }

    public TextView getTv_jiakong_gaodiya() {
        return tv_jiakong_gaodiya;
    }

    public TextView getTv_jiakong_gantapailie() {
        return tv_jiakong_gantapailie;
    }

    public TextView getTv_jiakong_gantatype() {
        // This returns the field bound last in initView; it is null only if view_attrjiakong lacks
        // R.id.tv_jiakong_gantatype.
        return tv_jiakong_gantatype;
    }
}
