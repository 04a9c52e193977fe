/*
 * Checks the app's handling of its web screens, reached as a user reaches them through a fresh
 * Session per test: the URL and Referer it loads, how its WebViewClient routes links, how its
 * "android" JavaScript bridge reacts, and how its WebChromeClient answers a page's file input. The
 * helpers play the engine and the page: pageStarts must run before js, because the bridge ignores
 * calls while the current page is off the app's site. Gallery is a static, process-wide fake of
 * the media provider. Its path and refused fields carry over between tests, so each test sets path
 * itself and resets refused in a finally.
 */
package com.zennonix.map;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.droidlover.xdroidmvp.cache.SharedPref;

import com.zennonix.map.MessagesTest.Session;
import com.zennonix.map.view.activity.login.LoginOrRegistActivity;
import com.zennonix.map.view.activity.main.MainActivity;
import com.zennonix.map.view.activity.main.WebviewActivity;
import com.zennonix.stub.host.AppDriver;
import com.zennonix.stub.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A WebView under Robolectric loads nothing: these tests run the app's side — the URL and headers it
 * loads, the WebView's callbacks (page started, link followed, file chooser) and the JavaScript bridge
 * called as the stand-in server's pages call it — and play the engine's part (history) where needed.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35)
public class WebPagesTest {

    /**
     * The view is found by its id name on the top screen or its dialogs. AppDriver.view throws
     * IllegalStateException if none is shown, and the cast fails if that view is not a WebView.
     */
    private static WebView web(AppDriver app) {
        return (WebView) app.view("webview");
    }

    /** The engine starts the page the app asked for: it enters the history and the client hears of it. */
    private static void pageStarts(WebView web, String url) {
        // The history entry goes in first, so the WebView's back list (which canGoBack reads)
        // already holds the page when the app's onPageStarted runs.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
    }

    /** A user taps a plain link on the page; true if the app took the load over. */
    private static boolean link(WebView web, String url) {
        // The return value is the app client's own answer: true means the app handled the URL
        // itself and the WebView must not load it. The request is a main-frame GET with a gesture
        // and no redirect, as a plain tap on a link gives.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
    }

    /** A page's script calls window.android.name(args), as the stand-in's pages do. */
    private static void js(AppDriver app, WebView web, String name, String... args) throws Exception {
        // The bridge method is looked up by name with one String parameter per argument. A hook
        // whose parameters differ throws NoSuchMethodException, wrapped by nothing, so the test
        // fails there. settle then runs what the call posted and follows any screen it started or
        // finished.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        // The cast to Object[] passes the strings as the separate arguments, not as one array
        // argument.
        bridge.getClass().getMethod(name, types).invoke(bridge, (Object[]) args);
        app.settle();
    }

