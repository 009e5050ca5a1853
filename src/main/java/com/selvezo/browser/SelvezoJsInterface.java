/*
 * Bridges page JavaScript to the native app. Each bridge method receives a JSON string, parses it
 * with fastjson, and gets user, app or third-party data from SelvezoJsListener. It answers by
 * calling the page-global function named in "funcKey". Replies built here go through loadJS, which
 * posts a javascript: URL onto the web view's thread. In the methods that parse input, any
 * exception is logged and swallowed, so the page then gets no callback at all. Audio recognition
 * is started and stopped through SelvezoAudioCapture.getInstence.
 */
package com.selvezo.browser;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.selvezo.browser.entity.AppInfoEntity;
import com.selvezo.browser.entity.UserInfoEntity;
import com.selvezo.browser.entity.XiuZanInfoEntity;
import com.selvezo.browser.listener.SelvezoJsListener;
import com.selvezo.browser.listener.XiuZanListener;
import com.selvezo.browser.utils.SignUtils;
import com.selvezo.pelvivex.SelvezoAudioCapture;
import com.selvezo.network.SelvezoHttp;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.request.PostRequest;
import com.selvezo.oauth.SelvezoOAuth;
import com.selvezo.utils.content.SelvezoLogUtils;

import java.util.HashMap;
import java.util.Map;

public class SelvezoJsInterface {

    /**
     * Target of every loadJS reply; it also supplies the Context for audio capture and the
     * Lifecycle for HTTP requests.
     */
    private SelvezoWebView webView;
    /**
     * Source of native data (user, app and third-party info); it is never null-checked, so it must
     * be non-null.
     */
    private SelvezoJsListener jsListener;

    public SelvezoJsInterface(SelvezoWebView webView, SelvezoJsListener jsListener) {
        this.webView = webView;
        this.jsListener = jsListener;
    }

