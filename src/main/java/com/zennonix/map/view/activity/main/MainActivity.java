/*
 * Hosts four main tabs in a ViewPager driven by a TabLayout and fetches remote configuration on
 * start. initData finishes the activities in the shared Constants.activityList, builds one
 * fragment per tab and gives each tab a custom icon-and-label view. It then asks MainPresent for
 * configuration. The reply comes back in getConfig, which stores the values in SharedPref and
 * passes the avatar to the survey tab. onActivityResult forwards results for request code 100 to
 * the survey or message fragment so they can refresh.
 */
package com.zennonix.map.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.XFragmentAdapter;
import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.google.android.material.tabs.TabLayout;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.model.ConfigModel;
import com.zennonix.map.present.MainPresent;
import com.zennonix.map.view.customview.NoScrollViewPager;
import com.zennonix.map.view.fragment.MsgFragment;
import com.zennonix.map.view.fragment.MyFragment;
import com.zennonix.map.view.fragment.SearchFragment;
import com.zennonix.map.view.fragment.SurveyFragment;
import com.zennonix.map.view.view.MainView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends XActivity<MainPresent> implements MainView {
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * Page list handed to the adapter; it is created empty in the constructor and refilled in
     * initData.
     */
    List<Fragment> fragmentList;
    private SurveyFragment surveyFragment;
    private SearchFragment searchFragment;
    private MsgFragment msgFragment;
    private MyFragment myFragment;
    /**
     * Created only when still null, so a repeated initData on the same instance reuses it.
     */
    XFragmentAdapter adapter;

    /**
     * tabIcons, tabTitles and fragmentList are parallel: index i is the icon, label and page of tab
     * i. All three must keep the same length and order.
     */
    private int[] tabIcons = {R.drawable.tab_survey, R.drawable.tab_search, R.drawable.tab_message, R.drawable.tab_my};
    private String[] tabTitles = {"勘测", "搜索", "消息", "我的"};

    public MainActivity() {
        fragmentList = new ArrayList<>();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //关闭其他活动
        for (XActivity a : Constants.activityList) {
            // Only calls finish; the list itself is left unchanged, and entries leave it through
            // their own onDestroy where they do so.
            a.finish();
        }
        surveyFragment = new SurveyFragment();
        searchFragment = new SearchFragment();
        msgFragment = new MsgFragment();
        myFragment = new MyFragment();
        // Cleared before refilling so a repeated initData still leaves exactly four pages, in the
        // same order as tabTitles.
        fragmentList.clear();
        fragmentList.add(surveyFragment);
        fragmentList.add(searchFragment);
        fragmentList.add(msgFragment);
        fragmentList.add(myFragment);
        if (adapter == null) {
            adapter = new XFragmentAdapter(getSupportFragmentManager(), fragmentList, null);
        }
        viewpager.setAdapter(adapter);
        // A limit of 3 with four pages keeps every page attached, so surveyFragment and
        // msgFragment stay live targets for setIcon and update whichever tab is shown.
        viewpager.setOffscreenPageLimit(3);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorHeight(0);
        ViewCompat.setElevation(tabLayout, 10);
        // setupWithViewPager creates one tab per adapter page, so custom views can only be
        // attached after this call.
        tabLayout.setupWithViewPager(viewpager);
        //加载tablayout布局
        for (int i = 0; i < tabTitles.length; i++) {
            // getTabAt returns null past the last tab, and the check skips those indexes if the
            // adapter has fewer pages than tabTitles.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.view_tablayout);
                TextView tv_name = tab.getCustomView().findViewById(R.id.tv_name);
                ImageView iv_top = tab.getCustomView().findViewById(R.id.iv_top);
                tv_name.setText(tabTitles[i]);
                iv_top.setImageResource(tabIcons[i]);
            }
        }
        // Marks the first tab's custom view as selected by hand; this line assumes tab 0 exists.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
        //获取配置
        getP().getConfig();

    }

    @Override
    public MainPresent newP() {
        return new MainPresent();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 根据请求码来区别
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 100 is handled: result 100 refreshes the survey tab and result 200
        // refreshes the message tab. MsgDetailActivity returns 200 when closed, so leaving a
        // message detail started with this code reloads the messages. Other codes are ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == 100) {
                    surveyFragment.update();
                } else if (resultCode == 200) {
                    msgFragment.update();
                }
                break;

        }
    }

    @Override
    public void getConfig(ConfigModel configModel) {
        // A null reply gives a generic toast, and a status other than 10000 shows the server's
        // message; in both cases SharedPref keeps its previous values.
        if (configModel == null) {
            getvDelegate().toastShort("获取配置数据出现了问题，服务器正在抢修中，请稍后重试");
            return;
        }
        if (configModel.getStatus() != 10000) {
            getvDelegate().toastShort(configModel.getMessage());
        } else {
            // Status 10000 stores seven values, each under its own Constants key. The avatar is
            // also passed to surveyFragment, which initData created before it requested the
            // configuration.
            SharedPref.getInstance(this).putString(Constants.CONFIG_AVATAR, configModel.getData().getAvatar());
            SharedPref.getInstance(this).putInt(Constants.CONFIG_PROJECTSTORE, configModel.getData().getProjectStore());
            SharedPref.getInstance(this).putInt(Constants.CONFIG_MAXPOINT, configModel.getData().getMaxPoint());
            SharedPref.getInstance(this).putBoolean(Constants.CONFIG_CANOVERHEADMODE, configModel.getData().isCanOverheadMode());
            SharedPref.getInstance(this).putBoolean(Constants.CONFIG_CANCABLEMODE, configModel.getData().isCanCableMode());
            SharedPref.getInstance(this).putBoolean(Constants.CONFIG_CANBUILDINGMODE, configModel.getData().isCanBuildingMode());
            SharedPref.getInstance(this).putInt(Constants.CONFIG_MAXPICNUMBER, configModel.getData().getMaxPicNumber());
            surveyFragment.setIcon(configModel.getData().getAvatar());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
