/*
 * On process start, onCreate sets up crash reporting, registers a network provider with XApi,
 * initializes the LitePal database and registers the app with WeChat. The provider adds an
 * interceptor that rebuilds every outgoing request with token, app version, debug and OS release
 * headers. The token is read from SharedPref at request time, so a newly saved token applies from
 * the next call. Setup happens here so it is in place before any screen issues a request or
 * touches the database.
 */
package com.zennonix.map;

import android.app.Application;
import android.os.Build;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.NetProvider;
import cn.droidlover.xdroidmvp.net.RequestHandler;
import cn.droidlover.xdroidmvp.net.XApi;

import com.zennonix.map.utils.MapUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.litepal.LitePal;

public class MapApplication extends Application {

    /**
     * Assigned in onCreate, so it is null until the application has been created; it is static so
     * any screen can reach WeChat.
     */
    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        // The third argument turns on the crash reporter's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // Registered before any screen runs, because XApi clients take their configuration from
        // this provider.
        initProvider();
        LitePal.initialize(MapApplication.this);
        registWeixin();
    }

    private void registWeixin() {
        //IWXAPI 是第三方app和微信通信的openapi接口
        api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, true);
        //将应用的appId注册到微信
        api.registerApp(Constants.WEIXIN_APP_ID);
    }

    private void initProvider() {
        //初始化配置
        XApi.registerProvider(new NetProvider() {

            @Override
            public Interceptor[] configInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {
                // Although the hook is named for HTTPS, here it is used only to add a request
                // interceptor.
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read fresh on every request rather than cached, and an
                        // empty string is sent when none is stored; header() replaces any existing
                        // header of the same name.
                        Request request = chain.request().newBuilder().
                                header("token", SharedPref.getInstance(MapApplication.this.getApplicationContext()).getString(Constants.TOKEN, ""))
                                .header("app", MapUtil.getVersionName(MapApplication.this.getApplicationContext()))
                                .header("debug", "1")
                                .header("sys", Build.VERSION.RELEASE)
                                .build();

                        return chain.proceed(request);
                    }
                });
            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public long configConnectTimeoutMills() {
                return 0;
            }

            @Override
            public long configReadTimeoutMills() {
                return 0;
            }

            @Override
            public boolean handleError(NetError error) {
                return false;
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }

            @Override
            public boolean configLogEnable() {
                // Request logging is enabled regardless of build type.
                return true;
            }

            @Override
            public boolean dispatchProgressEnable() {
                return false;
            }
        });
    }

}
