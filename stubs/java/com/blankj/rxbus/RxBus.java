/* Stand-in for the RxBus library (com.blankj.rxbus), not served by any registry here: only the
   callback type the app subscribes with (the bus itself is cn.droidlover.xdroidmvp.event).
   Written from the app's callers. */
package com.blankj.rxbus;

public final class RxBus {

    private RxBus() {
    }

    /** Receives events of type T; subclass it directly so T can be read by reflection. */
    public static abstract class Callback<T> {
        public abstract void onEvent(T t);
    }
}
