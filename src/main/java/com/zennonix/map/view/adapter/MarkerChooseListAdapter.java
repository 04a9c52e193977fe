/*
 * Lists map markers in a RecyclerView and reuses the adapter_item_chooseshow row, so each marker
 * shows as one line of text. Each row's label is the id of the MarkerObject attached to its
 * marker. Tapping the row passes the Marker itself, with tag 0, to the base adapter's item-click
 * callback when one is set.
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

import com.amap.api.maps.model.Marker;
import com.zennonix.map.R;
import com.zennonix.map.entity.MarkerObject;

public class MarkerChooseListAdapter extends RecyclerAdapter<Marker, MarkerChooseListAdapter.ChooseListViewHolder> {


    public MarkerChooseListAdapter(Context context) {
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
        holder.tv_choose.setText(((MarkerObject)data.get(position).getObject()).getId());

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
