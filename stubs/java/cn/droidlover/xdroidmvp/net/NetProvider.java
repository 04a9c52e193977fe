/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   the app's network configuration, registered with XApi.registerProvider. Written from the
   app's callers. */
package cn.droidlover.xdroidmvp.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider {

    /** Interceptors added to the client; null for none. */
    Interceptor[] configInterceptors();

    /** Called with the client builder before the client is built. */
    void configHttps(OkHttpClient.Builder builder);

    /** Cookie jar of the client; null for none. */
    CookieJar configCookie();

    /** Connect timeout in ms; 0 keeps OkHttp's default. */
    long configConnectTimeoutMills();

    /** Read timeout in ms; 0 keeps OkHttp's default. */
    long configReadTimeoutMills();

    /** True if the error is handled here and onFail must not be called. */
    boolean handleError(NetError error);

    RequestHandler configHandler();

    /** True adds an HTTP logging interceptor. */
    boolean configLogEnable();

    boolean dispatchProgressEnable();
}
