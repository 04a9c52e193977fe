/*
 * Drives the app's map screen end to end under Robolectric. Each test registers a fresh account
 * over HTTP, optionally adds a project and seeds its map, then stores the token in SharedPref so
 * the launched app starts logged in. It then opens the project from the main list and inspects the
 * three layer fragments, their AMap overlays and the shared Constants.markerMap. Fragments are
 * found by the ViewPager's switcher tag, and AMap's private overlay lists are read by reflection.
 * Every server toggle (fail, hold) is undone in a finally block so later tests see a working
 * server.
 */
package com.zennonix.map;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.droidlover.xdroidmvp.cache.SharedPref;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennonix.map.entity.MarkerObject;
import com.zennonix.map.view.activity.attr.JiakongAttrActivity;
import com.zennonix.map.view.activity.main.MainActivity;
import com.zennonix.map.view.activity.map.MapActivity;
import com.zennonix.map.view.activity.map.MapConnectActivity;
import com.zennonix.map.view.activity.map.MapSettingActivity;
import com.zennonix.stub.host.AppDriver;
import com.zennonix.stub.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Each test makes its own account with a random mobile number, so tests share the server but not
 * its data; Constants.markerMap and SharedPref are process-wide and are refilled on every open.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35)
public class MapTest {

    /** Overhead: J1-J2-J3 linked, J4 alone; cable: D1; building: empty; J1 named 1号杆. */
    private static final String SEED = "{'overhead':{'maxId':'4','point':[" + p("J4", 39.9095, 116.397, 0) + "],"
            + "'line':[[" + p("J1", 39.908, 116.396, 0) + "," + p("J2", 39.908, 116.397, 85) + "],"
            + "[" + p("J2", 39.908, 116.397, 85) + "," + p("J3", 39.908, 116.398, 170) + "]]},"
            + "'cable':{'maxId':'1','point':[" + p("D1", 39.909, 116.396, 0) + "],'line':[]},"
            + "'building':{'maxId':'0','point':[],'line':[]}}";

    /**
     * One driver per test instance; it owns the launched activities, the toast log and the
     * simulated gestures used below.
     */
    private final AppDriver app = new AppDriver();
    /**
     * Set by account(); account(null) replaces mobile and token but returns before touching
     * projectNo, so the previous project number survives (sharedProjectIsReadOnly relies on this).
     */
    private String mobile, token, projectNo;

    // ---- the account and project, prepared over HTTP as the app itself would ----

    private static String p(String id, double lat, double lng, int acc) {
        // Emits single-quoted JSON, which JsonParser reads leniently; p("J3", 39.908, 116.398,
        // 170) gives {'id':'J3','lat':39.908,'lng':116.398,'acc_distance':170}, and the 170 comes
        // back as J3's getLeiju.
        return "{'id':'" + id + "','lat':" + lat + ",'lng':" + lng + ",'acc_distance':" + acc + "}";
    }

