/*
 * First registration step: the user enters a phone number, requests a verification code and moves
 * on to RegistStepTwoActivity. The "title" extra selects the mode used throughout: "账号注册"
 * registers, "绑定手机号" binds a WeChat login, and any other value resets a forgotten password. Each
 * mode maps to its own sendCode type and its own step-two title. A main-thread Handler ticks once
 * a second to lock the code button for a 60-second countdown. The activity adds itself to
 * Constants.activityList on start and removes itself when it goes back or is destroyed.
 */
package com.zennonix.map.view.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.dialog.TipDialogTwoBottomXieyi;
import com.zennonix.map.model.LoginModel;
import com.zennonix.map.present.LoginPresent;
import com.zennonix.map.view.view.LoginView;

public class RegistStepOneActivity extends XActivity<LoginPresent> implements LoginView {

    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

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
    @BindView(R.id.tv_hasregist)
    TextView tv_hasregist;
    @BindView(R.id.btn_nextstep)
    Button btn_nextstep;

    /**
     * The what value for every countdown message, both those sent and those removed.
     */
    private static final int COUNTDOWN_HANDLER = 10;
    String functionName;
    /**
     * Seconds left before another code can be requested; it goes back to 60 when a countdown ends.
     */
    private int countDown = 60;

    @Override
    public LoginPresent newP() {
        return new LoginPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Constants.activityList.add(this);
        // Also drives the registration-only agreement dialog and every mode check in onClick.
        functionName = getIntent().getStringExtra("title");
        tv_title.setText(functionName);
        // Both focus listeners fire when focus is gained and when it is lost, so the icons follow
        // the last field whose focus changed.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                iv_phone.setImageResource(R.mipmap.username_icon_choose);
                iv_code.setImageResource(R.mipmap.psw_icon_unchoose);
                et_phone.setCursorVisible(true);
            }
        });
        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                iv_phone.setImageResource(R.mipmap.username_icon_unchoose);
                iv_code.setImageResource(R.mipmap.psw_icon_choose);
                et_code.setCursorVisible(true);
            }
        });

        // Only the registration mode shows the agreement dialog; "暂不同意" finishes the activity,
        // while "同意" has an empty listener.
        if (functionName.equals("账号注册")) {
            TipDialogTwoBottomXieyi.newInstance("服务协议和隐私政策", getResources().getString(R.string.xieyi), "同意", "暂不同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).setMargin(Constants.DIALOG_PADDING).setOutCancel(false).show(getSupportFragmentManager());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist_one;
    }

    /**
     * Created as a field during construction, so it posts to the thread that built the activity.
     * Trace: at 60 a tick schedules the next, drops countDown to 59 and shows "59s…". At 1 it
     * drops to 0 and shows "0s…", and the following tick takes the else branch. That comes to 61
     * messages, about 60 seconds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDown > 0) {
                sendEmptyMessageDelayed(COUNTDOWN_HANDLER, 1000);
                countDown = countDown - 1;
                // Turning clicks off stops a second code request, and a second message chain,
                // while the countdown runs.
                btn_getcode.setClickable(false);
                btn_getcode.setText(countDown + "s后可重新发送");
                btn_getcode.setTextColor(context.getResources().getColor(R.color.text_color));
                btn_getcode.setBackgroundResource(R.drawable.btn_gray_bg);
            } else {
                countDown = 60;
                btn_getcode.setClickable(true);
                btn_getcode.setText("获取验证码");
                btn_getcode.setTextColor(context.getResources().getColor(R.color.main_white));
                btn_getcode.setBackgroundResource(R.drawable.btn_choose_bg);
            }
        }
    };


    @OnClick({R.id.ll_back, R.id.btn_getcode, R.id.tv_hasregist, R.id.btn_nextstep})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Pending ticks are removed so the handler does not update the button after the
                // activity finishes.
                Constants.activityList.remove(this);
                handler.removeMessages(COUNTDOWN_HANDLER);
                finish();
                break;
            case R.id.btn_getcode:
                // Only an empty number is rejected; the format is left to the server.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    getvDelegate().toastShort(" 请输入手机号码");
                    return;
                }
                // The mode picks the code type sent to the presenter: "register",
                // "wechatRegister", or "forgetPassword" for any other title.
                if (functionName.equals("账号注册")) {
                    getP().sendCode(et_phone.getText().toString(),"register");
                } else if (functionName.equals("绑定手机号")) {
                    getP().sendCode(et_phone.getText().toString(),"wechatRegister");
                } else {
                    getP().sendCode(et_phone.getText().toString(),"forgetPassword");
                }
                // Starts the countdown right away, before the presenter reports back through
                // sendCodeStatus.
                handler.sendEmptyMessage(COUNTDOWN_HANDLER);
                break;
            case R.id.tv_hasregist:
                handler.removeMessages(COUNTDOWN_HANDLER);
                Constants.activityList.remove(this);
                finish();
                break;
            case R.id.btn_nextstep:
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    getvDelegate().toastShort(" 请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    getvDelegate().toastShort("请输入验证码");
                    return;
                }
                // Stops ticking, then the reset tick restores countDown and the button, so a new
                // code can be requested on return from step two.
                handler.removeMessages(COUNTDOWN_HANDLER);
                countDown = 0;
                handler.sendEmptyMessage(COUNTDOWN_HANDLER);
                // Phone and code are passed as typed. The mode picks step two's title: "设置密码",
                // "微信登陆设置密码", or "设置新密码".
                if (functionName.equals("账号注册")) {
                    Router.newIntent(this)
                            .to(RegistStepTwoActivity.class)
                            .putString("title", "设置密码")
                            .putString("phone", et_phone.getText().toString())
                            .putString("code", et_code.getText().toString())
                            .launch();
                } else if (functionName.equals("绑定手机号")) {
                    Router.newIntent(this)
                            .to(RegistStepTwoActivity.class)
                            .putString("title", "微信登陆设置密码")
                            .putString("phone", et_phone.getText().toString())
                            .putString("code", et_code.getText().toString())
                            .launch();
                } else {
                    Router.newIntent(this)
                            .to(RegistStepTwoActivity.class)
                            .putString("title", "设置新密码")
                            .putString("phone", et_phone.getText().toString())
                            .putString("code", et_code.getText().toString())
                            .launch();
                }
                break;
        }
    }


    /**
     * Clearing pending ticks here stops the delayed chain from touching the button of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(COUNTDOWN_HANDLER);
        Constants.activityList.remove(this);
    }

    @Override
    public void login(LoginModel model) {

    }

    @Override
    public void regist(LoginModel model) {

    }

    @Override
    public void resetPsw(LoginModel model) {

    }

    @Override
    public void sendCodeStatus(String status) {
        // Shows whatever status text the presenter returns for the code request.
        getvDelegate().toastShort(status);
    }
}
