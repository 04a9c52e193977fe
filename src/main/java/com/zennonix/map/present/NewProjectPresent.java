/*
 * Sends requests for creating a project and for loading the project form, and hands each result to
 * the attached NewProjectView. Both methods build a Flowable from the shared Api instance and tie
 * it to the view's destroy event when the view is an Rx activity or fragment. They then apply the
 * XApi transformer and scheduler and subscribe. The view gets the model on success or null on
 * failure, so its callbacks must accept null.
 */
package com.zennonix.map.present;

import android.content.Context;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.zennonix.map.Constants;
import com.zennonix.map.model.NewProjectModel;
import com.zennonix.map.model.ProjectFormModel;
import com.zennonix.map.net.Api;
import com.zennonix.map.view.view.NewProjectView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Flowable;

import java.util.HashMap;

public class NewProjectPresent extends XPresent<NewProjectView> {
    /**
     * Packs the seven form values into a map and submits it as one new-project request; the
     * outcome arrives later through newProjectCallback, not as a return value.
     */
    public void newProject (Context context, String area_id, String project_name, String designer_name, String substation_name, String voltage_level, String design_phase, String engineering_introduce) {
        // The map keys are the request field names the Api call sends, so renaming a key changes
        // what the server receives.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("area_id", area_id);
        hashMap.put("project_name", project_name);
        hashMap.put("designer_name", designer_name);
        hashMap.put("substation_name", substation_name);
        hashMap.put("voltage_level", voltage_level);
        hashMap.put("design_phase", design_phase);
        hashMap.put("engineering_introduce", engineering_introduce);
        // A new Flowable is built on each call, so calling this twice sends two independent
        // requests.
        Flowable<NewProjectModel> flowable = Api.getInstance(Constants.BASE_URL).newProject(hashMap);
        // Binding until DESTROY ends the subscription when the screen is destroyed, so no callback
        // reaches a dead view; a view that is neither type gets no binding.
        if (getV() instanceof RxAppCompatActivity) {
            flowable = flowable.compose(((RxAppCompatActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            flowable = flowable.compose(((RxFragment) getV()).bindUntilEvent(FragmentEvent.DESTROY));
        }
        // The lifecycle binding is composed first, then the XApi transformer and scheduler, and
        // subscribing starts the request.
        flowable.compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<NewProjectModel>() {
                    @Override
                    public void onNext(NewProjectModel newProjectModel) {
                        // A successful response is passed to the view unchanged.
                        getV().newProjectCallback(newProjectModel);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // On any failure the view gets null, which it must treat as a failed
                        // creation.
                        getV().newProjectCallback(null);
                    }
                });
    }
    /**
     * Loads the data for the project form with no parameters; the result reaches the view through
     * getProjectForm.
     */
    public void getProjectForm(Context context) {
        Flowable<ProjectFormModel> flowable = Api.getInstance(Constants.BASE_URL).getProjectForm();
        if (getV() instanceof RxAppCompatActivity) {
            flowable = flowable.compose(((RxAppCompatActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            flowable = flowable.compose(((RxFragment) getV()).bindUntilEvent(FragmentEvent.DESTROY));
        }
        flowable.compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ProjectFormModel>() {
                    @Override
                    public void onNext(ProjectFormModel projectFormModel) {
                        // The view method shares this presenter method's name but is the view's
                        // callback, not a recursive call.
                        getV().getProjectForm(projectFormModel);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Failure is reported as null, so the view cannot tell which kind of error
                        // happened.
                        getV().getProjectForm(null);
                    }
                });
    }
}
