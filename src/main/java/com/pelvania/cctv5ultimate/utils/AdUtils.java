/*
 * Fetches ad creatives over HTTP and reshapes them, then reports impressions and clicks. Each
 * getADInfo overload builds a bid-request query with getParam and sends it through HttpUtils. The
 * reply goes through handleData, which keeps only image and animation creatives in a flat JSON
 * list, and that string reaches the caller's listener. filterAD picks the first image entry from
 * that list and fires an impression. requestADEvent reads the same entry fields to ping tracking
 * URLs and post an event record. So the field names written by handleData are the contract the
 * other two methods depend on.
 */
package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.net.URLEncoder;

public class AdUtils {
    // SSP id assigned by the ad platform
    private long ssp_id = 0L;
    private String adUrl = "";
    private Context mContext;
    private HttpUtils mHttpUtils;
    /**
     * The same value is passed as the timeout to every request made here.
     */
    private long CONNECT_TIME_OUT = 500L;

    public AdUtils(Context context) {
        this.mContext = context;
        mHttpUtils = new HttpUtils(mContext);
        // The request URL is the stored CLOUDURL (or the built-in fallback) followed by
        // "fetch_creative?", to which the query is appended directly. A stored base therefore
        // needs its trailing slash.
        adUrl = SharedPreferences.getInstance()
                .getString(mContext, "CLOUDURL", "https://oa-mssp.data.aliyun.com/") + "fetch_creative?";
    }

