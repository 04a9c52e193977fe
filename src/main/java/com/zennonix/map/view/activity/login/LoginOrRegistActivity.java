/*
 * Start screen offering login or registration. No presenter is created, and both buttons route to
 * their next screen through a single ButterKnife click handler that switches on the view id.
 */
package com.zennonix.map.view.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.zennonix.map.R;

public class LoginOrRegistActivity extends XActivity {
    @BindView(R.id.btn_loginnow)
    Button btn_loginnow;
    @BindView(R.id.btn_registnow)
    Button btn_registnow;
    @Override
    public int getLayoutId() {
        return R.layout.activity_loginorreg;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @OnClick({R.id.btn_loginnow,R.id.btn_registnow})
    void onClick(View view){
        switch (view.getId()){
            // Login replaces this screen: LoginActivity is opened and this activity finishes.
            case R.id.btn_loginnow:
                Router.newIntent(this)
                        .to(LoginActivity.class)
                        .launch();
                finish();
                break;
            // Registration keeps this screen in the back stack and passes the title "账号注册", which
            // RegistStepOneActivity uses to choose register mode.
            case R.id.btn_registnow:
                Router.newIntent(this)
                        .to(RegistStepOneActivity.class)
                        .putString("title","账号注册")
                        .launch();
                break;
        }
    }

    @Override
    public Object newP() {
        return null;
    }
}
