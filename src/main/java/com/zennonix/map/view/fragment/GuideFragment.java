/*
 * Shows one page of a guide: an image loaded from a URL, plus a button that appears only on the
 * last page, saves GUIDE_SHOW as true and opens StartUpActivity.
 */
package com.zennonix.map.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.router.Router;

import com.bumptech.glide.Glide;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.view.activity.StartUpActivity;

public class GuideFragment extends XFragment {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.btn_tomain)
    Button btn_tomain;
    private String imageUrl;
    private boolean isEnd;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Needs the arguments bundle that newInstance builds; getArguments() is null for a
        // fragment created any other way.
        imageUrl = getArguments().getString("imageUrl", "");
        isEnd = getArguments().getBoolean("isEnd");
        btn_tomain.setVisibility(isEnd ? View.VISIBLE : View.GONE);
        btn_tomain.setOnClickListener(view -> {
            // The flag is written before the next screen is launched.
            SharedPref.getInstance(context).putBoolean(Constants.GUIDE_SHOW, true);
            Router.newIntent(context).to(StartUpActivity.class).launch();
            // Finishes the hosting activity, so pressing back does not return to the guide.
            context.finish();

        });
        // Glide ties the load to the activity's lifecycle.
        Glide.with(context).load(imageUrl).into(iv);
    }

    /**
     * Puts the argument keys that initData reads, under the same names.
     */
    public static GuideFragment newInstance(String imageUrl, boolean isEnd) {
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        args.putBoolean("isEnd", isEnd);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide;
    }

}
