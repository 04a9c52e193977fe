/* Stand-in for the app's API server (not available here): the plain H5 pages under /app that the app
 * opens in its WebViews. Links call the app's JavaScript bridge window.android (jsHookEnterPage,
 * jsHookSignoutSystem, jsHookClosePage, jsHookUserInfoChange); plain links (agreement ↔ agreement,
 * member → notify) are followed inside the WebView. */
package com.zennonix.stub.server;

import java.util.Map;

final class Pages {

    private Pages() {
    }

    /** The page for this path (below /app), or null when there is none. */
    static String page(String path, Map<String, String> q, Store store) {
        if (path.equals("/app") || path.equals("/app/")) {
            String token = q.getOrDefault("token", ""), mobile = store.mobileOf(token);
            return html("我的", "<p>token: " + esc(token) + "</p>"
                    + "<p>" + (mobile == null ? "未登录" : "当前账号：" + esc(mobile)) + "</p>"
                    + "<p>" + enter("pages/index/feedback", "意见反馈") + "</p>"
                    + "<p>" + enter("pages/index/agreement?id=13", "隐私政策") + "</p>"
                    + "<p>" + enter("pages/index/agreement?id=4", "服务协议") + "</p>"
                    + "<p>" + enter("pages/index/member", "开通会员") + "</p>"
                    + "<p><a href=\"javascript:window.android.jsHookSignoutSystem()\">退出登录</a></p>");
        }
        if (path.equals("/app/pages/index/agreement")) {
            if ("13".equals(q.get("id"))) {
                return html("隐私政策", "<p>本应用仅为提供勘测服务收集您的手机号码、位置和您拍摄或选择的照片，"
                        + "不会向第三方提供您的个人信息。</p><p>另见<a href=\"/app/pages/index/agreement?id=4\">《服务协议》</a></p>");
            }
            if ("4".equals(q.get("id"))) {
                return html("服务协议", "<p>使用本应用即表示您同意按照本协议使用勘测服务，"
                        + "并对您上传的项目和地图数据负责。</p><p>另见<a href=\"/app/pages/index/agreement?id=13\">《隐私政策》</a></p>");
            }
            return null;
        }
        if (path.equals("/app/pages/index/feedback")) {
            return html("意见反馈", "<form><p><textarea name=\"content\" placeholder=\"请输入您的意见\"></textarea></p>"
                    + "<p><input type=\"file\" name=\"image\" accept=\"image/*\"></p></form>"
                    + "<p><a href=\"javascript:window.android.jsHookClosePage()\">关闭</a></p>");
        }
        if (path.equals("/app/pages/index/member")) {
            // Membership is granted by the operator (a test's setPaid), never by this page.
            return html("开通会员", "<p>会员可保存更多项目和桩位，开通请提交申请，由客服为您办理。</p>"
                    + "<p><a href=\"/app/pages/index/notify?type=member\">提交申请</a></p>");
        }
        if (path.startsWith("/app/pages/index/notify")) {
            return html("通知", "<p>操作已完成。</p>"
                    + "<p><a href=\"javascript:window.android.jsHookUserInfoChange()\">刷新会员信息</a></p>"
                    + "<p><a href=\"javascript:window.android.jsHookClosePage()\">返回</a></p>");
        }
        return null;
    }

    static String notFound() {
        return html("页面不存在", "<p>页面不存在</p>");
    }

    private static String enter(String path, String text) {
        return "<a href=\"javascript:window.android.jsHookEnterPage('" + path + "')\">" + text + "</a>";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