    @Test
    public void feedbackIconOpensTheFeedbackPage() throws Exception {
        Session s = new Session();
        s.tab("消息");
        s.app.click("iv_msg");
        assertTrue(s.app.top() instanceof WebviewActivity);
        ShadowWebView w = shadowOf(web(s.app));
        // AppDriver sets H5_BASEURL to BASE_BASE + "/app", so this URL equals H5_BASEURL +
        // "/pages/index/feedback", the same page the bridge opens by path.
        assertEquals(Constants.BASE_BASE + "/app/pages/index/feedback", w.getLastLoadedUrl());
        assertEquals(Constants.BASE_BASE, w.getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void myPageCarriesTheTokenAndItsBridgeOpensPagesAndSignsOut() throws Exception {
        Session s = new Session();
        AppDriver app = s.app;
        Activity home = app.top();
        s.tab("我的");
        WebView my = web(app);
        // The My tab carries the session token as a query parameter on the site's root.
        assertEquals(Constants.H5_BASEURL + "?token=" + s.token, shadowOf(my).getLastLoadedUrl());

        // The bridge answers only pages of the app's own site.
        pageStarts(my, "https://elsewhere.example/app");
        // The current page is off the site, so the hook is ignored and the top screen stays home.
        js(app, my, "jsHookEnterPage", "pages/index/feedback");
        assertEquals(home, app.top());

        // Starting the My page's own URL again puts an own-site page back on top. The path is then
        // appended after a slash: "pages/index/agreement?id=13" becomes H5_BASEURL +
        // "/pages/index/agreement?id=13".
        pageStarts(my, shadowOf(my).getLastLoadedUrl());
        js(app, my, "jsHookEnterPage", "pages/index/agreement?id=13");
        assertTrue(app.top() instanceof WebviewActivity);
        assertEquals(Constants.H5_BASEURL + "/pages/index/agreement?id=13", shadowOf(web(app)).getLastLoadedUrl());
        // The new screen's WebView has no pushed history, so BACK finishes it and home is resumed.
        app.back();
        assertEquals(home, app.top());

        // A plain link into the app's site opens a page screen too; one elsewhere loads in place.
        assertTrue(link(my, Constants.H5_BASEURL + "/pages/index/member"));
        // The new screen is started on a posted message, so settle has to run before it is the
        // top.
        app.settle();
        assertEquals(Constants.H5_BASEURL + "/pages/index/member", shadowOf(web(app)).getLastLoadedUrl());
        app.back();
        // This link is also taken over (true), but the app loads it into the same WebView instead
        // of opening a screen.
        assertTrue(link(my, "https://elsewhere.example/news"));
        app.settle();
        assertEquals(home, app.top());
        assertEquals("https://elsewhere.example/news", shadowOf(my).getLastLoadedUrl());

        // The last link left an off-site page current; sign-out is only heard once an own-site
        // page has started.
        pageStarts(my, Constants.H5_BASEURL + "?token=" + s.token);
        js(app, my, "jsHookSignoutSystem");
        SharedPref pref = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        // Both values are kept as empty strings, not removed: a removed key would return the
        // default null here.
        assertEquals("", pref.getString(Constants.TOKEN, null));
        assertEquals("", pref.getString(Constants.TOKEN_EXPTIME, null));
        assertTrue(app.top() instanceof LoginOrRegistActivity);
        // Sign-out finishes the main screen as well, so BACK from the login screen cannot return
        // to it.
        assertTrue(home.isFinishing());
    }

    /** From the My page, as a user opens a page of the app's site. */
    private static WebView openPage(Session s, String path) throws Exception {
        // The page opened is the new top WebviewActivity. Its own URL is started in its WebView,
        // so its bridge answers and its history holds exactly one entry.
        s.tab("我的");
        WebView my = web(s.app);
        pageStarts(my, shadowOf(my).getLastLoadedUrl());
        js(s.app, my, "jsHookEnterPage", path);
        assertTrue(s.app.top() instanceof WebviewActivity);
        WebView page = web(s.app);
        pageStarts(page, shadowOf(page).getLastLoadedUrl());
        return page;
    }

    @Test
    public void pageScreenFollowsLinksInPlaceGoesBackAndClosesAfterNotify() throws Exception {
        Session s = new Session();
        AppDriver app = s.app;
        WebView page = openPage(s, "pages/index/agreement?id=13");
        // A page screen sends BASE_BASE as Referer, as the feedback screen does.
        assertEquals(Constants.BASE_BASE, shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
        String service = Constants.H5_BASEURL + "/pages/index/agreement?id=4";
        // On a page screen an own-site link stays in the same screen, loaded again with the
        // Referer header.
        assertTrue(link(page, service));
        assertEquals(service, shadowOf(page).getLastLoadedUrl());
        assertEquals(Constants.BASE_BASE, shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
        // With the agreement and the service page in history, the first BACK calls goBack once
        // instead of closing. The second BACK finds one entry left and finishes the screen.
        pageStarts(page, service);
        app.back();                                   // back in the page's history
        assertTrue(app.top() instanceof WebviewActivity);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        app.back();                                   // nothing left to go back to
        assertTrue(app.top() instanceof MainActivity);

        WebView member = openPage(s, "pages/index/member");
        String notify = Constants.H5_BASEURL + "/pages/index/notify?type=member";
        assertTrue(link(member, notify));
        assertEquals(notify, shadowOf(member).getLastLoadedUrl());
        pageStarts(member, notify);
        // The notify page closes the screen on BACK although the WebView could go back; the zero
        // goBack count proves it was not used.
        assertTrue(member.canGoBack());
        app.back();                                   // after the notify page BACK closes the screen
        assertTrue(app.top() instanceof MainActivity);
        assertEquals(0, shadowOf(member).getGoBackInvocations());
    }

    @Test
    public void mailAndPhoneLinksGoToOtherAppsAndCertificateErrorsAllowNoMixedContent() throws Exception {
        Session s = new Session();
        s.tab("我的");
        WebView my = web(s.app);
        WebView page = openPage(s, "pages/index/member");
        // The pairs are taken index by index: mailto is followed on the My tab's WebView and tel
        // on a page screen, so both clients are covered.
        String[] links = {"mailto:help@example.com", "tel:10086"};
        WebView[] webs = {my, page};
        for (int i = 0; i < 2; i++) {
            assertTrue(link(webs[i], links[i]));
            // These VIEW intents have no component, so AppDriver.settle never starts them; they
            // are read from the application's record of started activities.
            Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(links[i], out.getDataString());

            // The handler is built directly and the error is null, so the app's handler can rely
            // on neither. Afterwards the WebView's settings must refuse all mixed content.
            shadowOf(webs[i]).getWebViewClient().onReceivedSslError(webs[i], new SslErrorHandler(), null);
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webs[i].getSettings().getMixedContentMode());
        }
    }

    @Test
    public void pageBridgeRefreshesTheConfigClosesAndSignsOut() throws Exception {
        Session s = new Session();
        AppDriver app = s.app;
        SharedPref pref = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        // 3 is the limit stored before the membership is granted. After the refresh, both limits
        // read -1 and building mode is true, as the server's new reply gives them.
        assertEquals(3, pref.getInt(Constants.CONFIG_PROJECTSTORE, 0));
        WebView notify = openPage(s, "pages/index/notify");
        AppDriver.server().setPaid(s.mobile, true);   // the operator grants the membership
        js(app, notify, "jsHookUserInfoChange");
        assertTrue(app.waitFor(() -> pref.getInt(Constants.CONFIG_PROJECTSTORE, 0) == -1, 15000));
        assertEquals(-1, pref.getInt(Constants.CONFIG_MAXPOINT, 0));
        assertTrue(pref.getBoolean(Constants.CONFIG_CANBUILDINGMODE, false));
        try {
            // The server is one per JVM, so the failing endpoint is reset in finally or every
            // later config request in the run would fail too.
            AppDriver.server().fail("config/index", true);
            js(app, notify, "jsHookUserInfoChange");
            assertTrue(app.waitFor(() -> "获取配置数据出现了问题，服务器正在抢修中，请稍后重试".equals(app.lastToast()), 15000));
        } finally {
            AppDriver.server().fail("config/index", false);
        }
        // ClosePage finishes the page screen and returns to the main screen.
        js(app, notify, "jsHookClosePage");
        assertTrue(app.top() instanceof MainActivity);

        WebView feedback = openPage(s, "pages/index/feedback");
        js(app, feedback, "jsHookSignoutSystem");
        assertEquals("", pref.getString(Constants.TOKEN, null));
        assertEquals("", pref.getString(Constants.TOKEN_EXPTIME, null));
        assertTrue(app.top() instanceof LoginOrRegistActivity);
    }

    /** The phone's gallery: one picture, its file path in the DATA column as MediaStore gives it. */
    public static class Gallery extends ContentProvider {
        /**
         * This is set before setupContentProvider and read on every query; it is static so the
         * provider instance Robolectric creates sees it.
         */
        static String path;
        /**
         * When true, every query throws SecurityException, as a provider does that refuses the
         * caller.
         */
        static boolean refused;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, projection and selection are all ignored: every query gets one row holding
            // path (null if it was never set).
            if (refused) throw new SecurityException("no access to the gallery");
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            c.addRow(new Object[] {path});
            return c;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPagesFileInputGetsThePickedPictureShrunk() throws Exception {
        Session s = new Session();
        s.tab("消息");
        s.app.click("iv_msg");                       // the feedback page has a file input
        Activity screen = s.app.top();
        WebView web = web(s.app);

        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 3000x2000 halves to 1500x1000, still over 1280 on the long side, then to 750x500,
            // which the bounds check below expects.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        // A one-slot array lets the lambda store the value the app hands back.
        Uri[][] handed = new Uri[1][];
        // True means the app took the chooser and will call the callback later. File chooser
        // params are null, so the app must not read them. No settle follows, so the pick intent is
        // still queued for peek.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> handed[0] = v, null));
        Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The app resolves this URI through Gallery to the file path, writes a shrunk copy and
        // hands the page a file URI to it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        assertEquals(1, handed[0].length);
        assertEquals("file", handed[0][0].getScheme());
        File shrunk = new File(handed[0][0].getPath());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the size is decoded, no pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shrunk.getPath(), o);
        assertEquals(750, o.outWidth);               // halved until the longer side is at most 1280
        assertEquals(500, o.outHeight);

        // Cancelled: the page gets no file.
        handed[0] = null;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> handed[0] = v, null);
        pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(0, handed[0].length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPagesFileInputIsAnsweredWhenThePictureCannotBeRead() throws Exception {
        Session s = new Session();
        s.tab("消息");
        s.app.click("iv_msg");
        Activity screen = s.app.top();
        WebView web = web(s.app);
        File broken = new File(Environment.getExternalStorageDirectory(), "DCIM/broken.jpg");
        broken.getParentFile().mkdirs();
        // These bytes are no image, so decoding fails and the app cannot shrink the picture.
        Files.write(broken.toPath(), "not a picture".getBytes());
        Gallery.path = broken.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent picked = new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));

        // The older file input: a picture that cannot be shrunk gives the page no file.
        Object chrome = shadowOf(web).getWebChromeClient();
        // The older chooser takes a ValueCallback<Uri> and is reached by reflection. setAccessible
        // lets invoke reach it even when the client's class is not public.
        Method open = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
        open.setAccessible(true);
        // It starts as Uri.EMPTY, so assertNull proves the app called back with null rather than
        // not at all.
        Uri[] old = {Uri.EMPTY};
        open.invoke(chrome, (ValueCallback<Uri>) v -> old[0] = v);
        shadowOf(screen).receiveResult(shadowOf(screen).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertNull(old[0]);

        // The newer one: the gallery refuses to be read, the page still hears that no file came.
        Uri[][] handed = new Uri[1][];
        // The flag is reset in finally because Gallery's static state outlives this test.
        Gallery.refused = true;
        try {
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> handed[0] = v, null);
            shadowOf(screen).receiveResult(shadowOf(screen).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        } finally {
            Gallery.refused = false;
        }
        // Even when the gallery query throws, the callback gets an empty array, so the page's
        // input is not left waiting.
        assertEquals(0, handed[0].length);
    }
}
