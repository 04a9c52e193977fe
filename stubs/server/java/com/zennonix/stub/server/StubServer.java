/* Stand-in for the app's API server (not available here): an HTTP server on 127.0.0.1 serving the
 * API under /api/v1/ (replies {"status","message","data"}), the pictures under /static/, uploaded
 * files under /uploads/ and the plain H5 pages under /app. State lives in memory (see Store); a fresh
 * instance starts from the seed data folder. Run: java ... StubServer PORT [DATA_DIR]. */
package com.zennonix.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** The data folder used when none is given: relative to the working directory (/work/main). */
    public static final String DEFAULT_DATA_DIR = "stubs/server/data";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Path dataDir;

    private StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.store = new Store(dataDir);
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the seed data of DEFAULT_DATA_DIR. */
    public static StubServer start(int port) {
        return start(port, Paths.get(DEFAULT_DATA_DIR));
    }

    private static StubServer running;

    /** The server last started in this JVM, or null. */
    public static synchronized StubServer running() {
        return running;
    }

    public static synchronized StubServer start(int port, Path dataDir) {
        try {
            return running = new StubServer(port, dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA_DIR));
        System.out.println("stub server on " + s.base());
    }

    /** "http://127.0.0.1:PORT": the app's BASE_BASE; the API is under base()+"/api/v1/". */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- test hooks: plain Java, not reachable over HTTP -------------------------------------

    /** The last code "sent" to this mobile for this kind (login|register|wechatRegister|forgetPassword), or null. */
    public String lastCode(String mobile, String type) {
        return store.lastCode(mobile, type);
    }

    /** Makes an existing account paid (or unpaid again): config/index then gives the paid limits. */
    public void setPaid(String mobile, boolean paid) {
        store.setPaid(mobile, paid);
    }

    /** Ends every token of this account: its next request is refused with 登录已过期，请重新登录. */
    public void expireTokens(String mobile) {
        store.expireTokens(mobile);
    }

    /** Shares a project with another account, which then lists it with is_owner 0 (read-only). */
    public void addMember(String projectNo, String mobile) {
        store.addMember(projectNo, mobile);
    }

    private final Map<String, Map<String, String>> lastForms = new java.util.concurrent.ConcurrentHashMap<>();

    /** The query and form fields of the last request to this API endpoint (e.g. "login/index"), or null. */
    public Map<String, String> lastForm(String endpoint) {
        return lastForms.get(endpoint);
    }

    /** While on, map/form sends the field with this title of this form type (e.g. "overhead") with no options. */
    public void emptyOptions(String type, String title, boolean on) {
        store.emptyOptions(type, title, on);
    }

    private final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** While on, requests to this API endpoint (e.g. "guide/index") fail with HTTP 500, as a broken server would. */
    public void fail(String endpoint, boolean on) {
        if (on) failing.add(endpoint);
        else failing.remove(endpoint);
    }

    private final Map<String, java.util.concurrent.CountDownLatch> held = new java.util.concurrent.ConcurrentHashMap<>();

    /** While on, requests to this API endpoint get no reply until it is turned off, as a slow server's would. */
    public void hold(String endpoint, boolean on) {
        java.util.concurrent.CountDownLatch latch = on ? held.put(endpoint, new java.util.concurrent.CountDownLatch(1)) : held.remove(endpoint);
        if (latch != null) latch.countDown();
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println("[stub server] " + ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            java.util.concurrent.CountDownLatch latch = path.startsWith("/api/v1/") ? held.get(path.substring("/api/v1/".length())) : null;
            if (latch != null) latch.await(30, java.util.concurrent.TimeUnit.SECONDS);
            if (path.startsWith("/api/v1/") && failing.contains(path.substring("/api/v1/".length()))) {
                send(ex, 500, "text/plain; charset=utf-8", "failing".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/v1/")) {
                api(ex, path.substring("/api/v1/".length()), body);
            } else if (path.startsWith("/static/") && path.endsWith(".png") && path.indexOf('/', 8) < 0
                    && Files.isRegularFile(dataDir.resolve(path.substring(8)))) {
                send(ex, 200, "image/png", Files.readAllBytes(dataDir.resolve(path.substring(8))));
            } else if (path.startsWith("/uploads/") && store.upload(path.substring(9)) != null) {
                Store.Upload u = store.upload(path.substring(9));
                send(ex, 200, u.contentType() == null ? "application/octet-stream" : u.contentType(), u.bytes());
            } else if (path.equals("/app") || path.startsWith("/app/")) {
                String html = Pages.page(path, query(ex.getRequestURI().getRawQuery()), store);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? Pages.notFound() : html).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | InterruptedException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String endpoint, byte[] body) throws IOException {
        Map<String, String> params = query(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String json = null;
        Store.FilePart file = null;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(query(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/form-data")) {
            file = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), params);
        } else {
            json = new String(body, StandardCharsets.UTF_8);
        }
        lastForms.put(endpoint, new HashMap<>(params));
        JsonObject reply = new JsonObject();
        int http = 200;
        try {
            Store.Reply r = store.call(endpoint, params, ex.getRequestHeaders().getFirst("token"), json, file, base());
            reply.addProperty("status", Store.OK);
            reply.addProperty("message", r.message());
            reply.add("data", GSON.toJsonTree(r.data()));
        } catch (Store.Refusal r) {
            if (r.status == Store.NOT_FOUND && r.getMessage().equals("接口不存在")) http = 404;
            reply.addProperty("status", r.status);
            reply.addProperty("message", r.getMessage());
            reply.add("data", null);
        }
        send(ex, http, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Decodes "a=1&b=2" (UTF-8, '+' = space); null gives an empty map. */
    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Splits a multipart/form-data body: text parts go into params, the part named "file" is returned. */
    private static Store.FilePart multipart(byte[] body, String contentType, Map<String, String> params) {
        String boundary = null;
        for (String s : contentType.split(";")) {
            s = s.trim();
            if (s.toLowerCase().startsWith("boundary=")) boundary = s.substring(9).replace("\"", "");
        }
        if (boundary == null) return null;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Store.FilePart file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;                                              // the CRLF after the delimiter
            int next = indexOf(body, delim, start), head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = attr(headers, "name"), filename = attr(headers, "filename"), ptype = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) ptype = line.substring(13).trim();
            }
            if (filename != null && "file".equals(name)) {
                file = new Store.FilePart(filename, ptype, content);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    /** The value of name="..." in a Content-Disposition header (matched as a whole word). */
    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
