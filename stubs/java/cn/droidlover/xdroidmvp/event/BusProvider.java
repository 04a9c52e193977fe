/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   gives the app's one event bus. Written from the app's callers. */
package cn.droidlover.xdroidmvp.event;

public class BusProvider {

    private static final RxEventBus BUS = new RxEventBus();

    private BusProvider() {
    }

    public static RxEventBus getBus() {
        return BUS;
    }
}
