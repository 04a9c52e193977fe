/*
 * Loads the app configuration and hands it to the MainView through getConfig: the ConfigModel on
 * success, null on failure. The request goes through XApi's transformer and scheduler before it is
 * subscribed.
 */
package com.zennonix.map.present;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.zennonix.map.Constants;
import com.zennonix.map.model.ConfigModel;
import com.zennonix.map.net.Api;
import com.zennonix.map.view.view.MainView;
import com.trello.rxlifecycle3.components.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Flowable;

public class MainPresent extends XPresent<MainView> {

    /**
     * 配置取得
     */
    public void getConfig() {
        Flowable<ConfigModel> config = Api.getInstance(Constants.BASE_URL)
                .getConfig();
        if (getV() instanceof RxAppCompatActivity) {
            config.compose(((RxAppCompatActivity) getV()).<ConfigModel>bindToLifecycle());
        } else if (getV() instanceof RxFragment) {
            config.compose(((RxFragment) getV()).<ConfigModel>bindToLifecycle());
        }
        config.compose(XApi.<ConfigModel>getApiTransformer())
                .compose(XApi.<ConfigModel>getScheduler())
                .subscribe(new ApiSubscriber<ConfigModel>() {
                    @Override


                    public void onNext(ConfigModel result) {
                        getV().getConfig(result);

                    }

                    @Override
                    protected void onFail(NetError error) {

                        // Null is the only failure signal the view gets; the NetError is
                        // discarded.
                        getV().getConfig(null);
                    }
                });


    }
}
