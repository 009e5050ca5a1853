/*
 * Keeps a user's collected articles and videos in step between a remote collect service and local
 * preference storage. Each network method reads the logged-in uid, posts form params through
 * HttpUtils, and in its success callback either passes the raw response to the listener or parses
 * the JSON fields "succeed", "message" and "id" itself. When it parses, it updates the local store
 * and shows a toast. The local store keeps two kinds of key: per uid and type, a comma-joined list
 * of collected ids; per uid and id, the server-side collect id. The static helpers read and write
 * both kinds together, and the server id saved when adding is the one the delete calls later send
 * back.
 */
package com.pelvania.cctv5ultimate.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.CollectArticleEntity;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

/**
 * 收藏
 */
public class Collect {

    /**
     * Used both as the type argument of the static helpers and as a key suffix, so uid "u1" with
     * ARTICLE reads and writes the id list under key "u1Article".
     */
    public static final String ARTICLE = "Article";
    public static final String VIDEO = "Video";
    /**
     * Static, so every instance and every static helper share this one preference wrapper.
     */
    private static SharedPreferences shared = SharedPreferences.getInstance();
    /**
     * Replaced by a new HttpUtils on every request call, so it only ever refers to the most recent
     * request's client.
     */
    private HttpUtils http;
    /**
     * When non-null, each success callback hands the raw response string to it and returns before
     * any JSON parsing, local store change or toast, and each error callback calls its onError.
     */
    private CollectListener lstener;

    /**
     * Passing null restores the built-in handling of parsing the response, updating the local
     * store and showing toasts.
     */
    public void setLstener(CollectListener lstener) {
        this.lstener = lstener;
    }

    interface CollectListener{
        /**
         * The callbacks in this class always pass -1 here.
         */
        void onError(int resultCode);
        void onSuccess(String s);
    }



    /**
     * 添加收藏
     * @param context
     * @param id
     * @param type
     * @param value
     */
    public static void addLocalCollect(Context context, String id, String type, String value){
        // With no stored login uid the method calls Forward.goLogin and stops, so nothing is
        // written.
        String uid = shared.getString(context, "LOGIN_UID", null);
        if (TextUtils.isEmpty(uid)){
            Forward.goLogin(context);
            return;
        }
        // Appends ",id" to the list for this uid and type: uid "u1", ARTICLE, id "42" turns ""
        // into ",42", and a later id "7" gives ",42,7".
        String str = shared.getString(context, uid + type, "");
        shared.putString(context, uid + type, str + "," + id);
        // The server-side id is stored under uid+id, a key that does not include the type.
        shared.putString(context, uid + id, value);
    }

    /**
     * 删除收藏
     * @param context
     * @param id
     * @param type
     */
    public static void removeLocalCollect(Context context, String id, String type){
        String uid = shared.getString(context, "LOGIN_UID", null);
        if (TextUtils.isEmpty(uid)){
            Forward.goLogin(context);
            return;
        }
        String str = shared.getString(context, uid + type, "");
        // String.replace removes every occurrence of the id text but leaves its comma, so removing
        // "42" from ",42,7" gives ",,7".
        str = str.replace(id, "");
        shared.putString(context, uid + type, str);
        // Calls shared.remore on the uid+id key that holds the server-side id.
        shared.remore(context, uid + id);
    }

    /**
     * 删除全部收藏
     * @param context
     * @param type
     */
    public static void removeAllLocalCollect(Context context, String type){
        String uid = shared.getString(context, "LOGIN_UID", null);
        if (TextUtils.isEmpty(uid)){
            Forward.goLogin(context);
            return;
        }
        // Only the list key is passed to shared.remore; the per-id keys are not touched here. They
        // stop counting as collected because getLocalCollectId also requires the id to be found in
        // the list.
        shared.remore(context, uid + type);
    }

