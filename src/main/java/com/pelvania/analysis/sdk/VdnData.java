package com.pelvania.analysis.sdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;

/**
 * VDN播放数据的上报：开启上报（CCTVAgent.setVdnUploadData）时在后台提交到VDN收集地址
 */
public class VdnData {

    public static void post(Context context, final VdnEntity vdn) {
        if (!Config.VDN_UPLOAD_DATA || vdn == null) {
            return;
        }
        Config.singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String info = URLEncoder.encode(JSON.toJSONString(vdn), "utf-8");
                    String result = NetworkUtility.post(Config.VDN_URL, "info=" + info);
                    LogUtils.i("[vdn]返回：" + result);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }
}
