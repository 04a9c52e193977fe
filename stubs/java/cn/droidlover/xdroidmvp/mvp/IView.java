/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   what every screen implements. Written from the app's callers. */
package cn.droidlover.xdroidmvp.mvp;

import android.os.Bundle;

/**
 * A screen: its layout, its set-up and the presenter it makes. Screens on the raw base types
 * override {@code public Object newP()}.
 */
public interface IView<P> {

    /** Layout resource of the screen; 0 or less for none. */
    int getLayoutId();

    /** Called once the screen's view (if any) and context exist. */
    void initData(Bundle savedInstanceState);

    /** Makes the screen's presenter; may return null. */
    P newP();
}
