/*
 * Drives the running app against a test server to check the home screen, the project list, the
 * new-project form and the search tab. Each test first creates accounts and projects directly over
 * HTTP through call, register and addProject. register also writes the token into shared
 * preferences, so startLoggedIn lands on MainActivity. Screens are then read back through their
 * list adapters' data fields and driven with AppDriver taps, drags and typing, while waitFor and
 * quiet let asynchronous replies arrive. openRow and the try/finally blocks reset the server's
 * fail and hold flags, so a failed assertion does not leak them into later steps.
 */
package com.zennonix.map;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennonix.map.database.bean.SearchHistoryBean;
import com.zennonix.map.database.control.SearchHistoryControl;
import com.zennonix.map.model.ProjectModel;
import com.zennonix.map.view.activity.main.MainActivity;
import com.zennonix.map.view.activity.main.NewProjectActivity;
import com.zennonix.map.view.activity.map.MapActivity;
import com.zennonix.map.view.customview.NoScrollViewPager;
import com.zennonix.stub.host.AppDriver;
import com.zennonix.stub.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Home and projects (issue 7): tabs and config, project list, new project, search, and their rules. */
@RunWith(HostRunner.class)
@Config(sdk = 35)
public class ProjectsTest {

    // ---- helpers: an account made over HTTP, as the app's registration would, and the app started logged in

    private static JsonObject call(String endpoint, String token, String... form) throws Exception {
        // Builds a URL-encoded form body from form read as name,value pairs, so form must hold an
        // even number of entries; for {"a","1","b","2"} the body is a=1&b=2.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            // Only values are encoded and names go in as given; the first pair gets no leading
            // ampersand.
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // Every endpoint is taken relative to the driver server's base address plus /api/v1/.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().base() + "/api/v1/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // A null token is sent as an empty header rather than left out, so the header is always
        // present.
        c.setRequestProperty("token", token == null ? "" : token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An HTTP error status makes getInputStream throw, which fails the test before any JSON is
        // read.
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Any reply with another status fails the test and shows the whole reply as the
            // message, so callers can use the data field without checks.
            assertEquals(reply.toString(), 10000, reply.get("status").getAsInt());
            return reply;
        }
    }

    /** Registers a new (unpaid) account and stores its token as the app does after registering. */
    private static String register(String mobile) throws Exception {
        // The verification code is not delivered anywhere; the next call reads it back from the
        // test server with lastCode for the same mobile and purpose.
        call("register/sendCode", null, "mobile", mobile, "type", "register");
        JsonObject data = call("register/index", null, "mobile", mobile,
                "code", AppDriver.server().lastCode(mobile, "register"), "password", "abc123").getAsJsonObject("data");
        // Writes the same keys that StartTest seeds for an automatic login, so the next launch
        // skips the guide and starts already logged in.
        SharedPref pref = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        pref.putBoolean(Constants.GUIDE_SHOW, true);
        pref.putString(Constants.TOKEN, data.get("token").getAsString());
        pref.putString(Constants.TOKEN_EXPTIME, data.get("expTime").getAsString());
        return data.get("token").getAsString();
    }

    /**
     * All fields except the name are fixed; the returned project_no is what tests compare with the
     * map screen's intent extras.
     */
    private static String addProject(String token, String name) throws Exception {
        return call("project/add", token, "area_id", "440104", "project_name", name, "designer_name", "设计院",
                "substation_name", "东变", "voltage_level", "10kV", "design_phase", "初设")
                .getAsJsonObject("data").get("project_no").getAsString();
    }

