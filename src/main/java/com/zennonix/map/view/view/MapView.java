/*
 * Callbacks for a screen paired with MapPresent: map values arrive as either MapValuesModel or
 * NewMapValuesModel, and upload outcomes come with an isSubmit flag.
 */
package com.zennonix.map.view.view;

import cn.droidlover.xdroidmvp.mvp.IView;

import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.MapValuesModel;
import com.zennonix.map.model.NewMapValuesModel;
import com.zennonix.map.present.MapPresent;

public interface MapView extends IView<MapPresent> {
    void getMapData(MapValuesModel result);

    void getNewMapData(NewMapValuesModel mapValuesModel);

    void uploadMapData(BaseModel result, boolean isSubmit);

}
