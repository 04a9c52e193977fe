/*
 * Hosts a WebView that loads the URL passed in the "url" intent extra with a Referer header, and
 * bridges the page to the app. Link clicks are intercepted: external schemes go to other apps, and
 * page loads are reissued with the same header. Loading the notify page arms a flag so that the
 * next Back press closes the activity. A page file chooser opens the gallery, and onActivityResult
 * compresses the chosen image into a temp file and returns its file Uri to the page. JavaScript
 * can close the page, sign out, or ask for a config reload whose result getConfig stores in
 * SharedPref.
 */
package com.zennonix.map.view.activity.main;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.model.ConfigModel;
import com.zennonix.map.present.MainPresent;
import com.zennonix.map.utils.FileUtils;
import com.zennonix.map.view.activity.login.LoginOrRegistActivity;
import com.zennonix.map.view.view.MainView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebviewActivity extends XActivity<MainPresent> implements MainView{

    @BindView(R.id.webview)
    WebView webview;

    /**
     * Holds the intent URL at start and is overwritten by each intercepted link.
     */
    private String url;

    @Override
    public void initData(Bundle savedInstanceState) {

        url = getIntent().getStringExtra("url");

        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first honours isNeedFinish and then steps back in the WebView history. Only when
        // neither applies does the default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            if (isNeedFinish) {
                isNeedFinish = false;
                finish();
                return true;
            } else {
                if (webview.canGoBack()) {
                    webview.goBack();
                    return true;
                }
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public MainPresent newP() {
        return new MainPresent();
    }

    @Override
    public void getConfig(ConfigModel model) {
        if (model == null) {
            getvDelegate().toastShort("\u83b7\u53d6\u914d\u7f6e\u6570\u636e\u51fa\u73b0\u4e86\u95ee\u9898\uff0c\u670d\u52a1\u5668\u6b63\u5728\u62a2\u4fee\u4e2d\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return;
        }

        // On status 10000 each config value is written to SharedPref under its Constants key. Any
        // other status only shows the message and leaves the stored values as they were.
        if (model.getStatus() == 10000) {

            SharedPref.getInstance(this).putString(Constants.CONFIG_AVATAR,model.getData().getAvatar());
            SharedPref.getInstance(this).putInt(Constants.CONFIG_PROJECTSTORE,model.getData().getProjectStore());
            SharedPref.getInstance(this).putInt(Constants.CONFIG_MAXPOINT,model.getData().getMaxPoint());
            SharedPref.getInstance(this).putBoolean(Constants.CONFIG_CANOVERHEADMODE,model.getData().isCanOverheadMode());
            SharedPref.getInstance(this).putBoolean(Constants.CONFIG_CANCABLEMODE,model.getData().isCanCableMode());
            SharedPref.getInstance(this).putBoolean(Constants.CONFIG_CANBUILDINGMODE,model.getData().isCanBuildingMode());
            SharedPref.getInstance(this).putInt(Constants.CONFIG_MAXPICNUMBER,model.getData().getMaxPicNumber());
        } else {
            getvDelegate().toastShort(model.getMessage());
        }
    }

    private void initWebView() {
        WebSettings settings = webview.getSettings();
        // JavaScript must be on for the "android" bridge object below. File access lets pages load
        // local files.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes JavaScriptinterface to page scripts as window.android. Only its
        // @JavascriptInterface methods can be called from scripts.
        webview.addJavascriptInterface(new JavaScriptinterface(), "android");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        HashMap<String, String> extraHeader = new HashMap<>();
        // The same header map is reused on every reload in shouldOverrideUrlLoading, so each page
        // load carries this Referer.
        extraHeader.put("Referer", Constants.BASE_BASE);

        webview.loadUrl(url, extraHeader);

        webview.setWebChromeClient(new MyWebChromeClient());

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Writes the field url, so the stored intent URL is replaced by the latest
                // intercepted one.
                url = request.getUrl().toString();
                Log.e("aaa","url = " + url);
                if (url == null) return false;

                try {
                        // For these schemes an ACTION_VIEW intent hands the link to another app.
                        // If no app can handle it, startActivity throws and the catch returns
                        // false.
                        if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:"))//其他自定义的scheme
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                        else if (url.startsWith(Constants.H5_BASEURL + "/pages/index/notify")) {

                            isNeedFinish = true;
                            webview.loadUrl(url, extraHeader);
                        } else {

                            // Reloading here with the header and returning true keeps navigation
                            // inside this WebView, and every page carries the Referer.
                            webview.loadUrl(url, extraHeader);
                        }

                        return true;
                    }
                    catch(Exception e)
                    { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return false;
                    }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
                // Forbids mixed content on API 21 and above. The load is then cancelled for any
                // certificate error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

                }

                handler.cancel();//证书校验失败时取消加载
            }
        });
    }

    /**
     * Set when the notify page loads and cleared by the Back press that uses it.
     */
    private boolean isNeedFinish = false;


    //选择图片
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Each callback is cleared once it has received a value, so the page can open another chooser
     * later.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * These request codes tell onActivityResult which callback type to answer.
     */
    private final int REQUEST_CODE_PICK_FROM_ALBUM_BELOW_LOLLIPOP = 1;
    private final int REQUEST_CODE_PICK_FROM_ALBUM_ABOVE_LOLLIPOP = 2;

    /**
     * Incremented on each selection so that every compressed file gets a new name: 0compress.png,
     * then 1compress.png, and so on.
     */
    long picNameValue = 0;
    /**
     * Target path for the next compressed image. selectImage sets it and afterChosePic rewrites
     * its extension.
     */
    String compressPath = "";

    private List<Uri> uriList = new ArrayList<>();



    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that filePathCallback will be answered;
            // onActivityResult does that.
            mUploadCallbackAboveL = filePathCallback;
            selectImage(REQUEST_CODE_PICK_FROM_ALBUM_ABOVE_LOLLIPOP);
            return true;
        }



        /**
         * The overloads all pass through the two-argument form, and the acceptType and capture
         * values are never used.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }


        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // A new request is ignored while an earlier one is still pending.
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = uploadMsg;

            selectImage(REQUEST_CODE_PICK_FROM_ALBUM_BELOW_LOLLIPOP);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
        }
    }

    private void selectImage(int requestCode) {

        // Prepares the compress target before the gallery opens. It makes sure <external
        // storage>/QWB/temp exists and builds a numbered file name in it.
        compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";

        File fileDir = new File(compressPath);

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // With picNameValue at 0 the path becomes .../QWB/temp/0compress.png, and the counter
        // moves to 1.
        compressPath += File.separator + (picNameValue) + "compress.png";

        picNameValue += 1;

        File compressFile = new File(compressPath);

        // An old file at that path is deleted so the new compressed image takes its place.
        if (compressFile.exists()) {
            compressFile.delete();
        }

        // The gallery pick returns the chosen image's Uri in the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results that arrive with no pending callback are ignored.
        if (mUploadMessage != null || mUploadCallbackAboveL != null) {

        } else {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_PICK_FROM_ALBUM_BELOW_LOLLIPOP:
                // On cancel the intent is null, afterChosePic returns null, and the callback
                // receives null.
                Uri result = afterChosePic(intent);
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
                break;
            case REQUEST_CODE_PICK_FROM_ALBUM_ABOVE_LOLLIPOP:
                try {
                    Uri uri = afterChosePic(intent);
                    // An empty array tells the page that nothing was chosen and releases the
                    // callback.
                    if (uri == null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                        mUploadCallbackAboveL = null;
                        return;
                    }
                    if (mUploadCallbackAboveL != null && uri != null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                        mUploadCallbackAboveL = null;
                    }

                } catch (Exception e) {
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    }
                    mUploadCallbackAboveL = null;
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Resolves the picked Uri to a file path, gives the compress target the source's extension,
     * compresses into it and returns a file Uri. It returns null for a cancelled pick, an
     * unresolved path or a failed compression.
     */
    private Uri afterChosePic(Intent data) {
        if (data == null) {
            return null;
        }

        String realFilePath = getRealFilePath(data.getData());
        if (realFilePath == null) {
            return null;
        }

        // For /x/IMG_1.jpg the last '.' part is "jpg", so .../QWB/temp/0compress.png becomes
        // .../QWB/temp/0compress.jpg.
        String[] split = realFilePath.split("\\.");
        String fileExtension = null;
        if (split != null) {
            fileExtension = split[split.length - 1];
        }

        if (fileExtension != null)
            compressPath = compressPath.split("\\.")[0] + "." + fileExtension;

        File compressedFile = null;
        try {
            // Any exception from compression gives null, which the callers treat like a cancelled
            // pick.
            compressedFile = FileUtils.compressFile(realFilePath, compressPath);
        } catch (Exception e) {
            return null;
        }
        return Uri.fromFile(compressedFile);
    }

    /**
     * File Uris and Uris without a scheme give their path. Content Uris are queried for the image
     * DATA column. Any other scheme, or a query that returns no row, gives null.
     */
    public String getRealFilePath(final Uri uri) {
        String data = null;

        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Page scripts call these methods through the "android" object. Such calls arrive on a
     * background thread, not the UI thread.
     */
    public class JavaScriptinterface {

        // 与js方法名保持一致
        @JavascriptInterface
        public void jsHookClosePage() {
            //关闭页面
            finish();
        }

        /**
         * Sign-out clears the token and its expiry to empty strings, opens the login screen and
         * finishes this activity.
         */
        @JavascriptInterface
        public void jsHookSignoutSystem() {
            //退出登录

            SharedPref.getInstance(WebviewActivity.this).putString(Constants.TOKEN, "");
            SharedPref.getInstance(WebviewActivity.this).putString(Constants.TOKEN_EXPTIME, "");
            Router.newIntent(WebviewActivity.this).to(LoginOrRegistActivity.class).launch();
            finish();
        }

        /**
         * Asks the presenter to reload the config; getConfig is the view callback that stores the
         * result.
         */
        @JavascriptInterface
        public void jsHookUserInfoChange() {
            //用户信息变更，重新获取配置

            getP().getConfig();
        }
    }
}
