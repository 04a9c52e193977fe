/*
 * Drives the overhead, cable and building attribute screens end to end. Each test registers an
 * account and a project over HTTP against the test server and writes the login state into shared
 * preferences. It then seeds Constants.markerMap with linked markers for a map id and opens a
 * screen through AppDriver with the extras the map passes. Assertions read views by id name,
 * private fields by reflection, the toasts AppDriver records and the form the server returns
 * afterwards. piles must run before open, because the screens show the names and spans of the
 * markers stored under the mapid they are given.
 */
package com.zennonix.map;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.cache.SharedPref;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennonix.map.entity.MarkerObject;
import com.zennonix.map.utils.MapUtil;
import androidx.fragment.app.DialogFragment;

import com.zennonix.map.view.activity.attr.AttrByTwoActivity;
import com.zennonix.map.view.activity.attr.BigPicActivity;
import com.zennonix.map.view.activity.attr.DianlanAttrActivity;
import com.zennonix.map.view.activity.attr.JiakongAttrActivity;
import com.zennonix.stub.host.AppDriver;
import com.zennonix.stub.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit builds a new instance per test, so the acc field never leaks between tests.
 * Constants.markerMap is static, though: map ids 0, 1 and 2 are reused, and each piles call simply
 * replaces the list under its id.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35)
public class AttrTest {

    // ---- set-up through the server and the app's own screens ----

