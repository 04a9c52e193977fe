/*
 * Lists plain strings in a RecyclerView, one text row each, inflated from adapter_item_chooseshow.
 * Tapping a row passes its position and string to the base adapter's item-click callback with tag
 * 0. Nothing happens when no callback is set.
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

public class ChooseListAdapter extends RecyclerAdapter<String, ChooseListAdapter.ChooseListViewHolder> {


    public ChooseListAdapter(Context context) {
        super(context);
    }

    @Override
    public ChooseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 给ViewHolder设置布局文件
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_chooseshow, parent, false);
        return new ChooseListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChooseListViewHolder holder, int position) {
        // 给Item上的控件填充数据
        holder.tv_choose.setText(data.get(position));

        // A new listener replaces the old one on each bind, so a recycled row never reports the
        // item it showed before.
        holder.ll_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getRecItemClick() != null)
                    getRecItemClick().onItemClick(position, data.get(position), 0, holder);
            }
        });

    }

    public static class ChooseListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_choose)
        LinearLayout ll_choose;
        @BindView(R.id.tv_choose)
        TextView tv_choose;

        public ChooseListViewHolder(View view) {
            super(view);
            KnifeKit.bind(this, view);
        }
    }
}
