/*
 * Shows a personalized recommendation card that it fetches from the recommend endpoint, not from
 * the list data handed to set. set stores the card view and posts a request whose readNum and
 * version come from the extend block of the last reply. A successful reply replaces the card's
 * rows through setData, which lays the cards out two per row and records their ids. The change
 * button repeats the request and reports the ids of the cards on screen through reportShownIds.
 * reportShownIds keeps the previous batch in oldIds, so each report joins two batches.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 个性化推荐
 */

public class CardGroups270 {

    private Context context;

    /**
     * Last parsed reply, which getPaParams reads again before each request. It is replaced even
     * when succeed is not 1, so the next request then takes its parameters from that reply.
     */
    private JSONObject object;//返回的结果
    private LinearLayout rootView;
    private TextView tvChange;
    /**
     * Ids of the batch reported last, still ending in the '|' that appendIds adds; they are put in
     * front of the next report.
     */
    private StringBuilder oldIds = new StringBuilder(4);//上次数据id的拼接

    /**
     * Ids of the batch on screen. appendIds builds them in setData, and only reportShownIds clears
     * them, so a second setData without a change click in between appends onto the earlier batch.
     */
    private StringBuilder newIds = new StringBuilder(4);//最新的数据id的拼接

    private String version;
    private String readNum;
    private View view270;
    private UmengEventUtils mUeUtils;

    public CardGroups270(Context context) {
        this.context = context;
    }

    /**
     * jsonArray is not used: the card fills itself from its own request, and nothing is drawn
     * until that request succeeds.
     */
    public void set(View view, JSONArray jsonArray) {
        this.view270 = view;
        requestNewBatch();

    }

    private void findView(View view) {

        rootView = (LinearLayout) view.findViewById(R.id.root);
        tvChange = (TextView) view.findViewById(R.id.tv_change);

    }

