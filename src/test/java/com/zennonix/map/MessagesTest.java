/*
 * Tests the messages tab: the paged notice list, pull-to-refresh, the detail screen, read markers
 * and the error toasts. Each test builds a Session that registers a fresh account over HTTP,
 * stores its token and expiry in SharedPref, and launches the app to MainActivity. api() acts as a
 * second client of the same account, for example to mark a notice read elsewhere. Server failure
 * and hold switches are always turned back off in finally blocks.
 */
package com.zennonix.map;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.droidlover.xdroidmvp.cache.SharedPref;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennonix.map.view.activity.main.MainActivity;
import com.zennonix.map.view.activity.main.MsgDetailActivity;
import com.zennonix.stub.host.AppDriver;
import com.zennonix.stub.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(HostRunner.class)
@Config(sdk = 35)
public class MessagesTest {

    /**
     * The seven notice titles in the order the list must show them, across both pages.
     */
    static final List<String> TITLES = Arrays.asList("欢迎使用电网勘测", "会员说明", "地图同步提示", "系统维护通知",
            "新增建筑层", "属性照片上传", "版本更新");

    /** A new account registered over HTTP, its token stored as the app stores it, the app started and at home. */
    static final class Session {
        final AppDriver app = new AppDriver();
        /**
         * The suffix lies in 10000000–99999999, so the number is always 11 digits.
         */
        final String mobile = "139" + (10000000 + new Random().nextInt(90000000));
        String token;

        Session() throws Exception {
            api("register/sendCode?mobile=" + mobile + "&type=register", null, "");
            String code = AppDriver.server().lastCode(mobile, "register");
            JsonObject d = JsonParser.parseString(api("register/index",
                    "mobile=" + mobile + "&code=" + code + "&password=abc123", "")).getAsJsonObject().getAsJsonObject("data");
            token = d.get("token").getAsString();
            SharedPref pref = SharedPref.getInstance(RuntimeEnvironment.getApplication());
            pref.putBoolean(Constants.GUIDE_SHOW, true);
            pref.putString(Constants.TOKEN, token);
            // Unlike a fixed date, the expiry is taken from the register reply.
            pref.putString(Constants.TOKEN_EXPTIME, d.get("expTime").getAsString());
            app.launch();
            assertTrue(app.waitFor(() -> app.top() instanceof MainActivity, 20000));
        }

        /** Opens a tab (勘测 搜索 消息 我的) as a user taps it, waiting until its page has turned onto the screen. */
        void tab(String name) {
            int index = Arrays.asList("勘测", "搜索", "消息", "我的").indexOf(name);
            app.click(name);
            assertTrue(app.waitFor(() -> {
                ViewPager pager = (ViewPager) app.view("viewpager");
                // Both the selected item and the scroll offset must match, so the page has
                // finished sliding rather than being mid-scroll.
                return pager.getCurrentItem() == index && pager.getScrollX() == index * pager.getWidth();
            }, 10000));
        }
    }

    /** A call to the stand-in server over HTTP (form null = GET), as another client of the account would. */
    static String api(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().base() + "/api/v1/" + path).openConnection();
        // The token is sent exactly as passed, so an empty string is used before login.
        c.setRequestProperty("token", token);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The raw body is returned and its status is left to the caller.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static RecyclerView list(AppDriver app) {
        return app.list("xrecyclecl");
    }

