/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   view binding over the served ButterKnife runtime. Written from the app's callers. */
package cn.droidlover.xdroidmvp.kit;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class KnifeKit {

    private KnifeKit() {
    }

    /** Binds an Activity's annotated fields and listeners to its content views. */
    public static Unbinder bind(Activity target) {
        return ButterKnife.bind(target);
    }

    /** Binds target's annotated fields and listeners to views found under source. */
    public static Unbinder bind(Object target, View source) {
        return ButterKnife.bind(target, source);
    }
}