    /**
     * The views are looked up again on every call, because setData runs after each successful
     * reply.
     */
    private void setData(JSONArray jsonArray) {
        findView(view270);
        //初始化友盟事件
        mUeUtils = new UmengEventUtils(context);
        // Width 0 with weight 1 gives the two items in a row equal halves.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout linearLayout = new LinearLayout(context);
        // Clears the previous batch, so a refresh replaces the rows instead of adding to them.
        rootView.removeAllViews();
        // Only the first card group of the reply is read.
        final JSONArray array = jsonArray.getJSONObject(0).getJSONArray("cards");
        final int sizeNumber = array.size();
        for (int i = 0; i < sizeNumber; i++) {
            View item = View.inflate(context, R.layout.card270_item, null);
            RoundedImageView iv = (RoundedImageView) item.findViewById(R.id.img);
            ImageView videoIcon = (ImageView) item.findViewById(R.id.video_icon);
            TextView title = (TextView) item.findViewById(R.id.title);
            TextView duration = (TextView) item.findViewById(R.id.duration);
            TextView source = (TextView) item.findViewById(R.id.source);
            // The image box comes from the helper on a 16:9 ratio, and every item gets the same
            // size.
            int[] wh = ScaleUtils.countScale(context, 16, 9, 2.0, 30);

            iv.getLayoutParams().width = wh[0];
            iv.getLayoutParams().height = wh[1];
            iv.setCornerRadius(DensityUtils.dpToPx(context, 3.0f));
            final JSONObject cardss = jsonArray.getJSONObject(0).getJSONArray("cards").getJSONObject(i);
            final String theTitle = cardss.getString("title");
            final String theLink = cardss.getString("link");
            final String id = cardss.getString("id");
            //批量获取id
            appendIds(newIds, id, i, array.size());


            // Any link containing VID gets the video badge.
            if (theLink.contains("VID")) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }

            title.setText(cardss.getString("title"));
            JSONObject videoO = cardss.getJSONObject("video");
            // When a card has no video object, the duration view keeps the visibility it has in
            // the item layout.
            if (videoO != null) {
                String durationStr = videoO.getString("duration");
                if (!TextUtils.isEmpty(durationStr)) {
                    duration.setVisibility(View.VISIBLE);
                    duration.setText(TimeUtils.formatDuration(durationStr));
                } else {
                    duration.setVisibility(View.GONE);
                }
            }

            LoadImageUtils.loadImage(context, CardGroups.getImgUrl(cardss), iv);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Counts under five characters are shown as given. Longer ones are shown in units of
            // ten thousand with one decimal: "123456" becomes 12.3456 and is shown as "12.3万". A
            // count that fails to parse leaves the text unset and is only logged.
            String pv = cardss.getString("pv");
            if (pv.length() < 5) {
                if (pv.equals("0")) {
                    source.setText("0");
                } else {
                    source.setText(pv);
                }
            } else {
                try {
                    double pNum = Double.parseDouble(pv) / 10000;
                    source.setText(new StringBuilder().append(String.format("%.1f", pNum)).append("万").toString());
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
            linearLayout.addView(item, p);

            // A row is closed after every second item, and an odd last item gets a row of its own:
            // five cards give rows of 2, 2 and 1. With an even count, the empty row made after the
            // last pair is never added.
            if ((i + 1) % 2 == 0) {
                rootView.addView(linearLayout);
                linearLayout = new LinearLayout(context);

            } else if ((i + 1) == sizeNumber) {
                rootView.addView(linearLayout);
            }
            // The image and the title open the same target with card id 270; only the title also
            // sets the related label before forwarding.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Config.UmEvent.CARDID = "270";
                    Forward.startActivity(theLink, theTitle, context, cardss);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Config.UmEvent.CARDID = "270";
                    Forward.setRelevant("个性化推荐");
                    Forward.startActivity(theLink, theTitle, context, cardss);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
        // The listener is set again on each setData and replaces the previous one.
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The request is asynchronous, so reportShownIds() below still sees the ids of the cards
                // currently shown, not the ones the refresh will bring.
                requestNewBatch();
                reportShownIds();
                // The event is sent on every click, whether or not the request later succeeds.
                mUeUtils.onUMSheetEvent("个性化推荐换一换");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * "换一换"接口，
     */
    private void requestNewBatch() {
        // Loads readNum and version from the last reply. Before any reply, object is null and they
        // fall back to "1" and "".
        getPaParams(object);
        String jsonParamsStr = initParams(readNum, version);
        HttpParams params = new HttpParams();
        params.put("json", jsonParamsStr);
        HttpUtils httpUtils = new HttpUtils(context);
        httpUtils.post("https://api.sports.example/mobileinf/rest/oly/recommend", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                object = JSON.parseObject(s);
                // Only a succeed value of 1 redraws the card; any other value leaves the current
                // rows in place.
                int status = object.getInteger("succeed");
                if (1 == status) {

                    JSONArray cardGroups = object.getJSONArray("cardgroups");
                    // Takes readNum and version from this reply's extend block before rendering,
                    // so the next change click sends them.
                    getPaParams(object);
                    setData(cardGroups);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // On failure the card keeps its current rows.
                LogUtils.d("换一换接口异常");
            }
        });
    }


    /**
     * Builds the JSON string sent as the single "json" form field. On the first request it carries
     * readNum "1" and version "".
     */
    private String initParams(String readNum, String version) {
        String deviceId = DeviceUtils.getDeviceId(context);
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("deviceId", deviceId);
        jsonParams.put("readNum", readNum);
        jsonParams.put("version", version);
        return jsonParams.toString();
    }

    /**
     * With an extend block, an empty or missing version or readNum becomes "", and readNum does
     * not fall back to "1" in that case. Without an extend block, version is "" and readNum is
     * "1".
     */
    private void getPaParams(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.getJSONObject("extend") != null) {
            JSONObject extend = jsonObject.getJSONObject("extend");
            version = TextUtils.isEmpty(extend.getString("version")) ? "" : extend.getString("version");
            readNum = TextUtils.isEmpty(extend.getString("readNum")) ? "" : extend.getString("readNum");
        } else {
            version = "";
            readNum = "1";
        }
    }


    /**
     * 获取id,拼接参数
     */
    private void reportShownIds() {
        try {
            String oldStrId;
            // Drops the trailing '|' of the current batch and puts the previous batch, which keeps
            // its own '|', in front. After batches "a,b|" and "c,d|" the reports are "a,b" and
            // then "a,b|c,d". When newIds is empty the substring throws, the exception is logged,
            // and oldIds is left unchanged.
            oldStrId = oldIds.toString() + newIds.toString().substring(0, newIds.length() - 1);
            // The builder itself becomes oldIds, and newIds gets a new builder below, so the two
            // never share an instance.
            oldIds = newIds;
            SelvezoUtils.huanyihuanEvent(context, oldStrId);
            newIds = new StringBuilder();
        } catch (Exception e) {
            LogUtils.e(e);
        }


    }

    /**
     * @param sb         要拼接的值
     * @param id
     * @param index      当前值在列表的下标
     * @param elementNum 总数
     */
    private void appendIds(StringBuilder sb, String id, int index, int elementNum) {
        // Each id is followed by a comma and the last one by '|': ids a, b and c give "a,b,c|".
        // reportShownIds strips exactly that one final character.
        if (index + 1 == elementNum) {
            sb.append(id);
            sb.append("|");
        } else {
            sb.append(id);
            sb.append(",");
        }

    }
}
