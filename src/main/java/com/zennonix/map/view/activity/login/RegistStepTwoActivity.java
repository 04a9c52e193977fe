/*
 * Second step of a phone-based account flow: it collects a password twice and sends it, along with
 * the phone and code from the launching intent, to LoginPresent. The intent's title extra labels
 * the screen and also picks the presenter call on submit: registration, WeChat registration or
 * password reset. Replies arrive in regist or resetPsw, which use the shared
 * Constants.activityList to close screens of the flow. The activity adds itself to that list in
 * initData and leaves it on back or in onDestroy, so a screen reaches the close-out only if it
 * registers itself the same way.
 */
package com.zennonix.map.view.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.model.LoginModel;
import com.zennonix.map.present.LoginPresent;
import com.zennonix.map.view.activity.main.MainActivity;
import com.zennonix.map.view.view.LoginView;

public class RegistStepTwoActivity extends XActivity<LoginPresent> implements LoginView {


    /**
     * Phone number and verification code from the previous step's "phone" and "code" extras; they
     * are null if the launcher left them out, and are passed to the presenter unchanged.
     */
    private String phone;
    private String code;

    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_psw)
    ImageView iv_psw;
    @BindView(R.id.et_psw)
    EditText et_psw;
    @BindView(R.id.ck_pswhide)
    CheckBox ck_pswhide;
    @BindView(R.id.iv_pswagain)
    ImageView iv_pswagain;
    @BindView(R.id.et_pswagain)
    EditText et_pswagain;
    @BindView(R.id.ck_pswagainhide)
    CheckBox ck_pswagainhide;
    @BindView(R.id.btn_login)
    Button btn_login;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Tracked so that a successful sign-up can finish every screen of the flow at once; the
        // back button or its destruction removes it again.
        Constants.activityList.add(this);
        phone=getIntent().getStringExtra("phone");
        code=getIntent().getStringExtra("code");
        // This text is compared with fixed strings in onClick, so the launcher must pass one of
        // those exact titles to reach registration; any other title, including a missing one,
        // leads to a password reset.
        tv_title.setText(getIntent().getStringExtra("title"));
        // Each field's listener marks its own icon as chosen and the other as unchosen; hasFocus
        // is not checked, so the listener also runs when its field loses focus.
        et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                et_psw.setCursorVisible(true);
                iv_psw.setImageResource(R.mipmap.psw_icon_choose);
                iv_pswagain.setImageResource(R.mipmap.psw_icon_unchoose);
            }
        });
        et_pswagain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                et_pswagain.setCursorVisible(true);
                iv_psw.setImageResource(R.mipmap.psw_icon_unchoose);
                iv_pswagain.setImageResource(R.mipmap.psw_icon_choose);
            }
        });

        // Checked shows the first field as plain text and unchecked masks it again; each checkbox
        // controls only its own field.
        ck_pswhide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    et_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    et_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        ck_pswagainhide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    et_pswagain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    et_pswagain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });


    }
    /**
     * Wired by RegistStepTwoActivity_ViewBinding to the back row and the submit button.
     */
    @OnClick({R.id.ll_back,R.id.btn_login})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Leaves the shared list before finishing, so a later close-out of the flow does
                // not finish this screen a second time.
                Constants.activityList.remove(this);
                finish();
                break;
            case R.id.btn_login:
                // Checks run in order and stop at the first failure with a toast: first field
                // empty, second field empty, then the two fields differing; the comparison is
                // exact, so "abc" and "abc " count as different.
                if(TextUtils.isEmpty(et_psw.getText().toString())){
                    getvDelegate().toastShort("请输入密码");
                    return;
                }
                if(TextUtils.isEmpty(et_pswagain.getText().toString())){
                    getvDelegate().toastShort("请再次输入密码");
                    return;
                }
                if(!et_psw.getText().toString().equals(et_pswagain.getText().toString())){
                    getvDelegate().toastShort("两次密码输入不一致,请重新输入");
                    return;
                }
                // Title equal to the first literal calls regist, equal to the second calls
                // weixinRegist, anything else calls resetPsw; each call sends the first field,
                // which by now matches the second.
                if(tv_title.getText().toString().equals("设置密码")){
                    getP().regist(this,phone,code,et_psw.getText().toString());
                }else if(tv_title.getText().toString().equals("微信登陆设置密码")){
                    getP().weixinRegist(this,phone,code,et_psw.getText().toString());
                }else{
                    getP().resetPsw(this,phone,code,et_psw.getText().toString());
                }
                break;
        }
    }
    @Override
    public void login(LoginModel loginModel) {

    }

    /**
     * A null reply shows a generic failure toast, and a status other than 10000 shows the server's
     * message. Status 10000 stores the token and its expiry in SharedPref, opens MainActivity and
     * finishes every activity in the shared list, this one included.
     */
    @Override
    public void regist(LoginModel loginModel) {
        if(loginModel==null){
            getvDelegate().toastShort("注册出现了问题，服务器正在抢修中，请稍后重试");
            return;
        }
        if(loginModel.getStatus()!= 10000){
            getvDelegate().toastShort(loginModel.getMessage());
        }else{
            // The success branch reads getData() directly, so it relies on a 10000 reply carrying
            // data.
            SharedPref.getInstance(context).putString(Constants.TOKEN,loginModel.getData().getToken());
            SharedPref.getInstance(context).putString(Constants.TOKEN_EXPTIME,loginModel.getData().getExpTime());
            getvDelegate().toastShort("注册成功，为您自动登陆");
            Router.newIntent(context).to(MainActivity.class).launch();
            for (XActivity a:Constants.activityList){
                a.finish();
            }
            // Cleared after the loop so the screens finished here are not referenced again.
            Constants.activityList.clear();

        }
    }

    /**
     * Null and status handling match regist, but success stores no token and opens no screen. The
     * loop starts at index 1, so the entry at index 0 stays open: with list [A, B, this], B and
     * this are finished and A remains. The list is not cleared here; entries leave it through
     * their own onDestroy, as this one does.
     */
    @Override
    public void resetPsw(LoginModel loginModel) {
        if(loginModel==null){
            getvDelegate().toastShort("重置密码出现了问题，服务器正在抢修中，请稍后重试");
            return;
        }
        if(loginModel.getStatus()!= 10000){
            getvDelegate().toastShort(loginModel.getMessage());
        }else{
            getvDelegate().toastShort("重置密码成功，请重新登陆");
            for (int i=1;i<Constants.activityList.size();i++){
                Constants.activityList.get(i).finish();
            }
        }
    }

    @Override
    public void sendCodeStatus(String status) {

    }

    /**
     * Removal here covers exits other than the back row, such as the system back key or a finish
     * from the flow's close-out loop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.activityList.remove(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist_two;
    }

    @Override
    public LoginPresent newP() {
        return new LoginPresent();
    }
}
