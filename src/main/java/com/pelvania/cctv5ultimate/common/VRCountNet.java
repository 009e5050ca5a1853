/*
 * Reports VR click counts by sending the given ids, wrapped in a JSON object, as a single "json"
 * query parameter on a GET request and logging the response body.
 */
package com.pelvania.cctv5ultimate.common;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;

import java.net.URLEncoder;

public class VRCountNet {
    /**
     * 上报vr点击量
     * @param context
     */
    public static void vrCountAcces(Context context, String ids){
        try {
            URLEncoder.encode(ids,"utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Builds {"ids": ids} and serialises it, so the server receives one JSON string rather
        // than separate parameters.
        JSONObject object = new JSONObject();
        object.put("ids",ids);
        HttpParams params = new HttpParams();
        params.put("json",object.toJSONString());

        HttpUtils h = new HttpUtils(context);
        h.get("https://api.sports-club.example/mobileinf/rest/oly/clicknum/one", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Only the success body is logged, at error level.
                LogUtils.e("vr-html",data);
            }
        });

    }


}
