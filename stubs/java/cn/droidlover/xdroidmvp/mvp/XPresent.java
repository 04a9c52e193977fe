/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   the presenter base. Written from the app's callers. */
package cn.droidlover.xdroidmvp.mvp;

/**
 * Presenter base holding its view. Response callbacks call getV() without a check, also after
 * the screen has closed, so the last attached view is kept rather than cleared.
 */
public class XPresent<V> {

    private V v;

    public void attachV(V view) {
        v = view;
    }

    /**
     * Does nothing in this stub, so getV() keeps returning the last view; the library's XPresent
     * drops its view reference here.
     */
    public void detachV() {
        // The view is kept on purpose: late network callbacks still call getV().
    }

    protected V getV() {
        return v;
    }
}
