/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   a failed request as handed to ApiSubscriber.onFail. Written from the app's callers. */
package cn.droidlover.xdroidmvp.net;

/**
 * A request failure: the cause's message and a coarse type.
 */
public class NetError extends Exception {

    /** The reply could not be parsed. */
    public static final int ParseError = 0;
    /** No connection to the server. */
    public static final int NoConnectError = 1;
    /** Anything else, e.g. an HTTP error status. */
    public static final int OtherError = 2;

    /**
     * This stub defines only these three types; the library's NetError also has types such as
     * AuthError, NoDataError and BusinessError.
     */
    private final int type;

    public NetError(Throwable cause, int type) {
        super(cause.getMessage(), cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
