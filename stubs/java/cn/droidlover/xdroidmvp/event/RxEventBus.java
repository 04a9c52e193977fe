/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   the event bus BusProvider.getBus() returns. Written from the app's callers. */
package cn.droidlover.xdroidmvp.event;

import android.os.Handler;
import android.os.Looper;

import com.blankj.rxbus.RxBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers posted events, on the main thread, to the callbacks whose event type (the type
 * argument of their RxBus.Callback superclass) the event is an instance of.
 */
public class RxEventBus {

    private final Map<Object, List<RxBus.Callback<?>>> subscriptions = new LinkedHashMap<>();

    /** Adds callback for subscriber; callback must be a direct subclass naming its event type. */
    public synchronized <T> void subscribe(Object subscriber, RxBus.Callback<T> callback) {
        List<RxBus.Callback<?>> callbacks = subscriptions.get(subscriber);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            subscriptions.put(subscriber, callbacks);
        }
        callbacks.add(callback);
    }

    /** Removes every callback of subscriber. */
    public synchronized void unregister(Object subscriber) {
        subscriptions.remove(subscriber);
    }

    /** Delivers event at once when called on the main thread, else posts it there. */
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object event) {
        List<RxBus.Callback<?>> targets = new ArrayList<>();
        synchronized (this) {
            for (List<RxBus.Callback<?>> callbacks : subscriptions.values()) {
                for (RxBus.Callback<?> callback : callbacks) {
                    if (eventType(callback).isInstance(event)) {
                        targets.add(callback);
                    }
                }
            }
        }
        for (RxBus.Callback<?> callback : targets) {
            ((RxBus.Callback<Object>) callback).onEvent(event);
        }
    }

    private static Class<?> eventType(RxBus.Callback<?> callback) {
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        return (Class<?>) type;
    }
}
