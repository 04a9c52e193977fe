/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   the helper screens reach through getvDelegate(). Written from the app's callers. */
package cn.droidlover.xdroidmvp.mvp;

import android.content.Context;
import android.widget.Toast;

/**
 * Small UI helper of a screen.
 */
public class VDelegate {

    private final Context context;

    public VDelegate(Context context) {
        this.context = context;
    }

    /** Shows msg in a short Toast. */
    public void toastShort(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
