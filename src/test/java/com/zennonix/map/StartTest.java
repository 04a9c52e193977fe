/*
 * Checks the start path of guide, splash, and then login or main, by launching the app through
 * AppDriver and watching which activity is on top. Tests steer the guide/index request with the
 * server's fail and hold flags, clearing them in finally, and seed shared preferences to start
 * past the guide with a token. The last test checks MapUtil.string2Date, which turns a date text
 * into milliseconds and gives 0 when it cannot parse.
 */
package com.zennonix.map;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import cn.droidlover.xdroidmvp.cache.SharedPref;

import com.google.gson.Gson;
import com.zennonix.map.model.GuideModel;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.activity.GuideActivity;
import com.zennonix.map.view.activity.StartUpActivity;
import com.zennonix.map.view.activity.login.LoginOrRegistActivity;
import com.zennonix.map.view.activity.main.MainActivity;
import com.zennonix.stub.host.AppDriver;
import com.zennonix.stub.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(HostRunner.class)
@Config(sdk = 35)
public class StartTest {

    /**
     * Formats in the default time zone, so date(now plus 86400000) is the same clock time one day
     * later.
     */
    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    @Test
    public void firstStartShowsGuideThenSplashThenLoginAndLaterStartsSkipGuide() {
        AppDriver app = new AppDriver();
        app.launch();
        // The guide pager gets its adapter only once the guide list has arrived; the test then
        // jumps to the last of three pages, where btn_tomain sits.
        assertTrue(app.waitFor(() -> ((ViewPager) app.view("viewpager")).getAdapter() != null, 10000));
        ViewPager pager = (ViewPager) app.view("viewpager");
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        app.settle();
        app.click("btn_tomain");
        assertTrue(app.top() instanceof StartUpActivity);
        assertTrue(app.waitFor(() -> app.top() instanceof LoginOrRegistActivity, 10000));

        // Closing login and launching again now goes straight to the splash, because the guide
        // pass was stored.
        app.top().finish();
        app.settle();
        app.launch();
        assertTrue(app.waitFor(() -> app.top() instanceof StartUpActivity, 5000));
    }

    @Test
    public void refusedPermissionsCloseTheApp() {
        AppDriver app = new AppDriver();
        // With permissions refused, the guide toasts its refusal and finishes itself.
        app.grantPermissions = false;
        Activity guide = app.launch();
        assertEquals("您未许可权限", app.lastToast());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void failedGuideListGoesToSplash() {
        // A failed guide list must toast its error first and still move on to the splash.
        AppDriver.server().fail("guide/index", true);
        try {
            AppDriver app = new AppDriver();
            app.launch();
            assertTrue(app.waitFor(() -> app.top() instanceof StartUpActivity, 10000));
            assertEquals("获取引导图失败", app.toasts.get(0));
        } finally {
            AppDriver.server().fail("guide/index", false);
        }
    }

    @Test
    public void emptyGuideListGoesToSplash() {
        // The hold keeps the real reply away, so the test feeds an empty list through getGuideList
        // itself; an empty data array must still lead to the splash.
        AppDriver.server().hold("guide/index", true);
        try {
            AppDriver app = new AppDriver();
            GuideActivity guide = (GuideActivity) app.launch();
            guide.getGuideList(new Gson().fromJson("{\"status\":10000,\"message\":\"获取成功\",\"data\":[]}", GuideModel.class));
            app.settle();
            assertTrue(app.top() instanceof StartUpActivity);
        } finally {
            AppDriver.server().hold("guide/index", false);
        }
    }

    @Test
    public void guideClosedBeforeItsListFailsIgnoresTheReply() {
        AppDriver app = new AppDriver();
        // The failure reply is held until the guide is destroyed; once released it must neither
        // toast nor mark the guide as shown.
        AppDriver.server().fail("guide/index", true);
        AppDriver.server().hold("guide/index", true);
        try {
            Activity guide = app.launch();
            app.back();
            assertTrue(guide.isDestroyed());
            AppDriver.server().hold("guide/index", false);
            app.pause(3000);
        } finally {
            AppDriver.server().hold("guide/index", false);
            AppDriver.server().fail("guide/index", false);
        }
        assertTrue(app.toasts.isEmpty());
        assertFalse(SharedPref.getInstance(RuntimeEnvironment.getApplication()).getBoolean(Constants.GUIDE_SHOW, false));
    }

    @Test
    public void splashWithTokenAheadLogsInAutomatically() {
        SharedPref pref = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        // A token expiring one day ahead must lead to MainActivity with the automatic login toast.
        pref.putBoolean(Constants.GUIDE_SHOW, true);
        pref.putString(Constants.TOKEN, "t");
        pref.putString(Constants.TOKEN_EXPTIME, date(System.currentTimeMillis() + 86400000L));
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity, 10000));
        assertTrue(app.toasts.contains("已为您自动登陆"));
    }

    @Test
    public void tokenExpiryRule() {
        // Empty or unparsable text gives 0; a time one minute back parses to less than now, and
        // one minute ahead to more.
        assertEquals(0, MapUtil.string2Date(""));
        assertEquals(0, MapUtil.string2Date("not a date"));
        long now = System.currentTimeMillis();
        assertTrue(now > MapUtil.string2Date(date(now - 60000)));
        assertTrue(now < MapUtil.string2Date(date(now + 60000)));
    }
}
