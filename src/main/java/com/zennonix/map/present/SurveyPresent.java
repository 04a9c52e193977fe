/*
 * Loads, searches and deletes survey projects for a SurveyView. Each method builds a Flowable from
 * the shared Api instance and ends it when the hosting Rx activity or fragment is destroyed. It
 * then applies the XApi transformer and scheduler and sends the result to a view callback.
 * Failures go to the same callback with null and are also logged. Listing and searching share one
 * callback, so the view handles both through getProjectList.
 */
package com.zennonix.map.present;

import android.content.Context;
import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.zennonix.map.Constants;
import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.ProjectModel;
import com.zennonix.map.net.Api;
import com.zennonix.map.view.view.SurveyView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Flowable;

import java.util.HashMap;

public class SurveyPresent extends XPresent<SurveyView> {
    /**
     * Requests one page of projects; the page number is passed straight to the Api with no range
     * check.
     */
    public void getProjectList(Context context, int page) {
        Flowable<ProjectModel> flowable = Api.getInstance(Constants.BASE_URL).getProjectList(page);
        // Binding to DESTROY keeps a late response from calling into a destroyed screen.
        if (getV() instanceof RxAppCompatActivity) {
            flowable = flowable.compose(((RxAppCompatActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            flowable = flowable.compose(((RxFragment) getV()).bindUntilEvent(FragmentEvent.DESTROY));
        }
        flowable.compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ProjectModel>() {
                    @Override
                    public void onNext(ProjectModel projectModel) {
                        // The whole page model is handed to the view; merging pages, if any, is up
                        // to the view.
                        getV().getProjectList(projectModel);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Null signals failure, so the view must check for it before reading the
                        // model.
                        getV().getProjectList(null);
                        Log.e("aaa", "error = " + error);
                    }
                });
    }

    /**
     * Deletes a project by its number. The project must not be null, because its number is read
     * before any request is made.
     */
    public void deleteProject(Context context, ProjectModel.ProjectDetail project) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Only the project number is sent; the rest of the detail object is kept to hand back to
        // the view.
        hashMap.put("project_no", project.getProject_no());
        Flowable<BaseModel> flowable = Api.getInstance(Constants.BASE_URL).deleteProject(hashMap);
        if (getV() instanceof RxAppCompatActivity) {
            flowable = flowable.compose(((RxAppCompatActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            flowable = flowable.compose(((RxFragment) getV()).bindUntilEvent(FragmentEvent.DESTROY));
        }
        flowable.compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    public void onNext(BaseModel baseModel) {
                        // The captured project is passed back with the response, so the view knows
                        // which item the result belongs to even if several deletes are in flight.
                        getV().deletePro(project, baseModel);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // On failure the same project is returned with a null model, so the view
                        // can restore or flag that item.
                        getV().deletePro(project, null);
                        Log.e("aaa", "error = " + error);
                    }
                });
    }
    /**
     * Searches projects by keyword and reports the matches through the same getProjectList
     * callback used for paging.
     */
    public void searchProjectList(Context context, String keyword) {
        Flowable<ProjectModel> flowable = Api.getInstance(Constants.BASE_URL).searchProjectList(keyword);
        if (getV() instanceof RxAppCompatActivity) {
            flowable = flowable.compose(((RxAppCompatActivity) getV()).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            flowable = flowable.compose(((RxFragment) getV()).bindUntilEvent(FragmentEvent.DESTROY));
        }
        flowable.compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ProjectModel>() {
                    @Override
                    public void onNext(ProjectModel projectModel) {
                        // Search results arrive through the list callback, so if a page load and a
                        // search overlap, whichever response comes last sets what the view shows.
                        getV().getProjectList(projectModel);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().getProjectList(null);
                        Log.e("aaa", "error = " + error);
                    }
                });
    }
}
