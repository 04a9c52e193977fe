/*
 * Callbacks for a screen paired with GuidePresent, receiving a guide list and a start picture as
 * model objects.
 */
package com.zennonix.map.view.view;

import cn.droidlover.xdroidmvp.mvp.IView;

import com.zennonix.map.model.GuideModel;
import com.zennonix.map.model.StartPicModel;
import com.zennonix.map.present.GuidePresent;

public interface GuideView extends IView<GuidePresent> {
    void getGuideList(GuideModel result);

    void getStartPic(StartPicModel result);
}
