/*
 * Lets a user sign in with a phone number and password, start WeChat authorization, or open the
 * registration screen in either sign-up or password-recovery mode. onClick checks the fields and
 * passes the phone number and password to the LoginPresent presenter, which answers through the
 * LoginView callback login. On success that callback stores the token and its expiry, opens
 * MainActivity and finishes the host activity. initData creates loadingDialog, which the login
 * click shows and the callback dismisses. It also wires focus listeners that swap the field icons,
 * and a checkbox that switches the password between masked and plain text.
 */
package com.zennonix.map.view.fragment;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.router.Router;

import com.shehuan.nicedialog.BaseNiceDialog;
import com.zennonix.map.Constants;
import com.zennonix.map.MapApplication;
import com.zennonix.map.R;
import com.zennonix.map.model.LoginModel;
import com.zennonix.map.present.LoginPresent;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.activity.login.RegistStepOneActivity;
import com.zennonix.map.view.activity.main.MainActivity;
import com.zennonix.map.view.view.LoginView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class LoginByPswFragment extends XFragment<LoginPresent> implements LoginView{

    @BindView(R.id.iv_phone)
    ImageView iv_phone;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.iv_psw)
    ImageView iv_psw;
    @BindView(R.id.et_psw)
    EditText et_psw;
    @BindView(R.id.ck_pswhide)
    CheckBox ck_pswhide;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_registnow)
    TextView tv_registnow;
    @BindView(R.id.tv_forgetpsw)
    TextView tv_forgetpsw;
    @BindView(R.id.iv_weixin)
    ImageView iv_weixin;

    /**
     * Built in initData; shown before each login request and dismissed in login() on every
     * outcome.
     */
    private BaseNiceDialog loadingDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        loadingDialog=MapUtil.loadingDialog("正在登陆，请稍后");
        //监听输入框获取焦点
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                et_phone.setCursorVisible(true);
                iv_phone.setImageResource(R.mipmap.username_icon_choose);
                iv_psw.setImageResource(R.mipmap.psw_icon_unchoose);
            }
        });

        et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                et_psw.setCursorVisible(true);
                iv_phone.setImageResource(R.mipmap.username_icon_unchoose);
                iv_psw.setImageResource(R.mipmap.psw_icon_choose);
            }
        });

        // The transformation is replaced only when the box is toggled, so the field keeps whatever
        // its layout sets until the first change.
        ck_pswhide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    //如果选中，显示密码
                    et_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    //否则隐藏密码
                    et_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @OnClick({R.id.btn_login,R.id.tv_registnow,R.id.tv_forgetpsw,R.id.iv_weixin})
    void onClick(View view){
        switch (view.getId()){
            case R.id.iv_weixin:
                //判断微信是否安装
                if (!MapApplication.api.isWXAppInstalled()) {
                    getvDelegate().toastShort("您还未安装微信客户端");
                } else {
                    //微信授权登陆
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wx_login_map";
                    MapApplication.api.sendReq(req);
                }
                break;
            case R.id.btn_login:
                if (TextUtils.isEmpty(et_phone.getText().toString())){
                    getvDelegate().toastShort(" 请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(et_psw.getText().toString())){
                    getvDelegate().toastShort(" 请输入密码");
                    return;
                }
                // Shown before the request is sent, so the dialog is already up when the presenter
                // calls login().
                loadingDialog.show(getFragmentManager());
                // The code argument is null and the password goes last, the reverse of the
                // code-login fragment.
                getP().login(context,et_phone.getText().toString(),null,et_psw.getText().toString());
                break;
            case R.id.tv_registnow:
                // Both links open the same activity, and the "title" extra is the only thing that
                // separates the sign-up flow from password recovery.
                Router.newIntent(context).to(RegistStepOneActivity.class).putString("title","账号注册").launch();
                break;
            case R.id.tv_forgetpsw:
                Router.newIntent(context).to(RegistStepOneActivity.class).putString("title","忘记密码").launch();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loginbypsw;
    }

    @Override
    public LoginPresent newP() {
        return new LoginPresent();
    }

    @Override
    public void sendCodeStatus(String msg) {
        getvDelegate().toastShort(msg);
    }

    @Override
    public void resetPsw(LoginModel model) {

    }

    @Override
    public void login(LoginModel model) {
        loadingDialog.dismiss();
        if (model!=null){
            // Only status 10000 stores credentials; any other status shows the server's message,
            // and a null model shows the fixed retry message.
            if (model.getStatus()==10000){
                SharedPref.getInstance(context).putString(Constants.TOKEN,model.getData().getToken());
                SharedPref.getInstance(context).putString(Constants.TOKEN_EXPTIME,model.getData().getExpTime());
                getvDelegate().toastShort("登陆成功");
                Router.newIntent(context).to(MainActivity.class).launch();
                // The list is cleared after MainActivity has been launched, and then the host
                // activity finishes itself.
                Constants.activityList.clear();
                context.finish();
            }else {
                getvDelegate().toastShort(model.getMessage());
            }
        }else  {
            getvDelegate().toastShort("登陆出现了问题，服务器正在抢修中，请稍后重试");
        }
    }

    @Override
    public void regist(LoginModel model) {

    }
}