    /**
     * Pads a random number below 100000000 to eight digits, so nextInt giving 42 yields
     * 13900000042; each test thus registers a fresh account.
     */
    private static String mobile() {
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    /**
     * Only works after register has stored a token; otherwise MainActivity never appears and the
     * assertion fails after 20 seconds.
     */
    private static MainActivity startLoggedIn(AppDriver app) {
        app.launch();
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity, 20000));
        return (MainActivity) app.top();
    }

    /** Closes every screen and starts the app again (same Application, so its stored data stays). */
    private static void restart(AppDriver app) {
        quiet(app); // a reply landing on a closed screen would hit its released views
        // Finishes the top screen one at a time and settles after each, so the next top() reads
        // the screen below; the loop ends when no activity remains.
        while (app.top() != null) {
            app.top().finish();
            app.settle();
        }
        // Because preferences survive, the new start logs in again and fetches the config afresh,
        // which is how the quota test sees a changed CONFIG_PROJECTSTORE.
        startLoggedIn(app);
    }

    private static SharedPref pref() {
        return SharedPref.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A list as laid out on screen (AppDriver.list re-lays it out larger, which shows more rows). */
    private static RecyclerView list(AppDriver app, String id) {
        // The id names an XRecyclerContentLayout; the rows live in its inner RecyclerView.
        return ((XRecyclerContentLayout) app.view(id)).getRecyclerView();
    }

    /** The project names a list holds, in order. */
    private static List<String> projects(AppDriver app, String id) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data field by reflection, so the names include rows that are held
        // but not laid out on screen.
        List<ProjectModel.ProjectDetail> data = ReflectionHelpers.getField(list(app, id).getAdapter(), "data");
        for (ProjectModel.ProjectDetail d : data) out.add(d.getProject_name());
        return out;
    }

    private static List<String> history(AppDriver app) {
        List<String> out = new ArrayList<>();
        // Same reflective read as projects, here over the search history list.
        List<SearchHistoryBean> data = ReflectionHelpers.getField(list(app, "xrecyclecl_history").getAdapter(), "data");
        for (SearchHistoryBean b : data) out.add(b.getHistory());
        return out;
    }

    /** Lets replies to requests the screen made on its own land (e.g. a next page asked for on showing). */
    private static void quiet(AppDriver app) {
        // The condition is never true, so waitFor always runs out its 2000 ms while replies are
        // processed; its result is ignored.
        app.waitFor(() -> false, 2000);
    }

    /** Swipes a row open as a user would and taps what shows at its right end (the 删除 action). */
    private static void swipeAndTapDelete(AppDriver app, String id, int position) {
        // The row must be laid out, or findViewHolderForAdapterPosition gives null and the next
        // line throws.
        RecyclerView rv = list(app, id);
        android.view.View row = rv.findViewHolderForAdapterPosition(position).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        // Drags right to left across the row's vertical middle; a scrollX above zero shows the row
        // slid open, and the tap 20 px from the right edge lands on the revealed action.
        app.drag(rv, rv.getWidth() - 10, y, 10, y);
        assertTrue(row.getScrollX() > 0);
        app.tap(rv, rv.getWidth() - 20, y);
    }

    /** Pulls the project list down from its top, as a user asks for a refresh. */
    private static void pull(AppDriver app) {
        android.view.View content = app.view("xrecyclecl");
        // Drags from 20 px below the top to 20 px above the bottom at x 100, so the drag covers
        // almost the whole list height.
        app.drag(content, 100, 20, 100, content.getHeight() - 20);
    }

    /** Opens a list row; the map's data request fails on purpose (the map screen is not tested here). */
    private static Activity openRow(AppDriver app, String id, int position) {
        // The failure flag is set before the tap and cleared in finally, even when an assertion
        // throws, so later map requests behave normally.
        AppDriver.server().fail("map/data", true);
        try {
            RecyclerView rv = list(app, id);
            android.view.View row = rv.findViewHolderForAdapterPosition(position).itemView;
            // Taps 20 px from the row's left edge, away from the delete action at its right end.
            app.tap(row, 20, row.getHeight() / 2f);
            assertTrue(app.top() instanceof MapActivity);
            return app.top();
        } finally {
            AppDriver.server().fail("map/data", false);
        }
    }

    private static void closeMap(AppDriver app) {
        // Backing out of the map asks whether to save; choosing 不保存 must lead straight back to
        // MainActivity.
        app.back();
        app.click("不保存");
        assertTrue(app.top() instanceof MainActivity);
    }

    // ---- jobs

    @Test
    public void homeHasFourFixedTabsStoresConfigAndShowsAvatar() throws Exception {
        register(mobile());
        AppDriver app = new AppDriver();
        startLoggedIn(app);
        TabLayout tabs = (TabLayout) app.view("tabLayout");
        // Expected labels in tab order; each custom tab view must show its label in tv_name and a
        // drawable in iv_top.
        String[] names = {"勘测", "搜索", "消息", "我的"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            android.view.View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(names[i], ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
            assertNotNull(((ImageView) tab.findViewById(R.id.iv_top)).getDrawable());
        }
        // The config arrives by request after start, so the test waits for the quota value 3 given
        // to an unpaid account, then reads the other keys straight away.
        assertTrue(app.waitFor(() -> pref().getInt("CONFIG_PROJECTSTORE", 0) == 3, 20000));
        assertEquals(20, pref().getInt("CONFIG_MAXPOINT", 0));
        assertEquals(3, pref().getInt("CONFIG_MAXPICNUMBER", 0));
        assertTrue(pref().getBoolean("CONFIG_CANOVERHEADMODE", false));
        assertTrue(pref().getBoolean("CONFIG_CANCABLEMODE", false));
        // The default here is true, so the assertion only passes on a stored false, not on a
        // missing key.
        assertFalse(pref().getBoolean("CONFIG_CANBUILDINGMODE", true));
        assertEquals(AppDriver.server().base() + "/static/avatar.png", pref().getString("CONFIG_AVATAR", ""));
        ImageView avatar = (ImageView) app.view("headerview");
        // A new DrawableImageViewTarget reads the Glide request already attached to the avatar
        // view; the load counts as done once that request is complete and a drawable is set.
        assertTrue(app.waitFor(() -> {
            com.bumptech.glide.request.Request r = new DrawableImageViewTarget(avatar).getRequest();
            return r != null && r.isComplete() && avatar.getDrawable() != null;
        }, 20000));

        ViewPager pager = (ViewPager) app.view("viewpager");
        assertTrue(pager instanceof NoScrollViewPager);
        // A right-to-left drag from x 300 to 20 would turn an ordinary pager to the next page;
        // this one stays on page 0, and only tab clicks move it, to 1 for 搜索 and 3 for 我的.
        app.drag(pager, 300, 200, 20, 200);
        assertEquals(0, pager.getCurrentItem());
        app.click("搜索");
        assertEquals(1, pager.getCurrentItem());
        app.click("我的");
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void projectListOpensRowsOnTheMapAndDeletesASwipedRow() throws Exception {
        String other = mobile();
        String otherToken = register(other);
        String me = mobile();
        String token = register(me);
        addProject(token, "甲线路");
        String b = addProject(otherToken, "乙线路");
        AppDriver.server().addMember(b, me);
        String c = addProject(token, "丙线路");
        AppDriver app = new AppDriver();
        startLoggedIn(app);
        assertTrue(app.waitFor(() -> projects(app, "xrecyclecl").size() == 3, 20000));
        // The list runs newest first, with the other account's project in creation order among
        // mine: c was added last, 甲线路 first.
        assertEquals(Arrays.asList("丙线路", "乙线路", "甲线路"), projects(app, "xrecyclecl"));
        // Lets the list's own follow-up requests land before rows are swiped.
        quiet(app);

        // Row 2 is 甲线路; the confirm dialog's title and message must be the first two texts on
        // screen.
        swipeAndTapDelete(app, "xrecyclecl", 2);
        assertEquals(Arrays.asList("警告", "确定要删除该项目吗？"), app.texts().subList(0, 2));
        app.click("确定");
        assertTrue(app.waitFor(() -> "删除成功".equals(app.lastToast()), 20000));
        assertEquals(Arrays.asList("丙线路", "乙线路"), projects(app, "xrecyclecl"));
        // A project added on the server after the list loaded shows up only after the pull
        // refresh.
        addProject(token, "丁线路");
        quiet(app);
        pull(app);
        assertTrue(app.waitFor(() -> projects(app, "xrecyclecl").equals(Arrays.asList("丁线路", "丙线路", "乙线路")), 20000));

        Activity map = openRow(app, "xrecyclecl", 2);
        assertEquals(b, map.getIntent().getStringExtra("project_no"));
        assertEquals(0, map.getIntent().getIntExtra("is_owner", -1));
        closeMap(app);
        map = openRow(app, "xrecyclecl", 1);
        assertEquals(c, map.getIntent().getStringExtra("project_no"));
        assertEquals(1, map.getIntent().getIntExtra("is_owner", -1));
    }

    @Test
    public void newProjectFormChecksEachFieldInOrderThenAddsAndTheListReloads() throws Exception {
        register(mobile());
        AppDriver app = new AppDriver();
        startLoggedIn(app);
        // Waits for the stored config, so that iv_add opens the form instead of refusing with the
        // quota toast.
        assertTrue(app.waitFor(() -> pref().getInt("CONFIG_PROJECTSTORE", 0) == 3, 20000));
        app.click("iv_add");
        assertTrue(app.top() instanceof NewProjectActivity);
        // Toasts are counted from here, so only the form's own toasts are compared at the end.
        int before = app.toasts.size();
        // Each commit is made with exactly one required field still empty, in form order; so each
        // must produce that field's prompt, matching the six prompts listed below.
        app.click("btn_commit");
        app.type("et_project_name", "北区改造");
        app.click("btn_commit");
        app.type("et_project_unit", "设计院");
        app.click("btn_commit");
        app.click("tv_project_area");
        // Accepting the area picker's default choice gives the region text checked next.
        app.click("确定");
        assertEquals("广东省-广州市-越秀区", ((TextView) app.view("tv_project_area")).getText().toString());
        app.click("btn_commit");
        app.type("et_project_substation", "北变");
        app.click("btn_commit");
        Activity form = app.top();
        assertTrue(app.waitFor(() -> ReflectionHelpers.getField(form, "voltageLevels") != null, 20000)); // project/form came
        // The voltage choices come from the project/form reply, so the picker is opened only once
        // voltageLevels is set.
        app.click("tv_project_voltagelevel");
        app.click("35kV");
        assertEquals("35kV", ((TextView) app.view("tv_project_voltagelevel")).getText().toString());
        app.click("btn_commit");
        app.click("tv_project_design");
        app.click("施工图");
        // The survey text gets no prompt of its own in the expected toasts; the final commit has
        // every field filled.
        app.type("et_project_survey", "线路改造");
        app.click("btn_commit");
        // A successful create returns to MainActivity, whose list then reloads with only the new
        // project.
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity, 20000));
        assertEquals(Arrays.asList("请输入项目名称", "请输入设计单位", "请选择地区", "请输入变电站", "请选择电压等级",
                "请选择设计阶段", "创建成功"), app.toasts.subList(before, app.toasts.size()));
        assertTrue(app.waitFor(() -> projects(app, "xrecyclecl").equals(Arrays.asList("北区改造")), 20000));
    }

    @Test
    public void searchTabFindsProjectsKeepsHistoryAcrossRestartsAndActsOnResults() throws Exception {
        String token = register(mobile());
        String a = addProject(token, "甲线路");
        addProject(token, "乙线路");
        addProject(token, "丙站");
        AppDriver app = new AppDriver();
        startLoggedIn(app);
        app.click("搜索");
        // The IME action on an empty field only toasts the keyword prompt.
        app.imeAction("et_search");
        assertEquals("请输入关键字", app.lastToast());
        // 线路 matches 甲线路 and 乙线路 but not 丙站, and results come newest first.
        search(app, "线路");
        assertTrue(app.waitFor(() -> projects(app, "xrecyclecl_search").size() == 2, 20000));
        assertEquals(Arrays.asList("乙线路", "甲线路"), projects(app, "xrecyclecl_search"));
        search(app, "丙");
        assertTrue(app.waitFor(() -> projects(app, "xrecyclecl_search").equals(Arrays.asList("丙站")), 20000));
        search(app, "线路");
        assertTrue(app.waitFor(() -> projects(app, "xrecyclecl_search").size() == 2, 20000));

        app.tap(app.view("et_search"), 20, 20); // focus brings the history back
        // Three searches (线路, 丙, 线路) leave two history entries, with no duplicate of 线路.
        assertEquals(Arrays.asList("线路", "丙"), history(app));
        RecyclerView h = list(app, "xrecyclecl_history");
        // Tapping the 丙 entry puts it in the search field and runs that search.
        app.tap(h.findViewHolderForAdapterPosition(1).itemView, 20, 20);
        assertEquals("丙", ((TextView) app.view("et_search")).getText().toString());
        assertTrue(app.waitFor(() -> projects(app, "xrecyclecl_search").equals(Arrays.asList("丙站")), 20000));
        app.tap(app.view("et_search"), 20, 20);
        // Deleting history row 0 (线路) takes effect at once, with no confirm dialog.
        swipeAndTapDelete(app, "xrecyclecl_history", 0);
        assertEquals(Arrays.asList("丙"), history(app));

        // The history is read from its store again after the restart, so the remaining entry
        // survives.
        restart(app);
        app.click("搜索");
        assertEquals(Arrays.asList("丙"), history(app));
        search(app, "线路");
        assertTrue(app.waitFor(() -> projects(app, "xrecyclecl_search").size() == 2, 20000));
        // Search results use the same swipe and confirm delete as the home list; removing 乙线路
        // leaves 甲线路.
        swipeAndTapDelete(app, "xrecyclecl_search", 0);
        app.click("确定");
        assertTrue(app.waitFor(() -> "删除成功".equals(app.lastToast()), 20000));
        assertEquals(Arrays.asList("甲线路"), projects(app, "xrecyclecl_search"));
        assertEquals(a, openRow(app, "xrecyclecl_search", 0).getIntent().getStringExtra("project_no"));
        closeMap(app);

        app.tap(app.view("et_search"), 20, 20);
        // iv_deleteall must empty both the on-screen list and the stored history.
        app.click("iv_deleteall");
        assertEquals(0, list(app, "xrecyclecl_history").getAdapter().getItemCount());
        assertTrue(SearchHistoryControl.queryAllHistory().isEmpty());
    }

    /**
     * Types the keyword, then submits it with the field's IME action, as the keyboard's search key
     * would.
     */
    private static void search(AppDriver app, String keyword) {
        app.type("et_search", keyword);
        app.imeAction("et_search");
    }

    // ---- rules

    @Test
    public void quotaRefusesAtTheLimitAndMinusOneIsUnlimited() throws Exception {
        String m = mobile();
        String token = register(m);
        // Three projects fill an unpaid account's quota of 3.
        for (int i = 1; i <= 3; i++) addProject(token, "项目" + i);
        AppDriver app = new AppDriver();
        startLoggedIn(app);
        assertTrue(app.waitFor(() -> pref().getInt("CONFIG_PROJECTSTORE", 0) == 3
                && projects(app, "xrecyclecl").size() == 3, 20000));
        // At the limit the add button only shows the refusal toast and stays on MainActivity.
        app.click("iv_add");
        assertEquals("您无法创建更多项目了，请开通更高等级会员或者删除项目", app.lastToast());
        assertTrue(app.top() instanceof MainActivity);

        // The server now treats the account as paid; after the restart the config's -1 means no
        // limit, so add opens the form with 3 projects already held.
        AppDriver.server().setPaid(m, true);
        restart(app);
        assertTrue(app.waitFor(() -> pref().getInt("CONFIG_PROJECTSTORE", 0) == -1
                && projects(app, "xrecyclecl").size() == 3, 20000));
        app.click("iv_add");
        assertTrue(app.top() instanceof NewProjectActivity);
    }

    @Test
    public void pagingAppendsLaterPagesAndAPullOrANewProjectReloadsPageOneAndReopensPaging() throws Exception {
        String m = mobile();
        String token = register(m);
        // Paid, so the 13 projects made below are not refused by the quota.
        AppDriver.server().setPaid(m, true);
        addProject(token, "项目1");
        AppDriver app = new AppDriver();
        startLoggedIn(app);
        android.view.View content = app.view("xrecyclecl");
        assertTrue(app.waitFor(() -> projects(app, "xrecyclecl").size() == 1, 20000));
        // Dragging upward scrolls toward the list's end; with a single project the last
        // project/list request must still be for page 1.
        app.drag(content, 100, content.getHeight() - 20, 100, 20);
        quiet(app);
        assertEquals("1", AppDriver.server().lastForm("project/list").get("page")); // a single page: no page 2 asked for

        // With 12 projects the first page holds ten rows, so a second page is needed.
        for (int i = 2; i <= 12; i++) addProject(token, "项目" + i);
        pull(app);
        assertTrue(app.waitFor(() -> projects(app, "xrecyclecl").size() == 10, 20000));
        List<String> all = new ArrayList<>();
        for (int i = 12; i >= 1; i--) all.add("项目" + i);
        assertEquals(all.subList(0, 10), projects(app, "xrecyclecl"));
        assertTrue(app.waitFor(() -> {
            // The drag is repeated inside the condition until page 2 is appended and all 12 names
            // are held.
            app.drag(content, 100, content.getHeight() - 20, 100, 20); // scroll towards the end
            return projects(app, "xrecyclecl").size() == 12;
        }, 20000));
        assertEquals(all, projects(app, "xrecyclecl"));
        // One more scroll past the end must add nothing.
        app.drag(content, 100, content.getHeight() - 20, 100, 20);
        quiet(app);
        assertEquals(all, projects(app, "xrecyclecl")); // last page reached: nothing more

        // A project made with the form reloads page 1; its later page loads again at the list's end.
        app.click("iv_add");
        // Fills every required field before one commit, unlike the field-by-field test above.
        app.type("et_project_name", "项目13");
        app.type("et_project_unit", "设计院");
        app.click("tv_project_area");
        app.click("确定");
        app.type("et_project_substation", "北变");
        Activity form = app.top();
        // Waits for the voltage choices from project/form before opening their picker.
        assertTrue(app.waitFor(() -> ReflectionHelpers.getField(form, "voltageLevels") != null, 20000));
        app.click("tv_project_voltagelevel");
        app.click("35kV");
        app.click("tv_project_design");
        app.click("施工图");
        app.click("btn_commit");
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity, 20000));
        // 项目13 is newest, so it leads; the reload shows the first ten, and paging works again so
        // scrolling fetches the remaining three.
        all.add(0, "项目13");
        assertTrue(app.waitFor(() -> projects(app, "xrecyclecl").equals(all.subList(0, 10)), 20000));
        assertTrue(app.waitFor(() -> {
            app.drag(content, 100, content.getHeight() - 20, 100, 20);
            return projects(app, "xrecyclecl").size() == 13;
        }, 20000));
        assertEquals(all, projects(app, "xrecyclecl"));
    }

    /** Replies that come after their screen closed (home, its project list, the new-project form) change nothing. */
    @Test
    public void repliesAfterTheirScreenClosedShowNothing() throws Exception {
        register(mobile());
        pref().putInt("CONFIG_PROJECTSTORE", 3); // as an earlier start stored it: the add button opens the form
        // Both endpoints are held and set to fail, so their failure replies arrive only once
        // released, after every screen has closed.
        String[] slow = {"project/list", "project/form"};
        AppDriver app = new AppDriver();
        try {
            for (String e : slow) {
                AppDriver.server().hold(e, true);
                AppDriver.server().fail(e, true);
            }
            MainActivity main = startLoggedIn(app);
            app.click("iv_add");
            assertTrue(app.top() instanceof NewProjectActivity);
            // The form closes with project/form still held, then main finishes with project/list
            // still held.
            app.back();
            assertTrue(app.top() == main);
            main.finish();
            app.settle();
            // Counts toasts before releasing the held replies; after quiet no new toast may
            // appear.
            int before = app.toasts.size();
            for (String e : slow) AppDriver.server().hold(e, false);
            quiet(app);
            assertEquals(new ArrayList<String>(), app.toasts.subList(before, app.toasts.size()));
        } finally {
            // Clears both flags even after a failed assertion, so later tests get normal replies.
            for (String e : slow) {
                AppDriver.server().hold(e, false);
                AppDriver.server().fail(e, false);
            }
        }
    }

    @Test
    public void historyInsertsNoDuplicatesAndDeletesOneOrAll() {
        // Exercises the history store directly, without any screen.
        SearchHistoryControl.insertHistory("线路");
        SearchHistoryControl.insertHistory("丙");
        // Inserting 线路 a second time keeps a single entry for it.
        SearchHistoryControl.insertHistory("线路");
        List<String> h = new ArrayList<>();
        for (SearchHistoryBean b : SearchHistoryControl.queryAllHistory()) h.add(b.getHistory());
        assertEquals(Arrays.asList("线路", "丙"), h);
        // Deleting one keyword leaves only 丙; deleteAll then empties the store.
        SearchHistoryControl.deleteHistory("线路");
        assertEquals("丙", SearchHistoryControl.queryAllHistory().get(0).getHistory());
        assertEquals(1, SearchHistoryControl.queryAllHistory().size());
        SearchHistoryControl.deleteAll();
        assertTrue(SearchHistoryControl.queryAllHistory().isEmpty());
    }
}

