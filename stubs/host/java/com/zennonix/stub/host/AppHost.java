/*
 * Host part: the app on the Robolectric host, driven from the start command. Steps, separated by
 * ';': click:<id or text>, type:<id>=<text>, code:<id>=<mobile>/<kind> (types the code the server
 * sent), ime:<id>, back, wait:<ms>, row:<list id>/<position>[/<inner id>], swipe:<list id>/<position>,
 * drag:<id>/<dx>,<dy>, tap:<id>/<x>,<y> (px in the view; "c" = its centre) or tap:<id>/<text> (that
 * piece of the view's text, e.g. a link), deny (refuse permissions),
 * restart (the app again from its launcher, its data kept), screen (print the screen again),
 * wechat:<code> (WeChat answers a login with this auth code; "wechat:" = the user cancelled there),
 * pick:<n> (in the camera/gallery picker the app opened: takes n small photos),
 * js:<method>[=<arg>] (the page in the top screen's WebView starts and its script calls
 * window.android.<method>(<arg>)). When no screen is left, the app has closed: only restart still runs.
 */
package com.zennonix.stub.host;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        app.print = true;
        System.out.println("stand-in server: " + AppDriver.server().base());
        String steps = System.getProperty("host.steps", "");
        if (steps.startsWith("deny")) app.grantPermissions = false;
        app.launch();
        app.pause(3000);
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty() || step.equals("deny")) continue;
            System.out.println("> " + step);
            if (app.top() == null && !step.equals("restart")) {
                System.out.println("the app has closed: step not run");
                continue;
            }
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
                case "click": app.click(arg); break;
                case "type": app.type(arg.split("=", 2)[0], arg.split("=", 2)[1]); break;
                case "code": {
                    String[] mk = arg.split("=", 2)[1].split("/");
                    app.type(arg.split("=", 2)[0], AppDriver.server().lastCode(mk[0], mk[1]));
                    break;
                }
                case "ime": app.imeAction(arg); break;
                case "back": app.back(); break;
                case "wait": app.advance(Long.parseLong(arg)); break;
                case "row": {
                    String[] p = arg.split("/");
                    app.clickRow(p[0], Integer.parseInt(p[1]), p.length > 2 ? p[2] : null);
                    break;
                }
                case "swipe": app.swipeRow(arg.split("/")[0], Integer.parseInt(arg.split("/")[1])); break;
                case "drag": case "tap": {
                    View v = app.view(arg.split("/")[0]);
                    String[] xy = arg.split("/")[1].split(",");
                    if (step.startsWith("drag")) {
                        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
                        app.drag(v, cx, cy, cx + Float.parseFloat(xy[0]), cy + Float.parseFloat(xy[1]));
                    } else if (!arg.split("/", 2)[1].matches("(c|[-0-9.]+),(c|[-0-9.]+)")) {
                        app.tapText((android.widget.TextView) v, arg.split("/", 2)[1]);
                    } else if (xy[0].equals("c")) {
                        app.tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
                    } else {
                        app.tap(v, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    }
                    break;
                }
                case "restart": {
                    while (app.top() != null) {
                        app.top().finish();
                        app.settle();
                    }
                    app.launch();
                    break;
                }
                case "screen": app.printScreen(); break;
                case "wechat": app.wechatAuth(arg.isEmpty() ? null : arg); break;
                case "js": {
                    WebView web = (WebView) app.view("webview");
                    String url = shadowOf(web).getLastLoadedUrl();
                    shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
                    Object bridge = shadowOf(web).getJavascriptInterface("android");
                    String[] ma = arg.split("=", 2);
                    if (ma.length > 1) bridge.getClass().getMethod(ma[0], String.class).invoke(bridge, ma[1]);
                    else bridge.getClass().getMethod(ma[0]).invoke(bridge);
                    app.settle();
                    break;
                }
                case "pick": {
                    String[] paths = new String[Integer.parseInt(arg)];
                    for (int i = 0; i < paths.length; i++) {
                        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                                "photo" + System.nanoTime() + ".jpg");
                        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                        b.eraseColor(0xFF000000 | (i * 0x305070 + 0x406080));
                        try (FileOutputStream out = new FileOutputStream(f)) {
                            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        }
                        paths[i] = f.getPath();
                    }
                    app.pick(paths);
                    break;
                }
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            app.pause(3000);
        }
        if (app.top() == null) {
            System.out.println("the app has closed");
            return;
        }
        app.printScreen();
        String png = System.getProperty("host.png", "target/last-screen.png");
        app.savePng(png);
        System.out.println("last screen saved to " + png);
    }
}
