/*
 * Single callback through which a WeixinLoginPresent-paired screen receives a WeixinLoginModel
 * after a WeChat login attempt.
 */
package com.zennonix.map.view.view;

import cn.droidlover.xdroidmvp.mvp.IView;

import com.zennonix.map.model.WeixinLoginModel;
import com.zennonix.map.present.WeixinLoginPresent;

public interface WeixinLoginView extends IView<WeixinLoginPresent> {
    void weixinLoginCallback(WeixinLoginModel result);
}
