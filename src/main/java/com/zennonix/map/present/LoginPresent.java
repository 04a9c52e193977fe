/*
 * Runs the account requests for the LoginView: sending a verification code, logging in,
 * registering through regist or weixinRegist, and resetting a password. The last four build a form
 * map keyed by mobile, code and password and post it through Api. Each request is bound to the
 * view's DESTROY event when possible, then passed through XApi's transformer and scheduler.
 * Failures become null for the login, regist and resetPsw callbacks, and a fixed message string
 * for sendCodeStatus. weixinRegist reports through the same regist callback as regist, so the view
 * cannot tell the two apart by callback.
 */
package com.zennonix.map.present;

import android.content.Context;
import android.text.TextUtils;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.zennonix.map.Constants;
import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.LoginModel;
import com.zennonix.map.net.Api;
import com.zennonix.map.view.view.LoginView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Flowable;

import java.util.HashMap;

public class LoginPresent extends XPresent<LoginView> {

    /**
     * 发送验证码
     */
    public void sendCode(String mobile,String validate_type) {
        // mobile and validate_type are passed straight to the API without checks.
        Flowable<BaseModel> sendCode = Api.getInstance(Constants.BASE_URL)
                .sendCode(mobile,validate_type);

        if (getV() instanceof RxAppCompatActivity) {
            sendCode = sendCode.compose(((RxAppCompatActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            sendCode = sendCode.compose(((RxFragment) getV()).<BaseModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        sendCode.compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override


                    public void onNext(BaseModel result) {



                        // On success the view shows the server's own message text, so the wording
                        // the user sees comes from the response.
                        getV().sendCodeStatus(result.getMessage());

                    }

                    @Override
                    protected void onFail(NetError error) {
                        // On failure the view gets a fixed text instead, so this branch never
                        // passes null.
                        getV().sendCodeStatus("验证码发送出现了问题，服务器正在抢修中，请稍后重试");
                    }
                });
    }


    /**
     * 登录
     */
    public void login(Context context,String mobile, String code,String password) {
        // login accepts either a code or a password, since each is added only when non-empty. A
        // password with an empty code sends only mobile and password, and if both are empty,
        // mobile is sent alone.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        if(!TextUtils.isEmpty(code)){
            map.put("code", code);
        }

        if(!TextUtils.isEmpty(password)){
            map.put("password", password);
        }

        Flowable<LoginModel> login = Api.getInstance(Constants.BASE_URL)
                .login(map);
        if (getV() instanceof RxAppCompatActivity) {
            login = login.compose(((RxAppCompatActivity) getV()).<LoginModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            login = login.compose(((RxFragment) getV()).<LoginModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        login.compose(XApi.<LoginModel>getApiTransformer())
                .compose(XApi.<LoginModel>getScheduler())
                .subscribe(new ApiSubscriber<LoginModel>() {
                    @Override


                    public void onNext(LoginModel model) {



                        getV().login(model);

                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Null signals a failed login. The NetError itself is not passed on.
                        getV().login(null);
                    }
                });
    }


    /**
     * 注册
     */
    public void regist(Context context,String mobile, String code,String password) {
        // Unlike login, code and password are always put into the map, whatever their values.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);

            map.put("code", code);

            map.put("password", password);

        Flowable<LoginModel> regist = Api.getInstance(Constants.BASE_URL)
                .regist(map);
        if (getV() instanceof RxAppCompatActivity) {
            regist = regist.compose(((RxAppCompatActivity) getV()).<LoginModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            regist = regist.compose(((RxFragment) getV()).<LoginModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        regist.compose(XApi.<LoginModel>getApiTransformer())
                .compose(XApi.<LoginModel>getScheduler())
                .subscribe(new ApiSubscriber<LoginModel>() {
                    @Override


                    public void onNext(LoginModel model) {



                        getV().regist(model);

                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().regist(null);
                    }
                });
    }



    /**
     * 微信注册
     */
    public void weixinRegist(Context context,String mobile, String code,String password) {
        // Builds the same three-key map as regist but posts it to the weixinRegist endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);

        map.put("code", code);

        map.put("password", password);

        Flowable<LoginModel> regist = Api.getInstance(Constants.BASE_URL)
                .weixinRegist(map);
        if (getV() instanceof RxAppCompatActivity) {
            regist = regist.compose(((RxAppCompatActivity) getV()).<LoginModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            regist = regist.compose(((RxFragment) getV()).<LoginModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        regist.compose(XApi.<LoginModel>getApiTransformer())
                .compose(XApi.<LoginModel>getScheduler())
                .subscribe(new ApiSubscriber<LoginModel>() {
                    @Override


                    public void onNext(LoginModel model) {



                        // Results go to regist, the callback shared with plain registration.
                        getV().regist(model);

                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().regist(null);
                    }
                });
    }

    /**
     * 重置密码
     */
    public void resetPsw(Context context,String mobile, String code,String psw) {
        // The new password is sent under the key password, the same key login and regist use.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);

            map.put("code", code);

            map.put("password", psw);

        Flowable<LoginModel> resetPsw = Api.getInstance(Constants.BASE_URL)
                .resetPsw(map);
        if (getV() instanceof RxAppCompatActivity) {
            resetPsw = resetPsw.compose(((RxAppCompatActivity) getV()).<LoginModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            resetPsw = resetPsw.compose(((RxFragment) getV()).<LoginModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        resetPsw.compose(XApi.<LoginModel>getApiTransformer())
                .compose(XApi.<LoginModel>getScheduler())
                .subscribe(new ApiSubscriber<LoginModel>() {
                    @Override


                    public void onNext(LoginModel model) {
                        // The reset result arrives as a LoginModel. Null from onFail means the
                        // request failed.
                        getV().resetPsw(model);

                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().resetPsw(null);
                    }
                });
    }
}
