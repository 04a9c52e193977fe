/*
 * Lets a user sign in with a phone number and a one-time code. onClick checks the fields and asks
 * the LoginPresent presenter either to send a code or to log in, and the presenter answers through
 * the LoginView callbacks sendCodeStatus and login. Sending a code also starts a Handler countdown
 * that greys out and disables the send button for 60 one-second ticks and then restores it.
 * countDown is the state shared by that Handler and cancelHandler. loadingDialog is created in
 * initData, shown by the login click and dismissed by the login callback, which on success stores
 * the token and opens MainActivity.
 */
package com.zennonix.map.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.router.Router;

import com.shehuan.nicedialog.BaseNiceDialog;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.model.LoginModel;
import com.zennonix.map.present.LoginPresent;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.activity.main.MainActivity;
import com.zennonix.map.view.view.LoginView;

public class LoginByCodeFragment extends XFragment<LoginPresent> implements LoginView{

    @BindView(R.id.iv_phone)
    ImageView iv_phone;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.btn_getcode)
    Button btn_getcode;
    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.btn_login)
    Button btn_login;

    /**
     * Built once in initData; every login callback dismisses it whether the login succeeded or
     * not.
     */
    private BaseNiceDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loginbycode;
    }

    //发送验证码时开始倒计时
    private static final int COUNTDOWN_HANDLER=10;
    /**
     * Seconds left before the send button works again; each Handler tick lowers it by one, and it
     * is set back to 60 on the tick that finds it at 0.
     */
    private int countDown=60;


    @Override
    public void initData(Bundle savedInstanceState) {
        loadingDialog=MapUtil.loadingDialog("正在登陆，请稍后");
        //监听输入框获取焦点
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                et_phone.setCursorVisible(true);
                iv_phone.setImageResource(R.mipmap.username_icon_choose);
                iv_code.setImageResource(R.mipmap.psw_icon_unchoose);
            }
        });

        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                et_code.setCursorVisible(true);
                iv_phone.setImageResource(R.mipmap.username_icon_unchoose);
                iv_code.setImageResource(R.mipmap.psw_icon_choose);
            }
        });
    }

    @OnClick({R.id.btn_login,R.id.btn_getcode})
    void onClick(View view){
        switch (view.getId()){
            case R.id.btn_getcode:
                if (TextUtils.isEmpty(et_phone.getText().toString())){
                    getvDelegate().toastShort(" 请输入手机号码");
                    return;
                }
                // The code is requested with the type "login". The countdown starts as soon as the
                // request is issued, before sendCodeStatus reports the outcome.
                getP().sendCode(et_phone.getText().toString(),"login");
                handler.sendEmptyMessage(COUNTDOWN_HANDLER);
                break;
            case R.id.btn_login:
                if (TextUtils.isEmpty(et_phone.getText().toString())){
                    getvDelegate().toastShort(" 请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString())){
                    getvDelegate().toastShort(" 请输入验证码");
                    return;
                }
                // Shown before the request so the user sees progress; login() dismisses it on both
                // success and failure.
                loadingDialog.show(getFragmentManager());
                // The code goes in the third argument and null in the fourth, the reverse of the
                // password fragment, which passes null for the code and the password last.
                getP().login(context,et_phone.getText().toString(),et_code.getText().toString(),null);
                break;
        }
    }

    /**
     * 验证码
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Worked trace: the first tick finds 60, queues the next tick one second later and
            // shows "59s…". The tick that finds 1 shows "0s…", and the tick after that finds 0 and
            // takes the reset branch. So the button returns about 60 seconds after the click.
            if (countDown>0){
                // Each tick queues the next one, so the chain runs by itself until it reaches 0 or
                // cancelHandler removes the pending message.
                sendEmptyMessageDelayed(COUNTDOWN_HANDLER,1000);
                countDown--;
                btn_getcode.setClickable(false);
                btn_getcode.setText(countDown+"s后可重新发送");
                btn_getcode.setTextColor(context.getResources().getColor(R.color.text_color));
                btn_getcode.setBackgroundResource(R.drawable.btn_gray_bg);
            }else {
                // Refilling countDown here lets the next send-code click start a full 60-second
                // countdown again.
                countDown=60;
                btn_getcode.setClickable(true);
                btn_getcode.setText("获取验证码");
                btn_getcode.setTextColor(context.getResources().getColor(R.color.main_white));
                btn_getcode.setBackgroundResource(R.drawable.btn_choose_bg);
            }
        }
    };

    /**
     * This drops pending ticks, then the reset tick restores countDown and the button, so a new
     * code can be requested when the screen comes back.
     */
    public void cancelHandler(){
        handler.removeMessages(COUNTDOWN_HANDLER);
        countDown=0;
        handler.sendEmptyMessage(COUNTDOWN_HANDLER);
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
            // Only status 10000 takes the success path; any other status shows the server's own
            // message.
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
            // A null model is the only case with a fixed message telling the user to try again
            // later.
            getvDelegate().toastShort("登陆出现了问题，服务器正在抢修中，请稍后重试");
        }
    }
    @Override
    public void regist(LoginModel model) {

    }
}
