/*
 * Result callbacks for a screen paired with AttrPresent: a map form, the outcome of saving map
 * attributes, and an image upload result.
 */
package com.zennonix.map.view.view;

import cn.droidlover.xdroidmvp.mvp.IView;

import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.MapFormModel;
import com.zennonix.map.model.UploadFileModel;
import com.zennonix.map.present.AttrPresent;

public interface AttrView extends IView<AttrPresent> {
    void getMapForm(MapFormModel result);

    void saveMapAttr(BaseModel result);

    void uploadImage(UploadFileModel result);
}
