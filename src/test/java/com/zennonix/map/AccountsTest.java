/*
 * Drives the app's sign-in screens end to end under Robolectric. Each test launches through
 * AppDriver, taps views by id or text, types into fields and waits for activities or toasts.
 * AppDriver.server() answers the app's requests and exposes the codes it sent and the last form
 * posted to each path. The helpers create accounts directly over HTTP, open the chooser or the
 * login screen, and judge the logged-in state from the token preferences.
 */
package com.zennonix.map;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.droidlover.xdroidmvp.cache.SharedPref;

import com.google.android.material.tabs.TabLayout;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.activity.login.LoginActivity;
import com.zennonix.map.view.activity.login.LoginOrRegistActivity;
import com.zennonix.map.view.activity.login.RegistStepOneActivity;
import com.zennonix.map.view.activity.login.RegistStepTwoActivity;
import com.zennonix.map.view.activity.main.MainActivity;
import com.zennonix.map.view.activity.main.WebviewActivity;
import com.zennonix.stub.host.AppDriver;
import com.zennonix.stub.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test shares the one server returned by AppDriver.server(), so each test makes a fresh
 * random mobile instead of relying on a clean server state.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)          // text laid out as on a device: links inside a text are tapped
public class AccountsTest {
    /**
     * The generator is unseeded, so the numbers differ from run to run; a repeat among 100 million
     * values is possible but unlikely.
     */
    private static final Random RND = new Random();

    private static String mobile() {
        // Zero-padded to eight digits, so with the three-digit prefix every number has eleven
        // digits; for example, nextInt 42 gives 13900000042.
        return "139" + String.format("%08d", RND.nextInt(100_000_000));
    }

