/*
 * Project search screen that swaps between a list of stored search history and a list of server
 * search results by toggling visibility. A keyword submitted from the keyboard, or a tapped
 * history entry, is sent to SurveyPresent, and the results list is shown in place of the history.
 * Regaining focus on the field brings the history back. Results and delete outcomes return through
 * the SurveyView callbacks getProjectList and deletePro. Project deletion asks for confirmation in
 * a dialog before the presenter is called.
 */
package com.zennonix.map.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.database.bean.SearchHistoryBean;
import com.zennonix.map.database.control.SearchHistoryControl;
import com.zennonix.map.dialog.TipDialogTwoBottom;
import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.ProjectModel;
import com.zennonix.map.present.SurveyPresent;
import com.zennonix.map.view.adapter.SearchHistoryItemAdapter;
import com.zennonix.map.view.adapter.SurveyItemAdapter;
import com.zennonix.map.view.view.SurveyView;

import java.util.List;

/**
 * @Description 项目搜索
 */
public class SearchFragment extends XFragment<SurveyPresent> implements SurveyView {
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.ll_header)
    LinearLayout ll_header;
    @BindView(R.id.iv_deleteall)
    ImageView iv_deleteall;
    @BindView(R.id.xrecyclecl_history)
    XRecyclerContentLayout xrecyclecl_history;
    @BindView(R.id.xrecyclecl_search)
    XRecyclerContentLayout xrecyclecl_search;


    List<ProjectModel.ProjectDetail> projectList;
    private SearchHistoryItemAdapter searchHistoryItemAdapter;
    private SurveyItemAdapter surveyItemAdapter;

    @Override
    public SurveyPresent newP() {
        return new SurveyPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        searchHistoryItemAdapter = new SearchHistoryItemAdapter(context);
        // History comes straight from local storage at startup, so past searches show before any
        // request is made.
        searchHistoryItemAdapter.setData(SearchHistoryControl.queryAllHistory());

        surveyItemAdapter = new SurveyItemAdapter(context);
        surveyItemAdapter.setData(projectList);

        xrecyclecl_history.getRecyclerView().verticalLayoutManager(context);
        xrecyclecl_history.getRecyclerView().horizontalDivider(R.color.divide_color, R.dimen.item_divide);
        xrecyclecl_history.getRecyclerView().setAdapter(searchHistoryItemAdapter);
        // Refresh is turned off on both lists because each one shows a complete set with no
        // paging.
        xrecyclecl_history.getRecyclerView().setRefreshEnabled(false);
        xrecyclecl_history.getRecyclerView().setVerticalScrollBarEnabled(false);

        xrecyclecl_search.getRecyclerView().verticalLayoutManager(context);
        xrecyclecl_search.getRecyclerView().horizontalDivider(R.color.divide_color, R.dimen.item_divide);
        xrecyclecl_search.getRecyclerView().setAdapter(surveyItemAdapter);
        xrecyclecl_search.getRecyclerView().setRefreshEnabled(false);
        xrecyclecl_search.getRecyclerView().setVerticalScrollBarEnabled(false);

        // The results list starts hidden, so the first screen shows only the history header and
        // list.
        xrecyclecl_search.setVisibility(View.GONE);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; every other editor action falls
                // through untouched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input shows a toast and is neither saved to history nor sent to the
                    // server.
                    if (!TextUtils.isEmpty(et_search.getText().toString())) {
                        SearchHistoryControl.insertHistory(et_search.getText().toString());
                        // The history list is cleared and reloaded from storage, so the new entry
                        // appears in the order storage returns.
                        searchHistoryItemAdapter.clearData();
                        searchHistoryItemAdapter.addData(SearchHistoryControl.queryAllHistory());
                        getP().searchProjectList(context, et_search.getText().toString());
                        // Dropping focus matters because the focus listener reacts only to gaining
                        // focus; the next tap on the field then switches back to history.
                        et_search.clearFocus();
                        ll_header.setVisibility(View.GONE);
                        xrecyclecl_history.setVisibility(View.GONE);
                        xrecyclecl_search.setVisibility(View.VISIBLE);
                    } else {
                        getvDelegate().toastShort("请输入关键字");
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor-action
                // handling still runs.
                return false;
            }
        });

        // Gaining focus is the only path back from results to history; losing focus changes
        // nothing.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ll_header.setVisibility(View.VISIBLE);
                    xrecyclecl_history.setVisibility(View.VISIBLE);
                    xrecyclecl_search.setVisibility(View.GONE);
                }
            }
        });

        searchHistoryItemAdapter.setRecItemClick(new RecyclerItemCallback<SearchHistoryBean, SearchHistoryItemAdapter.SearchHistoryViewHolder>() {
            @Override
            public void onItemClick(int position, SearchHistoryBean model, int tag, SearchHistoryItemAdapter.SearchHistoryViewHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // Choosing a history entry runs the search directly and does not insert the
                // keyword into history again.
                et_search.setText(model.getHistory());
                getP().searchProjectList(context, et_search.getText().toString());
                et_search.clearFocus();
                ll_header.setVisibility(View.GONE);
                xrecyclecl_history.setVisibility(View.GONE);
                xrecyclecl_search.setVisibility(View.VISIBLE);
            }
        });

        searchHistoryItemAdapter.setDeleteHistory(new SearchHistoryItemAdapter.DeleteHistoryCallback() {
            @Override
            public void delete(SearchHistoryBean model) {
                SearchHistoryControl.deleteHistory(model.getHistory());
                // After one entry is removed, the whole history is reloaded from storage instead
                // of just dropping a single row.
                searchHistoryItemAdapter.setData(SearchHistoryControl.queryAllHistory());
                searchHistoryItemAdapter.notifyDataSetChanged();
                xrecyclecl_history.getRecyclerView().closeMenu();
            }
        });

        surveyItemAdapter.setDeleteProCallback(new SurveyItemAdapter.DeleteProCallback() {
            @Override
            public void delete(ProjectModel.ProjectDetail model) {
                // Only the confirm button calls the presenter; the second listener is empty, so
                // cancelling deletes nothing.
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


    @OnClick({R.id.iv_deleteall})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_deleteall: {
                SearchHistoryControl.deleteAll();
                searchHistoryItemAdapter.clearData();
            }
            break;
        }
    }

    @Override
    public void getProjectList(ProjectModel projectModel) {
        // A null model means the request produced no reply; any status other than 10000 shows the
        // server's message instead.
        if (projectModel == null) {
            getvDelegate().toastShort("获取项目列表出现了问题，服务器正在抢修中，请稍后重试");
            return;
        }
        if (projectModel.getStatus() != 10000) {
            getvDelegate().toastShort(projectModel.getMessage());
            return;
        }
        // Each search replaces the whole result list, because no paging is used on this screen.
        surveyItemAdapter.setData(projectModel.getData().getPageData());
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
        // On success the server message is shown as well, then only that project is removed from
        // the results.
        getvDelegate().toastShort(result.getMessage());
        surveyItemAdapter.removeElement(projectDetail);
    }


}
