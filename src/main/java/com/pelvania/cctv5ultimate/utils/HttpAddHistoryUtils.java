/*
 * Sends one watch-history record to the server. The entity's fields are copied into form
 * parameters under the server's key names and posted to the add-history endpoint through
 * HttpUtils, whose request is bound to the lifecycle obtained from the given context. The call is
 * fire-and-forget: the response and any error reach only the default callback behaviour.
 */
package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.entity.AddHistoryEntity;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

public class HttpAddHistoryUtils {

    /**
     * 上传添加观看历史
     */
    public static void reqAddHistory(Context context, AddHistoryEntity addHistoryEntity) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("usertoken", addHistoryEntity.getUserToken());
        httpParams.put("vid", addHistoryEntity.getvId());
        httpParams.put("title", addHistoryEntity.getTitle());
        httpParams.put("sub_title", addHistoryEntity.getSubTitle());
        httpParams.put("video_img", addHistoryEntity.getVideoImg());
        httpParams.put("video_length", addHistoryEntity.getVideoLength());
        httpParams.put("link", addHistoryEntity.getLink());
        httpParams.put("has_review", addHistoryEntity.getHasReview());
        httpParams.put("type", addHistoryEntity.getType());
        httpParams.put("view_length", addHistoryEntity.getViewLength());
        httpParams.put("start_time", addHistoryEntity.getStartTime());
        httpParams.put("end_time", addHistoryEntity.getEndTime());
        // A null or empty image type is sent as "0"; the two team fields below fall back to an
        // empty string instead, so these keys are always present.
        httpParams.put("image_type", TextUtils.isEmpty(addHistoryEntity.getImageType()) ? "0" : addHistoryEntity.getImageType());
        httpParams.put("ateam", TextUtils.isEmpty(addHistoryEntity.getAteam()) ? "" : addHistoryEntity.getAteam());
        httpParams.put("bteam", !TextUtils.isEmpty(addHistoryEntity.getBteam()) ? addHistoryEntity.getBteam() : "");
        HttpUtils httpUtils = new HttpUtils(context);
        httpUtils.post(Interface.ADD_HISTORY, httpParams, new SimpleCallBack<String>() {

            // Both overrides only delegate to the base callback, so nothing here reacts to the
            // outcome of the request.
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }
}
