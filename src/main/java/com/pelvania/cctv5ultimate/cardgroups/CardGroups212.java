/*
 * Shows a scrolling news ticker: the card titles are joined into one marquee line under the group
 * title, and a tap opens the group's link. The first bind also registers a listener with the
 * hosting BaseActivity and keeps the view, URL and request body; each later resume notice posts
 * that request again and re-binds from the first style-212 group in the response. Later calls to
 * set skip that setup, so the URL and request from the first call are the ones reused.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.MarqueeTextView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;

/**
 * 滚动战报
 */
public class CardGroups212 {

    private final String TAG = CardGroups212.class.getSimpleName();

    private Context context;
    private TextView titleView;
    private MarqueeTextView contentView;

    /**
     * Set after every call to set, even a failed one, so resume notices arriving before the first
     * bind are ignored.
     */
    private boolean refresh;//是否刷新数据
    private HttpUtils http;
    private String interfaceURL;//接口请求地址

    /**
     * Request body posted as the json parameter on each refresh.
     */
    private String reqData;
    private View rootView;

    public CardGroups212(Context context) {
        this.context = context;
        http = new HttpUtils(context);
    }

    public void set(View view, JSONArray jsonArray, final JSONObject parent, String interfaceURL, String reqData) {
        try {
            // titleView doubles as the first-bind flag; if the cast below fails because the
            // context is not a BaseActivity, it stays null and the next call tries setup again.
            if (titleView == null) {
                Integer style = parent.getInteger("style");
                //注册通知监听器
                rootView = view;
                this.interfaceURL = interfaceURL;
                this.reqData = reqData;

                ((BaseActivity) context).setNoticeListener(CardGroups212.class.getSimpleName() + style, noticeListener);
                titleView = (TextView) view.findViewById(R.id.title);
                contentView = (MarqueeTextView) view.findViewById(R.id.content);
            }
            String cont = "";
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                String title = jo.getString("title");
                cont += title + "　";
            }
            contentView.setText(cont);
            final String title = parent.getString("title");
            titleView.setText(title);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Config.UmEvent.CARDID = "212";
                    Forward.startActivity(parent.getString("link"), title, context, null);
                }
            });
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e);
        }
        this.refresh = true;
    }

    /**
     * Only ONRESUME triggers a reload; other notices are ignored.
     */
    private BaseActivity.NoticeListener noticeListener = new BaseActivity.NoticeListener() {
        @Override
        public void notice(BaseActivity.NOTICE arg) {
            if (refresh == false) return;
            switch (arg) {
                case ONRESUME:
                    refreshData();
                    break;
            }
        }
    };

    private void refreshData() {
        LogUtils.i(TAG, "滚动战报刷新数据...");
        HttpParams params = new HttpParams();
        params.put("json", reqData);
        http.post(interfaceURL, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    boolean succeed = CardGroups.isSucceed(jsonObject);
                    if (succeed) {
                        JSONArray array = jsonObject.getJSONArray("cardgroups");
                        // Scans the returned groups for the first with style 212 and re-binds it
                        // into the view kept from the first bind; if none matches the card keeps
                        // its text, and a group with no style makes the int unboxing throw, which
                        // is logged.
                        for (int i = 0, size = array.size(); i < size; i++) {
                            JSONObject jsonObject2 = array.getJSONObject(i);
                            int style2 = jsonObject2.getInteger("style");
                            if (style2 == 212) {
                                JSONArray jsonArray2 = jsonObject2.getJSONArray("cards");
                                set(rootView, jsonArray2, jsonObject2, interfaceURL, reqData);
                                LogUtils.i(TAG, "滚动战报刷新数据 - 刷新成功！！！");
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
    }
}
