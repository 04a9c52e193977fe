/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   the type NetProvider.configHandler() returns (the app returns null). Written from the
   app's callers. */
package cn.droidlover.xdroidmvp.net;

/**
 * Empty in this stub; the library's RequestHandler declares onBeforeRequest and onAfterRequest
 * hooks.
 */
public interface RequestHandler {
}
