/*
 * Shows survey projects in a RecyclerView, one row per ProjectModel.ProjectDetail labelled with
 * its project name. Tapping a row opens MapActivity for that project directly. Tapping its delete
 * text hands the project to a DeleteProCallback registered through setDeleteProCallback. The base
 * adapter's item-click callback is never called here.
 */
package com.zennonix.map.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.zennonix.map.R;
import com.zennonix.map.model.ProjectModel;
import com.zennonix.map.view.activity.map.MapActivity;

public class SurveyItemAdapter extends RecyclerAdapter<ProjectModel.ProjectDetail, SurveyItemAdapter.SurveyViewHolder> {

    /**
     * This may stay null, and delete taps then do nothing.
     */
    private DeleteProCallback deleteProCallback;

    public DeleteProCallback getDeleteProCallback() {
        return deleteProCallback;
    }

    public void setDeleteProCallback(DeleteProCallback deleteProCallback) {
        this.deleteProCallback = deleteProCallback;
    }

    public SurveyItemAdapter(Context context) {
        super(context);
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 给ViewHolder设置布局文件
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_survey_item, parent, false);
        return new SurveyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SurveyViewHolder holder, int position) {
        // 给Item上的控件填充数据
        holder.tv_project_name.setText(data.get(position).getProject_name());
        // Listeners are replaced on every bind, so a recycled row opens the project it currently
        // shows.
        holder.ll_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host context must be an XActivity. MapActivity receives the project number
                // under "project_no" and the value from getIs_owner under "is_owner".
                Router.newIntent((XActivity) context)
                        .to(MapActivity.class)
                        .putString("project_no", data.get(position).getProject_no())
                        .putInt("is_owner", data.get(position).getIs_owner())
                        .launch();
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's data is not changed here, so removing the project and refreshing
                // the list is up to the callback.
                if (deleteProCallback != null)
                    deleteProCallback.delete(data.get(position));
            }
        });


    }

    public static class SurveyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_survey)
        LinearLayout ll_survey;
        @BindView(R.id.tv_project_name)
        TextView tv_project_name;
        @BindView(R.id.tv_delete)
        TextView tv_delete;

        public SurveyViewHolder(View view) {
            super(view);
            KnifeKit.bind(this, view);
        }
    }

    /**
     * Called with the full ProjectDetail of the row whose delete text was tapped.
     */
    public interface DeleteProCallback {
        void delete(ProjectModel.ProjectDetail data);
    }
}
