/*
 * Shows a list of picture strings as image tiles in a RecyclerView, where an empty or null entry
 * stands for an add button instead of a picture. Each bind either shows the add icon or loads the
 * picture with Glide. Clicks go to the base adapter's item-click callback with a tag: 0 for the
 * add tile, 2 for tapping a picture and 1 for its delete icon. Rows are inflated once per holder,
 * and their views are found through KnifeKit.
 */
package com.zennonix.map.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.bumptech.glide.Glide;
import com.zennonix.map.R;

public class AddPicItemAdapter extends RecyclerAdapter<String, AddPicItemAdapter.AddpicHolder> {
    public AddPicItemAdapter(Context context) {
        super(context);
    }

    @Override
    public AddpicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 给ViewHolder设置布局文件
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_picupload_item, parent, false);
        return new AddpicHolder(v);
    }

    @Override
    public void onBindViewHolder(AddpicHolder holder, int position) {
        // 给Item上的控件填充数据

        if(TextUtils.isEmpty(data.get(position))) {
            // A load still pending from an earlier bind would later cover the add icon.
            Glide.with(context).clear(holder.iv_pic);
            holder.iv_pic.setImageResource(R.mipmap.addpic_icon);
            // The delete icon may still hold a listener from an earlier picture bind, but GONE
            // keeps it from being tapped.
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getRecItemClick() != null)
                        getRecItemClick().onItemClick(position, data.get(position), 0, holder);
                }
            });
        }else{
            holder.iv_delete.setVisibility(View.VISIBLE);
            // Glide replaces any earlier request on this recycled ImageView, so a previous row's
            // picture does not land here.
            Glide.with(context).load(data.get(position)).into(holder.iv_pic);
            holder.iv_pic.setOnClickListener(null);
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getRecItemClick() != null)
                        getRecItemClick().onItemClick(position, data.get(position), 2, holder);
                }
            });
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getRecItemClick() != null)
                        getRecItemClick().onItemClick(position, data.get(position), 1, holder);
                }
            });
        }

    }

    public static class AddpicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView iv_pic;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;

        public AddpicHolder(View view) {
            super(view);

            KnifeKit.bind(this, view);
        }

    }
}
