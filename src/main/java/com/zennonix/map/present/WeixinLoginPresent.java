/*
 * Sends a weixinLogin code to the server and passes the resulting login model to a
 * WeixinLoginView. The request is bound to the destroy event of the hosting Rx activity or
 * fragment, then run through the XApi transformer and scheduler. On failure the view gets null
 * after the error is logged.
 */
package com.zennonix.map.present;

import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.zennonix.map.Constants;
import com.zennonix.map.model.WeixinLoginModel;
import com.zennonix.map.net.Api;
import com.zennonix.map.view.view.WeixinLoginView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Flowable;

import java.util.HashMap;

public class WeixinLoginPresent extends XPresent<WeixinLoginView> {
    /**
     * Takes the code as given and sends it as the only request field; the result comes back only
     * through weixinLoginCallback.
     */
    public void weixinLogin(String code) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The value is stored under the key "code", the field name the Api call sends.
        hashMap.put("code", code);
        Flowable<WeixinLoginModel> flowable = Api.getInstance(Constants.BASE_URL).weixinLogin(hashMap);
        if (getV() instanceof RxAppCompatActivity) {
            flowable = flowable.compose(((RxAppCompatActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            flowable = flowable.compose(((RxFragment) getV()).bindUntilEvent(FragmentEvent.DESTROY));
        }
        flowable.compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<WeixinLoginModel>() {
                    @Override
                    public void onNext(WeixinLoginModel weixinLoginModel) {
                        getV().weixinLoginCallback(weixinLoginModel);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // The error is logged before the callback, so it is still recorded if the
                        // view's handling throws.
                        Log.e("aaa", "weixin = " + error);
                        // Null means the login failed, and the view must handle that case.
                        getV().weixinLoginCallback(null);
                    }
                });

    }
}
