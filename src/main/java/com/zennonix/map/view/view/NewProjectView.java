/*
 * Callbacks for a screen paired with NewProjectPresent: the project form arrives as
 * ProjectFormModel and the creation outcome as NewProjectModel.
 */
package com.zennonix.map.view.view;

import cn.droidlover.xdroidmvp.mvp.IView;

import com.zennonix.map.model.NewProjectModel;
import com.zennonix.map.model.ProjectFormModel;
import com.zennonix.map.present.NewProjectPresent;

public interface NewProjectView extends IView<NewProjectPresent> {
    void newProjectCallback(NewProjectModel result);
    void getProjectForm(ProjectFormModel result);
}
