/*
 * Receives WeChat SDK callbacks and turns a successful WeChat authorisation into an app login.
 * initData hands the launching intent to MapApplication.api, which calls back onResp; a successful
 * login response passes its auth code to the presenter, whose result comes back through
 * weixinLoginCallback. That callback stores the token in SharedPref, routes either to the main
 * screen or to phone-number binding, and then closes this activity.
 */
package com.zennonix.map.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.zennonix.map.Constants;
import com.zennonix.map.MapApplication;
import com.zennonix.map.model.WeixinLoginModel;
import com.zennonix.map.present.WeixinLoginPresent;
import com.zennonix.map.view.activity.login.RegistStepOneActivity;
import com.zennonix.map.view.activity.main.MainActivity;
import com.zennonix.map.view.view.WeixinLoginView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends XActivity<WeixinLoginPresent> implements IWXAPIEventHandler, WeixinLoginView {

    /**
     * Only responses of the SendAuth command type are acted on below; other response types pass
     * through each branch without effect.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = ConstantsAPI.COMMAND_SENDAUTH;//登录

    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if(RETURN_MSG_TYPE_LOGIN == resp.getType()){
                    // The cast holds only because the type check above confirms a SendAuth
                    // response.
                    String code = ((SendAuth.Resp) resp).code;
                    getP().weixinLogin(code);
                }

                break;
            // Cancel and denial show the same failure toast; any other error code matches no case
            // and nothing happens.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if(RETURN_MSG_TYPE_LOGIN == resp.getType()) {
                    Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (RETURN_MSG_TYPE_LOGIN == resp.getType()) {
                   Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // handleIntent parses the WeChat result from the intent and dispatches it to onReq or
        // onResp on this activity; without it no response is delivered.
        MapApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    public WeixinLoginPresent newP() {
        return new WeixinLoginPresent();
    }

    @Override
    public void weixinLoginCallback(WeixinLoginModel result) {
        if (result == null) {
            getvDelegate().toastShort("微信登陆出现了问题，服务器正在抢修中，请稍后重试");
            finish();
        } else {
            // Status 10000 marks success; any other status shows the result's own message and
            // closes.
            if (result.getStatus() == 10000) {
                SharedPref.getInstance(context).putString(Constants.TOKEN, result.getData().getToken());

                // The token is saved either way, but the expiry time only when a phone number is
                // bound; otherwise the user goes to RegistStepOneActivity with a title for binding
                // a number.
                if (result.getData().isHasMobile()) {
                    SharedPref.getInstance(context).putString(Constants.TOKEN_EXPTIME, result.getData().getExpTime());
                    getvDelegate().toastShort("登陆成功");
                    Router.newIntent(context).to(MainActivity.class).launch();
                } else {
                    //跳转注册界面
                    Router.newIntent(this).to(RegistStepOneActivity.class).putString("title", "绑定手机号").launch();

                }
                // Every branch ends in finish(), so this entry activity does not stay on the back
                // stack.
                finish();

            } else {
                getvDelegate().toastShort(result.getMessage());
                finish();

            }
        }
    }
}
