/*
 * Shows and records likes on a video. clickPraise updates the icon, colour and count at once,
 * sends the like to the server only if no local flag exists, and then sets that flag in
 * SharedPreferences under CLICK_PRAISE plus the login uid plus the video id. isPraise reads the
 * same flag to restyle the views and disable the button. getRelaCount fetches the server counts
 * and then calls isPraise, so a liked state survives a refresh. The int type selects the icon and
 * colour set.
 */
package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;

/**
 * Description : 点赞
 *
 */

public class PraiseUtils {

    /**
     * The views are updated before any request is sent, so the like appears immediately whatever
     * the server later answers. Any exception is swallowed.
     */
    public static void clickPraise(final Context context, final View view, final ImageView imageView,
                                   final TextView textView, final int count,
                                   final String vid, final String title, final int type) {
        try {
            if (textView != null) {
                if (type == 4) {
                    textView.setTextColor(context.getResources().getColor(R.color.gray_bg2));
                } else if (type == 3) {
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.olm_text_green));
                }
                // Evaluated left to right as integer addition and then conversion to text, so a
                // count of 5 shows "6".
                textView.setText(count + 1 + "");
            }

            // Types 1 to 4 pick an icon here; any other type leaves the image unchanged.
            if (type == 1) {
                imageView.setImageResource(R.mipmap.dianzan22x);
            } else if (type == 2) {
                imageView.setImageResource(R.mipmap.dianzanlv2x);
            } else if (type == 3) {
                imageView.setImageResource(R.mipmap.yijiayou);
            } else if (type == 4) {
                imageView.setImageResource(R.mipmap.yijiayou2x);
            }

            String loginuid = SharedPreferences.getInstance().
                    getStringWithoutDefault(context, "LOGIN_UID");

            HttpParams params = new HttpParams();
            params.put("vid", vid);
            params.put("uid", loginuid);
            params.put("title", title);
            // The button is disabled right away so repeated taps do nothing.
            view.setEnabled(false);

            // The flag is checked before it is written below, so the first click sends addZan.
            // Later clicks find the flag, only restyle, and skip the request.
            if (!isPraise(context, view, imageView, textView, vid, type)) {
                new HttpUtils(context).post("https://activity.sports.example/hudong/api.php/Feedback/addZan", params, null);
            }

            // The flag is set whatever the server answers, because the request above has no
            // callback. The key is per user and per video, for example CLICK_PRAISE + "u1" + "v9".
            SharedPreferences.getInstance().putBoolean(context, Config.CLICK_PRAISE + loginuid + vid, true);
        } catch (Exception e) {

        }
    }

    /**
     * Returns true when this user has a stored like for vid; in that case it restyles the views by
     * type and disables the button. When it returns false, no view is touched.
     */
    public static boolean isPraise(Context context, View view,
                                   ImageView imageView, TextView textView, String vid, int type) {

        String loginUid = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID");
        boolean clickPraiseSuccess = SharedPreferences.getInstance()
                .getBoolean(context, Config.CLICK_PRAISE + loginUid + vid, false);

        // Type 5 is handled only here, with its own icon and a gray text colour.
        if (clickPraiseSuccess) {
            if (type == 1) {
                imageView.setImageResource(R.mipmap.dianzan22x);
            } else if (type == 2) {
                imageView.setImageResource(R.mipmap.dianzanlv2x);
            } else if (type == 3) {
                imageView.setImageResource(R.mipmap.yijiayou);
            } else if (type == 4) {
                imageView.setImageResource(R.mipmap.yijiayou2x);
            } else if (type == 5) {
                imageView.setImageResource(R.mipmap.dianzanhong2x);
            }

            if (textView != null) {
                if (type == 4) {
                    textView.setTextColor(context.getResources().getColor(R.color.gray_bg2));
                } else if (type == 3) {
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                } else if (type == 5) {
                    textView.setTextColor(context.getResources().getColor(R.color.list_user_gray));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.olm_text_green));
                }
            }
            view.setEnabled(false);
            return true;
        }
        return false;
    }

    /**
     * 获取关联数
     *
     * @param context
     * @param vid
     * @param view
     * @param imageView
     * @param textView
     */
    public static void getRelaCount(final Context context, final String vid,
                                    final View view, final ImageView imageView,
                                    final TextView textView, final int type) {
        // Fetches the like count for vid and shows zan_num from the first list entry. isPraise
        // then restyles the views, but only when textView is given. A failed response or an empty
        // list leaves the views as they were, and parse errors are only logged.
        HttpUtils http = new HttpUtils(context);
        HttpParams params = new HttpParams();
        params.put("vid", vid);
        http.post("https://activity.sports.example/hudong/api.php/Feedback/getVoteList", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    if (CardGroups.isSucceed(jsonObject)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            String zan_num = object.getString("zan_num");
                            if (textView != null) {
                                textView.setText(zan_num);
                                PraiseUtils.isPraise(context, view, imageView, textView, vid, type);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * Like the shorter overload, but also fills the comment and share counts from the same first
     * list entry.
     */
    public static void getRelaCount(final Context context, final String url, final String vid,
                                    final View view, final ImageView imageView, final ImageView remarkIv,
                                    final TextView textView, final TextView commentCount, final TextView shareCount, final int type) {
        HttpUtils http = new HttpUtils(context);
        HttpParams params = new HttpParams();
        params.put("vid", vid);
        http.post("https://activity.sports.example/hudong/api.php/Feedback/getVoteList", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    if (CardGroups.isSucceed(jsonObject)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            String zan_num = object.getString("zan_num");
                            String share_num = object.getString("share_num");
                            String comment_num = object.getString("comment_num");
                            if (textView != null) {
                                textView.setText(zan_num);
                                isPraise(context, view, imageView, textView, vid, type);
                            }
                            // The comment count is filled only when both the comment count view
                            // and its icon are given.
                            if (commentCount != null && remarkIv != null) {
                                commentCount.setText(comment_num);
                                // The green comment icon and colour are set only for a count other
                                // than "0". A count of "0" leaves the current style in place and
                                // does not reset it.
                                if (!"0".equals(comment_num)) {
                                    remarkIv.setImageResource(R.mipmap.pinglun22x_green);
                                    commentCount.setTextColor(context.getResources().getColor(R.color.olm_text_green));
                                }
                            }
                            if (shareCount != null) {
                                shareCount.setText(share_num);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }
}
