/*
 * Main project list with paging, pull-to-refresh, confirmed deletion, a project-count limit on
 * creating new projects, and the user's avatar in the header. The refresh and load-more listeners
 * share currentPage and totalPage with the getProjectList reply, which either replaces the list or
 * appends to it. totalProject comes from each reply and is decremented on delete, so the add
 * button can check it against the limit stored in SharedPref. Avatar loading is tied to the
 * fragment being both resumed and visible to the user.
 */
package com.zennonix.map.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.bumptech.glide.Glide;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.dialog.TipDialogTwoBottom;
import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.ProjectModel;
import com.zennonix.map.present.SurveyPresent;
import com.zennonix.map.view.activity.main.NewProjectActivity;
import com.zennonix.map.view.adapter.SurveyItemAdapter;
import com.zennonix.map.view.customview.CircleImageView;
import com.zennonix.map.view.view.SurveyView;

/**
 * @Description 项目
 */
public class SurveyFragment extends XFragment<SurveyPresent> implements SurveyView {

    @BindView(R.id.headerview)
    CircleImageView headerview;
    @BindView(R.id.iv_add)
    ImageView iv_add;

    @BindView(R.id.xrecyclecl)
    XRecyclerContentLayout xrecyclecl;

    private SurveyItemAdapter adapter;
    /**
     * Page most recently requested; the load-more listener advances it and refresh or update
     * resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Last page reported by the server; it stays 1 until the first reply arrives.
     */
    private int totalPage = 1;
    /**
     * Project count used by the creation limit; it is set from each reply and lowered on each
     * successful delete.
     */
    private int totalProject = 0;

    @Override
    public SurveyPresent newP() {
        return new SurveyPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_survey;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new SurveyItemAdapter(context);
        xrecyclecl.getRecyclerView().verticalLayoutManager(context);
        xrecyclecl.getRecyclerView().horizontalDivider(R.color.divide_color, R.dimen.item_divide);
        xrecyclecl.getRecyclerView().setAdapter(adapter);
        // The upper bound starts at Integer.MAX_VALUE, so load-more stays open until the first
        // reply sets the real last page.
        xrecyclecl.getRecyclerView().setPage(1, Integer.MAX_VALUE); //设置分页
        xrecyclecl.getRecyclerView().setRefreshEnabled(true); //是否可以下拉刷新
        xrecyclecl.getRecyclerView().setVerticalScrollBarEnabled(false);
        getP().getProjectList(context, currentPage);
        xrecyclecl.getRecyclerView().setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                xrecyclecl.getRecyclerView().setPage(currentPage, Integer.MAX_VALUE); //设置分页
                getP().getProjectList(context, currentPage);
            }

            @Override
            public void onLoadMore(int page) {
                // The page number is tracked here and the listener's page argument is ignored. For
                // example, with totalPage 3 and currentPage 2, the counter becomes 3, which equals
                // totalPage, so the bound is set to (3, 3) and load-more closes before that last
                // page is requested.
                currentPage = currentPage + 1;
                if (currentPage == totalPage) {
                    xrecyclecl.getRecyclerView().setPage(currentPage, currentPage); //设置分页
                }
                getP().getProjectList(context, currentPage);
            }
        });

        adapter.setDeleteProCallback(new SurveyItemAdapter.DeleteProCallback() {
            @Override
            public void delete(ProjectModel.ProjectDetail model) {
                TipDialogTwoBottom.newInstance("警告",
                        "确定要删除该项目吗？", "", "",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getP().deleteProject(context, model);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).
                        setMargin(Constants.DIALOG_PADDING).setOutCancel(false).
                        show(getFragmentManager());
            }
        });

    }


    /**
     * Reloads from page 1, which replaces the list. Its reply sets the paging bound again.
     */
    public void update() {
        currentPage = 1;
        getP().getProjectList(context, currentPage);
        xrecyclecl.getRecyclerView().closeMenu();
    }

    @OnClick({R.id.headerview, R.id.iv_add})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // -1 means no limit on the number of projects
                if (totalProject >= SharedPref.getInstance(context).getInt(Constants.CONFIG_PROJECTSTORE, 0) && SharedPref.getInstance(context).getInt(Constants.CONFIG_PROJECTSTORE, 0) != -1) {
                    getvDelegate().toastShort("您无法创建更多项目了，请开通更高等级会员或者删除项目");
                    return;
                }
                // Opens the new-project screen for a result, using request code 100.
                Router.newIntent(context).to(NewProjectActivity.class).requestCode(100).launch();
                break;
        }
    }


    @Override
    public void getProjectList(ProjectModel projectModel) {
        // The refresh indicator is stopped first so it also ends when the reply is null or shows
        // an error.
        xrecyclecl.refreshState(false);
        if (projectModel == null) {
            getvDelegate().toastShort("查询项目出现了问题，服务器正在抢修中，请稍后重试");
            return;
        }
        if (projectModel.getStatus() != 10000) {
            getvDelegate().toastShort(projectModel.getMessage());
            return;
        }
        totalProject = projectModel.getData().getTotal();
        totalPage = projectModel.getData().getLast_page();
        // The bound follows each reply, so a single page closes load-more and a reload opens it again.
        xrecyclecl.getRecyclerView().setPage(currentPage, totalPage);
        // Page 1 (initial load, refresh or update) replaces the list; every later page is
        // appended.
        if (currentPage == 1)
            adapter.setData(projectModel.getData().getPageData());
        else
            adapter.addData(projectModel.getData().getPageData());
    }

    public void setIcon(String imgurl) {
        // The view may already be null when this public method runs, for example after unbind.
        if (headerview != null) {
            Glide.with(context).load(imgurl).into(headerview);
        }
    }

    @Override
    public void deletePro(ProjectModel.ProjectDetail projectDetail, BaseModel result) {
        if (result == null) {
            getvDelegate().toastShort("删除项目出现了问题，服务器正在抢修中，请稍后重试");
            return;
        }
        if (result.getStatus() != 10000) {
            getvDelegate().toastShort(result.getMessage());
            return;
        }
        // Lowering the local count keeps the creation-limit check accurate without reloading the
        // list.
        totalProject--;
        getvDelegate().toastShort(result.getMessage());
        adapter.removeElement(projectDetail);
        adapter.notifyDataSetChanged();
        xrecyclecl.getRecyclerView().closeMenu();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes trigger the lifecycle hooks directly, so the avatar refreshes when
        // the fragment becomes visible while already resumed.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment the user can see loads the avatar; an unset avatar key gives an empty
        // URL.
        if (getUserVisibleHint()) {
            setIcon(SharedPref.getInstance(context).getString(Constants.CONFIG_AVATAR, ""));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
