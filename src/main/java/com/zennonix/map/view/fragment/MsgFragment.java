/*
 * Shows a paged message list in a pull-to-refresh recycler, and opens a feedback web page when the
 * message icon is tapped. initData sets up the list and asks the presenter for page 1. The
 * presenter answers through getMsgList(MsgModel), which fills or extends the adapter. currentPage
 * and totalPage are shared between the refresh and load-more callbacks and that answer, so each
 * reply is read with whatever currentPage holds when it arrives.
 */
package com.zennonix.map.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.model.MsgDetailModel;
import com.zennonix.map.model.MsgModel;
import com.zennonix.map.present.MsgPresent;
import com.zennonix.map.view.activity.main.WebviewActivity;
import com.zennonix.map.view.adapter.MsgItemAdapter;
import com.zennonix.map.view.view.MsgView;

public class MsgFragment extends XFragment<MsgPresent> implements MsgView {


    @BindView(R.id.xrecyclecl)
    XRecyclerContentLayout xrecyclecl;
    @BindView(R.id.iv_msg)
    ImageView iv_msg;

    /**
     * Page requested most recently; it starts at 1 and is reset to 1 by refresh and by update().
     */
    private int currentPage = 1;
    /**
     * Last page number known from the server; it stays 1 until the first successful reply.
     */
    private int totalPage = 1;
    private MsgItemAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new MsgItemAdapter(getContext());
        xrecyclecl.getRecyclerView().verticalLayoutManager(context);
        xrecyclecl.getRecyclerView().horizontalDivider(R.color.divide_color, R.dimen.item_divide);
        xrecyclecl.getRecyclerView().setAdapter(adapter);
        // An upper bound of Integer.MAX_VALUE leaves load-more open until a reply supplies the
        // real total.
        xrecyclecl.getRecyclerView().setPage(1,Integer.MAX_VALUE);
        xrecyclecl.getRecyclerView().setRefreshEnabled(true);
        xrecyclecl.getRecyclerView().setVerticalScrollBarEnabled(false);
        getP().getMsgList(context,currentPage);
        xrecyclecl.getRecyclerView().setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener(){
            @Override
            public void onRefresh() {
                currentPage = 1;
                xrecyclecl.getRecyclerView().setPage(currentPage,Integer.MAX_VALUE);
                getP().getMsgList(context,currentPage);
            }

            @Override
            public void onLoadMore(int page) {
                ++currentPage;
                if (currentPage == totalPage){
                    xrecyclecl.getRecyclerView().setPage(currentPage,currentPage);
                }
                getP().getMsgList(context,currentPage);
            }
        });

        iv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback page opens in WebviewActivity at a fixed path under BASE_BASE.
                Router.newIntent(context)
                        .putString("url", Constants.BASE_BASE+"/app/pages/index/feedback")
                        .to(WebviewActivity.class).launch();
            }
        });
    }

    @Override
    public MsgPresent newP() {
        return new MsgPresent();
    }

    @Override
    public void getMsgDetail(MsgDetailModel model) {

    }

    /**
     * Reloads from page 1; the reply replaces the adapter's data because currentPage is 1 when it
     * arrives.
     */
    public void update(){
        currentPage = 1;
        getP().getMsgList(context,currentPage);
    }
    @Override
    public void getMsgList(MsgModel model) {
        // A null model gets a fixed toast and leaves the list and paging unchanged.
        if (model==null){
            getvDelegate().toastShort("获取消息列表出现了问题，服务器正在抢修中，请稍后重试");
        }else{
            // Status 10000 is the success code; any other status shows the server's message. On
            // success totalPage comes from getData().getTotal() and bounds paging, and page 1
            // replaces the adapter data while later pages append.
            if (model.getStatus() == 10000){
                totalPage = model.getData().getTotal();
                // For example, currentPage 2 with totalPage 5 sets the bounds 2..5, which keeps
                // load-more enabled.
                xrecyclecl.getRecyclerView().setPage(currentPage, totalPage);
                if (currentPage==1){
                    adapter.setData(model.getData().getPageData());
                }else{
                    adapter.addData(model.getData().getPageData());
                }
            }else{
                getvDelegate().toastShort(model.getMessage());
            }
        }
    }
}
