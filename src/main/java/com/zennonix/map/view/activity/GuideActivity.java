/*
 * Runs the first-launch guide. On start it asks for storage, camera and coarse-location
 * permission, and its single Boolean callback picks one of three routes: go straight to
 * StartUpActivity when the guide was already shown, ask the presenter for the guide when it was
 * not, or close when permission is refused. getGuideList either sets Constants.GUIDE_SHOW in
 * SharedPref and moves on to StartUpActivity, or fills the ViewPager with one GuideFragment per
 * image url. That flag is the only state that survives between launches, and it is what makes a
 * later launch skip the guide.
 */
package com.zennonix.map.view.activity;

import android.Manifest;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.XFragmentAdapter;
import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.model.GuideModel;
import com.zennonix.map.model.StartPicModel;
import com.zennonix.map.present.GuidePresent;
import com.zennonix.map.view.fragment.GuideFragment;
import com.zennonix.map.view.view.GuideView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends XActivity<GuidePresent> implements GuideView {
    private static int[] guidePics = {R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three};
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Holds the pages given to the adapter; it is cleared before each rebuild so a second guide
     * result replaces the pages rather than appending to them.
     */
    List<Fragment> fragmentList=new ArrayList<>();
    private XFragmentAdapter adapter;
    @Override
    public void initData(Bundle savedInstanceState) {

        // RxPermissions emits a single Boolean for the whole request, true only when every listed
        // permission is granted.
        getRxPermissions()
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // The order of the branches matters: a user who was granted permission and
                        // has already seen the guide skips the guide fetch. Because the flag
                        // defaults to false, a first run falls through to getGuide.
                        if (granted && SharedPref.getInstance(GuideActivity.this).getBoolean(Constants.GUIDE_SHOW, false)) {
                            Router.newIntent(GuideActivity.this).to(StartUpActivity.class).launch();
                            finish();
                        } else if (granted) {
                            getP().getGuide();
                        } else {
                            // A refusal closes the activity without setting the flag, so the
                            // permission request runs again on the next launch.
                            getvDelegate().toastShort("您未许可权限");
                            finish();
                        }
                    }
                });



    }

    @Override
    public GuidePresent newP() {
        return new GuidePresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void getStartPic(StartPicModel model) {

    }

    @Override
    public void getGuideList(GuideModel model) {
        // A null model, a status other than 10000 and an empty guide list are handled the same way:
        // the guide is marked shown and start-up continues.
        if (model == null) {
            getvDelegate().toastShort("获取引导图失败");
            SharedPref.getInstance(this).putBoolean(Constants.GUIDE_SHOW, true);
            Router.newIntent(this).to(StartUpActivity.class).launch();
            finish();
        } else if(model.getStatus()!=10000 || model.getData().isEmpty()){
            getvDelegate().toastShort(model.getMessage());
            SharedPref.getInstance(this).putBoolean(Constants.GUIDE_SHOW, true);
            Router.newIntent(GuideActivity.this).to(StartUpActivity.class).launch();
            finish();
        }else{
            fragmentList.clear();
            for (String url : model.getData()) {
                // A page is flagged as last when its url equals the final url, so an earlier
                // duplicate of that url is flagged too.
                fragmentList.add(GuideFragment.newInstance(url, url.equals(model.getData().get(model.getData().size()-1))));
            }
            // The titles are null because the pager has no tab strip.
            adapter=new XFragmentAdapter(getSupportFragmentManager(),fragmentList,null);
            viewpager.setAdapter(adapter);
            // Pages within three positions of the current one stay alive, so swiping back through
            // a short guide does not recreate its fragments.
            viewpager.setOffscreenPageLimit(3);
        }

    }
}
