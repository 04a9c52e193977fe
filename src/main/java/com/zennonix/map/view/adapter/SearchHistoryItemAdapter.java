/*
 * Lists saved search history entries in a RecyclerView, one row per SearchHistoryBean showing its
 * history text. Tapping the row goes to the base adapter's item-click callback with tag 0. Tapping
 * the delete text goes to a separate DeleteHistoryCallback set through setDeleteHistory. The
 * adapter itself does not remove the entry from its data, so the delete callback has to do that.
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
import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.zennonix.map.R;
import com.zennonix.map.database.bean.SearchHistoryBean;

public class SearchHistoryItemAdapter extends RecyclerAdapter<SearchHistoryBean, SearchHistoryItemAdapter.SearchHistoryViewHolder> {

    /**
     * This stays null until setDeleteHistory is called, and delete taps are ignored while it is
     * null.
     */
    private DeleteHistoryCallback deleteHistory;

    public void setDeleteHistory(DeleteHistoryCallback deleteHistory) {
        this.deleteHistory = deleteHistory;
    }

    public SearchHistoryItemAdapter(Context context) {
        super(context);
    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 给ViewHolder设置布局文件
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_history_item, parent, false);
        return new SearchHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {
        // 给Item上的控件填充数据
        holder.tv_search_history_name.setText(data.get(position).getHistory());
        holder.ll_searchresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap requires an item-click callback to be set beforehand, because
                // getRecItemClick() is called here without a null check.
                getRecItemClick().onItemClick(position, data.get(position), 0, holder);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteHistory != null)
                    deleteHistory.delete(data.get(position));
            }
        });

    }

    public static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_searchresult)
        LinearLayout ll_searchresult;
        @BindView(R.id.tv_search_history_name)
        TextView tv_search_history_name;
        @BindView(R.id.tv_delete)
        TextView tv_delete;

        public SearchHistoryViewHolder(View view) {
            super(view);
            KnifeKit.bind(this, view);
        }
    }

    /**
     * Receives the whole bean of the row whose delete text was tapped.
     */
    public interface DeleteHistoryCallback {
        void delete(SearchHistoryBean data);
    }
}
