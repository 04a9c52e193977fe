/*
 * Host part (stand-in for Android's system UI and the user): runs the app inside the Robolectric
 * sandbox as Android would — the Application from the manifest, the launcher activity, then every
 * activity the app starts, results handed back to the starting activity — and lets a user act on
 * what is shown (click, type, back, ...). Used by the start command (AppHost) and by the tests.
 */
package com.zennonix.stub.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.droidlover.xdroidmvp.net.XApi;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.zennonix.map.Constants;
import com.zennonix.map.net.Api;
import com.zennonix.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class AppDriver {
    /** One stand-in server for the whole JVM (its package is kept out of the sandbox). */
    public static synchronized StubServer server() {
        StubServer s = StubServer.running();
        if (s == null) {
            s = StubServer.start(Integer.getInteger("host.port", 0));
        }
        return s;
    }

    /** Points the app's public URL fields at the stand-in server (Constants' own values stay in the source). */
    public static void pointAppAtServer() {
        String base = server().base();
        Constants.BASE_BASE = base;
        Constants.BASE_URL = base + "/api/v1/";
        Constants.H5_BASEURL = base + "/app";
        Constants.AGREEMENT_URL = base + "/app/pages/index/agreement?id=13";
        Constants.SERVER_URL = base + "/app/pages/index/agreement?id=4";
    }

    static class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity parent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Activity parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    public final List<Screen> screens = new ArrayList<>();
    public final List<String> toasts = new ArrayList<>();
    public boolean grantPermissions = true;
    private int toastsSeen;
    private Activity lastPrinted;
    public boolean print;

    public AppDriver() {
        pointAppAtServer();
        // A test's fresh Application is a fresh process on a device: the app's process-wide singletons
        // must not carry the last test's (its HTTP client reads the token of the old Application).
        ReflectionHelpers.setStaticField(com.zennonix.map.net.Api.class, "urlServices", null);
        ReflectionHelpers.setStaticField(cn.droidlover.xdroidmvp.net.XApi.class, "instance", null);
        Constants.activityList.clear();
        // and the bus subscriptions of activities an earlier test left open
        ((java.util.Map<?, ?>) ReflectionHelpers.getField(cn.droidlover.xdroidmvp.event.BusProvider.getBus(), "subscriptions")).clear();
        // The sandbox clock starts far in the past; the app compares real dates (token expiry).
        SystemClock.setCurrentTimeMillis(java.lang.System.currentTimeMillis());
        // View animations run as the screen is drawn (see frame()), so a view hears that its animation
        // ended (e.g. SwipeRefreshLayout starts the refresh then); Robolectric's own stepping never says so.
        ShadowView.setUseRealViewAnimations(true);
    }

    /** Starts the launcher activity named in the manifest, as the home screen would. */
    public Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (launcher == null) {
            launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            launcher.setClassName(RuntimeEnvironment.getApplication(), "com.zennonix.map.view.activity.GuideActivity");
        }
        return start(launcher, null, -1);
    }

    /** Starts an activity from an explicit intent, e.g. a screen opened from outside the app. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent, Activity parent, int requestCode) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (parent != null) {
                Screen p = find(parent);
                // The parent is paused and stopped before the child is created, unlike Android,
                // which pauses the parent, shows the child and only then stops the parent.
                if (p != null && !parent.isFinishing()) p.controller.pause().stop();
            }
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent);
            screens.add(new Screen(ctl, parent, requestCode));
            ctl.create().start().postCreate(null).resume();
            firstFrame(ctl.get());
            ctl.visible().topActivityResumed(true);
            settle();
            return ctl.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A device draws an activity's first frame right after onResume, before replies from a remote
     * server come in; Robolectric would run replies already queued first. So the window is shown and
     * laid out here at once (e.g. a ViewPager creates its fragments) before any queued message runs.
     */
    private static void firstFrame(Activity a) {
        a.getWindow().getAttributes().type = android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        ReflectionHelpers.setField(a, "mDecor", a.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(a, "makeVisible");
        Object root = a.getWindow().getDecorView().getParent();   // the ViewRootImpl
        if (root != null) ReflectionHelpers.callInstanceMethod(root, "doTraversal");
    }

    private Screen find(Activity a) {
        for (Screen s : screens) if (s.controller.get() == a) return s;
        return null;
    }

    public Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    /** Runs the main thread until nothing is left to do now, following started and finished activities. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Activity top = top();
            if (top != null) {
                ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
                if (next != null && next.intent.getComponent() != null
                        && next.intent.getComponent().getClassName().startsWith("com.luck.picture.lib.")) {
                    // The picture picker (camera/gallery) is played by the user through pick(..)
                    // instead of running its screens: keep the listener the app handed it.
                    picker = PictureSelectionConfig.listener;
                    pickerMax = PictureSelectionConfig.getInstance().maxSelectNum;
                    pickerOpened = java.lang.System.currentTimeMillis();
                } else if (next != null && next.intent.getComponent() != null) {
                    start(next.intent, top, next.requestCode);
                    changed = true;
                }
                ShadowActivity.PermissionsRequest req = shadowOf(top).getLastRequestedPermission();
                if (req != null && answered != req) {
                    answered = req;
                    answerPermissions(top, req);
                    changed = true;
                }
            }
            if (changed) continue; // activities started by a finishing one are picked up first
            for (int i = screens.size() - 1; i >= 0; i--) {
                Screen s = screens.get(i);
                Activity a = s.controller.get();
                if (a.isFinishing()) {
                    boolean wasTop = i == screens.size() - 1;
                    screens.remove(i);
                    // The finishing screen is paused, stopped and destroyed before the one below
                    // restarts, unlike Android, which resumes the one below before stopping and
                    // destroying the finishing one.
                    s.controller.pause().stop().destroy();
                    if (wasTop && s.parent != null && !s.parent.isFinishing() && find(s.parent) != null) {
                        Screen p = find(s.parent);
                        p.controller.restart();
                        if (s.requestCode >= 0) {
                            shadowOf(s.parent).callOnActivityResult(s.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                        }
                        screens.remove(p);
                        screens.add(p);
                        p.controller.resume();
                    } else if (wasTop && top() != null && !top().isFinishing()) {
                        Screen t = screens.get(screens.size() - 1);
                        t.controller.restart().resume();
                    }
                    changed = true;
                }
            }
            collectToasts();
            if (!changed) break;
        }
        printIfNew();
    }

    /** The result listener of the picture picker the app opened last (null if none), and its maxSelectNum. */
    public OnResultCallbackListener<LocalMedia> picker;
    public int pickerMax;

    private long pickerOpened;

    /**
     * The user takes a photo / picks these image files in the picker the app opened. That takes a
     * second at least (the picker ignores being opened again within 800 ms of wall time).
     */
    public void pick(String... paths) {
        long left = pickerOpened + 1000 - java.lang.System.currentTimeMillis();
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        List<LocalMedia> media = new ArrayList<>();
        for (String p : paths) {
            LocalMedia m = new LocalMedia();
            m.setPath(p);
            media.add(m);
        }
        OnResultCallbackListener<LocalMedia> l = picker;
        picker = null;
        l.onResult(media);
        settle();
    }

    private ShadowActivity.PermissionsRequest answered;

    /**
     * All requested permissions are granted or all denied at once, by grantPermissions, with no
     * dialog. Android instead shows a dialog and the user answers each permission.
     */
    private void answerPermissions(Activity a, ShadowActivity.PermissionsRequest req) {
        int[] results = new int[req.requestedPermissions.length];
        if (grantPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(req.requestedPermissions);
            java.util.Arrays.fill(results, -1);
        }
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    private void collectToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        while (toastsSeen < shown.size()) {
            toastsSeen++;
            String text = ReflectionHelpers.getField(shadowOf(shown.get(toastsSeen - 1)), "text");
            toasts.add(text);
            if (print) System.out.println("  toast: " + text);
        }
    }

    public String lastToast() {
        collectToasts();
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }

    /** WeChat's part of a login: WeChat answers an auth request with this code (ERR_OK; a null code
     *  = the user cancelled) and hands it to the app's .wxapi.WXEntryActivity through the SDK's channel. */
    public void wechatAuth(String code) {
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.errCode = code == null ? com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL
                : com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wx_login_map";
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString(com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_KEY,
                com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = top().getPackageName();
        args.content = "weixin://sendresp?appid=" + Constants.WEIXIN_APP_ID;
        args.bundle = bundle;
        args.launchMode = 0;                       // a plain startActivity, which the host follows
        com.tencent.mm.opensdk.channel.MMessageActV2.send(top(), args);
        settle();
    }

    /** Lets time pass (delayed posts) and waits for the server's replies until done, up to timeoutMs real time. */
    public boolean waitFor(BooleanSupplier done, long timeoutMs) {
        long end = java.lang.System.nanoTime() + timeoutMs * 1_000_000L;
        while (true) {
            settle();
            if (done.getAsBoolean()) return true;
            if (java.lang.System.nanoTime() > end) return false;
            // The app's clock runs five times faster than the real one while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits until the toast list or the screen changes, or ms of real time passed. */
    public void pause(long ms) {
        final int toastCount = toasts.size();
        final Activity before = top();
        waitFor(() -> toasts.size() != toastCount || top() != before, ms);
    }

    public void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        frame();
        settle();
    }

    private Bitmap frameBitmap;

    /**
     * Draws what is shown once at the app's time, as the display does every frame (Robolectric draws
     * nothing): what moves while drawn (a ViewPager turning to another tab, the slider under it,
     * scrollers, view animations) goes on.
     */
    private void frame() {
        if (top() == null) return;
        for (View root : roots()) {
            if (root.getWidth() <= 0 || root.getHeight() <= 0) continue;
            if (frameBitmap == null || frameBitmap.getWidth() < root.getWidth() || frameBitmap.getHeight() < root.getHeight()) {
                frameBitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            try {
                root.draw(new Canvas(frameBitmap));
            } catch (RuntimeException e) {
                System.err.println("[host] drawing " + top().getClass().getSimpleName() + " failed:");
                e.printStackTrace();
            }
        }
    }

    // ---- what the user sees and does ----

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) roots.add(0, d.getWindow().getDecorView());
        }
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /**
     * A shown view by id name (dialogs first), or else by its text; one on the screen before one that is
     * not (e.g. on another page of a ViewPager).
     */
    public View view(String name) {
        Activity a = top();
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        // A view a user can see first: the pages of a ViewPager next to the current one hold the same ids.
        for (boolean onScreen : new boolean[]{true, false}) {
            for (View root : roots()) {
                View v = id != 0 ? findShown(root, id, onScreen) : null;
                if (v == null) v = findText(root, name, onScreen);
                if (v != null) return v;
            }
        }
        throw new IllegalStateException("no view '" + name + "' on " + a.getClass().getSimpleName());
    }

    private static boolean visible(View v, boolean onScreen) {
        return v.isShown() && (!onScreen || v.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    private static View findShown(View v, int id, boolean onScreen) {
        if (v.getId() == id && visible(v, onScreen)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findShown(g.getChildAt(i), id, onScreen);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View findText(View v, String text, boolean onScreen) {
        if (v instanceof TextView && visible(v, onScreen) && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text, onScreen);
                if (f != null) return f;
            }
        }
        return null;
    }

    public void click(String name) {
        View v = view(name);
        while (!v.isClickable() && v.getParent() instanceof View && !(v instanceof TextView && v.hasOnClickListeners())) {
            if (v.hasOnClickListeners()) break;
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    public void type(String name, String text) {
        EditText e = (EditText) view(name);
        e.requestFocus();
        e.setText(text);
        settle();
    }

    public void imeAction(String name) {
        ((EditText) view(name)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** The Back key, as Android delivers it: down and up to the shown dialog on top, else to the top activity. */
    public void back() {
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) dialog = d;
        }
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else {
            top().dispatchKeyEvent(down);
            top().dispatchKeyEvent(up);
        }
        settle();
    }

    public RecyclerView list(String name) {
        View v = view(name);
        RecyclerView rv = v instanceof RecyclerView ? (RecyclerView) v : findRecycler(v);
        rv.measure(View.MeasureSpec.makeMeasureSpec(Math.max(rv.getWidth(), 480), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(rv.getHeight(), 800), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + rv.getMeasuredWidth(), rv.getTop() + rv.getMeasuredHeight());
        return rv;
    }

    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The row view at an adapter position of a list (headers count), scrolled into view if needed. */
    public View row(String listName, int position) {
        RecyclerView rv = list(listName);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            rv.scrollToPosition(position);
            h = list(listName).findViewHolderForAdapterPosition(position);
        }
        if (h == null) throw new IllegalStateException("no row " + position + " in " + listName);
        return h.itemView;
    }

    /** Clicks a row, or a view inside it by id name. */
    public void clickRow(String listName, int position, String inner) {
        View row = row(listName, position);
        View target = row;
        if (inner != null) target = row.findViewById(row.getResources().getIdentifier(inner, "id", row.getContext().getPackageName()));
        target.performClick();
        settle();
    }

    /** A finger drag over a view, in px relative to its top-left corner. */
    public void drag(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        int steps = 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= steps; i++) {
            float x = x1 + (x2 - x1) * i / steps, y = y1 + (y2 - y1) * i / steps;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 16 + 16, MotionEvent.ACTION_UP, x2, y2, 0));
        settle();
    }

    public void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Taps a piece of a TextView's text (e.g. a link inside it), at the middle of that piece. */
    public void tapText(TextView v, String text) {
        int i = v.getText().toString().indexOf(text);
        if (i < 0 || v.getLayout() == null) throw new IllegalStateException("no '" + text + "' shown in " + v);
        android.text.Layout l = v.getLayout();
        int at = i + text.length() / 2, line = l.getLineForOffset(at);
        tap(v, l.getPrimaryHorizontal(at) + v.getTotalPaddingLeft() - v.getScrollX(),
                (l.getLineTop(line) + l.getLineBottom(line)) / 2f + v.getTotalPaddingTop() - v.getScrollY());
    }

    /** Swipes a row left, as a user opens its hidden menu. */
    public void swipeRow(String listName, int position) {
        RecyclerView rv = list(listName);
        View row = row(listName, position);
        float y = row.getTop() + row.getHeight() / 2f;
        drag(rv, rv.getWidth() - 10, y, 10, y);
    }

    /** The texts a user sees on the top screen and its dialogs. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof WebView) out.add("[web page " + shadowOf((WebView) v).getLastLoadedUrl() + "]");
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString();
            if (s.isEmpty() && t.getHint() != null) s = "[" + t.getHint() + "]";
            if (!s.isEmpty()) out.add(s);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private void printIfNew() {
        if (!print || top() == null || top() == lastPrinted) return;
        lastPrinted = top();
        System.out.println("== screen " + top().getClass().getSimpleName());
        System.out.println("  " + String.join(" | ", texts()));
    }

    public void printScreen() {
        System.out.println("== screen " + top().getClass().getSimpleName());
        System.out.println("  " + String.join(" | ", texts()));
    }

    /** Saves what the top screen shows (and its dialogs) as a PNG. */
    public void savePng(String file) throws Exception {
        View decor = top().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        decor.draw(c);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing() || d.getWindow() == null) continue;
            View dv = d.getWindow().getDecorView();
            c.save();
            c.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