    /**
     * 获取用户信息
     *
     * @param params {"funcKey":"XXX"}
     */
    @JavascriptInterface
    public void getUser(String params) {
        SelvezoLogUtils.i(params);
        try {
            JSONObject json = JSON.parseObject(params);
            String funcKey = json.getString("funcKey");

            UserInfoEntity entity = jsListener.getUserInfo();
            // A null entity or an empty user id both count as "no user", and the callback gets the
            // JavaScript literal null, e.g. cb(null).
            if (null == entity || TextUtils.isEmpty(entity.getUserId())) {
                loadJS(funcKey + "(null)");
                return;
            }
            // WriteMapNullValue keeps null fields as explicit "key":null entries, so the page sees
            // every property even when it is unset.
            String userinfo = JSON.toJSONString(entity, SerializerFeature.WriteMapNullValue);
            SelvezoLogUtils.i(userinfo);
            // Example: funcKey "cb" and an entity with userId "7" produce
            // cb({..."userId":"7"...}), which loadJS turns into javascript:window.cb({...}).
            loadJS(funcKey + "(" + userinfo + ")");
        } catch (Exception e) {
            SelvezoLogUtils.e("获取用户信息", e);
        }
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void goLogin() {
        SelvezoLogUtils.i("goLogin");
    }

    /**
     * 返回应用
     */
    @JavascriptInterface
    public void backToApp() {
        SelvezoLogUtils.i("backToApp");
    }

    /**
     * 打开页面
     */
    @JavascriptInterface
    public void openPage(String params) {
        SelvezoLogUtils.i(params);
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void share(String params) {
        SelvezoLogUtils.i(params);
    }

    /**
     * 获取加密串
     *
     * @param params {"funcKey":"XXX","methodname":"XXX","signInfo":"uid"}
     */
    @JavascriptInterface
    public void getEncryptionKey(String params) {
        SelvezoLogUtils.i(params);
        try {
            JSONObject json = JSON.parseObject(params);
            String funcKey = json.getString("funcKey");
            String mtod = json.getString("methodname");
            String signInfo = json.getString("signInfo");

            String uid = "";
            // Only the exact value "uid" puts the user id into the signature; any other signInfo,
            // or no logged-in user, signs with an empty uid.
            if ("uid".equals(signInfo)) {
                UserInfoEntity entity = jsListener.getUserInfo();
                if (null != entity && !TextUtils.isEmpty(entity.getUserId())) {
                    uid = entity.getUserId();
                }
            }

            // The same millisecond timestamp goes into the signature and into the reply, so the
            // two always match.
            long sign_time = System.currentTimeMillis();
            // methodname is lower-cased before signing; if it is missing, this throws, the catch
            // below logs it and no callback fires.
            String api_sign = SignUtils.sign(mtod.toLowerCase(), sign_time, uid);
            SelvezoLogUtils.i(api_sign);
            // The reply is a two-key object such as {"sign_time":"12345","api_sign":"..."}; the
            // time is sent as a string.
            Map<String, String> map = new HashMap<>(2);
            map.put("sign_time", sign_time + "");
            map.put("api_sign", api_sign);
            String time = JSON.toJSONString(map);

            loadJS(funcKey + "(" + time + ")");
        } catch (Exception e) {
            SelvezoLogUtils.e("获取加密串", e);
        }
    }

    /**
     * 使用链接跳转页面
     */
    @JavascriptInterface
    public void openPageWithLink(String params) {
        SelvezoLogUtils.i(params);
    }

    /**
     * 是否启动下拉刷新
     */
    @JavascriptInterface
    public void setRefreshEnabled(String params) {
        SelvezoLogUtils.i(params);
    }

    /**
     * 获取修赞的用户信息
     *
     * @param params {"funcKey":"XXX","client_id":"XXX","sign":"xxx","nonce":"xxx"}
     */
    @JavascriptInterface
    public void getUserThird(String params) {
        SelvezoLogUtils.i(params);
        try {
            JSONObject json = JSON.parseObject(params);
            final String funcKey = json.getString("funcKey");
            final String sign = json.getString("sign");
            final String clientId = json.getString("client_id");
            final String nonce = json.getString("nonce");

            XiuZanInfoEntity infoEntity = jsListener.getXiuZanInfo();
            // The third-party lookup needs both a user id and an interface URL; if either is
            // empty, the page gets null and no request is made.
            if (null == infoEntity || TextUtils.isEmpty(infoEntity.getUserId()) || TextUtils.isEmpty(infoEntity.getInterfaceUrl())) {
                loadJS(funcKey + "(null)");
                return;
            }

            // POSTs the page's sign, client_id and nonce plus the native uid, with caching off.
            // The request is tied to whatever Lifecycle was bound on the web view.
            PostRequest postRequest = SelvezoHttp.<String>post(infoEntity.getInterfaceUrl())
                    .cacheMode(CacheMode.NO_CACHE) //
                    .bindLifecycle(webView.getLifecycle()) //
                    .params("sign", sign) //
                    .params("client_id", clientId) //
                    .params("nonce", nonce) //
                    .params("uid", infoEntity.getUserId());

            // The listener gets this bridge and funcKey so it can deliver the response to the
            // page's callback.
            XiuZanListener listener = new XiuZanListener(SelvezoJsInterface.this, funcKey);
            // For the OAUTH_10 request type the same POST is run through SelvezoOAuth.oauth10; any
            // other type executes the request directly.
            if (infoEntity.getRequestType() == XiuZanInfoEntity.REQUEST_TYPE.OAUTH_10) {
                SelvezoOAuth.<String>oauth10(true).postRequest(postRequest).execute(listener);
            } else {
                postRequest.execute(listener);
            }
        } catch (Exception e) {
            SelvezoLogUtils.e("getUserThird", e);
        }
    }

    @JavascriptInterface
    public void disPatchTouchViewPager(boolean isTouch) {
        SelvezoLogUtils.i("disPatchTouchViewPager：" + isTouch);
    }

    /**
     * 获取设备信息
     *
     * @param params {"funcKey":"XXX"}
     */
    @JavascriptInterface
    public void getAppinfo(String params) {
        SelvezoLogUtils.i(params);
        try {
            JSONObject json = JSON.parseObject(params);
            String funcKey = json.getString("funcKey");

            AppInfoEntity entity = jsListener.getAppInfo();
            // Unlike getUser, only a null entity yields null here; no individual field is checked.
            if (null == entity) {
                loadJS(funcKey + "(null)");
                return;
            }
            String appInfo = JSON.toJSONString(entity, SerializerFeature.WriteMapNullValue);

            loadJS(funcKey + "(" + appInfo + ")");
        } catch (Exception e) {
            SelvezoLogUtils.e("获取设备信息", e);
        }
    }

    /**
     * 分享设置
     */
    @JavascriptInterface
    public void setShare(String params) {
        SelvezoLogUtils.i(params);
    }

    @JavascriptInterface
    public void setVideoDuration(String params) {
        SelvezoLogUtils.i(params);
    }

    @JavascriptInterface
    public void goAddress(String params) {
        SelvezoLogUtils.i(params);
    }

    @JavascriptInterface
    public void goRegister() {
        SelvezoLogUtils.i("goRegister");
    }

    @JavascriptInterface
    public void versionUpdate() {
        SelvezoLogUtils.i("versionUpdate");
    }

    /**
     * 开启语音识别
     *
     * @param params {"countDown":"","accuracy":"","funcKey":"","failkey":""}
     */
    @JavascriptInterface
    public void startAudioRecognition(String params) {
        SelvezoLogUtils.i(params);
        try {
            JSONObject json = JSON.parseObject(params);
            final String funcKey = json.getString("funcKey");
            // The JSON key is "failkey" with a lower-case k, unlike "funcKey".
            final String failKey = json.getString("failkey");
            // countDown and accuracy are passed to the capture as raw strings, without parsing
            // here.
            String countDown = json.getString("countDown");
            String accuracy = json.getString("accuracy");

            SelvezoAudioCapture infoPer = SelvezoAudioCapture.getInstence(webView.getContext(), countDown, accuracy);
            // Each call installs a listener bound to this call's funcKey and failKey.
            infoPer.setInfiListner(new SelvezoAudioCapture.AudioInfiInterface() {
                @Override
                public void sendID(String tvid) {
                    // Example: tvid "42" produces funcKey({"id":"42"}).
                    Map<String, String> map = new HashMap<>(1);
                    map.put("id", tvid);
                    String result = JSON.toJSONString(map);
                    SelvezoLogUtils.i("语音识别参数：" + result);
                    loadJS(funcKey + "(" + result + ")");
                }

                @Override
                public void stopIndify() {
                    SelvezoLogUtils.i("语音识别，识别失败");
                    // Failure calls the fail callback with no arguments, e.g. failkey().
                    loadJS(failKey + "()");
                }
            });

            // If capture is already running, it is not restarted; the call only installs the new
            // listener.
            if (!infoPer.isRunning()) {
                infoPer.startDetection();
            }
        } catch (Exception e) {
            SelvezoLogUtils.e("startAudioRecognition", e);
        }
    }

    /**
     * 关闭语音识别
     */
    @JavascriptInterface
    public void stopAudioRecognition() {
        SelvezoLogUtils.i("stopAudioRecognition");
        // Passes null for countDown and accuracy and stops detection only if it is running.
        SelvezoAudioCapture infoPer = SelvezoAudioCapture.getInstence(webView.getContext(), null, null);
        if (infoPer.isRunning()) {
            infoPer.stopDetection();
        }
    }

    @JavascriptInterface
    public void goUGC(String params) {
        SelvezoLogUtils.i("params");
    }

    /**
     * Bridge methods are invoked off the UI thread, and WebView calls must happen on its own
     * thread, so the script is posted to the view.
     */
    public void loadJS(final String js) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The "window." prefix means funcKey must name a global function; e.g. "cb(null)"
                // becomes "javascript:window.cb(null)".
                String url = "javascript:window." + js;
                // This goes through SelvezoWebView.loadUrl, so the javascript: URL is also passed
                // through SelvezoHttp.rewriteUrl.
                webView.loadUrl(url);
                SelvezoLogUtils.i(url);
            }
        });
    }

}
