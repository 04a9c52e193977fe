/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   builds and starts an Intent from an Activity. Written from the app's callers. */
package cn.droidlover.xdroidmvp.router;

import android.app.Activity;
import android.content.Intent;

/**
 * Chained Intent builder: newIntent(from).to(X.class).putString(..).requestCode(..).launch().
 */
public class Router {

    private final Activity from;
    private final Intent intent = new Intent();
    private int requestCode;
    private boolean forResult;

    private Router(Activity from) {
        this.from = from;
    }

    public static Router newIntent(Activity from) {
        return new Router(from);
    }

    public Router to(Class<?> to) {
        intent.setClass(from, to);
        return this;
    }

    public Router putString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public Router putInt(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public Router requestCode(int requestCode) {
        this.requestCode = requestCode;
        this.forResult = true;
        return this;
    }

    /** Starts the target for a result when a request code was set, else plainly. */
    public void launch() {
        if (forResult) {
            from.startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
    }
}