    private static String http(String method, String path, String form) throws IOException {
        // The path is appended after the server base and /api/v1/, so register/index becomes
        // base/api/v1/register/index, and any query string in the path is sent exactly as written.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().base() + "/api/v1/" + path).openConnection();
        c.setRequestMethod(method);
        // A null form sends no body; otherwise the form is posted as URL-encoded content, with its
        // text sent as given in UTF-8.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the body is what completes the request; an error status makes getInputStream
        // throw IOException, which fails the calling test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** An account made as the app makes one: a register code, then register/index. */
    private static void account(String mobile, String password) throws IOException {
        // Follows the app's order: a code must exist before register/index will accept it.
        http("GET", "register/sendCode?mobile=" + mobile + "&type=register", null);
        String code = AppDriver.server().lastCode(mobile, "register");
        // The check is a substring match on the raw reply body, looking for the success status.
        assertTrue(http("POST", "register/index", "mobile=" + mobile + "&code=" + code + "&password=" + password)
                .contains("10000"));
    }

    /** The app from its launcher (guide seen on an earlier start) to the login/register chooser. */
    private static AppDriver chooser() {
        // Marking the guide as seen skips the guide pages, so the launch lands on the chooser.
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).putBoolean(Constants.GUIDE_SHOW, true);
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.waitFor(() -> app.top() instanceof LoginOrRegistActivity, 20000));
        return app;
    }

    private static AppDriver loginScreen(boolean passwordTab) {
        AppDriver app = chooser();
        app.click("btn_loginnow");
        // Assumes the click opens LoginActivity before click returns, since no wait precedes the
        // check.
        assertTrue(app.top() instanceof LoginActivity);
        if (passwordTab) {
            // The second tab is chosen by its text; the pager then animates, so the wait ends once
            // it has scrolled one full page width, which is page index 1.
            app.click("密码登陆");
            ViewPager pager = (ViewPager) app.view("viewpage");
            assertTrue(app.waitFor(() -> pager.getScrollX() == pager.getWidth(), 10000));
        }
        return app;
    }

    /** The first toast shown after the action (waiting for the server's reply). */
    private static String toastAfter(AppDriver app, Runnable action) {
        // The toast count is taken before acting, so only toasts caused by the action count; the
        // first new toast is returned even if more follow.
        int n = app.toasts.size();
        action.run();
        assertTrue(app.waitFor(() -> app.toasts.size() > n, 20000));
        return app.toasts.get(n);
    }

    /** The title of the screen (a dialog over it has its own tv_title). */
    private static String title(AppDriver app) {
        // findViewById on the activity searches only its own window, so a dialog's view with the
        // same id is never read.
        return ((TextView) app.top().findViewById(R.id.tv_title)).getText().toString();
    }

    private static String pref(String key) {
        // A missing key reads as empty, which assertLoggedIn treats as not logged in.
        return SharedPref.getInstance(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    /** Types the code the server sent to this mobile for this kind. */
    private static void typeCode(AppDriver app, String mobile, String kind) {
        // Fetches the newest code of that kind from the server, so this must run after the app's
        // send request has reached it.
        app.type("et_code", AppDriver.server().lastCode(mobile, kind));
    }

    private static void assertLoggedIn(AppDriver app, Activity... closed) {
        // Logged in means MainActivity is on top, a non-empty token is saved, and the expiry
        // parses to a time still in the future; string2Date gives 0 for an empty or bad expiry, so
        // that case fails.
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity, 20000));
        assertFalse(pref(Constants.TOKEN).isEmpty());
        assertTrue(MapUtil.string2Date(pref(Constants.TOKEN_EXPTIME)) > System.currentTimeMillis());
        // Every screen passed in must have been finished along the way, and its class name labels
        // the failure.
        for (Activity a : closed) assertTrue(a.getClass().getSimpleName(), a.isDestroyed());
    }

    @Test
    public void chooserOpensLoginTabsOrRegisterStepOne() {
        AppDriver app = chooser();
        Activity chooser = app.top();
        app.click("btn_registnow");
        assertTrue(app.top() instanceof RegistStepOneActivity);
        assertEquals("账号注册", title(app));
        app.click("暂不同意");                              // the agreement dialog refused: step 1 closes
        assertEquals(chooser, app.top());

        // Opening login finishes the chooser, unlike opening registration, which leaves the
        // chooser beneath it.
        app.click("btn_loginnow");
        assertTrue(app.top() instanceof LoginActivity);
        assertTrue(chooser.isDestroyed());
        TabLayout tabs = (TabLayout) app.view("tab_layout");
        assertEquals("验证码登陆", tabs.getTabAt(0).getText());
        assertEquals("密码登陆", tabs.getTabAt(1).getText());
        assertTrue(app.view("sl").isShown());
    }

    @Test
    public void codeLoginCountsDownAndLogsIn() throws IOException {
        String m = mobile();
        account(m, "pw");
        AppDriver app = loginScreen(false);
        Activity login = app.top();
        // An empty phone number is refused on the client with a toast, before any request goes
        // out.
        assertEquals(" 请输入手机号码", toastAfter(app, () -> app.click("btn_getcode")));
        app.type("et_phone", m);
        int n = app.toasts.size();
        // The countdown starts the moment the button is clicked, before the server answers: the
        // label reads 59s and the button is not clickable.
        app.click("btn_getcode");
        Button get = (Button) app.view("btn_getcode");
        assertEquals("59s后可重新发送", get.getText().toString());
        assertFalse(get.isClickable());
        assertTrue(app.waitFor(() -> app.toasts.size() > n, 20000));
        assertEquals("验证码已发送", app.toasts.get(n));
        // Time is advanced in two steps of 30 s: halfway the label is still counting, and after 60
        // s in total the button is reset.
        app.advance(30_000);
        assertTrue(get.getText().toString().endsWith("s后可重新发送"));
        app.advance(30_000);
        assertEquals("获取验证码", get.getText().toString());
        assertTrue(get.isClickable());
        int k = app.toasts.size();
        app.click("btn_getcode");                             // counting again, the user reads the privacy page
        assertTrue(app.waitFor(() -> app.toasts.size() > k, 20000));
        // After the trip to the privacy page and back, the button is expected to be ready again
        // rather than still counting.
        app.click("tv_yinsi");
        app.back();
        assertEquals("获取验证码", get.getText().toString());
        assertTrue(get.isClickable());

        // A missing code is also refused on the client.
        assertEquals(" 请输入验证码", toastAfter(app, () -> app.click("btn_login")));
        typeCode(app, m, "login");
        assertEquals("登陆成功", toastAfter(app, () -> app.click("btn_login")));
        assertLoggedIn(app, login);
        // the empty password is left out of the request
        assertEquals(Map.of("mobile", m, "code", AppDriver.server().lastCode(m, "login")),
                AppDriver.server().lastForm("login/index"));
    }

    @Test
    public void passwordLoginWithEyeBox() throws IOException {
        String m = mobile();
        account(m, "secret1");
        AppDriver app = loginScreen(true);
        Activity login = app.top();
        assertNotEquals(0, app.view("sl").getScrollX());        // the slider moved under 密码登陆
        assertEquals(" 请输入手机号码", toastAfter(app, () -> app.click("btn_login")));
        app.type("et_phone", m);
        assertEquals(" 请输入密码", toastAfter(app, () -> app.click("btn_login")));
        app.type("et_psw", "wrong");
        EditText psw = (EditText) app.view("et_psw");
        // The eye box toggles the field: checking it shows the password, and unchecking it hides
        // the password again.
        assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
        app.click("ck_pswhide");
        assertFalse(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
        app.click("ck_pswhide");
        assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The server rejects the wrong password, and its message is shown as a toast.
        assertEquals("密码错误", toastAfter(app, () -> app.click("btn_login")));
        app.type("et_psw", "secret1");
        assertEquals("登陆成功", toastAfter(app, () -> app.click("btn_login")));
        assertLoggedIn(app, login);
        // the empty code is left out of the request
        assertEquals(Map.of("mobile", m, "password", "secret1"), AppDriver.server().lastForm("login/index"));
    }

    @Test
    public void registerShowsAgreementThenMakesAccountAndLogsIn() {
        String m = mobile();
        AppDriver app = loginScreen(true);
        Activity login = app.top();
        // Registering from the login screen opens step one with the agreement dialog over it.
        app.click("tv_registnow");
        Activity one = app.top();
        assertEquals("账号注册", title(app));
        TextView agreement = (TextView) app.view("tv_message");
        // tapText taps the span holding that text inside tv_message; each link opens
        // WebviewActivity with a url extra, AGREEMENT_URL for the privacy link and SERVER_URL for
        // the service link.
        app.tapText(agreement, "《隐私政策》");
        assertTrue(app.top() instanceof WebviewActivity);
        assertEquals(Constants.AGREEMENT_URL, app.top().getIntent().getStringExtra("url"));
        app.back();
        app.tapText(agreement, "《服务协议》");
        assertEquals(Constants.SERVER_URL, app.top().getIntent().getStringExtra("url"));
        app.back();
        // Agreeing dismisses the dialog but keeps step one on top.
        app.click("同意");
        assertEquals(one, app.top());
        assertFalse(app.texts().contains("服务协议和隐私政策"));

        app.type("et_phone", m);
        assertEquals("验证码已发送", toastAfter(app, () -> app.click("btn_getcode")));
        typeCode(app, m, "register");
        // The first next step opens step two, and going back from it resets step one's button.
        app.click("btn_nextstep");
        app.back();                                           // back from step two: a new code may be asked for
        Button get = (Button) app.view("btn_getcode");
        assertEquals("获取验证码", get.getText().toString());
        assertTrue(get.isClickable());
        // Step one still holds the phone and the code, so next step works again without retyping
        // them.
        app.click("btn_nextstep");
        Activity two = app.top();
        assertEquals("设置密码", title(app));
        app.type("et_psw", "pw2");
        app.type("et_pswagain", "pw2");
        assertEquals("注册成功，为您自动登陆", toastAfter(app, () -> app.click("btn_login")));
        // A successful registration logs in straight away, finishing login, step one and step two.
        assertLoggedIn(app, login, one, two);
    }

    @Test
    public void forgotPasswordSetsNewPasswordAndReturnsToLogin() throws IOException {
        String m = mobile();
        account(m, "old1");
        AppDriver app = loginScreen(true);
        Activity login = app.top();
        // Forgot password reuses the code and password screens, with its own titles and the code
        // kind forgetPassword.
        app.click("tv_forgetpsw");
        assertEquals("忘记密码", title(app));
        app.type("et_phone", m);
        assertEquals("验证码已发送", toastAfter(app, () -> app.click("btn_getcode")));
        typeCode(app, m, "forgetPassword");
        app.click("btn_nextstep");
        assertEquals("设置新密码", title(app));
        app.type("et_psw", "new1");
        app.type("et_pswagain", "new1");
        assertEquals("重置密码成功，请重新登陆", toastAfter(app, () -> app.click("btn_login")));
        // After the reset the user lands on the same LoginActivity instance, which from then on
        // accepts only the new password.
        assertEquals(login, app.top());

        app.type("et_phone", m);
        app.type("et_psw", "old1");
        assertEquals("密码错误", toastAfter(app, () -> app.click("btn_login")));
        app.type("et_psw", "new1");
        assertEquals("登陆成功", toastAfter(app, () -> app.click("btn_login")));
        assertLoggedIn(app, login);
    }

    @Test
    public void wechatLoginBindsAPhoneOnceThenLogsIn() {
        String m = mobile(), wechat = "wx-" + m;
        AppDriver app = loginScreen(true);
        Activity login = app.top();
        // With no WeChat client installed, the icon only shows a toast.
        assertEquals("您还未安装微信客户端", toastAfter(app, () -> app.click("iv_weixin")));
        // An authorisation that hands over no identity ends in a login-failure toast.
        assertEquals("登录失败", toastAfter(app, () -> app.wechatAuth(null)));
        app.back();

        app.wechatAuth(wechat);                               // WeChat hands over an identity bound to no phone
        // An identity with no bound phone leads to step one, titled for phone binding.
        assertTrue(app.waitFor(() -> app.top() instanceof RegistStepOneActivity, 20000));
        Activity one = app.top();
        assertEquals("绑定手机号", title(app));
        app.type("et_phone", m);
        assertEquals("验证码已发送", toastAfter(app, () -> app.click("btn_getcode")));
        // Binding asks for a code of its own kind, wechatRegister.
        typeCode(app, m, "wechatRegister");
        app.click("btn_nextstep");
        // Step two's title marks the WeChat variant, and completing it posts to
        // register/thirdRegister.
        assertEquals("微信登陆设置密码", title(app));
        app.type("et_psw", "pw3");
        app.type("et_pswagain", "pw3");
        assertEquals("注册成功，为您自动登陆", toastAfter(app, () -> app.click("btn_login")));
        // Only step one was opened in this flow, on top of the login screen.
        assertLoggedIn(app, login, one);
        assertEquals(m, AppDriver.server().lastForm("register/thirdRegister").get("mobile"));

        // Clearing the saved expiry means assertLoggedIn passes only if the second WeChat login
        // writes a fresh expiry that lies in the future.
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).putString(Constants.TOKEN_EXPTIME, "");
        assertEquals("登陆成功", toastAfter(app, () -> app.wechatAuth(wechat)));   // now bound: straight in
        assertLoggedIn(app);
    }

    @Test
    public void screensClosedBeforeTheirReplyIgnoreIt() {
        AppDriver app = chooser();
        Activity chooser = app.top();
        app.click("btn_registnow");
        app.click("同意");
        app.type("et_phone", mobile());
        // hold keeps the server from answering sendCode until it is released, so the reply arrives
        // after step one has been left; the finally block always releases it, so later requests
        // are not blocked.
        AppDriver.server().hold("register/sendCode", true);
        try {
            app.click("btn_getcode");
            app.back();                                       // step one left while its code is sent
            assertEquals(chooser, app.top());
        } finally {
            AppDriver.server().hold("register/sendCode", false);
        }
        // Three seconds for the held reply to arrive: the closed screen must show no toast.
        app.pause(3000);
        assertTrue(app.toasts.isEmpty());

        app.click("btn_loginnow");
        Activity login = app.top();
        AppDriver.server().hold("login/thirdParty", true);
        try {
            app.wechatAuth("wx-" + mobile());
            // The pending WeChat screen sits above the login screen.
            assertNotEquals(login, app.top());
            app.back();                                       // WeChat's screen left while the login is pending
            assertEquals(login, app.top());
        } finally {
            AppDriver.server().hold("login/thirdParty", false);
        }
        app.pause(3000);
        // The late login reply must cause neither navigation nor a toast.
        assertEquals(login, app.top());
        assertTrue(app.toasts.isEmpty());
    }

    @Test
    public void loginScreenLinksOpenPrivacyAndServicePages() {
        AppDriver app = loginScreen(false);
        app.click("tv_yinsi");
        assertTrue(app.top() instanceof WebviewActivity);
        // The loaded URL is read from the Robolectric shadow of the page's WebView.
        assertEquals(Constants.AGREEMENT_URL, shadowOf((WebView) app.view("webview")).getLastLoadedUrl());
        app.back();
        assertTrue(app.top() instanceof LoginActivity);
        app.click("tv_server");
        assertEquals(Constants.SERVER_URL, shadowOf((WebView) app.view("webview")).getLastLoadedUrl());
    }

    // ---- rules ----

    @Test
    public void codeIsCheckedSpentAndOfItsKind() throws IOException {
        String m = mobile();
        account(m, "pw");
        // A forgetPassword code is fetched first, so that a code of the wrong kind can be tried at
        // login.
        http("GET", "register/sendCode?mobile=" + m + "&type=forgetPassword", null);
        String other = AppDriver.server().lastCode(m, "forgetPassword");
        AppDriver app = loginScreen(false);
        app.type("et_phone", m);
        app.click("btn_getcode");
        // Waits until the app's send request has reached the server.
        assertTrue(app.waitFor(() -> AppDriver.server().lastCode(m, "login") != null, 20000));
        String code = AppDriver.server().lastCode(m, "login");
        // The wrong code keeps the first five characters and raises the sixth digit by one,
        // wrapping 9 to 0: 123459 becomes 123450.
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
        // If both kinds happen to share a value, the wrong code is tried twice rather than trying
        // a code the server would accept.
        for (String refused : new String[]{wrong, other.equals(code) ? wrong : other}) {
            app.type("et_code", refused);
            assertEquals("验证码错误", toastAfter(app, () -> app.click("btn_login")));
        }
        app.type("et_code", code);
        assertEquals("登陆成功", toastAfter(app, () -> app.click("btn_login")));
        assertLoggedIn(app);

        // Signed out (as the My page does) and back on the login screen: the spent code no longer works.
        app.start(new Intent(app.top(), LoginOrRegistActivity.class), app.top(), -1);
        app.click("btn_loginnow");
        app.type("et_phone", m);
        app.type("et_code", code);
        // A code already spent on one login is refused when it is used again.
        assertEquals("验证码错误", toastAfter(app, () -> app.click("btn_login")));
    }

    @Test
    public void stepTwoWantsThePasswordTwiceAndTheSame() {
        String m = mobile();
        // Step two is started on its own, with a title, phone and code as extras and no activity
        // beneath it.
        Intent step = new Intent(RuntimeEnvironment.getApplication(), RegistStepTwoActivity.class)
                .putExtra("title", "设置密码").putExtra("phone", m).putExtra("code", "123456");
        AppDriver app = new AppDriver();
        app.start(step, null, -1);
        // With both fields empty, the password is checked first.
        assertEquals("请输入密码", toastAfter(app, () -> app.click("btn_login")));
        app.type("et_psw", "abc");
        assertEquals("请再次输入密码", toastAfter(app, () -> app.click("btn_login")));
        app.type("et_pswagain", "abd");
        assertEquals("两次密码输入不一致,请重新输入", toastAfter(app, () -> app.click("btn_login")));
        // A second later the mismatch still keeps step two open.
        app.advance(1000);
        assertTrue(app.top() instanceof RegistStepTwoActivity);
        // No register/index request was sent for this mobile: either nothing was ever posted
        // there, or the last post was for another mobile from an earlier test.
        Map<String, String> sent = AppDriver.server().lastForm("register/index");
        assertTrue(sent == null || !m.equals(sent.get("mobile")));
    }
}
