/*
 * Single callback through which a MainPresent-paired screen receives its configuration model.
 */
package com.zennonix.map.view.view;

import cn.droidlover.xdroidmvp.mvp.IView;

import com.zennonix.map.model.ConfigModel;
import com.zennonix.map.present.MainPresent;

public interface MainView extends IView<MainPresent> {

    void getConfig(ConfigModel result);
}
