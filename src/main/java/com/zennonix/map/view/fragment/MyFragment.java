/*
 * Hosts the account page in a WebView, loading the H5 base URL with the saved token as a query
 * parameter, and lets page script call back into the app through an object named android. The
 * WebViewClient records each page as it starts and routes each link to another app, a new
 * WebviewActivity or this same view. It also cancels loads that hit SSL errors. Script calls check
 * the recorded page's origin before acting.
 */
package com.zennonix.map.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.router.Router;

import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.view.activity.login.LoginOrRegistActivity;
import com.zennonix.map.view.activity.main.WebviewActivity;

public class MyFragment extends XFragment {


    @BindView(R.id.webview)
    WebView webview;

    /**
     * Starts as the initial URL and is overwritten with each link the WebView asks about.
     */
    private String mUrl;

    /**
     * Volatile because script interface methods run on a WebView background thread, while
     * onPageStarted writes this field on the UI thread.
     */
    private volatile String mPageUrl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The token defaults to an empty string when none is saved.
        mUrl = Constants.H5_BASEURL+"?token="+ SharedPref.getInstance(context).getString(Constants.TOKEN, "");
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = webview.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //不显示webview缩放按钮
        webSettings.setBuiltInZoomControls(false);
        //不使用缓存:
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes JavaScriptinterface to page script as window.android; only its
        // @JavascriptInterface methods are callable.
        webview.addJavascriptInterface(new JavaScriptinterface(), "android");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载网页
        webview.loadUrl(mUrl);
        webview.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            // 在WebView上加载的所有链接都将调用此方法

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                mUrl = request.getUrl().toString();
                if (mUrl == null) return false;
                try {
                    // Payment, mail and phone schemes go to whatever app handles them. If no app
                    // does, startActivity throws and the catch returns false, leaving the WebView
                    // to handle the URL.
                    if (mUrl.startsWith("weixin://")
                            || mUrl.startsWith("alipays://")
                            || mUrl.startsWith("mailto:")
                            || mUrl.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                        startActivity(intent);
                        return true;
                    }
                    // Links under BASE_BASE open in a new WebviewActivity, and this view stays on
                    // its current page.
                    if(mUrl.startsWith(Constants.BASE_BASE)){
                        Router.newIntent(context).to(WebviewActivity.class).putString("url",mUrl).launch();
                    }else{
                        // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                        webview.loadUrl(mUrl);
                    }
                    // 相应完成返回true
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error)
            {
                // Mixed content mode exists only from API 21; the load itself is cancelled on
                // every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webview.getSettings().setMixedContentMode(
                            WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                handler.cancel();
            }
        });
    }

    private boolean isAppPage() {
        String url = mPageUrl;
        // Until a page has started there is no URL, so script calls are ignored.
        if (url == null) return false;
        return isSameOrigin(url, Constants.H5_BASEURL) || isSameOrigin(url, Constants.BASE_BASE);
    }

    private static boolean isSameOrigin(String url, String base) {
        Uri u = Uri.parse(url);
        Uri b = Uri.parse(base);
        return u.getScheme() != null && u.getScheme().equalsIgnoreCase(b.getScheme())
                && u.getHost() != null && u.getHost().equalsIgnoreCase(b.getHost())
                && u.getPort() == b.getPort();
    }

    public class JavaScriptinterface {

        //h5调用原生方法打开页面
        @JavascriptInterface
        public void jsHookEnterPage(String path) {
            if (!isAppPage()) return;
            // The path is appended after a slash, so "order/list" opens H5_BASEURL/order/list.
            Router.newIntent(context).to(WebviewActivity.class).putString("url",Constants.H5_BASEURL+"/"+path).launch();
        }

        //退出登录
        @JavascriptInterface
        public void jsHookSignoutSystem() {
            if (!isAppPage()) return;
            // Clears the saved token and its expiry, opens the login screen, then finishes the
            // hosting activity so that back does not return here.
            SharedPref.getInstance(context).putString(Constants.TOKEN,"");
            SharedPref.getInstance(context).putString(Constants.TOKEN_EXPTIME,"");
            Router.newIntent(context).to(LoginOrRegistActivity.class).launch();
            context.finish();
        }

    }
}