    /**
     * 判断是否收藏
     * @param context
     * @param id
     * @param type
     * @return
     */
    public static boolean getLocalCollect(Context context, String id, String type){
       // True exactly when getLocalCollectId finds both the id in the list and a non-empty stored
       // server id.
       return !TextUtils.isEmpty(getLocalCollectId(context, id, type));
    }

    /**
     * 获取收藏id
     * @param context
     * @param id  收藏原id
     * @param type 收藏类型
     * @return  收藏后服务端id
     */
    public static String getLocalCollectId(Context context, String id, String type){
        String uid = shared.getString(context, "LOGIN_UID", null);
        // Unlike the other methods, a missing uid here just yields null, with no call to
        // Forward.goLogin; an empty id also yields null.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(id)){
            return null;
        }
        String str = shared.getString(context, uid + type, "");
        String value = shared.getString(context, uid + id, null);
        boolean flag;
        // Presence is a plain text search of the id inside the joined list string, not a split on
        // commas: with list ",42,7" and id "7", indexOf returns 4.
        int index = str.indexOf(id);
        flag = index > -1;
        // Both checks must pass; a stored value whose id is absent from the list still returns
        // null.
        if (!TextUtils.isEmpty(value) && flag){
            return value;
        }
        return null;
    }

    /**
     * 删除新闻收藏
     * @param context
     */
    public void deleArticle(final Context context, final CollectArticleEntity entity, final int type){
        String uid = shared.getString(context, "LOGIN_UID", null);
        if (TextUtils.isEmpty(uid)){
            Forward.goLogin(context);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        // Type 1 asks the server to delete one entry and sends its server-side id from the local
        // store. Any other type sends delete_type "2" with no id, and a successful reply then
        // clears the whole local list.
        if (type == 1){
            // If no server id is stored locally, getLocalCollectId returns null and that null is
            // what is put.
            params.put("id", getLocalCollectId(context, entity.getAid(), ARTICLE));
            params.put("delete_type", "1");
        } else{
            params.put("delete_type", "2");
        }
        http = new HttpUtils(context);
        http.post("https://collect.example/hudong/api.php/CollectArticle/delArticle", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // With a listener set, the local store is left unchanged even after a successful
                // delete.
                if (lstener != null){
                    lstener.onSuccess(s);
                    return;
                }

                // fastjson's getString returns null for a missing key, and "1".equals(succeed) is
                // written constant-first so a null succeed falls to the else branch instead of
                // throwing.
                JSONObject json = JSON.parseObject(s);
                String succeed = json.getString("succeed");
                String msg = json.getString("message");
                if ("1".equals(succeed)) {
                    ToastUtil.showToast(context, R.string.collection_cancel);
                    if (type == 1){
                        removeLocalCollect(context, entity.getAid(), ARTICLE);
                    }else{
                        removeAllLocalCollect(context, ARTICLE);
                    }
                } else {
                    // On any reply other than "1", both branches remove only this entity's entry
                    // locally and show the cancel toast, whether or not a message came back and
                    // whatever the delete type was.
                    if (!TextUtils.isEmpty(msg)) {
                        removeLocalCollect(context, entity.getAid(), ARTICLE);
                        ToastUtil.showToast(context, R.string.collection_cancel);
                    } else {
                        removeLocalCollect(context, entity.getAid(), ARTICLE);
                        ToastUtil.showToast(context, R.string.collection_cancel);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // The base callback's error handling runs first; the listener is told only with
                // the fixed code -1, so the ApiException itself is not passed on.
                super.onError(e);
                if (lstener != null){
                    lstener.onError(-1);
                }
            }
        });
    }

    /**
     * 取消收藏视频
     * @param context
     * @param entity
     * @param type
     */
    public void deleVideo(final Context context, final CollectVideoEntity entity, final int type){
        String uid = shared.getString(context, "LOGIN_UID", null);
        if (TextUtils.isEmpty(uid)){
            Forward.goLogin(context);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        // Same scheme as deleArticle, looking up the server id by the video's vid under the VIDEO
        // list.
        if (type == 1){
            params.put("id", getLocalCollectId(context, entity.getVid(), VIDEO));
            params.put("delete_type", "1");
        } else{
            params.put("delete_type", "2");
        }
        http = new HttpUtils(context);
        http.post("https://collect.example/hudong/api.php/Collect/delCollectVideo", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (lstener != null){
                    lstener.onSuccess(s);
                    return;
                }
                JSONObject json = JSON.parseObject(s);
                String succeed = json.getString("succeed");
                String msg = json.getString("message");
                // On "1", type 1 removes just this vid locally and any other type clears the whole
                // VIDEO list for the uid.
                if ("1".equals(succeed)) {
                    ToastUtil.showToast(context, R.string.collection_cancel);
                    if (type == 1) {
                        removeLocalCollect(context, entity.getVid(), VIDEO);
                    }else{
                        removeAllLocalCollect(context, VIDEO);
                    }
                } else {
                    // A reply other than "1" still removes this vid locally and shows the cancel
                    // toast, with or without a message.
                    if (!TextUtils.isEmpty(msg)) {
                        removeLocalCollect(context, entity.getVid(), VIDEO);
                        ToastUtil.showToast(context, R.string.collection_cancel);
                    } else {
                        removeLocalCollect(context, entity.getVid(), VIDEO);
                        ToastUtil.showToast(context, R.string.collection_cancel);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (lstener != null){
                    lstener.onError(-1);
                }
            }
        });
    }

    /**
     * 添加新闻收藏
     * @param context
     * @param entity
     */
    public void addArticle(final Context context, final CollectArticleEntity entity){
        String uid = shared.getString(context, "LOGIN_UID", null);
        if (TextUtils.isEmpty(uid)){
            Forward.goLogin(context);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("aid", entity.getAid());
        // An empty or null title is replaced by a fixed default title before sending.
        params.put("article_title", TextUtils.isEmpty(entity.getArticle_title()) ? "CCTV5" : entity.getArticle_title());
        params.put("article_logo", entity.getArticle_logo());
        params.put("article_url", entity.getArticle_url());
        params.put("source_type", entity.getSource_type());
        params.put("image_type", entity.getImage_type());
        http = new HttpUtils(context);
        http.post("https://collect.example/hudong/api.php/CollectArticle/addArticle", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (lstener != null){
                    lstener.onSuccess(s);
                    return;
                }
                JSONObject json = JSON.parseObject(s);
                String succeed = json.getString("succeed");
                String msg = json.getString("message");
                // The server-side collect id from the reply becomes the stored value, which
                // deleArticle later sends as "id".
                String id = json.getString("id");
                if ("1".equals(succeed)) {
                    ToastUtil.showToast(context, R.string.collect_success);
                    // Runs inside the callback, so addLocalCollect rechecks the stored uid at that
                    // time and may call Forward.goLogin if it has been cleared since the request.
                    addLocalCollect(context, entity.getAid(), ARTICLE, id);
                } else {
                    // A reply other than "1" stores nothing locally; the server's message is shown
                    // if present, otherwise the generic error string.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(context, msg);
                    } else {
                        ToastUtil.showToast(context, R.string.collect_error);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (lstener != null){
                    lstener.onError(-1);
                }
            }
        });
    }

    /**
     * 添加 视频
     * @param context
     * @param entity
     */
    public void addVideo(final Context context, final CollectVideoEntity entity){
        String uid = shared.getString(context, "LOGIN_UID", null);
        if (TextUtils.isEmpty(uid)){
            Forward.goLogin(context);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("vid", entity.getVid());
        // As in addArticle, an empty title falls back to the fixed default title.
        params.put("video_title", TextUtils.isEmpty(entity.getVideo_title()) ? "CCTV5" : entity.getVideo_title());
        params.put("video_logo", entity.getVideo_logo());
        params.put("video_url", entity.getVideo_url());
        params.put("source_type", entity.getSource_type());
        params.put("video_time", entity.getVideo_time());
        http = new HttpUtils(context);
        http.post("https://collect.example/hudong/api.php/Collect/addVideo", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (lstener != null){
                    lstener.onSuccess(s);
                    return;
                }
                JSONObject json = JSON.parseObject(s);
                String succeed = json.getString("succeed");
                String msg = json.getString("message");
                // This id is saved under uid+vid and is what deleVideo sends back for a single
                // delete.
                String id = json.getString("id");
                if ("1".equals(succeed)) {
                    // Here the local store is written before the success toast, the reverse of
                    // addArticle; both run in the same callback.
                    addLocalCollect(context, entity.getVid(), VIDEO, id);
                    ToastUtil.showToast(context, R.string.collect_success);
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(context, msg);

                    } else {
                        ToastUtil.showToast(context, R.string.collect_error);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (lstener != null){
                    lstener.onError(-1);
                }
            }
        });
    }


    /**
     * 添加新闻收藏 不弹提示
     * @param context
     * @param entity
     */
    public void addArticleNoToast(final Context context, final CollectArticleEntity entity){
        String uid = shared.getString(context, "LOGIN_UID", null);
        if (TextUtils.isEmpty(uid)){
            Forward.goLogin(context);
            return;
        }
        // Creating the client before building the params has no effect on the request, since post
        // is only called after all params are put.
        http = new HttpUtils(context);
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("aid", entity.getAid());
        params.put("article_title", TextUtils.isEmpty(entity.getArticle_title()) ? "CCTV5" : entity.getArticle_title());
        params.put("article_logo", entity.getArticle_logo());
        params.put("article_url", entity.getArticle_url());
        params.put("source_type", entity.getSource_type());
        params.put("image_type", entity.getImage_type());
        http.post("https://collect.example/hudong/api.php/CollectArticle/addArticle", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (lstener != null){
                    lstener.onSuccess(s);
                    return;
                }
                JSONObject json = JSON.parseObject(s);
                String succeed = json.getString("succeed");
                String msg = json.getString("message");
                String id = json.getString("id");
                // Success is silent here, but failure replies still show a toast, so only the
                // success message is suppressed.
                if ("1".equals(succeed)) {
                    addLocalCollect(context, entity.getAid(), ARTICLE, id);
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(context, msg);
                    } else {
                        ToastUtil.showToast(context, R.string.collect_error);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (lstener != null){
                    lstener.onError(-1);
                }
            }
        });
    }

    /**
     * 添加 视频 不弹提示
     * @param context
     * @param entity
     */
    public void addVideoNoToast(final Context context, final CollectVideoEntity entity){
        String uid = shared.getString(context, "LOGIN_UID", null);
        if (TextUtils.isEmpty(uid)){
            Forward.goLogin(context);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("vid", entity.getVid());
        // The title falls back to the same fixed default as addVideo.
        params.put("video_title", TextUtils.isEmpty(entity.getVideo_title()) ? "CCTV5" : entity.getVideo_title());
        params.put("video_logo", entity.getVideo_logo());
        params.put("video_url", entity.getVideo_url());
        params.put("source_type", entity.getSource_type());
        http = new HttpUtils(context);
        http.post("https://collect.example/hudong/api.php/Collect/addVideo", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (lstener != null){
                    lstener.onSuccess(s);
                    return;
                }
                JSONObject json = JSON.parseObject(s);
                String succeed = json.getString("succeed");
                String msg = json.getString("message");
                String id = json.getString("id");
                // Success is silent, but the id is still recorded locally so getLocalCollect
                // reports the video as collected.
                if ("1".equals(succeed)) {
                    addLocalCollect(context, entity.getVid(), VIDEO, id);
                } else {
                    // Failure replies still toast the server message or the generic error string,
                    // as in addVideo.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(context, msg);
                    } else {
                        ToastUtil.showToast(context, R.string.collect_error);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // As in the other requests, a listener gets only -1 after the base handler has
                // run.
                super.onError(e);
                if (lstener != null){
                    lstener.onError(-1);
                }
            }
        });
    }

}