    /**
     * Every call is also an assertion: the test fails unless the reply's status is 10000, and the
     * whole reply is the failure message.
     */
    private static JsonObject call(String method, String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().base() + "/api/v1/" + path).openConnection();
        c.setRequestMethod(method);
        // Register calls run before any login, so a null token is sent as an empty header rather
        // than omitted.
        c.setRequestProperty("token", token == null ? "" : token);
        if (form != null) {
            c.setDoOutput(true);
            // Only the seeded map body starts with "{", so it alone goes out as JSON; every other
            // body is form-encoded.
            c.setRequestProperty("Content-Type", form.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        JsonObject reply;
        // HttpURLConnection.getInputStream throws on an HTTP error status, so such a reply
        // surfaces as an IOException before the status check.
        try (InputStream in = c.getInputStream()) {
            reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        assertEquals(reply.toString(), 10000, reply.get("status").getAsInt());
        return reply;
    }

    private static String enc(String s) {
        // Needed for the Chinese project fields and for the JSON put inside a form body.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A new account (logged in), optionally with a project whose map is seeded. */
    private String account(String seed) throws Exception {
        // The suffix is zero-padded, so the number is always 11 digits: nextInt giving 4217 yields
        // 13900004217.
        mobile = "139" + String.format("%08d", new Random().nextInt(100_000_000));
        call("GET", "register/sendCode?mobile=" + mobile + "&type=register", null, null);
        // The verification code is read back from the server's own record rather than from any
        // message.
        String code = AppDriver.server().lastCode(mobile, "register");
        token = call("POST", "register/index", "mobile=" + mobile + "&code=" + code + "&password=secret1", null)
                .getAsJsonObject("data").get("token").getAsString();
        // Without a seed the account has no project and the method returns before projectNo is
        // reassigned.
        if (seed == null) return token;
        projectNo = call("POST", "project/add", "area_id=110101&project_name=" + enc("测试线路") + "&designer_name=d"
                + "&substation_name=s&voltage_level=10kV&design_phase=" + enc("初设"), token)
                .getAsJsonObject("data").get("project_no").getAsString();
        // toString rewrites the leniently parsed seed with double quotes, and project_no is added
        // before the JSON post.
        JsonObject map = JsonParser.parseString(seed).getAsJsonObject();
        map.addProperty("project_no", projectNo);
        call("POST", "map/index", map.toString(), token);
        // J1's attributes are saved separately; this is where the label later read as J1's
        // getBiaozhu comes from.
        call("POST", "map/save", "project_no=" + projectNo + "&pile_no=J1&data=" + enc("{\"name\":\"1号杆\"}"), token);
        return token;
    }

    private JsonObject serverMap() throws Exception {
        // Tests compare the returned map's version before and after an action to tell whether a
        // save reached the server.
        return call("GET", "map/data?project_no=" + projectNo, null, token).getAsJsonObject("data").getAsJsonObject("map");
    }

    // ---- the app: logged in from the launcher, the project opened from its row in the list ----

    private MapActivity open(String token) {
        MapActivity map = start(token);
        // The private version field turning non-null is taken as the sign that map data has
        // loaded; start() alone does not wait for it.
        assertTrue(app.waitFor(() -> ReflectionHelpers.getField(map, "version") != null, 20000));
        return map;
    }

    /** The map screen opened, its data maybe still on the way. */
    private MapActivity start(String token) {
        SharedPref pref = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        // Guide flag, token and a far-future expiry are written before launch, so the app opens
        // straight into MainActivity as this account.
        pref.putBoolean(Constants.GUIDE_SHOW, true);
        pref.putString(Constants.TOKEN, token);
        pref.putString(Constants.TOKEN_EXPTIME, "2099-01-01 00:00:00");
        app.launch();
        // Row 0 is the only project this account can see; ll_survey in that row opens its map.
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity && app.list("xrecyclecl").getChildCount() > 0, 20000));
        app.clickRow("xrecyclecl", 0, "ll_survey");
        // The map activity must already be on top right after the click, with no wait.
        assertTrue(app.top() instanceof MapActivity);
        return (MapActivity) app.top();
    }

    private Fragment layer(int i) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; the
        // tests treat position 0 as overhead, 1 as cable and 2 as building.
        return ((MapActivity) app.top()).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpage + ":" + i);
    }

    private View in(int layer, int id) {
        return layer(layer).getView().findViewById(id);
    }

    private MapView mapView(int layer) {
        return (MapView) in(layer, R.id.mapview);
    }

    private AMap aMap(int layer) {
        return mapView(layer).getMap();
    }

    private static List<?> overlays(AMap map, String kind) {
        // Reads AMap's private overlay lists; the kinds used are "markers", "polylines" and
        // "texts".
        return ReflectionHelpers.getField(map, kind);
    }

    /** The solid lines drawn on a layer's map (not the dotted preview). */
    private List<Polyline> lines(int layer) {
        List<Polyline> out = new ArrayList<>();
        for (Object o : overlays(aMap(layer), "polylines")) {
            // Dotted polylines are skipped so that counts cover only committed links.
            if (!((Polyline) o).getOptions().isDottedLine()) out.add((Polyline) o);
        }
        return out;
    }

    private static List<Marker> piles(int layer) {
        // A static map keyed by layer index, holding the app's own pile markers in load order.
        return Constants.markerMap.get(layer);
    }

    private static Marker pile(int layer, String id) {
        // Linear scan by pile id; returns null when no marker has that id.
        for (Marker m : piles(layer)) if (obj(m).getId().equals(id)) return m;
        return null;
    }

    private static MarkerObject obj(Marker m) {
        return (MarkerObject) m.getObject();
    }

    private static List<String> ids(List<Marker> markers) {
        return markers.stream().map(m -> obj(m).getId()).collect(java.util.stream.Collectors.toList());
    }

    private void click(View v) {
        // settle lets work posted by the click run before the next assertion.
        v.performClick();
        app.settle();
    }

    private void dragMap(int layer, float dx, float dy) {
        MapView v = mapView(layer);
        // Drags from the view's centre by dx, dy pixels, which moves the camera target; dropped or
        // moved piles land on that target.
        app.drag(v, v.getWidth() / 2f, v.getHeight() / 2f, v.getWidth() / 2f + dx, v.getHeight() / 2f + dy);
    }

    private void tapPile(int layer, Marker m) {
        // Projects the pile's LatLng to screen pixels and taps there, so the map's own hit-testing
        // picks the marker.
        Point pt = aMap(layer).getProjection().toScreenLocation(m.getPosition());
        app.tap(mapView(layer), pt.x, pt.y);
    }

    private void dropPile(int layer) {
        click(in(layer, R.id.btn_dingzhuang));   // 定桩
    }

    private static int metres(Marker a, Marker b) {
        // Rounds to the nearest metre, e.g. 84.6 becomes 85; tests compare this with the app's
        // stored distances.
        return (int) (AMapUtils.calculateLineDistance(a.getPosition(), b.getPosition()) + 0.5);
    }

    // ---- jobs ----

    @Test
    public void openProjectDrawsEachLayerWithTheOthersGrey() throws Exception {
        open(account(SEED));
        ViewPager pager = (ViewPager) app.view("viewpage");
        // One page each for the overhead, cable and building layers.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("电缆层", pager.getAdapter().getPageTitle(1));
        // Standalone points come first, then each line end once in line order, so J2 appears once
        // though it ends two lines.
        assertEquals(List.of("J4", "J1", "J2", "J3"), ids(piles(0)));
        assertEquals(List.of("D1"), ids(piles(1)));
        assertTrue(piles(2).isEmpty());
        assertEquals("1号杆", obj(pile(0, "J1")).getBiaozhu());
        assertEquals(170, obj(pile(0, "J3")).getLeiju());
        assertSame(pile(0, "J1"), obj(pile(0, "J2")).getConnectMarkers().get(0));
        // the overhead map: its 4 piles, 2 lines with labels, and D1 grey, not clickable
        assertEquals(5, overlays(aMap(0), "markers").size());
        assertEquals(2, lines(0).size());
        // The grey copy is added after the layer's own piles, so it sits last at index 4.
        Marker grey = (Marker) overlays(aMap(0), "markers").get(4);
        assertFalse(grey.isClickable());
        tapPile(0, grey);
        // A grey copy opens no action bar.
        assertEquals(View.GONE, in(0, R.id.ll_bottom).getVisibility());
        // the building map holds only grey copies of the other layers
        for (Object m : overlays(aMap(2), "markers")) assertFalse(((Marker) m).isClickable());
        assertEquals(6, overlays(aMap(2), "markers").size());   // J4, J1, J2, J2, J3 (a copy per line end), D1
        app.click("电缆层");
        View slider = app.view("sl");
        assertTrue(app.waitFor(() -> slider.getScrollX() < 0, 10000));   // moved under the tab
        dragMap(1, -300, 0);   // a swipe moves the map, not the page
        assertEquals(1, pager.getCurrentItem());
        // Each layer keeps its own camera, so dragging layer 1 leaves layer 0's target where it
        // was.
        assertNotEquals(aMap(0).getCameraPosition().target, aMap(1).getCameraPosition().target);

        // From here the map data call fails until the finally block turns it back on.
        AppDriver.server().fail("map/data", true);
        try {
            // Closing the map returns to the list, and reopening the row must show the
            // load-failure toast.
            app.top().finish();
            app.settle();
            app.clickRow("xrecyclecl", 0, "ll_survey");
            assertTrue(app.waitFor(() -> app.toasts.contains("获取地图数据出现了错误，服务器正在抢修中，请稍后重试"), 20000));
        } finally {
            AppDriver.server().fail("map/data", false);
        }
    }

    @Test
    public void dropPilesAtTheCentreNumberedOnWithAutoConnect() throws Exception {
        open(account(SEED));
        // Moving the centre first keeps the new pile off the seeded positions.
        dragMap(0, 100, 0);
        dropPile(0);
        // The overhead maxId is 4, so the next id is J5.
        Marker j5 = pile(0, "J5");
        assertEquals(aMap(0).getCameraPosition().target, j5.getPosition());
        // With auto-connect off, a dropped pile has no links and a distance of 0.
        assertEquals(0, obj(j5).getLeiju());
        assertTrue(obj(j5).getConnectMarkers().isEmpty());

        dragMap(0, 0, 100);
        // Turns auto-connect on, so the next drop links to the last dropped pile.
        click(in(0, R.id.ck_connect_auto));
        dropPile(0);
        Marker j6 = pile(0, "J6");
        assertEquals(List.of(j5), obj(j6).getConnectMarkers());
        assertEquals(List.of(j6), obj(j5).getConnectMarkers());
        // J6's distance is J5's 0 plus the J5–J6 span, so it equals metres(j5, j6).
        assertEquals(metres(j5, j6), obj(j6).getLeiju());
        assertTrue(obj(j6).getLeiju() > 0);
        assertTrue(overlays(aMap(0), "polylines").contains(obj(j6).getPolylineList().get(0)));
        // A second drop at the same centre is refused and the count stays 6 (4 seeded plus J5 and
        // J6).
        dropPile(0);
        assertEquals("已添加过点位", app.lastToast());
        assertEquals(6, piles(0).size());

        // another layer numbers its own piles, after its own maxId
        app.click("电缆层");
        // Cable's maxId is 1, so its first new pile is D2, independent of overhead numbering.
        dragMap(1, -50, 0);
        dropPile(1);
        assertEquals(List.of("D1", "D2"), ids(piles(1)));
    }

    @Test
    public void pointQuotaStopsUnpaidAccountsAndNotPaidOnes() throws Exception {
        account(SEED.replace("'maxId':'4'", "'maxId':'19'"));   // 19 + 1 + 0 of the 20 an unpaid account has
        open(token);
        // 19 plus 1 plus 0 already reaches the 20 allowed, so the drop is refused and the layer
        // keeps its 4 piles.
        dropPile(0);
        assertEquals("您定的桩数量已经最大了，请升级会员再使用，谢谢", app.lastToast());
        assertEquals(4, piles(0).size());

        AppDriver.server().setPaid(mobile, true);
        // Every screen is finished so the next open starts fresh and picks up the account's paid
        // state.
        while (app.top() != null) {
            app.top().finish();
            app.settle();
        }
        open(token);
        dropPile(0);
        // The new pile is appended after the 4 seeded ones and numbered from maxId 19.
        assertEquals("J20", obj(piles(0).get(4)).getId());
        // A paid account leaves -1 as the stored point limit.
        assertEquals(-1, SharedPref.getInstance(app.top()).getInt(Constants.CONFIG_MAXPOINT, 0));
    }

    @Test
    public void tappedPileMovesDeletesConnectsAndOpensItsAttributes() throws Exception {
        open(account(SEED));
        Marker j1 = pile(0, "J1"), j2 = pile(0, "J2"), j3 = pile(0, "J3"), j4 = pile(0, "J4");
        // Tapping a pile shows the action bar and hides the drop button.
        tapPile(0, j2);
        assertEquals(View.VISIBLE, in(0, R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, in(0, R.id.btn_dingzhuang).getVisibility());

        // 移动: J2 to the new centre, the distances after it follow
        dragMap(0, 0, -60);
        // J2 moves to the camera target; J2's distance becomes metres(J1, J2), and J3's is that
        // plus metres(J2, J3).
        click(in(0, R.id.ll_move));
        assertEquals(aMap(0).getCameraPosition().target, j2.getPosition());
        assertEquals(metres(j1, j2), obj(j2).getLeiju());
        assertEquals(metres(j1, j2) + metres(j2, j3), obj(j3).getLeiju());
        assertEquals(2, lines(0).size());
        // Both lines are redrawn through J2's new position, not left at the old one.
        for (Polyline l : lines(0)) assertTrue(l.getPoints().contains(j2.getPosition()));

        // 连接: the checks, then J4-J2 drawn back on the map
        int lines = lines(0).size();
        // The connect screen opens with J2 preset as the current point.
        click(in(0, R.id.ll_connect));
        assertTrue(app.top() instanceof MapConnectActivity);
        assertEquals("J2", app.texts().get(app.texts().indexOf("当前点") + 1));
        // The checks come in order: no other point chosen, the same point twice, an existing link,
        // then a missing current point.
        app.click("btn_sure");
        assertEquals("请选择链接点", app.lastToast());
        app.click("tv_mapconnect_chooseotherpoint");
        app.click("J2");
        app.click("btn_sure");
        assertEquals("选择的两个点重复", app.lastToast());
        app.click("tv_mapconnect_chooseotherpoint");
        app.click("J3");
        app.click("btn_sure");
        assertEquals("两个点已连接", app.lastToast());
        app.click("tv_mapconnect_attr");
        // Choosing a layer clears the current point, which is why the next confirm asks for one.
        app.click("架空线路");
        app.click("btn_sure");
        assertEquals("请选择当前点", app.lastToast());
        app.click("tv_mapconnect_currentpoint");
        app.click("J4");
        app.click("tv_mapconnect_chooseotherpoint");
        app.click("J2");
        app.click("btn_sure");
        assertTrue(app.top() instanceof MapActivity);
        // The link is recorded in both directions and adds exactly one solid line.
        assertTrue(obj(j4).getConnectMarkers().contains(j2) && obj(j2).getConnectMarkers().contains(j4));
        assertEquals(lines + 1, lines(0).size());

        // 删除: J3 and its line go
        tapPile(0, j3);
        // Deleting J3 removes it from the pile list, from J2's links and from the map, and closes
        // the bar.
        click(in(0, R.id.ll_delete));
        assertEquals(List.of("J4", "J1", "J2"), ids(piles(0)));
        assertFalse(obj(j2).getConnectMarkers().contains(j3));
        assertFalse(overlays(aMap(0), "markers").contains(j3));
        assertEquals(View.GONE, in(0, R.id.ll_bottom).getVisibility());

        // 属性 opens the overhead attribute screen for the pile; 退出 closes the bar
        tapPile(0, j1);
        click(in(0, R.id.ll_attr));
        Activity attr = app.top();
        assertTrue(attr instanceof JiakongAttrActivity);
        assertEquals(projectNo, attr.getIntent().getStringExtra("project_no"));
        // After J3 is deleted the order is J4, J1, J2, so J1 is passed as position 1.
        assertEquals(1, attr.getIntent().getIntExtra("position", -1));
        assertEquals(1, attr.getIntent().getIntExtra("is_owner", -1));
        // Finishing the attribute screen returns to the map so the exit button can be tapped.
        attr.finish();
        app.settle();
        click(in(0, R.id.ll_exit));
        assertEquals(View.GONE, in(0, R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, in(0, R.id.btn_dingzhuang).getVisibility());
    }

    /** Settings and back: each layer is drawn again. */
    private void redraw() {
        app.click("iv_setting");
        app.back();
        assertTrue(app.top() instanceof MapActivity);
    }

    /** The layer shows each link once, with one label, and both its ends hold that line. */
    private void assertLinks(int layer, Marker... ends) {
        // The ends come in pairs, one pair per link, so both the solid lines and the labels number
        // half the ends.
        assertEquals(ends.length / 2, lines(layer).size());
        assertEquals(ends.length / 2, overlays(aMap(layer), "texts").size());
        for (int i = 0; i < ends.length; i += 2) {
            // The two ends must share exactly one polyline, drawn on the map and running through
            // both positions; a stale line left on either end would break this.
            List<Polyline> shared = new ArrayList<>(obj(ends[i]).getPolylineList());
            shared.retainAll(obj(ends[i + 1]).getPolylineList());
            assertEquals(1, shared.size());
            assertTrue(lines(layer).contains(shared.get(0)));
            assertTrue(shared.get(0).getPoints().containsAll(List.of(ends[i].getPosition(), ends[i + 1].getPosition())));
        }
    }

    @Test
    public void movedAndDeletedPilesLeaveNoLinesBehindWhenRedrawn() throws Exception {
        open(account(SEED));
        Marker j1 = pile(0, "J1"), j2 = pile(0, "J2"), j3 = pile(0, "J3");
        // The second move works on lines rebuilt by the first redraw, so stale line references
        // would show up there.
        for (int dy : new int[]{-60, 80}) {   // a move, the map redrawn, then a move of the redrawn lines
            tapPile(0, j2);
            dragMap(0, 0, dy);
            click(in(0, R.id.ll_move));
            redraw();
            assertLinks(0, j1, j2, j2, j3);
            // J1 ends only one line, so after each redraw it must hold exactly one polyline and no
            // leftovers.
            assertEquals(1, obj(j1).getPolylineList().size());
        }
        tapPile(0, j3);
        click(in(0, R.id.ll_delete));
        redraw();
        assertLinks(0, j1, j2);
        // After J3's deletion J2 keeps only its line to J1.
        assertEquals(1, obj(j2).getPolylineList().size());
    }

    @Test
    public void pileChooserClosesWhenItsScreenIsRecreated() throws Exception {
        open(account(SEED));
        tapPile(0, pile(0, "J2"));
        click(in(0, R.id.ll_connect));
        app.click("tv_mapconnect_chooseotherpoint");
        assertTrue(app.texts().contains("J4"));
        // The last entry in the screen list is the connect screen; recreating its controller
        // stands in for a configuration change.
        Object screen = app.screens.get(app.screens.size() - 1);
        ((ActivityController<?>) ReflectionHelpers.getField(screen, "controller")).recreate();   // e.g. rotated
        app.settle();
        assertTrue(app.top() instanceof MapConnectActivity);
        // After recreation the pile chooser is closed and no longer lists J4.
        assertFalse(app.texts().contains("J4"));
        app.click("tv_mapconnect_chooseotherpoint");
        app.click("J4");
        assertTrue(app.texts().contains("J4"));
        // Picking J4 closes the chooser, so J4 shows as the choice and the other piles are gone.
        assertFalse(app.texts().contains("J1"));
    }

    @Test
    public void zoomButtonsZoomTheMap() throws Exception {
        open(account(SEED));
        float zoom = aMap(0).getCameraPosition().zoom;
        click(in(0, R.id.iv_zoomin));
        // Each button changes zoom by one: one in gives +1, and two out give a net −1.
        assertEquals(zoom + 1, aMap(0).getCameraPosition().zoom, 0.001);
        click(in(0, R.id.iv_zoomout));
        click(in(0, R.id.iv_zoomout));
        assertEquals(zoom - 1, aMap(0).getCameraPosition().zoom, 0.001);
    }

    @Test
    public void settingsApplyToAllThreeLayers() throws Exception {
        open(account(SEED));
        // The icon height with pile numbers and labels drawn serves as the reference.
        int withTexts = pile(1, "D1").getOptions().getIcon().getBitmap().getHeight();
        app.click("iv_setting");
        assertTrue(app.top() instanceof MapSettingActivity);
        app.click("卫星地图");
        app.click("显示桩号");
        app.click("显示标注");
        assertFalse(((CheckBox) app.view("checkbox_zhuangwei")).isChecked());
        app.back();
        assertTrue(app.top() instanceof MapActivity);
        // The map type applies to every layer, not just the visible one.
        for (int i = 0; i < 3; i++) assertEquals(AMap.MAP_TYPE_SATELLITE, aMap(i).getMapType());
        int bare = pile(1, "D1").getOptions().getIcon().getBitmap().getHeight();
        assertTrue(bare < withTexts);
        // With the texts off, icons are shorter, and piles on other layers shrink to the same
        // height.
        assertEquals(bare, pile(0, "J1").getOptions().getIcon().getBitmap().getHeight());
    }

    @Test
    public void syncUploadsAllLayersOncePerLinkAndReloads() throws Exception {
        // maxId is raised to 12 while the highest id stays J4, so the synced maxId must be
        // recomputed from the ids.
        open(account(SEED.replace("'maxId':'4'", "'maxId':'12'")));
        String version = serverMap().get("version").getAsString();
        app.click("btn_syn");
        assertTrue(app.waitFor(() -> app.toasts.contains("保存成功"), 20000));
        // Sync reloads the map, so the test waits for both the 4 piles and their markers to
        // return.
        assertTrue(app.waitFor(() -> piles(0).size() == 4 && !overlays(aMap(0), "markers").isEmpty(), 20000));
        JsonObject map = serverMap(), overhead = map.getAsJsonObject("overhead");
        assertNotEquals(version, map.get("version").getAsString());
        // points alone, each link once as a two-point line, maxId from the ids
        assertEquals("4", overhead.get("maxId").getAsString());
        assertEquals(List.of("J4"), idsOf(overhead.getAsJsonArray("point")));
        List<String> links = new ArrayList<>();
        for (JsonElement l : overhead.getAsJsonArray("line")) links.add(String.join("-", idsOf(l.getAsJsonArray())));
        // Each link is uploaded once as a two-point line, not once per end.
        assertEquals(List.of("J1-J2", "J2-J3"), links);
        assertEquals(List.of("D1"), idsOf(map.getAsJsonObject("cable").getAsJsonArray("point")));
        assertEquals("0", map.getAsJsonObject("building").get("maxId").getAsString());
        // reloaded: links stand again
        assertEquals(2, obj(pile(0, "J2")).getConnectMarkers().size());
    }

    @Test
    public void failedSyncKeepsTheLinksForTheFinalSave() throws Exception {
        open(account(SEED));
        // The upload fails from here until the finally block.
        AppDriver.server().fail("map/index", true);
        try {
            app.click("btn_syn");
            assertTrue(app.waitFor(() -> app.toasts.contains("上传地图数据出现了问题，服务器正在抢修中，请稍后重试"), 20000));
        } finally {
            AppDriver.server().fail("map/index", false);
        }
        // A failed sync must leave the in-memory links as they were.
        assertEquals(2, obj(pile(0, "J2")).getConnectMarkers().size());
        assertEquals(List.of(pile(0, "J2")), obj(pile(0, "J3")).getConnectMarkers());
        app.back();
        // Back offers a save, and that save must upload the same 2 links.
        app.click("保存");
        assertTrue(app.waitFor(() -> app.top() instanceof MainActivity, 20000));
        JsonObject overhead = serverMap().getAsJsonObject("overhead");
        assertEquals(List.of("J4"), idsOf(overhead.getAsJsonArray("point")));
        assertEquals(2, overhead.getAsJsonArray("line").size());
    }

    @Test
    public void mapClosedWhileItsDataLoadsLeavesTheSharedPilesAlone() throws Exception {
        String token = account(SEED);
        // Holding map/data keeps the load pending while the screen is closed without saving.
        AppDriver.server().hold("map/data", true);
        try {
            MapActivity map = start(token);
            app.toasts.clear();
            app.back();
            app.click("不保存");
            assertTrue(map.isDestroyed());
        } finally {
            AppDriver.server().hold("map/data", false);
        }
        // waitFor returning false means that, within 3 seconds of the late reply, no piles reached
        // the shared map and no toast appeared.
        assertFalse(app.waitFor(() -> !piles(0).isEmpty() || !app.toasts.isEmpty(), 3000));
    }

    private static List<String> idsOf(JsonArray points) {
        // Ids are collected in array order.
        List<String> out = new ArrayList<>();
        points.forEach(e -> out.add(e.getAsJsonObject().get("id").getAsString()));
        return out;
    }

    @Test
    public void backAsksToSaveThenCloses() throws Exception {
        open(account(SEED));
        // The server version is compared after each choice to see whether anything was uploaded.
        String version = serverMap().get("version").getAsString();
        app.back();
        assertTrue(app.texts().contains("是否需要保存当前地图数据"));
        assertTrue(app.top() instanceof MapActivity);
        app.click("不保存");
        assertTrue(app.top() instanceof MainActivity);
        // Declining the save leaves the server copy untouched.
        assertEquals(version, serverMap().get("version").getAsString());

        app.clickRow("xrecyclecl", 0, "ll_survey");
        MapActivity map = (MapActivity) app.top();
        // A fresh open is not followed by open(), so the test waits for the piles directly.
        assertTrue(app.waitFor(() -> piles(0).size() == 4, 20000));
        // The toolbar back icon raises the same save prompt as the back key.
        app.click("iv_back");
        app.click("保存");
        assertTrue(app.waitFor(() -> map.isDestroyed(), 20000));
        assertEquals("保存成功", app.lastToast());
        // Saving changes the server's version, so the data was uploaded.
        assertNotEquals(version, serverMap().get("version").getAsString());
    }

    @Test
    public void sharedProjectIsReadOnly() throws Exception {
        account(SEED);
        // Saved before account(null) replaces mobile and token; the second account is then added
        // as a member of this project.
        String owner = projectNo;
        String other = account(null);
        AppDriver.server().addMember(owner, mobile);
        open(other);
        // A member's view hides the drop button and the auto-connect box.
        assertEquals(View.GONE, in(0, R.id.btn_dingzhuang).getVisibility());
        assertEquals(View.GONE, in(0, R.id.ck_connect_auto).getVisibility());
        Marker j1 = pile(0, "J1");
        LatLng before = j1.getPosition();
        tapPile(0, j1);
        dragMap(0, 40, 40);
        // Move, delete and connect are each refused with the same toast and leave the pile, the
        // count and the screen as they were.
        for (int id : new int[]{R.id.ll_move, R.id.ll_delete, R.id.ll_connect}) {
            app.toasts.clear();
            click(in(0, id));
            assertEquals("当前非本人项目，不可操作", app.lastToast());
        }
        assertEquals(before, j1.getPosition());
        assertEquals(4, piles(0).size());
        assertTrue(app.top() instanceof MapActivity);
        click(in(0, R.id.ll_attr));
        // Attributes still open for a member, but with is_owner 0 instead of 1.
        assertEquals(0, app.top().getIntent().getIntExtra("is_owner", -1));
    }
}
