/* Stand-in for the app's API server (not available here): the server's state and the logic of the
 * 22 endpoints of net/UrlService, kept in memory and seeded from the data folder. Every public method
 * is synchronized, so one instance may serve several request threads. */
package com.zennonix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    static final int OK = 10000, REFUSED = 10001, NO_LOGIN = 10002, NOT_FOUND = 10004;
    static final String[] LAYERS = {"overhead", "cable", "building"};
    static final Set<String> AUTHED = Set.of("config/index", "project/list", "project/delete", "project/form",
            "project/add", "notice/list", "notice/info", "map/data", "map/index", "map/form", "map/save", "upload/index");
    static final Set<String> CODE_TYPES = Set.of("login", "register", "wechatRegister", "forgetPassword");
    static final long CODE_MS = 5 * 60_000L, TOKEN_MS = 7 * 24 * 3600_000L, WECHAT_TOKEN_MS = 30 * 60_000L;
    static final DateTimeFormatter EXP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A refusal: becomes {status, message} with data null. */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Refusal(int status, String message) { super(message); this.status = status; }
    }

    record Reply(String message, Object data) {}
    record Upload(String contentType, byte[] bytes) {}
    record FilePart(String filename, String contentType, byte[] bytes) {}

    static class User {
        String mobile, salt, hash, wechat;
        boolean paid;
        final Set<Integer> read = new HashSet<>();
    }

    static class Code { String code; long until; }

    /** A token: of a user, or (user null) provisional for a WeChat identity not yet bound. */
    static class Session { User user; String wechat; long until; }

    static class Project {
        String no, name, areaId, designer, substation, voltage, phase, intro;
        User owner;
        final Set<User> members = new HashSet<>();
        JsonObject map;
        /** pile_no (or "a-b" for a building line) → field name → value; last saved last. */
        final LinkedHashMap<String, Map<String, String>> attrs = new LinkedHashMap<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final JsonObject settings, forms;
    private final JsonArray notices;
    private final Map<String, User> users = new HashMap<>();          // by mobile
    private final Map<String, Code> codes = new HashMap<>();          // by mobile|type, unspent
    private final Map<String, String> sent = new HashMap<>();         // by mobile|type, last sent
    private final Map<String, Session> sessions = new HashMap<>();    // by token
    private final LinkedHashMap<String, Project> projects = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private int projectSeq, uploadSeq;

    Store(Path dataDir) throws IOException {
        settings = read(dataDir.resolve("settings.json")).getAsJsonObject();
        forms = read(dataDir.resolve("forms.json")).getAsJsonObject();
        notices = read(dataDir.resolve("notices.json")).getAsJsonArray();
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
    }

    // ---- test hooks -------------------------------------------------------------------------

    synchronized String lastCode(String mobile, String type) {
        return sent.get(mobile + "|" + type);
    }

    synchronized void setPaid(String mobile, boolean paid) {
        user(mobile).paid = paid;
    }

    synchronized void expireTokens(String mobile) {
        User u = user(mobile);
        sessions.values().removeIf(s -> s.user == u);
    }

    synchronized void addMember(String projectNo, String mobile) {
        Project p = projects.get(projectNo);
        if (p == null) throw new IllegalArgumentException("no project " + projectNo);
        p.members.add(user(mobile));
    }

    private User user(String mobile) {
        User u = users.get(mobile);
        if (u == null) throw new IllegalArgumentException("no account " + mobile);
        return u;
    }

    private final Set<String> emptied = new HashSet<>();   // "type|title" sent with no options

    synchronized void emptyOptions(String type, String title, boolean on) {
        if (on) emptied.add(type + "|" + title);
        else emptied.remove(type + "|" + title);
    }

    synchronized Upload upload(String name) {
        return uploads.get(name);
    }

    /** The account mobile behind a token, or null (for the H5 My page). */
    synchronized String mobileOf(String token) {
        Session s = sessions.get(token == null ? "" : token);
        return s == null || s.user == null || s.until < System.currentTimeMillis() ? null : s.user.mobile;
    }

    // ---- the API ----------------------------------------------------------------------------

    /**
     * Runs one endpoint (path below /api/v1/). p = query and form fields, body = map/index JSON,
     * file = upload/index's file part, base = "http://127.0.0.1:PORT" for URLs it hands out.
     */
    synchronized Reply call(String ep, Map<String, String> p, String token, String body, FilePart file,
                            String base) {
        switch (ep) {
            case "guide/index": {
                List<String> urls = new ArrayList<>();
                for (JsonElement e : settings.getAsJsonArray("guide")) urls.add(base + "/static/" + e.getAsString());
                return new Reply("获取成功", urls);
            }
            case "guide/start":
                return new Reply("获取成功", Map.of("url", base + "/static/" + settings.get("start").getAsString()));
            case "register/sendCode": return sendCode(p);
            case "register/index": return register(p);
            case "register/setPassword": return setPassword(p);
            case "register/thirdRegister": return thirdRegister(p, token);
            case "login/index": return login(p);
            case "login/thirdParty": return thirdParty(p);
            default:
                if (!AUTHED.contains(ep)) throw new Refusal(NOT_FOUND, "接口不存在");
        }
        User u = caller(token);
        switch (ep) {
            case "config/index": {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("avatar", base + "/static/" + settings.get("avatar").getAsString());
                for (Map.Entry<String, JsonElement> e : limits(u).entrySet()) c.put(e.getKey(), e.getValue());
                return new Reply("获取成功", c);
            }
            case "project/list": return projectList(u, p);
            case "project/delete": {
                Project pr = project(u, p.get("project_no"));
                if (pr.owner != u) throw new Refusal(REFUSED, "只有项目创建者才能删除该项目");
                projects.remove(pr.no);
                return new Reply("删除成功", null);
            }
            case "project/form":
                return new Reply("获取成功", Map.of("voltage_level", settings.get("voltage_level"),
                        "design_phase", settings.get("design_phase")));
            case "project/add": return projectAdd(u, p);
            case "notice/list": return noticeList(u, p);
            case "notice/info": {
                for (JsonElement e : notices) {
                    JsonObject n = e.getAsJsonObject();
                    if (String.valueOf(n.get("id").getAsInt()).equals(p.get("id"))) {
                        u.read.add(n.get("id").getAsInt());
                        return new Reply("获取成功", Map.of("title", n.get("title"),
                                "release_time", n.get("release_time"), "content", n.get("content")));
                    }
                }
                throw new Refusal(NOT_FOUND, "该通知不存在");
            }
            case "map/data": return mapData(project(u, p.get("project_no")));
            case "map/index": return mapIndex(u, body);
            case "map/form": return mapForm(u, p);
            case "map/save": return mapSave(u, p);
            case "upload/index": {
                if (!"image".equals(p.get("upload_type"))) throw new Refusal(REFUSED, "不支持的上传类型");
                if (file == null || file.bytes().length == 0) throw new Refusal(REFUSED, "请选择要上传的文件");
                String fn = file.filename() == null ? "" : file.filename().replaceAll("[^A-Za-z0-9._-]", "");
                String name = (++uploadSeq) + "_" + (fn.isEmpty() ? "image.jpg" : fn);
                uploads.put(name, new Upload(file.contentType(), file.bytes()));
                return new Reply("上传成功", base + "/uploads/" + name);
            }
            default:
                throw new Refusal(NOT_FOUND, "接口不存在");
        }
    }

    // ---- accounts ---------------------------------------------------------------------------

    private Reply sendCode(Map<String, String> p) {
        String mobile = mobile(p), type = p.getOrDefault("type", "");
        if (!CODE_TYPES.contains(type)) throw new Refusal(REFUSED, "验证码类型错误");
        boolean known = users.containsKey(mobile);
        if (type.equals("register") && known) throw new Refusal(REFUSED, "该手机号已注册，请直接登录");
        if ((type.equals("login") || type.equals("forgetPassword")) && !known)
            throw new Refusal(REFUSED, "该手机号未注册，请先注册");
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.until = System.currentTimeMillis() + CODE_MS;
        codes.put(mobile + "|" + type, c);
        sent.put(mobile + "|" + type, c.code);
        System.out.println("[stub server] code for " + mobile + " (" + type + "): " + c.code);
        return new Reply("验证码已发送", null);
    }

    /** Checks the code of this kind for the mobile; spent only when the caller's step succeeds. */
    private void checkCode(String mobile, String type, String code) {
        if (empty(code)) throw new Refusal(REFUSED, "请输入验证码");
        Code c = codes.get(mobile + "|" + type);
        if (c == null || !c.code.equals(code)) throw new Refusal(REFUSED, "验证码错误");
        if (c.until < System.currentTimeMillis()) {
            codes.remove(mobile + "|" + type);
            throw new Refusal(REFUSED, "验证码已过期，请重新获取");
        }
    }

    private void spend(String mobile, String type) {
        codes.remove(mobile + "|" + type);
    }

    private Reply register(Map<String, String> p) {
        String mobile = mobile(p), password = password(p);
        if (users.containsKey(mobile)) throw new Refusal(REFUSED, "该手机号已注册，请直接登录");
        checkCode(mobile, "register", p.get("code"));
        spend(mobile, "register");
        User u = new User();
        u.mobile = mobile;
        setHash(u, password);
        users.put(mobile, u);
        return new Reply("注册成功", token(u, null, TOKEN_MS, false));
    }

    private Reply setPassword(Map<String, String> p) {
        String mobile = mobile(p), password = password(p);
        User u = users.get(mobile);
        if (u == null) throw new Refusal(REFUSED, "该手机号未注册，请先注册");
        checkCode(mobile, "forgetPassword", p.get("code"));
        spend(mobile, "forgetPassword");
        setHash(u, password);
        return new Reply("重置密码成功", null);
    }

    private Reply thirdRegister(Map<String, String> p, String token) {
        Session s = sessions.get(token == null ? "" : token);
        if (s == null || s.until < System.currentTimeMillis()) throw new Refusal(NO_LOGIN, "登录已过期，请重新登录");
        if (s.user != null) throw new Refusal(REFUSED, "该微信已绑定手机号");
        String mobile = mobile(p), password = password(p);
        User u = users.get(mobile);
        if (u != null && u.wechat != null && !u.wechat.equals(s.wechat))
            throw new Refusal(REFUSED, "该手机号已绑定其他微信");
        checkCode(mobile, "wechatRegister", p.get("code"));
        spend(mobile, "wechatRegister");
        if (u == null) {
            u = new User();
            u.mobile = mobile;
            users.put(mobile, u);
        }
        u.wechat = s.wechat;
        setHash(u, password);
        sessions.values().removeIf(x -> x.user == null && s.wechat.equals(x.wechat));
        return new Reply("绑定成功", token(u, null, TOKEN_MS, false));
    }

    private Reply login(Map<String, String> p) {
        String mobile = mobile(p);
        User u = users.get(mobile);
        if (u == null) throw new Refusal(REFUSED, "该手机号未注册，请先注册");
        if (!empty(p.get("code"))) {
            checkCode(mobile, "login", p.get("code"));
            spend(mobile, "login");
        } else if (!empty(p.get("password"))) {
            if (!hash(u.salt, p.get("password")).equals(u.hash)) throw new Refusal(REFUSED, "密码错误");
        } else {
            throw new Refusal(REFUSED, "请输入验证码或密码");
        }
        return new Reply("登录成功", token(u, null, TOKEN_MS, false));
    }

    /** No WeChat server here: the auth code itself is taken as the WeChat identity's key. */
    private Reply thirdParty(Map<String, String> p) {
        String key = p.get("code");
        if (empty(key)) throw new Refusal(REFUSED, "微信授权失败");
        for (User u : users.values()) {
            if (key.equals(u.wechat)) return new Reply("登录成功", token(u, null, TOKEN_MS, true));
        }
        return new Reply("请绑定手机号", token(null, key, WECHAT_TOKEN_MS, false));
    }

    private Map<String, Object> token(User u, String wechat, long ms, boolean hasMobile) {
        Session s = new Session();
        s.user = u;
        s.wechat = wechat;
        s.until = System.currentTimeMillis() + ms;
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        sessions.put(token, s);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", token);
        d.put("expTime", EXP.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(s.until), ZoneId.systemDefault())));
        if (wechat != null || hasMobile) d.put("hasMobile", u != null);
        return d;
    }

    private User caller(String token) {
        Session s = sessions.get(token == null ? "" : token);
        if (s != null && s.until < System.currentTimeMillis()) sessions.remove(token);
        if (s == null || s.until < System.currentTimeMillis()) throw new Refusal(NO_LOGIN, "登录已过期，请重新登录");
        if (s.user == null) throw new Refusal(NO_LOGIN, "请先绑定手机号");
        return s.user;
    }

    private JsonObject limits(User u) {
        return settings.getAsJsonObject("membership").getAsJsonObject(u.paid ? "paid" : "unpaid");
    }

    private static String mobile(Map<String, String> p) {
        String m = p.getOrDefault("mobile", "").trim();
        if (m.isEmpty()) throw new Refusal(REFUSED, "请输入手机号码");
        if (!m.matches("1\\d{10}")) throw new Refusal(REFUSED, "手机号码格式不正确");
        return m;
    }

    private static String password(Map<String, String> p) {
        if (empty(p.get("password"))) throw new Refusal(REFUSED, "请输入密码");
        return p.get("password");
    }

    private void setHash(User u, String password) {
        byte[] b = new byte[8];
        random.nextBytes(b);
        u.salt = HexFormat.of().formatHex(b);
        u.hash = hash(u.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- projects ---------------------------------------------------------------------------

    /** The caller's projects (owned or shared), newest first. */
    private List<Project> projectsOf(User u) {
        List<Project> list = new ArrayList<>();
        for (Project pr : projects.values()) if (pr.owner == u || pr.members.contains(u)) list.add(0, pr);
        return list;
    }

    private Project project(User u, String no) {
        Project pr = projects.get(no == null ? "" : no);
        if (pr == null || (pr.owner != u && !pr.members.contains(u))) throw new Refusal(NOT_FOUND, "项目不存在");
        return pr;
    }

    private Project owned(User u, String no) {
        Project pr = project(u, no);
        if (pr.owner != u) throw new Refusal(REFUSED, "当前非本人项目，不可操作");
        return pr;
    }

    private Reply projectList(User u, Map<String, String> p) {
        List<Project> all = projectsOf(u), shown = new ArrayList<>();
        int total, lastPage;
        if (p.containsKey("keyword")) {
            for (Project pr : all) if (pr.name.contains(p.get("keyword"))) shown.add(pr);
            total = shown.size();
            lastPage = 1;
        } else {
            int page = Math.max(1, intOf(p.get("page"), 1));
            for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) shown.add(all.get(i));
            total = all.size();
            lastPage = Math.max(1, (total + 9) / 10);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Project pr : shown)
            rows.add(Map.of("project_no", pr.no, "project_name", pr.name, "is_owner", pr.owner == u ? 1 : 0));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("total", total);
        d.put("last_page", lastPage);
        d.put("pageData", rows);
        return new Reply("获取成功", d);
    }

    private Reply projectAdd(User u, Map<String, String> p) {
        String[][] required = {{"project_name", "请输入项目名称"}, {"designer_name", "请输入设计单位"},
                {"area_id", "请选择地区"}, {"substation_name", "请输入变电站"},
                {"voltage_level", "请选择电压等级"}, {"design_phase", "请选择设计阶段"}};
        for (String[] r : required) if (empty(p.get(r[0]))) throw new Refusal(REFUSED, r[1]);
        int store = limits(u).get("projectStore").getAsInt();
        long owned = projects.values().stream().filter(pr -> pr.owner == u).count();
        if (store != -1 && owned >= store)
            throw new Refusal(REFUSED, "您无法创建更多项目了，请开通更高等级会员或者删除项目");
        Project pr = new Project();
        pr.no = "P" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%03d", ++projectSeq);
        pr.name = p.get("project_name");
        pr.designer = p.get("designer_name");
        pr.areaId = p.get("area_id");
        pr.substation = p.get("substation_name");
        pr.voltage = p.get("voltage_level");
        pr.phase = p.get("design_phase");
        pr.intro = p.getOrDefault("engineering_introduce", "");
        pr.owner = u;
        pr.map = new JsonObject();
        pr.map.addProperty("version", "0");
        pr.map.addProperty("project_no", pr.no);
        pr.map.add("center", new JsonArray());
        for (String layer : LAYERS) pr.map.add(layer, layer(null));
        projects.put(pr.no, pr);
        return new Reply("创建成功", Map.of("project_no", pr.no));
    }

    private static int intOf(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    // ---- notices ----------------------------------------------------------------------------

    private Reply noticeList(User u, Map<String, String> p) {
        int page = Math.max(1, intOf(p.get("page"), 1)), n = notices.size();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * 5; i < Math.min(n, page * 5); i++) {
            JsonObject o = notices.get(i).getAsJsonObject();
            int id = o.get("id").getAsInt();
            rows.add(Map.of("id", id, "title", o.get("title").getAsString(), "flag", u.read.contains(id) ? 1 : 0));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("total", Math.max(1, (n + 4) / 5));   // the app reads total as the page count
        d.put("pageData", rows);
        return new Reply("获取成功", d);
    }

    // ---- map and attributes -----------------------------------------------------------------

    private Reply mapData(Project pr) {
        Map<String, Object> names = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> e : pr.attrs.entrySet()) {
            String name = e.getValue().get("name");
            if (!e.getKey().contains("-") && !empty(name)) names.put(e.getKey(), Map.of("name", name));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("map", pr.map.deepCopy());
        d.put("mapData", names);
        return new Reply("获取成功", d);
    }

    private Reply mapIndex(User u, String body) {
        JsonObject in;
        try {
            in = JsonParser.parseString(body == null ? "" : body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(REFUSED, "地图数据格式错误");
        }
        String no = in.has("project_no") && in.get("project_no").isJsonPrimitive() ? in.get("project_no").getAsString() : "";
        Project pr = owned(u, no);
        JsonObject map = new JsonObject();
        map.addProperty("version", String.valueOf(intOf(pr.map.get("version").getAsString(), 0) + 1));
        map.addProperty("project_no", pr.no);
        map.add("center", in.has("center") && in.get("center").isJsonArray() ? in.get("center") : new JsonArray());
        for (String layer : LAYERS) map.add(layer, layer(in.get(layer)));
        pr.map = map;
        return new Reply("保存成功", null);
    }

    /** A layer as stored: maxId (numeric text; from the ids when not sent), point and line arrays. */
    private static JsonObject layer(JsonElement e) {
        JsonObject in = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(), out = new JsonObject();
        JsonArray points = in.has("point") && in.get("point").isJsonArray() ? in.getAsJsonArray("point") : new JsonArray();
        JsonArray lines = in.has("line") && in.get("line").isJsonArray() ? in.getAsJsonArray("line") : new JsonArray();
        int maxId = -1;
        if (in.has("maxId") && in.get("maxId").isJsonPrimitive()) maxId = intOf(in.get("maxId").getAsString(), -1);
        if (maxId < 0) {
            maxId = 0;
            List<JsonElement> all = new ArrayList<>();
            points.forEach(all::add);
            for (JsonElement l : lines) if (l.isJsonArray()) l.getAsJsonArray().forEach(all::add);
            for (JsonElement pt : all) {
                if (pt.isJsonObject() && pt.getAsJsonObject().has("id")) {
                    maxId = Math.max(maxId, intOf(pt.getAsJsonObject().get("id").getAsString().replaceAll("\\D", ""), 0));
                }
            }
        }
        out.addProperty("maxId", String.valueOf(maxId));
        out.add("point", points);
        out.add("line", lines);
        return out;
    }

    private Reply mapForm(User u, Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        if (!forms.has(type)) throw new Refusal(REFUSED, "未知的属性类型");
        Project pr = project(u, p.get("project_no"));
        String pile = p.getOrDefault("pile_no", "");
        Map<String, String> saved = pr.attrs.get(pile);
        if (type.equals("building_line") && !pile.contains("-")) {
            // asked with the point id: the values of that point's line saved last
            saved = null;
            for (Map.Entry<String, Map<String, String>> e : pr.attrs.entrySet())
                if (e.getKey().startsWith(pile + "-")) saved = e.getValue();
        }
        JsonArray out = forms.getAsJsonArray(type).deepCopy();
        for (JsonElement e : out) {
            JsonObject f = e.getAsJsonObject();
            String v = saved == null ? null : saved.get(f.get("name").getAsString());
            if (v != null && f.get("title").getAsString().equals("图片")) v = v.replaceAll(",+$", "");
            f.addProperty("value", v == null ? "" : v);
            if (emptied.contains(type + "|" + f.get("title").getAsString())) f.add("option", new JsonArray());
        }
        return new Reply("获取成功", out);
    }

    private Reply mapSave(User u, Map<String, String> p) {
        Project pr = owned(u, p.get("project_no"));
        String pile = p.get("pile_no");
        if (empty(pile)) throw new Refusal(REFUSED, "缺少桩号");
        JsonObject data;
        try {
            data = JsonParser.parseString(p.getOrDefault("data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(REFUSED, "属性数据格式错误");
        }
        Map<String, String> rec = pr.attrs.remove(pile);
        if (rec == null) rec = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonNull()) rec.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        pr.attrs.put(pile, rec);
        return new Reply("保存成功", null);
    }
}
