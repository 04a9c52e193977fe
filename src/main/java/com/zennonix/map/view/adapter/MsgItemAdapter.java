/*
 * Shows message summaries in a RecyclerView, one row per MsgModel.MsgDetail with its title and a
 * flag image. A flag of 1 shows right_icon at the size the layout gave it, and any other flag
 * shows msg_flag at a fixed small size. Tapping a row opens MsgDetailActivity with the message id
 * directly, without going through the item-click callback.
 */
package com.zennonix.map.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.zennonix.map.R;
import com.zennonix.map.model.MsgModel;
import com.zennonix.map.view.activity.main.MsgDetailActivity;

public class MsgItemAdapter extends RecyclerAdapter<MsgModel.MsgDetail, MsgItemAdapter.MsgViewHolder> {

    public MsgItemAdapter(Context context) {
        super(context);
    }


    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 给ViewHolder设置布局文件
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_msg_item, parent, false);
        return new MsgViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        // 给Item上的控件填充数据
        if(data.get(position).getFlag()==1){
            // Without this, a holder that last showed msg_flag would keep the 20 by 20 params.
            holder.iv_right.setLayoutParams(holder.rightParams);
            holder.iv_right.setImageResource(R.mipmap.right_icon);
        }else
        {
            // LinearLayout.LayoutParams takes pixel sizes, so this icon is 20 by 20 pixels on any
            // screen density.
            holder.iv_right.setLayoutParams(new LinearLayout.LayoutParams(20,20));
            holder.iv_right.setImageResource(R.mipmap.msg_flag);
        }
        holder.tv_project_name.setText(data.get(position).getTitle());

        holder.ll_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an XActivity, or this cast throws ClassCastException. The
                // launch carries request code 100 and the message's id under the key "id".
                Router.newIntent((XActivity) context)
                        .to(MsgDetailActivity.class)
                        .requestCode(100)
                        .putInt("id",data.get(position).getId())
                        .launch();
            }
        });


    }

    public static class MsgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_project_name)
        TextView tv_project_name;
        @BindView(R.id.iv_right)
        ImageView iv_right;
        @BindView(R.id.ll_msg)
        LinearLayout ll_msg;
        // iv_right's size from the layout, put back when a recycled row shows the read arrow.
        ViewGroup.LayoutParams rightParams;
        public MsgViewHolder(View view) {
            super(view);
            KnifeKit.bind(this, view);
            rightParams = iv_right.getLayoutParams();
        }
    }
}
