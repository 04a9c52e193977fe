/*
 * Splash screen that asks the presenter for a start picture as soon as it opens. With a model
 * whose status is 10000 it shows the picture for 3 seconds and then routes; otherwise it routes at
 * once. Routing compares the current time with the stored token expiry and opens login or the main
 * screen. The handler is shared by the delayed routing and onDestroy, so destroying the screen
 * cancels a pending route.
 */
package com.zennonix.map.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.bumptech.glide.Glide;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.model.GuideModel;
import com.zennonix.map.model.StartPicModel;
import com.zennonix.map.present.GuidePresent;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.activity.login.LoginOrRegistActivity;
import com.zennonix.map.view.activity.main.MainActivity;
import com.zennonix.map.view.view.GuideView;

public class StartUpActivity extends XActivity<GuidePresent> implements GuideView {

    @BindView(R.id.iv_startup)
    ImageView iv_startup;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the delayed route runs on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public GuidePresent newP() {
        return new GuidePresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_startup;
    }

    @Override
    public void getStartPic(StartPicModel model) {
        if (model != null && model.getStatus() == 10000) {
            Glide.with(StartUpActivity.this).load(model.getData().getUrl()).into(iv_startup);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toMainOrLogin();
                }
            }, 3000);
        } else {
            toMainOrLogin();
        }

    }

    private void toMainOrLogin() {
        // The stored expiry text is turned into milliseconds by MapUtil.string2Date so it can be
        // compared with currentTimeMillis. An expired session blanks both the token and its expiry
        // before login opens.
        if (System.currentTimeMillis() > MapUtil.string2Date(SharedPref.getInstance(this).getString(Constants.TOKEN_EXPTIME, ""))) {
            SharedPref.getInstance(this).putString(Constants.TOKEN, "");
            SharedPref.getInstance(this).putString(Constants.TOKEN_EXPTIME, "");
            Router.newIntent(this).to(LoginOrRegistActivity.class).launch();
        } else {
            getvDelegate().toastShort("已为您自动登陆");
            Router.newIntent(StartUpActivity.this).to(MainActivity.class).launch();
        }
        // The activity finishes on both paths, so Back from the next screen does not come back to
        // the splash.
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getP().getStart();
    }


    @Override
    public void getGuideList(GuideModel model) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so the 3-second route never
        // fires after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
