/*
 * Login screen with two tabs over a ViewPager, one page for logging in with a code and one for
 * logging in with a password, plus links that open the agreement and server terms in
 * WebviewActivity. initData builds both fragments, wires adapter, tabs and the SliderLayout page
 * listener, and registers the activity in the shared Constants.activityList. onPause stops the
 * code fragment's handler, and onResume resets the shared list to hold just this activity.
 */
package com.zennonix.map.view.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.XFragmentAdapter;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.google.android.material.tabs.TabLayout;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.view.activity.main.WebviewActivity;
import com.zennonix.map.view.customview.SliderLayout;
import com.zennonix.map.view.fragment.LoginByCodeFragment;
import com.zennonix.map.view.fragment.LoginByPswFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends XActivity {

    XFragmentAdapter adapter;
    @BindView(R.id.sl)
    SliderLayout sl;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.viewpage)
    ViewPager viewpage;
    @BindView(R.id.tv_yinsi)
    TextView tv_yinsi;
    @BindView(R.id.tv_server)
    TextView tv_server;
    /**
     * Tab titles, in the same order as the fragments added to fragmentList: code login first,
     * password login second.
     */
    String[] titles = {"验证码登陆", "密码登陆"};
    List<Fragment> fragmentList = new ArrayList<>();

    private LoginByCodeFragment loginByCodeFragment;
    private LoginByPswFragment loginByPswFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Constants.activityList.add(this);
        // Cleared first so a repeated initData call rebuilds the list with exactly two fragments.
        fragmentList.clear();
        loginByCodeFragment = new LoginByCodeFragment();
        loginByPswFragment = new LoginByPswFragment();
        fragmentList.add(loginByCodeFragment);
        fragmentList.add(loginByPswFragment);
        // The adapter is only built once; a later call reuses it together with the titles it was
        // given.
        if (adapter == null) {
            adapter = new XFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        }
        viewpage.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so neither login fragment is torn down when the
        // user switches tabs.
        viewpage.setOffscreenPageLimit(2);
        tab_layout.setupWithViewPager(viewpage);

        // Clearing also drops the listener that setupWithViewPager just registered, so swipes
        // reach tab_layout only through the SliderLayout listener, which is handed both tab_layout
        // and sl.
        viewpage.clearOnPageChangeListeners();
        viewpage.addOnPageChangeListener(new SliderLayout.SliderOnPageChangeListener(tab_layout, sl));

        tv_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.newIntent(context)
                        .putString("url", Constants.AGREEMENT_URL)
                        .to(WebviewActivity.class)
                        .launch();
            }
        });
        tv_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.newIntent(context)
                        .putString("url", Constants.SERVER_URL)
                        .to(WebviewActivity.class)
                        .launch();
            }
        });
    }

    /**
     * loginByCodeFragment is created in initData, so it is set by the time the activity pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        loginByCodeFragment.cancelHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any activities stored earlier are dropped from the shared list each time this screen
        // comes back to the front.
        Constants.activityList.clear();
        Constants.activityList.add(this);
    }
}
