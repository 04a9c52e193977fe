/*
 * Fetches the guide list and the start-page picture for the GuideView as two independent requests.
 * They share no state and may be called in any order. Each request is bound to the view's DESTROY
 * event when the view is an RxAppCompatActivity or RxFragment, then passed through XApi's
 * transformer and scheduler. A success hands the model to getGuideList or getStartPic. A failure
 * hands null to the same method, so the view must read null as an error.
 */
package com.zennonix.map.present;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.zennonix.map.Constants;
import com.zennonix.map.model.GuideModel;
import com.zennonix.map.model.StartPicModel;
import com.zennonix.map.net.Api;
import com.zennonix.map.view.view.GuideView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Flowable;

public class GuidePresent extends XPresent<GuideView> {

    /**
     * 引导列表取得
     */
    public void getGuide() {
        Flowable<GuideModel> guideList = Api.getInstance(Constants.BASE_URL)
                .getGuideList();
        // Binding to DESTROY ends the stream once the screen is destroyed, so no result is
        // delivered to it afterwards.
        if (getV() instanceof RxAppCompatActivity) {
            guideList = guideList.compose(((RxAppCompatActivity) getV()).<GuideModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            guideList = guideList.compose(((RxFragment) getV()).<GuideModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        guideList.compose(XApi.<GuideModel>getApiTransformer())
                .compose(XApi.<GuideModel>getScheduler())
                .subscribe(new ApiSubscriber<GuideModel>() {
                    @Override


                    public void onNext(GuideModel result) {
                        getV().getGuideList(result);

                    }

                    @Override
                    protected void onFail(NetError error) {

                        // The NetError is dropped here, and only null reaches the view.
                        getV().getGuideList(null);
                    }
                });


    }

    /**
     * 开始页开始图
     */
    public void getStart() {
        Flowable<StartPicModel> startPic = Api.getInstance(Constants.BASE_URL)
                .getStartPic();
        if (getV() instanceof RxAppCompatActivity) {
            startPic = startPic.compose(((RxAppCompatActivity) getV()).<StartPicModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            startPic = startPic.compose(((RxFragment) getV()).<StartPicModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        startPic.compose(XApi.<StartPicModel>getApiTransformer())
                .compose(XApi.<StartPicModel>getScheduler())
                .subscribe(new ApiSubscriber<StartPicModel>() {
                    @Override


                    public void onNext(StartPicModel result) {
                        getV().getStartPic(result);

                    }

                    @Override
                    protected void onFail(NetError error) {

                        // Same convention as the guide list: null means the start picture could
                        // not be loaded.
                        getV().getStartPic(null);
                    }
                });


    }
}
