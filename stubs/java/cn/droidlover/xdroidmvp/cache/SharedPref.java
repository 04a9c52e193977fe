/* Stand-in for the XDroidMvp library (cn.droidlover.xdroidmvp), not served by any registry here:
   key-value settings over Android SharedPreferences. Written from the app's callers. */
package cn.droidlover.xdroidmvp.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One settings store for the whole app, whatever Context is passed. Writes use apply(), so
 * they are visible to reads at once.
 */
public class SharedPref {

    private static final String FILE_NAME = "xdroidmvp_sp";

    private static SharedPref instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private SharedPref(Context appContext) {
        this.appContext = appContext;
        this.prefs = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The store of context's application (made anew only when the application changes). */
    public static synchronized SharedPref getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new SharedPref(app);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
