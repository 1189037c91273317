/*
 * Routes a URL to the right screen. Links to apk files open in an outside viewer, followed by a
 * toast. http and https URLs open in LoanWebViewActivity, with the bodyMap entries copied in as
 * extras. URLs with the qnjsdk scheme are passed to QCJS_Jump. Any other URL goes to an
 * ACTION_VIEW intent, and a toast is shown if no app can handle it.
 */
package com.priralia.qnjsdk.jsutil.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.priralia.qcframework.utils.ToastUtil;
import com.priralia.qcframework.webviewlib.lib.URLBean;
import com.priralia.qcframework.webviewlib.lib.UrlUtil;
import com.priralia.qnjsdk.jsutil.action.QCJS_Jump;
import com.priralia.qnjsdk.ui.base.activity.LoanWebViewActivity;
import com.priralia.qnjsdk.utils.StringUtils;

import java.util.Map;
import java.util.Set;

public class SchemeUtil {

    /**
     * A blank URL returns here; a null context is caught by the overload.
     */
    public static void schemeJump(Context context, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        schemeJump(context, url, null);
    }

    public static void schemeJump(Context context, String url, Map<String, String> bodyMap) {
        if (context == null || StringUtils.isBlank(url)) {
            return;
        }
        // 检查是否是apk下载
        if (url.endsWith(".apk") || url.contains(".apk?")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                ToastUtil.showToast(context, "请到浏览器中查看下载");
            } catch (ActivityNotFoundException anf) {
                ToastUtil.showToast(context, "请确认安装了浏览器");
            }
            return;
        }
        // 按scheme分发跳转
        URLBean urlBean = UrlUtil.toUrlBean(url);
        if(urlBean == null){
            // Any string beginning with http, https included, opens in the web view.
            if (url.startsWith("http") || url.startsWith("https")) {
                Intent intent = new Intent(context, LoanWebViewActivity.class);
                intent.putExtra("url", url);
                if (bodyMap != null){
                    Set<String> keyset = bodyMap.keySet();
                    for (String key : keyset) {
                        // The extras are added after "url", so a bodyMap key named "url" replaces
                        // the address the page will load.
                        intent.putExtra(key,bodyMap.get(key));
                    }
                }
                context.startActivity(intent);
            }else {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    ToastUtil.showToast(context, "请确认安装了浏览器");
                }
            }
        }else if ("http".equals(urlBean.getScheme()) || "https".equals(urlBean.getScheme())){
            Intent intent = new Intent(context, LoanWebViewActivity.class);
            intent.putExtra("url", url);
            if (bodyMap != null){
                Set<String> keyset = bodyMap.keySet();
                for (String key : keyset) {
                    intent.putExtra(key,bodyMap.get(key));
                }
            }
            context.startActivity(intent);
        }else if ("qnjsdk".equals(urlBean.getScheme())){
            // Passes the parsed bean and null in place of bodyMap, so bodyMap entries do not reach
            // qnjsdk targets.
            QCJS_Jump.schemeJump(context,urlBean,null);
        }else {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException anf) {
                ToastUtil.showToast(context, "请确认安装了浏览器");
            }
        }
    }
}
