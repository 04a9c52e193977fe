/*
 * Fetches the message list page by page, and single message details, for the MsgView. Both
 * requests are bound to the view's DESTROY event when the view is an RxAppCompatActivity or
 * RxFragment, then go through XApi's transformer and scheduler. Success passes the model to
 * getMsgList or getMsgDetail. Failure passes null to the same method and logs the error.
 */
package com.zennonix.map.present;

import android.content.Context;
import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.zennonix.map.Constants;
import com.zennonix.map.model.MsgDetailModel;
import com.zennonix.map.model.MsgModel;
import com.zennonix.map.net.Api;
import com.zennonix.map.view.view.MsgView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Flowable;

public class MsgPresent extends XPresent<MsgView> {

    /**
     * 消息列表取得
     */
    public void getMsgList(Context context, int page) {
        // page goes to the server as given. This class keeps no paging state, so the caller tracks
        // which page to request next.
        Flowable<MsgModel> msgList = Api.getInstance(Constants.BASE_URL)
                .getMsgList(page);
        if (getV() instanceof RxAppCompatActivity) {
            msgList = msgList.compose(((RxAppCompatActivity) getV()).<MsgModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            msgList = msgList.compose(((RxFragment) getV()).<MsgModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        msgList.compose(XApi.<MsgModel>getApiTransformer())
                .compose(XApi.<MsgModel>getScheduler())
                .subscribe(new ApiSubscriber<MsgModel>() {
                    @Override


                    public void onNext(MsgModel result) {
                        getV().getMsgList(result);

                    }

                    @Override
                    protected void onFail(NetError error) {

                        // A failed page request still reaches the view, as null, so getMsgList
                        // must handle null.
                        getV().getMsgList(null);
                        Log.e("aaa", "error = " + error);
                    }
                });


    }


    /**
     * 消息列表详情
     */
    public void getMsgDetail(Context context, int msg_id) {
        // msg_id selects one message, whose detail is requested separately from the list.
        Flowable<MsgDetailModel> msgDetail = Api.getInstance(Constants.BASE_URL)
                .getMsgDetail(msg_id);
        if (getV() instanceof RxAppCompatActivity) {
            msgDetail = msgDetail.compose(((RxAppCompatActivity) getV()).<MsgDetailModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            msgDetail = msgDetail.compose(((RxFragment) getV()).<MsgDetailModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        msgDetail.compose(XApi.<MsgDetailModel>getApiTransformer())
                .compose(XApi.<MsgDetailModel>getScheduler())
                .subscribe(new ApiSubscriber<MsgDetailModel>() {
                    @Override


                    public void onNext(MsgDetailModel result) {
                        getV().getMsgDetail(result);

                    }

                    @Override
                    protected void onFail(NetError error) {

                        // Null signals a failed detail load. The error goes only to the log.
                        getV().getMsgDetail(null);
                        Log.e("aaa", "error = " + error);
                    }
                });


    }
}