    private static List<String> titles(AppDriver app) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(app).getAdapter().getItemCount(); i++) {
            out.add(((TextView) app.row("xrecyclecl", i).findViewById(R.id.tv_project_name)).getText().toString());
        }
        return out;
    }

    /** The row shows the arrow (read) rather than the unread flag. */
    private static boolean isRead(AppDriver app, int position) {
        // A position past the end of the list counts as not read.
        if (list(app).getAdapter().getItemCount() <= position) return false;
        Drawable d = ((ImageView) app.row("xrecyclecl", position).findViewById(R.id.iv_right)).getDrawable();
        // Drawables are identified by constant state, and the assertion rejects anything other
        // than the arrow or the flag.
        Drawable arrow = app.top().getDrawable(R.mipmap.right_icon), flag = app.top().getDrawable(R.mipmap.msg_flag);
        assertTrue(d.getConstantState() == arrow.getConstantState() || d.getConstantState() == flag.getConstantState());
        return d.getConstantState() == arrow.getConstantState();
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** A finger pulling the list down from its top, then the wait for what should follow. */
    private static boolean pull(AppDriver app, java.util.function.BooleanSupplier then) {
        View content = app.view("xrecyclecl");
        // Drags from 10px below the list's top to 10px above its bottom.
        app.drag(content, content.getWidth() / 2f, 10, content.getWidth() / 2f, content.getHeight() - 10);
        return app.waitFor(then, 15000);
    }

    @Test
    @Config(qualifiers = "xhdpi") // 20dp is 40px, so the layout's arrow size differs from the unread flag's 20px
    public void messagesTabLoadsPageOneThenMorePagesAndPullRefreshReplacesThem() throws Exception {
        Session s = new Session();
        AppDriver app = s.app;
        s.tab("消息");
        // Page 1 (5 notices) ends above the list's end, so page 2 is asked for and appended: 7 in order.
        assertTrue(app.waitFor(() -> list(app).getAdapter().getItemCount() == 7, 15000));
        assertEquals(TITLES, titles(app));
        for (int i = 0; i < 7; i++) assertFalse(isRead(app, i));

        // Notice 3 read on another device; a pull reloads from page 1, replacing the rows (7, not 12).
        api("notice/info?id=3", null, s.token);
        // A pull succeeds once the row count is back to 7 and row 2 shows the arrow.
        assertTrue(pull(app, () -> list(app).getAdapter().getItemCount() == 7 && isRead(app, 2)));
        assertEquals(TITLES, titles(app));
        // The row shown unread before keeps no flag size: the arrow has the layout's 20dp.
        assertEquals(40, app.row("xrecyclecl", 2).findViewById(R.id.iv_right).getLayoutParams().width);
    }

    @Test
    public void aNoticeOpensItsDetailAndShowsReadAfterBack() throws Exception {
        Session s = new Session();
        AppDriver app = s.app;
        s.tab("消息");
        assertTrue(app.waitFor(() -> list(app).getAdapter().getItemCount() == 7, 15000));
        assertFalse(isRead(app, 1));

        // Row 1 is the second notice, and tapping it opens its detail.
        app.clickRow("xrecyclecl", 1, "ll_msg");
        assertTrue(app.top() instanceof MsgDetailActivity);
        assertTrue(app.waitFor(() -> text(app, "tv_title").equals("会员说明"), 15000));
        assertEquals("2024-01-12 10:30:00", text(app, "tv_time"));
        assertTrue(text(app, "tv_desc").startsWith("未开通会员的账号可保存3个项目"));

        app.back();
        assertTrue(app.top() instanceof MainActivity);
        // Returning refreshes the read state of row 1 only, so row 0 stays unread.
        assertTrue(app.waitFor(() -> isRead(app, 1), 15000));
        assertFalse(isRead(app, 0));
    }

    @Test
    public void failuresGiveTheirToasts() throws Exception {
        Session s = new Session();
        AppDriver app = s.app;
        s.tab("消息");
        assertTrue(app.waitFor(() -> list(app).getAdapter().getItemCount() == 7, 15000));
        try {
            // The detail request is held and set to fail, so its failure can only arrive after the
            // screen has been left.
            AppDriver.server().fail("notice/info", true);
            AppDriver.server().hold("notice/info", true);
            app.clickRow("xrecyclecl", 0, "ll_msg");
            app.back(); // closed before the reply: its failure shows nothing
            AppDriver.server().hold("notice/info", false);
            // The wait lets the released failure reply arrive, and the toast must still not
            // appear.
            app.pause(3000);
            assertFalse("获取消息详情出现了问题，服务器正在抢修中，请稍后重试".equals(app.lastToast()));
            app.clickRow("xrecyclecl", 0, "ll_msg");
            // Opened again and left open, the same failure now shows its toast.
            assertTrue(app.waitFor(() -> "获取消息详情出现了问题，服务器正在抢修中，请稍后重试".equals(app.lastToast()), 15000));

            AppDriver.server().fail("notice/list", true);
            app.back();
            // Returning home reloads the list; the failure shows a toast and the 7 rows already
            // shown stay.
            assertTrue(app.waitFor(() -> "获取消息列表出现了问题，服务器正在抢修中，请稍后重试".equals(app.lastToast()), 15000));
            assertEquals(7, list(app).getAdapter().getItemCount());
        } finally {
            AppDriver.server().hold("notice/info", false);
            AppDriver.server().fail("notice/info", false);
            AppDriver.server().fail("notice/list", false);
        }
        // Expired tokens make the next pull end in the login-expired toast.
        AppDriver.server().expireTokens(s.mobile);
        assertTrue(pull(app, () -> "登录已过期，请重新登录".equals(app.lastToast())));
    }
}