    /**
     * onSuccess receives handleData's output, which is "" when the reply fails its checks, so a
     * success callback can carry no ad.
     */
    public void getADInfo(final String adID, final ADNetworkListner listner) {
        mHttpUtils.get(adUrl + getParam(adID), null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                listner.onSuccess(handleData(adID, data));
            }

            @Override
            public void onError(ApiException t) {
                super.onError(t);
                listner.onError();
                LogUtils.e("获取广告信息失败");
            }
        }, CONNECT_TIME_OUT);
    }

    /**
     * adp is not sent; it is handed back unchanged with the result so the caller can match the
     * reply to its request.
     */
    public void getADInfo(final String adID, final int adp, final ADSplashNetworkListner listner) {
        mHttpUtils.get(adUrl + getParam(adID), null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                listner.onSuccess(handleData(adID, data), adp);
            }

            @Override
            public void onError(ApiException t) {
                super.onError(t);
                listner.onError();
                LogUtils.e("获取广告信息失败");
            }
        }, CONNECT_TIME_OUT);
    }

    public void getADInfo(final String adID, String videoContentTargeting, final ADNetworkListner listner) {
        // A null or empty targeting value is replaced with a fixed default label before the query
        // is built.
        if (TextUtils.isEmpty(videoContentTargeting))
            videoContentTargeting = "世界杯普通直播";
        mHttpUtils.get(adUrl + getParam(adID, videoContentTargeting), null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                listner.onSuccess(handleData(adID, data));
            }

            @Override
            public void onError(ApiException t) {
                super.onError(t);
                listner.onError();
                LogUtils.e("获取广告信息失败");
            }
        }, CONNECT_TIME_OUT);
    }

    /**
     * Expects JSON shaped like handleData's output and returns its first entry whose creativeType
     * is 1 or 4, so animation entries are never returned. An impression (operation "0") is sent
     * only when that entry has a non-empty adviseId. Returns null for empty input or when nothing
     * matches.
     */
    public JSONObject filterAD(String adJson) {
        if (TextUtils.isEmpty(adJson)) {
            return null;
        }
        JSONObject data = JSON.parseObject(adJson);
        JSONArray direct_creatives_info = data.getJSONArray("direct_creatives_info");
        for (int i = 0; i < direct_creatives_info.size(); i++) {
            JSONObject obj = direct_creatives_info.getJSONObject(i);
            String creativeType = obj.getString("creativeType");
            if (!"1".equals(creativeType) && !"4".equals(creativeType)) {
                continue;
            }
            if (!TextUtils.isEmpty(obj.getString("adviseId"))) {
                requestADEvent("0", obj.toJSONString());
            }
            return obj;
        }
        return null;
    }

    /**
     * Chooses the separator from the existing query. Example: "a.html" becomes
     * "a.html?share=false", and "a.html?x=1" becomes "a.html?x=1&share=false".
     */
    private String noShareUrl(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        if (url.contains("?")) {
            url = url + "&share=false";
        } else {
            url = url + "?share=false";
        }
        return url;
    }

    /**
     * Appends a fixed marker with no check for an existing query; a null or empty URL yields "",
     * so a creative without a click URL keeps an empty one.
     */
    private String noShareSplitUrl(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        url = url + "$original$share=false&back=1";
        return url;
    }

    /**
     * Posts the event record as the form field "info". A success reply is ignored and a failure is
     * only logged.
     */
    private void setOnADEvent(String adId, String adOrId, String adLink, String adImage, String adOperationCode) {
        String adEvent = getAdEventParam(adId, adOrId, adLink, adImage, adOperationCode);
        HttpParams params = new HttpParams();
        params.put("info", adEvent);
        mHttpUtils.post("https://api.sportsapp.example/mobileinf/rest/receive/advertise", params, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException t) {
                super.onError(t);
                LogUtils.e("广告采集失败");
            }

            @Override
            public void onSuccess(String data) {

            }
        }, CONNECT_TIME_OUT);
    }

    /**
     * A fire-and-forget GET whose reply is discarded.
     */
    private void requestImpurl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        mHttpUtils.get(url, null, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException t) {
                super.onError(t);
            }

            @Override
            public void onSuccess(String data) {

            }
        }, CONNECT_TIME_OUT);
    }

    /**
     * adJson is one entry in handleData's shape. Operation "0" hits imp_url and every page-view
     * monitor URL. Operation "1" hits the click monitor URLs only when is_dest is "1". Any other
     * non-empty code pings nothing, yet an event record is posted for every non-empty code.
     */
    public void requestADEvent(String operationCode, String adJson) {
        if (TextUtils.isEmpty(adJson) || TextUtils.isEmpty(operationCode))
            return;
        JSONObject adJsonObj = JSON.parseObject(adJson);
        String adviseId = adJsonObj.getString("adviseId");
        String creativeId = adJsonObj.getString("creativeId");
        String click_url = adJsonObj.getString("click_url");
        String imp_url = adJsonObj.getString("imp_url");
        String is_dest = adJsonObj.getString("is_dest");
        JSONArray thirdparty_ck_monitor_urls = adJsonObj.getJSONArray("thirdparty_ck_monitor_urls");
        JSONArray thirdparty_pv_monitor_urls = adJsonObj.getJSONArray("thirdparty_pv_monitor_urls");
        String ad_url = adJsonObj.getString("ad_url");
        String creativeType = adJsonObj.getString("creativeType");
        // For creative type 8 the animation URL is blanked, so the event reports an empty
        // ad_image; type 0 keeps its URL.
        if ("8".equals(creativeType)) {
            ad_url = "";
        }
        if ("0".equals(operationCode)) {
            requestImpurl(imp_url);
            setAccessUrl(thirdparty_pv_monitor_urls);
        }
        if ("1".equals(operationCode)) {
            if ("1".equals(is_dest))
                setAccessUrl(thirdparty_ck_monitor_urls);
        }
        setOnADEvent(adviseId, creativeId, click_url, ad_url, operationCode);
    }

    /**
     * Each non-empty entry is requested with no callback. A null or empty array sends nothing.
     */
    private void setAccessUrl(JSONArray thirdparty_urls) {
        if (thirdparty_urls == null || thirdparty_urls.size() <= 0) {
            return;
        }
        int size = thirdparty_urls.size();
        for (int i = 0; i < size; i++) {
            String url = (String) thirdparty_urls.get(i);
            if (TextUtils.isEmpty(url))
                continue;
            mHttpUtils.get(url, null, null, CONNECT_TIME_OUT);
        }
    }

    /**
     * Any exception inside, such as from malformed JSON, is caught and turns the whole reply into
     * "".
     */
    private String handleData(String adID, String responseData) {
        try {
            JSONObject res = JSON.parseObject(responseData);
            if (res == null) {
                return "";
            }
            String status = res.getString("return_code");
            // Only return_code "0" is accepted; a missing code or any other code yields "".
            if (TextUtils.isEmpty(status) || !"0".equals(status)) {
                return "";
            }
            JSONArray direct_creatives_arr = res.getJSONArray("direct_creatives_info");
            if (direct_creatives_arr == null || direct_creatives_arr.size() == 0) {
                return "";
            }
            JSONArray imageAdsFilter = new JSONArray();
            JSONObject result = new JSONObject();
            for (int i = 0; i < direct_creatives_arr.size(); i++) {
                JSONObject infoItem = direct_creatives_arr.getJSONObject(i);
                // creativeType comes from this nested user_define_content JSON, not from the item.
                // If that field is missing, adObj is null and the getString call throws, so the
                // catch returns "" for the whole reply.
                JSONObject adObj = JSON.parseObject(infoItem.getString("user_define_content"));
                String click_url = noShareSplitUrl(infoItem.getString("click_url"));
                String imp_url = infoItem.getString("imp_url");
                JSONArray click_count_urls = infoItem.getJSONArray("thirdparty_ck_monitor_urls");
                JSONArray show_count_urls = infoItem.getJSONArray("thirdparty_pv_monitor_urls");
                String creativeId = infoItem.getString("creative_id");
                String is_dest = infoItem.getString("is_dest");
                String creativeType = adObj.getString("creativeType");
                // Image creatives get blank fifa and duration, and their ad_url comes from
                // imageUrl.
                if ("1".equals(creativeType) || "4".equals(creativeType)) {
                    JSONObject filteredAd = new JSONObject();
                    String ad_url = adObj.getString("imageUrl");
                    filteredAd.put("fifa", "");
                    filteredAd.put("creativeId", creativeId);
                    filteredAd.put("adviseId", adID);
                    filteredAd.put("imp_url", imp_url);
                    // The click URL is kept only when is_dest is "1"; otherwise it is "", and
                    // requestADEvent later reports that empty link.
                    if ("1".equals(is_dest)) {
                        filteredAd.put("click_url", click_url);
                    } else {
                        filteredAd.put("click_url", "");
                    }
                    filteredAd.put("creativeType", creativeType);
                    filteredAd.put("duration", "");
                    filteredAd.put("ad_url", ad_url);
                    filteredAd.put("is_dest", is_dest);
                    // Every entry carries a copy of the full raw reply.
                    filteredAd.put("ad_json", responseData);
                    filteredAd.put("thirdparty_ck_monitor_urls", click_count_urls);
                    filteredAd.put("thirdparty_pv_monitor_urls", show_count_urls);
                    imageAdsFilter.add(filteredAd);
                } else if ("8".equals(creativeType) || "0".equals(creativeType)) {
                    JSONObject creative = adObj.getJSONObject("creative");
                    if (creative == null) {
                        continue;
                    }
                    String type = creative.getString("type");
                    if ("2".equals(type)) {
                        String animationUrl = creative.getString("animationUrl");
                        String duration = creative.getString("duration");
                        String fifa = creative.getString("fifa");
                        JSONObject filteredAd = new JSONObject();
                        filteredAd.put("fifa", fifa);
                        filteredAd.put("creativeId", creativeId);
                        filteredAd.put("adviseId", adID);
                        filteredAd.put("imp_url", imp_url);
                        if ("1".equals(is_dest)) {
                            filteredAd.put("click_url", click_url);
                        } else {
                            filteredAd.put("click_url", "");
                        }
                        filteredAd.put("creativeType", creativeType);
                        filteredAd.put("duration", duration);
                        filteredAd.put("ad_url", animationUrl);
                        filteredAd.put("is_dest", is_dest);
                        filteredAd.put("ad_json", responseData);
                        filteredAd.put("thirdparty_ck_monitor_urls", click_count_urls);
                        filteredAd.put("thirdparty_pv_monitor_urls", show_count_urls);
                        imageAdsFilter.add(filteredAd);
                    }
                }
            }
            // The result holds only this list. It is an empty array, not "", when no creative
            // matched.
            result.put("direct_creatives_info", imageAdsFilter);
            return result.toJSONString();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return "";
    }

    /**
     * URLEncoder.encode throws on a null link, and the catch then leaves the fields after ad_link
     * unset. The record would then hold only ad_id and ad_or_id. ad_userid is "" when no login uid
     * is stored.
     */
    private String getAdEventParam(String adId, String adOrId, String adLink, String adImage, String adOperationCode) {
        JSONObject adEvent = new JSONObject();
        try {
            adEvent.put("ad_id", adId);
            adEvent.put("ad_or_id", adOrId);
            adEvent.put("ad_link", URLEncoder.encode(adLink, "utf-8"));
            adEvent.put("ad_image", adImage);
            adEvent.put("ad_operation", adOperationCode);
            adEvent.put("ad_deviceid", DeviceUtils.getDeviceId(mContext));
            adEvent.put("ad_userid", SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", ""));
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return adEvent.toString();
    }

    /**
     * A non-numeric adId is logged and sent as adslot_id 0. Example: "123" gives
     * "fetchtype=1&bidrequest=" followed by an ext object holding ssp_id and adslot_id 123.
     */
    private String getParam(String adId) {
        JSONObject bidrequest = new JSONObject();
        JSONObject ext = new JSONObject();
        ext.put("ssp_id", ssp_id);
        try {
            ext.put("adslot_id", Long.parseLong(adId));
        } catch (NumberFormatException e) {
            LogUtils.e(e);
            ext.put("adslot_id", 0);
        }
        bidrequest.put("ext", ext);
        return "fetchtype=1&bidrequest=" + bidrequest.toString();
    }

    private String getParam(String adId, String videoContentTargeting) {
        JSONObject bidrequest = new JSONObject();
        JSONObject ext = new JSONObject();
        ext.put("ssp_id", ssp_id);
        ext.put("video_content_targeting", videoContentTargeting);
        try {
            ext.put("adslot_id", Long.parseLong(adId));
        } catch (NumberFormatException e) {
            // Unlike the single-argument overload, a parse failure here is not logged.
            ext.put("adslot_id", 0);
        }
        bidrequest.put("ext", ext);
        return "fetchtype=1&bidrequest=" + bidrequest.toString();
    }

    /**
     * onSuccess may receive "" when the reply was rejected or held nothing usable.
     */
    public interface ADNetworkListner {

        void onSuccess(String adInfo);

        void onError();
    }

    public interface ADSplashNetworkListner {

        void onSuccess(String adInfo, int adp);

        void onError();
    }

}
