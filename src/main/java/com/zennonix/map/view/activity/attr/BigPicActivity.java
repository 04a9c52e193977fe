package com.zennonix.map.view.activity.attr;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.bumptech.glide.Glide;
import com.zennonix.map.R;

/**
 * Shows the single image at the "url" extra. The back icon closes the screen.
 */
public class BigPicActivity extends XActivity {


    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_bigpic)
    ImageView iv_bigpic;

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bigpic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String url=getIntent().getStringExtra("url");
        // context is this activity, so the Glide request follows its lifecycle and the load stops
        // when the activity is destroyed.
        Glide.with(context).load(url).into(iv_bigpic);
    }
}
