/*
 * Callbacks for a screen paired with MsgPresent, delivering a message list and one message's
 * detail as separate models.
 */
package com.zennonix.map.view.view;

import cn.droidlover.xdroidmvp.mvp.IView;

import com.zennonix.map.model.MsgDetailModel;
import com.zennonix.map.model.MsgModel;
import com.zennonix.map.present.MsgPresent;

public interface MsgView extends IView<MsgPresent> {
    void getMsgList(MsgModel result);
    void getMsgDetail(MsgDetailModel result);
}
