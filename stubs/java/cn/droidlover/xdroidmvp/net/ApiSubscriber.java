/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   the subscriber the presenters give to their requests. Written from the app's callers. */
package cn.droidlover.xdroidmvp.net;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Takes every item; a failure becomes a NetError passed to onFail, unless the registered
 * NetProvider handles it.
 */
public abstract class ApiSubscriber<T> implements Subscriber<T> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onError(Throwable e) {
        // Every failure is classified anew here, a NetError too, which then becomes ParseError,
        // NoConnectError or OtherError by its class; the library's ApiSubscriber passes a NetError
        // through with its own type.
        int type;
        if (e instanceof JsonParseException || e instanceof MalformedJsonException || e instanceof JSONException) {
            type = NetError.ParseError;
        } else if (e instanceof UnknownHostException || e instanceof ConnectException || e instanceof SocketTimeoutException) {
            type = NetError.NoConnectError;
        } else {
            type = NetError.OtherError;
        }
        NetError error = new NetError(e, type);
        NetProvider provider = XApi.getCommonProvider();
        if (provider == null || !provider.handleError(error)) {
            onFail(error);
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onFail(NetError error);
}