    private static JsonObject http(String method, String path, String form, String token) throws Exception {
        // GET appends the form as a query string; POST sends it as the body instead. For example,
        // http("GET", "map/form", "type=cable&...", t) requests base +
        // "/api/v1/map/form?type=cable&...".
        String url = AppDriver.server().base() + "/api/v1/" + path + (method.equals("GET") && form != null ? "?" + form : "");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // The header is only set when a token is given; the registration calls pass null because
        // no account exists yet.
        if (token != null) c.setRequestProperty("token", token);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                // POST needs a non-null form, since getBytes is called on it directly.
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws on an error status here, so a failed call ends the test with an
        // exception rather than returning JSON. A reply that is not a JSON object also throws.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Form values hold Chinese text and JSON, so they are percent-encoded as UTF-8 before being
     * joined into the form string.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * The server's form reply has a "data" array of objects with name and value. This returns the
     * value of the first object with a matching name, or null if none has that name.
     */
    private static String value(JsonObject form, String name) {
        for (JsonElement e : form.getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject().get("value").getAsString();
        }
        return null;
    }

    /** A new account (mobile, token) registered over HTTP as the app does. */
    private static String[] account() throws Exception {
        // The mobile number is "139" followed by eight zero-padded random digits, so a draw of 42
        // gives "13900000042" and each call almost surely gets a fresh account.
        String mobile = "139" + String.format("%08d", new Random().nextInt(100_000_000));
        http("GET", "register/sendCode", "mobile=" + mobile + "&type=register", null);
        // The code is read back from the test server, so this must come after sendCode has run for
        // the same mobile and type.
        String code = AppDriver.server().lastCode(mobile, "register");
        JsonObject r = http("POST", "register/index", "mobile=" + mobile + "&code=" + code + "&password=secret1", null);
        // Index 0 holds the mobile (used by addMember) and index 1 the token (used for every
        // authorised call).
        return new String[]{mobile, r.getAsJsonObject("data").get("token").getAsString()};
    }

    private static String project(String token, String name) throws Exception {
        // Only the project name varies; the other fields are fixed, and the new project's number
        // is read from data.project_no.
        JsonObject r = http("POST", "project/add", "area_id=110101&project_name=" + enc(name) + "&designer_name=D"
                + "&substation_name=S&voltage_level=10kV&design_phase=" + enc("初设"), token);
        return r.getAsJsonObject("data").get("project_no").getAsString();
    }

    /**
     * Set by ownProject; tests read acc[1] to query the server directly after a save. It stays
     * null in tests that never call ownProject.
     */
    private String[] acc;

    /** A new account, logged in, with a new project: its number. */
    private String ownProject(String name) throws Exception {
        // The project is created with the new token before loggedIn writes that token into the
        // preferences the screens read.
        acc = account();
        String no = project(acc[1], name);
        loggedIn(acc[1]);
        return no;
    }

    /** The app's state after a login: token and the config MainActivity stores (3 pictures a pile). */
    private static void loggedIn(String token) {
        SharedPref pref = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        // The expiry is written as "yyyy-MM-dd HH:mm:ss", one day (86400000 ms) after the current
        // time.
        pref.putBoolean(Constants.GUIDE_SHOW, true);
        pref.putString(Constants.TOKEN, token);
        pref.putString(Constants.TOKEN_EXPTIME,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)));
        pref.putInt(Constants.CONFIG_MAXPICNUMBER, 3);
    }

    /** Piles of one layer as the map keeps them: markers of the AMap stand-in with a MarkerObject each, consecutive ones linked. */
    private static List<Marker> piles(int mapid, String prefix, double... lngs) {
        // Every call builds a fresh MapView, and onCreate(null) runs before getMap so that markers
        // can be added.
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        view.onCreate(null);
        AMap map = view.getMap();
        List<Marker> list = new ArrayList<>();
        for (int i = 0; i < lngs.length; i++) {
            // All piles share latitude 39.9, so spans come only from the longitude differences.
            Marker m = map.addMarker(new MarkerOptions().position(new LatLng(39.9, lngs[i])));
            // Names are the prefix plus a 1-based index: piles(0, "J", a, b, c) gives J1, J2 and
            // J3.
            m.setObject(new MarkerObject(prefix + (i + 1), "", new ArrayList<>(), new ArrayList<>()));
            if (i > 0) {
                Marker prev = list.get(i - 1);
                // Links go both ways, so each inner pile ends up with its lower neighbour first
                // and its upper neighbour second.
                obj(prev).getConnectMarkers().add(m);
                obj(m).getConnectMarkers().add(prev);
                // Leiju accumulates rounded metres: J2 gets J1's value plus the rounded J1–J2
                // distance, and overheadPile expects J2's leiju to equal that single span d1.
                obj(m).setLeiju(obj(prev).getLeiju() + Math.round(AMapUtils.calculateLineDistance(prev.getPosition(), m.getPosition())));
            }
            list.add(m);
        }
        // This replaces any earlier list under the same mapid. Markers returned by an earlier call
        // keep their links but are no longer in the map.
        Constants.markerMap.put(mapid, list);
        return list;
    }

    private static MarkerObject obj(Marker m) {
        // Throws ClassCastException if the marker's object is not a MarkerObject; markers made by
        // piles always carry one.
        return (MarkerObject) m.getObject();
    }

    /** Opens an attribute screen as the map's 属性 does (request code 100) and waits for its form. */
    private static Activity open(AppDriver app, Class<? extends Activity> screen, String projectNo, int mapid, int position, int isOwner) {
        // position indexes the list stored under mapid, and is_owner is 1 for an editable screen
        // and 0 for a read-only one.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("project_no", projectNo)
                .putExtra("mapid", mapid).putExtra("position", position).putExtra("is_owner", isOwner);
        Activity a = app.start(i, null, 100);
        // Waits up to 15000 ms for the server's form and fails the test if it never arrives, so
        // later clicks always hit a filled form.
        assertTrue(app.waitFor(() -> formLoaded(a), 15000));
        return a;
    }

    private static boolean formLoaded(Object screen) {
        // The two-tab building screen counts as loaded only when both its point and its line
        // fragment hold a form.
        if (screen instanceof AttrByTwoActivity) {
            return formLoaded(ReflectionHelpers.getField(screen, "pointAttrFragment"))
                    && formLoaded(ReflectionHelpers.getField(screen, "lineAttrFragment"));
        }
        // Every other screen or fragment counts as loaded once its mapFormList field is non-empty.
        List<?> form = ReflectionHelpers.getField(screen, "mapFormList");
        return form != null && !form.isEmpty();
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    private static List<String> pictures(Object screen) {
        // These are the picture entries behind the grid; the tests below show that an emptied slot
        // holds "".
        return ReflectionHelpers.getField(screen, "stringList");
    }

    /** Taps a view in picture cell i of the grid under the form (row 0 is the form). */
    private static void tapPic(AppDriver app, int i, String id) {
        app.clickRow("xrecyclecl", i + 1, id);
    }

    /** A small JPEG in the app's files dir, as the camera would leave one. */
    private static String image(String name) throws Exception {
        // The same name always maps to the same file, so a repeated name overwrites it. The image
        // is a 40×30 solid-colour JPEG saved at quality 90.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f.getPath();
    }

    // ---- jobs ----

    @Test
    public void overheadPile() throws Exception {
        String no = ownProject("架空线路一");
        List<Marker> piles = piles(0, "J", 116.3900, 116.3910, 116.3925);
        AppDriver app = new AppDriver();
        // Position 1 is J2, the middle pile, so it has a span on both the small-number side and
        // the large-number side.
        Activity a = open(app, JiakongAttrActivity.class, no, 0, 1, 1);
        // The spans are computed and rounded exactly as piles computes leiju, so the shown texts
        // must match them digit for digit.
        int d1 = Math.round(AMapUtils.calculateLineDistance(piles.get(0).getPosition(), piles.get(1).getPosition()));
        int d2 = Math.round(AMapUtils.calculateLineDistance(piles.get(1).getPosition(), piles.get(2).getPosition()));
        assertEquals("J2", text(app, "tv_linename"));
        // A longitude of 116.3900 is shown with exactly two decimals.
        assertEquals("116.39", text(app, "tv_jiakong_jingdu"));
        assertEquals("39.90", text(app, "tv_jiakong_weidu"));
        assertEquals("小号侧：" + d1 + "米", text(app, "tv_jiakong_dangju_1"));
        assertEquals("大号侧：" + d2 + "米", text(app, "tv_jiakong_dangju_2"));
        assertEquals(d1 + "米", text(app, "tv_jiakong_leiju"));

        app.click("tv_jiakong_ganta");
        assertTrue(app.texts().contains("耐张杆"));
        ((org.robolectric.android.controller.ActivityController<?>) ReflectionHelpers.getField(
                app.screens.get(app.screens.size() - 1), "controller")).recreate();   // e.g. rotated: the choice closes
        // After recreate the screen is a new instance, so the activity is settled and read again
        // from app.top() before any further checks.
        app.settle();
        a = app.top();
        assertFalse(app.texts().contains("耐张杆"));
        app.click("tv_jiakong_ganta");
        app.click("耐张杆");
        assertEquals("耐张杆", text(app, "tv_jiakong_ganta"));
        app.type("et_jiakong_name", "1号杆");
        app.type("et_jiakong_gaocheng", "52");
        app.type("et_jiakong_beizhu", "路口");

        tapPic(app, 0, "iv_pic");
        app.click("拍照");
        app.pick(image("a.jpg"));
        // After one picture, cell 1 is the add cell.
        tapPic(app, 1, "iv_pic");
        app.click("从相册选择");
        // The gallery is offered the limit of 3 minus the 1 picture already taken, so 2.
        assertEquals(2, app.pickerMax);
        app.pick(image("b.jpg"), image("c.jpg"));
        assertEquals(3, pictures(a).size());
        // New picks go in front of older ones, so the camera's a.jpg ends at index 2.
        assertTrue(pictures(a).get(2).endsWith("a.jpg"));
        tapPic(app, 0, "iv_delete");
        // Deleting keeps the list at three entries and leaves "" in the last slot.
        assertEquals("", pictures(a).get(2));
        tapPic(app, 0, "iv_pic");
        assertTrue(app.top() instanceof BigPicActivity);
        // The entry now at cell 0 is b.jpg, so the deleted cell 0 held c.jpg, the last one picked.
        assertTrue(app.top().getIntent().getStringExtra("url").endsWith("b.jpg"));
        app.click("iv_back");
        assertTrue(app.top() == a);

        app.click("btn_sure");
        assertTrue(app.waitFor(a::isFinishing, 15000));
        // On a successful save the screen finishes with result code 100, and the pile's marker
        // takes the typed name as its biaozhu.
        assertEquals(100, shadowOf(a).getResultCode());
        assertEquals("保存成功", app.lastToast());
        assertEquals("1号杆", obj(piles.get(1)).getBiaozhu());

        // opened again: the values saved come back, the pictures as the server's URLs
        Activity again = open(app, JiakongAttrActivity.class, no, 0, 1, 1);
        assertEquals("耐张杆", text(app, "tv_jiakong_ganta"));
        assertEquals("52", text(app, "et_jiakong_gaocheng"));
        assertEquals("路口", text(app, "et_jiakong_beizhu"));
        List<String> pics = pictures(again);
        assertEquals(3, pics.size());
        // Reopened pictures are server URLs under /uploads/. Stripping everything up to the last
        // underscore turns ".../uploads/123_a.jpg" into "a.jpg". The upload order is not fixed, so
        // the names are compared as a set.
        assertTrue(pics.get(0).startsWith(AppDriver.server().base() + "/uploads/"));
        assertEquals(Set.of("a.jpg", "b.jpg"), Set.of(pics.get(0).replaceAll(".*_", ""), pics.get(1).replaceAll(".*_", "")));
        assertEquals("", pics.get(2));
    }

    @Test
    public void cablePile() throws Exception {
        String no = ownProject("电缆线路一");
        List<Marker> piles = piles(1, "D", 116.4000, 116.4012);
        AppDriver app = new AppDriver();
        // Position 0 is D1, the first pile, which has no lower neighbour, so its small-side span
        // reads 0 metres.
        Activity a = open(app, DianlanAttrActivity.class, no, 1, 0, 1);
        int d = Math.round(AMapUtils.calculateLineDistance(piles.get(0).getPosition(), piles.get(1).getPosition()));
        assertEquals("D1", text(app, "tv_linename"));
        assertEquals("116.40", text(app, "tv_dianlan_jingdu"));
        assertEquals("小号侧：0米", text(app, "tv_dianlan_dangju_1"));
        assertEquals("大号侧：" + d + "米", text(app, "tv_dianlan_dangju_2"));

        app.click("tv_dianlan_jingtype");
        app.click("三通井");
        app.type("et_dianlan_name", "1号井");
        tapPic(app, 0, "iv_pic");
        app.click("拍照");
        app.pick(image("well.jpg"));
        app.click("btn_sure");
        assertTrue(app.waitFor(a::isFinishing, 15000));
        assertEquals(100, shadowOf(a).getResultCode());
        assertEquals("1号井", obj(piles.get(0)).getBiaozhu());

        Activity again = open(app, DianlanAttrActivity.class, no, 1, 0, 1);
        assertEquals("三通井", text(app, "tv_dianlan_jingtype"));
        assertEquals("1号井", text(app, "et_dianlan_name"));
        // The stored picture name is a run of digits, an underscore and the original file name.
        assertTrue(pictures(again).get(0).matches(".*/uploads/\\d+_well\\.jpg"));
    }

    @Test
    public void buildingPointAndLine() throws Exception {
        String no = ownProject("建筑勘测一");
        List<Marker> piles = piles(2, "B", 116.3800, 116.3810, 116.3820);
        AppDriver app = new AppDriver();
        Activity a = open(app, AttrByTwoActivity.class, no, 2, 0, 1);
        assertEquals("B1", text(app, "tv_no"));
        // The line tab's start point follows the point chosen on the point tab.
        assertEquals("B1", text(app, "tv_linebeforepoint"));

        app.click("tv_no");
        app.click("B2");
        assertEquals("B2", text(app, "tv_no"));
        // The line fragment updates only after it reloads, so the test waits rather than asserting
        // at once.
        assertTrue(app.waitFor(() -> text(app, "tv_linebeforepoint").equals("B2"), 15000));

        app.type("et_pointname", "房角点");
        app.click("tv_oftenuse");
        app.click("房角");
        app.click("线属性");
        assertEquals("建筑线属性", text(app, "tv_attr_title"));
        app.click("tv_afterpoint");
        // The after-point choices are B2's neighbours, B1 and B3, in link order.
        assertEquals(List.of("B1", "B3"), texts(app, "tv_choose"));
        app.click("B3");
        app.type("et_linename", "围墙线");
        app.type("et_lineheight", "3");
        app.click("tv_lineoftenuse");
        app.click("围墙");
        app.click("iv_sure");
        assertTrue(app.waitFor(a::isFinishing, 15000));
        assertEquals(100, shadowOf(a).getResultCode());
        // iv_sure saves both fragments, so one toast comes from each.
        assertEquals(List.of("保存成功", "保存成功"), app.toasts);
        // The point was switched to B2 before saving, so the name lands on piles.get(1), not on
        // B1.
        assertEquals("房角点", obj(piles.get(1)).getBiaozhu());

        // Reopened at position 1, which is B2, to read back what both tabs saved.
        open(app, AttrByTwoActivity.class, no, 2, 1, 1);
        assertEquals("房角点", text(app, "et_pointname"));
        assertEquals("房角", text(app, "tv_oftenuse"));
        assertEquals("围墙线", text(app, "et_linename"));
        assertEquals("3", text(app, "et_lineheight"));
        assertEquals("围墙", text(app, "tv_lineoftenuse"));
    }

    private static List<String> texts(AppDriver app, String id) {
        List<String> out = new ArrayList<>();
        // Walks from the root of the first view found with this id name and collects every view
        // that shares its numeric id, such as each row of a choice list.
        collect(app.view(id).getRootView(), app.view(id).getId(), out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // Every view with the id must be a TextView, or the cast throws.
        if (v.getId() == id) out.add(((TextView) v).getText().toString());
        // Depth-first in child order, so the texts come out in the order the rows are laid out.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    @Test
    public void checkedMistakes() throws Exception {
        // The owner creates the project and the member is added to it, so the member sees it only
        // as a shared project.
        String[] owner = account(), member = account();
        String no = project(owner[1], "共享线路");
        AppDriver.server().addMember(no, member[0]);
        // Saves J1's form directly over HTTP, so the member's screen has stored values to show.
        http("POST", "map/save", "project_no=" + no + "&pile_no=J1&data=" + enc("{\"gt\":\"直线杆\",\"name\":\"甲杆\"}"), owner[1]);

        // a choice whose options the server sent empty
        loggedIn(owner[1]);
        piles(0, "J", 116.39, 116.391);
        AppDriver app = new AppDriver();
        // The empty options must be served while the form loads. The switch is reset in finally
        // even when open fails, and the screen already holds its form by then.
        AppDriver.server().emptyOptions("overhead", "杆塔类型", true);
        try {
            open(app, JiakongAttrActivity.class, no, 0, 0, 1);
        } finally {
            AppDriver.server().emptyOptions("overhead", "杆塔类型", false);
        }
        // This choice has no options, so it gives a toast instead of a list; the back call then
        // closes the screen.
        app.click("tv_jiakong_gantatype");
        assertEquals("数据为空", app.lastToast());
        app.back();

        // a project shared with another account: read only
        loggedIn(member[1]);
        // is_owner 0 opens the screen read-only for the member.
        Activity a = open(app, JiakongAttrActivity.class, no, 0, 0, 0);
        assertEquals("直线杆", text(app, "tv_jiakong_ganta"));
        assertEquals("甲杆", text(app, "et_jiakong_name"));
        assertEquals(View.GONE, a.findViewById(R.id.btn_sure).getVisibility());
        app.toasts.clear();
        app.click("tv_jiakong_ganta");
        tapPic(app, 0, "iv_pic");
        // Both the choice and the picture cell answer with the same toast, and neither opens
        // anything.
        assertEquals(List.of("当前非本人项目，不可操作", "当前非本人项目，不可操作"), app.toasts);
        assertTrue(app.top() == a);
    }

    // ---- rules ----

    @Test
    public void spanAndCoordinateTexts() {
        // Five piles with uneven spacing, linked in a chain J1 through J5.
        List<Marker> p = piles(0, "J", 116.3900, 116.3910, 116.3925, 116.3950, 116.3990);
        Marker j2 = p.get(1), j1 = p.get(0), j3 = p.get(2), j5 = p.get(4);
        // A lone pile with no links gives an empty string. This call also replaces markerMap[0],
        // but p's markers keep their links.
        assertEquals("", MapUtil.lengthMintoMax(piles(0, "J", 116.39).get(0)));
        obj(j2).getConnectMarkers().add(0, j5);           // J2 linked to J5, J1, J3: nearest numbers count
        String d21 = String.valueOf(Math.round(AMapUtils.calculateLineDistance(j2.getPosition(), j1.getPosition())));
        String d23 = String.valueOf(Math.round(AMapUtils.calculateLineDistance(j2.getPosition(), j3.getPosition())));
        // The format is small-side span, a hyphen, then large-side span, each in rounded metres.
        assertEquals(d21 + "-" + d23, MapUtil.lengthMintoMax(j2));
        // J1 has no lower neighbour, so its first part is 0.
        assertEquals("0-" + d21, MapUtil.lengthMintoMax(j1));
        // Values are rounded to two decimals and always padded, so 39.9051 gives "39.91" and 120
        // gives "120.00".
        assertEquals("116.39", MapUtil.doubleTwo(116.3949));
        assertEquals("39.91", MapUtil.doubleTwo(39.9051));
        assertEquals("120.00", MapUtil.doubleTwo(120));
    }

    @Test
    public void photoLimit() throws Exception {
        String no = ownProject("照片上限");
        // This lowers the limit to 2 after ownProject's loggedIn has stored 3.
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).putInt(Constants.CONFIG_MAXPICNUMBER, 2);
        piles(2, "B", 116.38);
        AppDriver app = new AppDriver();
        Activity a = open(app, AttrByTwoActivity.class, no, 2, 0, 1);
        Object point = ReflectionHelpers.getField(a, "pointAttrFragment");
        for (int i = 0; i < 3; i++) {                       // the camera adds one a time
            tapPic(app, 0, "iv_pic");
            app.click("拍照");
            app.pick(image("p" + i + ".jpg"));
        }
        // Three camera picks against a limit of 2 leave two entries, with the newest, p2.jpg,
        // first.
        assertEquals(2, pictures(point).size());            // at the limit: no add cell
        assertTrue(pictures(point).get(0).endsWith("p2.jpg"));
        tapPic(app, 0, "iv_delete");
        assertEquals("", pictures(point).get(1));
        tapPic(app, 1, "iv_pic");
        app.click("从相册选择");
        // The limit of 2 minus the 1 remaining picture leaves 1 for the gallery.
        assertEquals(1, app.pickerMax);                     // the gallery offers only what is left
        app.pick(image("p3.jpg"));
        assertEquals(2, pictures(point).size());
    }

    @Test
    public void saveSentOnlyAfterEveryUploadAnswered() throws Exception {
        String no = ownProject("上传顺序");
        piles(0, "J", 116.39);
        AppDriver app = new AppDriver();
        Activity a = open(app, JiakongAttrActivity.class, no, 0, 0, 1);
        app.type("et_jiakong_name", "二号杆");
        tapPic(app, 0, "iv_pic");
        app.click("从相册选择");
        app.pick(image("x.jpg"), image("y.jpg"));

        // Every upload now fails. With two pictures picked, the test waits for two toasts, the
        // first being the upload failure.
        AppDriver.server().fail("upload/index", true);
        try {
            app.click("btn_sure");
            assertTrue(app.waitFor(() -> app.toasts.size() == 2, 15000));
        } finally {
            AppDriver.server().fail("upload/index", false);
        }
        assertEquals("图片上传出现了问题，服务器正在抢修中，请稍后重试", app.toasts.get(0));
        // The condition is never true, so this only lets 1000 ms pass; the result is ignored.
        app.waitFor(() -> false, 1000);
        assertTrue(app.top() == a && !a.isFinishing());
        String form = "type=overhead&project_no=" + no + "&pile_no=J1";
        // The name is still empty on the server, so no save was sent after the failed uploads.
        assertEquals("", value(http("GET", "map/form", form, acc[1]), "name"));    // no save sent

        app.click("btn_sure");
        assertTrue(app.waitFor(a::isFinishing, 15000));
        assertEquals("二号杆", value(http("GET", "map/form", form, acc[1]), "name"));
        String images = value(http("GET", "map/form", form, acc[1]), "images");
        // The stored images are comma-separated, one entry per uploaded picture.
        assertEquals(2, images.split(",").length);
        assertTrue(images.contains("_x.jpg") && images.contains("_y.jpg"));
    }

    @Test
    public void choicesTappedBeforeTheFormArrives() throws Exception {
        String no = ownProject("表单未到");
        piles(0, "J", 116.39);
        piles(1, "D", 116.40);
        piles(2, "B", 116.38);
        AppDriver app = new AppDriver();
        List<Class<? extends Activity>> screens = List.of(JiakongAttrActivity.class, DianlanAttrActivity.class, AttrByTwoActivity.class);
        // The building screen taps two choices and a tab, so the three screens give 1 + 1 + 2 = 4
        // toasts.
        String[][] taps = {{"tv_jiakong_ganta"}, {"tv_dianlan_jingtype"}, {"tv_oftenuse", "线属性", "tv_lineoftenuse"}};
        // While the form is held it never arrives, so screens are started directly: open would
        // wait for the form until its timeout.
        AppDriver.server().hold("map/form", true);
        try {
            for (int i = 0; i < 3; i++) {
                Activity a = app.start(new Intent(RuntimeEnvironment.getApplication(), screens.get(i)).putExtra("project_no", no)
                        .putExtra("mapid", i).putExtra("is_owner", 1), null, 100);
                for (String t : taps[i]) app.click(t);
                // Each screen is finished and settled before the next one starts.
                a.finish();
                app.settle();
            }
            assertEquals(List.of("数据为空", "数据为空", "数据为空", "数据为空"), app.toasts);
        } finally {
            AppDriver.server().hold("map/form", false);
        }
    }

    @Test
    public void repliesToAClosedScreenAreDropped() throws Exception {
        String no = ownProject("关闭后回复");
        List<Marker> j = piles(0, "J", 116.39), b = piles(2, "B", 116.38);
        AppDriver app = new AppDriver();
        // Saves are held until the screens are closed, so every reply arrives after its screen has
        // finished.
        AppDriver.server().hold("map/save", true);
        try {
            Activity a = open(app, JiakongAttrActivity.class, no, 0, 0, 1);
            app.type("et_jiakong_name", "甲杆");
            app.click("btn_sure");
            a.finish();
            app.settle();
            a = open(app, AttrByTwoActivity.class, no, 2, 0, 1);      // its fragments ask
            app.type("et_pointname", "甲点");
            app.click("iv_sure");
            a.finish();
            app.settle();
        } finally {
            AppDriver.server().hold("map/save", false);
        }
        // Lets 2000 ms pass for the released replies; they must neither toast nor change the
        // markers' biaozhu.
        app.waitFor(() -> false, 2000);
        assertEquals(List.of(), app.toasts);
        assertEquals("", obj(j.get(0)).getBiaozhu());
        assertEquals("", obj(b.get(0)).getBiaozhu());
    }

    @Test
    public void buildingSwitchedToAnotherPileAndSavedAgain() throws Exception {
        String no = ownProject("建筑切换");
        piles(2, "B", 116.3800, 116.3810);
        AppDriver app = new AppDriver();
        Activity a = open(app, AttrByTwoActivity.class, no, 2, 0, 1);
        app.type("et_pointname", "甲点");
        app.click("tv_oftenuse");
        app.click("房角");
        tapPic(app, 0, "iv_pic");
        app.click("拍照");
        app.pick(image("b1.jpg"));
        app.click("线属性");
        app.type("et_linename", "甲线");
        app.click("tv_lineoftenuse");
        app.click("围墙");
        app.click("tv_no");
        app.click("B2");
        assertTrue(app.waitFor(() -> text(app, "tv_linebeforepoint").equals("B2"), 15000));
        // Switching to B2 clears what was typed on the line tab for B1.
        assertEquals("", text(app, "et_linename"));
        app.click("点属性");
        // Advances 1000 ms so the pager finishes scrolling back before the point tab is read.
        app.advance(1000);                                   // the pager's scroll back
        assertEquals("", text(app, "et_pointname"));
        tapPic(app, 0, "iv_pic");
        app.click("拍照");
        app.pick(image("b2.jpg"));

        DialogFragment loading = ReflectionHelpers.getField(a, "loadingDialog");
        // The first press fails at upload and the second at save; each waits until the loading
        // dialog is removed.
        for (String failing : List.of("upload/index", "map/save")) {     // two failed tries, then one that saves
            AppDriver.server().fail(failing, true);
            try {
                app.click("iv_sure");
                assertTrue(app.waitFor(() -> !loading.isAdded(), 15000));
            } finally {
                AppDriver.server().fail(failing, false);
            }
        }
        app.click("iv_sure");
        assertTrue(app.waitFor(a::isFinishing, 15000));
        // The point form is keyed "B2" and the line form "B2-". Both hold an empty name and cy,
        // since the B1 values were cleared and nothing new was typed for B2.
        JsonObject point = http("GET", "map/form", "type=building_point&project_no=" + no + "&pile_no=B2", acc[1]);
        JsonObject line = http("GET", "map/form", "type=building_line&project_no=" + no + "&pile_no=B2-", acc[1]);
        assertEquals(List.of("", "", "", ""), List.of(value(point, "name"), value(point, "cy"), value(line, "name"), value(line, "cy")));
        // Reads the images value exactly as the point fragment last sent it.
        String images = ReflectionHelpers.<java.util.Map<String, String>>getField(ReflectionHelpers.getField(a, "pointAttrFragment"), "needUpload").get("images");
        // The value is one entry ending in _b2.jpg and followed by a comma, so b1.jpg, picked
        // before the switch, was not sent.
        assertTrue(images, images.matches("[^,]*_b2\\.jpg,"));      // as sent: the form of building points lists no pictures
    }

    @Test
    public void cablePicturesAllDeletedAndSaved() throws Exception {
        String no = ownProject("电缆删图");
        piles(1, "D", 116.40);
        AppDriver app = new AppDriver();
        Activity a = open(app, DianlanAttrActivity.class, no, 1, 0, 1);
        tapPic(app, 0, "iv_pic");
        app.click("拍照");
        app.pick(image("gone.jpg"));
        app.click("btn_sure");
        assertTrue(app.waitFor(a::isFinishing, 15000));
        String form = "type=cable&project_no=" + no + "&pile_no=D1";
        // The first save stores the one uploaded picture.
        assertTrue(value(http("GET", "map/form", form, acc[1]), "images").endsWith("_gone.jpg"));

        a = open(app, DianlanAttrActivity.class, no, 1, 0, 1);
        tapPic(app, 0, "iv_delete");
        app.click("btn_sure");
        assertTrue(app.waitFor(a::isFinishing, 15000));
        // After its only picture is deleted and the form saved, the stored images value is empty.
        assertEquals("", value(http("GET", "map/form", form, acc[1]), "images"));
    }

    @Test
    public void storedHttpsPictureIsKeptOnSave() throws Exception {
        String no = ownProject("电缆旧图");
        piles(1, "D", 116.40);
        String stored = "https://pictures.example/old.jpg";   // as a server on https stores it
        // Seeds D1's images with an https URL through map/save before the screen opens.
        http("POST", "map/save", "project_no=" + no + "&pile_no=D1&data=" + enc("{\"images\":\"" + stored + "\"}"), acc[1]);
        AppDriver app = new AppDriver();
        Activity a = open(app, DianlanAttrActivity.class, no, 1, 0, 1);
        assertEquals(stored, pictures(a).get(0));
        app.click("btn_sure");
        assertTrue(app.waitFor(a::isFinishing, 15000));
        // Saving without changes sends the stored URL back unchanged, without uploading it again.
        assertEquals(stored, value(http("GET", "map/form", "type=cable&project_no=" + no + "&pile_no=D1", acc[1]), "images"));
    }

    /** A media provider that finds nothing, as for a picture removed since it was picked. */
    public static class NoMedia extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The cursor has a _data column but no rows, so every lookup finds nothing.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(new String[]{"_data"}); }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pictureWhoseContentUriFindsNothing() throws Exception {
        String no = ownProject("无效图片");
        piles(0, "J", 116.39);
        // Registered under the authority used by the URI picked below.
        Robolectric.buildContentProvider(NoMedia.class).create("test.nomedia");
        AppDriver app = new AppDriver();
        Activity a = open(app, JiakongAttrActivity.class, no, 0, 0, 1);
        tapPic(app, 0, "iv_pic");
        app.click("拍照");
        app.pick("content://test.nomedia/images/7");
        app.click("btn_sure");
        // The unreadable pick ends in the upload-failure toast, and the screen stays open.
        assertEquals("图片上传出现了问题，服务器正在抢修中，请稍后重试", app.lastToast());
        assertFalse(a.isFinishing());
    }
}
