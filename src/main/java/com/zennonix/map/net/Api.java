/*
 * Lazily builds one shared Retrofit UrlService using double-checked locking. The url only counts
 * on the first call, and later calls return the same service whatever url they pass.
 */
package com.zennonix.map.net;

import cn.droidlover.xdroidmvp.net.XApi;

public class Api {
    private static UrlService urlServices;

    public static UrlService getInstance(String url) {
        if (urlServices == null) {
            synchronized (Api.class) {
                if (urlServices == null) {
                    urlServices = XApi.getInstance().getRetrofit(url, true).create(UrlService.class);
                }
            }
        }
        return urlServices;
    }
}
