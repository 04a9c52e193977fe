/*
 * Callbacks for SurveyPresent's screen: deletion results come paired with the targeted
 * ProjectDetail, and project lists arrive as ProjectModel.
 */
package com.zennonix.map.view.view;

import cn.droidlover.xdroidmvp.mvp.IView;

import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.ProjectModel;
import com.zennonix.map.present.SurveyPresent;

public interface SurveyView extends IView<SurveyPresent> {
    void deletePro(ProjectModel.ProjectDetail data, BaseModel result);
    void getProjectList(ProjectModel result);
}
