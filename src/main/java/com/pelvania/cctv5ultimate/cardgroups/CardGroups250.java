/*
 * Fills a horizontal strip of live-programme items from a JSON array. set inflates one item view
 * per subcard, reads its start and end stamps and team names, and asks TimeUtils.getStyle for a
 * status string that picks one of three layouts. Team names go through fitTitleText, and schedule
 * lines go into a ViewFlipper through setTvSchedule, which setViewFlipper then starts or stops.
 * setYuyueStyle paints the booking button from the local order store in OrderUtils. A tap on the
 * booking button either cancels a local order or posts a booking request, while taps on the title
 * or item body forward to the card's link.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

// 横向滑动——直播推荐
public class CardGroups250 {

    /**
     * Used for inflating item views, reading colours and animations, showing toasts and building
     * the HTTP helper inside click handlers.
     */
    private Context context;
    /**
     * Looked up on each set call and appended to without being cleared, so calling set twice on
     * the same card view adds the items a second time.
     */
    private LinearLayout live_recommendation;

    public CardGroups250(Context context) {
        this.context = context;
    }

    /**
     * Each subcard at index i becomes one item view, added to live_recommendation in array order.
     */
    public void set(View cardview, JSONArray subcards) {

        live_recommendation = (LinearLayout) cardview.findViewById(R.id.live_recommendation);

        // An empty array hides the whole card; the loop below then runs zero times.
        int size = subcards.size();
        if (size == 0) {
            cardview.setVisibility(View.GONE);
        }
        for (int i = 0; i < size; i++) {
            View view = View.inflate(context, R.layout.cardgroups_250_item, null);
            RelativeLayout relat_live_appointment = (RelativeLayout) view.findViewById(R.id.relat_live_appointment);
            TextView tv_yuyue_title = (TextView) view.findViewById(R.id.tv_yuyue_title);
            TextView tv_yuyue_title1 = (TextView) view.findViewById(R.id.tv_yuyue_title1);//单标题
            TextView tv_yueyue_live_A = (TextView) view.findViewById(R.id.tv_yueyue_live_A);
            TextView tv_yueyue_live_B = (TextView) view.findViewById(R.id.tv_yueyue_live_B);
            TextView img_yueyue_live_250 = (TextView) view.findViewById(R.id.img_yueyue_live_250);
            final TextView tv_live_ing = (TextView) view.findViewById(R.id.tv_live_ing);
            TextView tv_yuyue = (TextView) view.findViewById(R.id.tv_yuyue);
            // Final because the click listeners below read it after set has returned.
            final JSONObject card = subcards.getJSONObject(i);

            // Both stamps default to 0 when a field is missing or not a number. If starttime
            // parses but endtime throws, starttime keeps its parsed value and endtime stays 0.
            long starttime2 = 0;
            long endtime2 = 0;
            try {
                starttime2 = Long.parseLong(card.getString("starttime"));
                endtime2 = Long.parseLong(card.getString("endtime"));
            } catch (Exception e) {
            }

            // The switch below handles only three labels; any other string leaves the item with
            // just the defaults set before the switch.
            String status = TimeUtils.getStyle(starttime2, endtime2, context);
            ViewFlipper viewflipper = (ViewFlipper) view.findViewById(R.id.viewflipper);
            String subtitle = card.getString("subtitle");
            // A missing subtitle becomes empty so the concatenation below does not append the text
            // "null".
            subtitle = subtitle == null ? "" : subtitle;
            final String finalTitle = card.getString("title") + subtitle;
            final String title = card.getString("title");
            final String link = card.getString("link");
            final String tv_yuyue_title_A = card.getString("ateam");
            final String tv_yuyue_title_B = card.getString("bteam");
            final String comid = card.getString("id");// 系统id
            final String tv_yuyue_title_A_id = card.getString("ateamid");
            final String tv_yuyue_title_B_id = card.getString("bteamid");

            // The single-line title is used only when both team names are empty. tv_yuyue_title is
            // made INVISIBLE rather than GONE, so it keeps its space in the layout.
            if (TextUtils.isEmpty(tv_yuyue_title_A) && TextUtils.isEmpty(tv_yuyue_title_B)) {// 单标题
                tv_yuyue_title.setVisibility(View.INVISIBLE);
                tv_yuyue_title1.setVisibility(View.VISIBLE);
                tv_yuyue_title1.setText(finalTitle);
            } else {// 双标题
                tv_yuyue_title.setText(finalTitle);
            }
            // Formatted start time, used only as the first flipper line in the not-started case.
            String starttime = TimeUtils.getStampToString(starttime2);

            // Shown by default here; the ended case below hides it again.
            relat_live_appointment.setVisibility(View.VISIBLE);
            int subTitleSize = 0;
            // The relate count decides whether a second flipper line is added. In the not-started
            // case it is also passed to setViewFlipper, which only tests it against zero.
            if (card.getJSONArray("relate") == null) {
                subTitleSize = 0;
            } else {
                subTitleSize = card.getJSONArray("relate").size();
            }

            switch (status) {
                case "正在直播":
                    relat_live_appointment.setVisibility(View.VISIBLE);
                    // The team strip appears only when both names are non-empty. With one name
                    // missing the strip is hidden and the names appear only in the combined title.
                    if (!TextUtils.isEmpty(tv_yuyue_title_A) & !TextUtils.isEmpty(tv_yuyue_title_B)) {
                        tv_yueyue_live_A.setVisibility(View.VISIBLE);
                        tv_yueyue_live_B.setVisibility(View.VISIBLE);
                        img_yueyue_live_250.setVisibility(View.VISIBLE);
                        fitTitleText(tv_yueyue_live_A, tv_yuyue_title_A);
                        fitTitleText(tv_yueyue_live_B, tv_yuyue_title_B);
                    } else {
                        tv_yueyue_live_A.setVisibility(View.GONE);
                        tv_yueyue_live_B.setVisibility(View.GONE);
                        img_yueyue_live_250.setVisibility(View.GONE);
                    }

                    // In the live case the flipper gets at most one line. It never flips because
                    // setViewFlipper is called with 0, and it stays empty when there are no relate
                    // entries.
                    if (subTitleSize > 0) {
                        viewflipper.addView(setTvSchedule("多角度直播"));
                    }
                    // 设置副标题
                    setViewFlipper(viewflipper, 0);
                    // The booking button is hidden while live, and tv_live_ing shows the live
                    // label in main_color.
                    tv_yuyue.setVisibility(View.GONE);
                    tv_live_ing.setFocusable(false);
                    tv_live_ing.setText("直播中");
                    tv_live_ing.setTextColor(context.getResources().getColor(R.color.main_color));
                    break;
                case "未开始":
                    tv_live_ing.setVisibility(View.GONE);
                    relat_live_appointment.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(tv_yuyue_title_A) & !TextUtils.isEmpty(tv_yuyue_title_B)) {
                        tv_yueyue_live_A.setVisibility(View.VISIBLE);
                        tv_yueyue_live_B.setVisibility(View.VISIBLE);
                        img_yueyue_live_250.setVisibility(View.VISIBLE);
                        fitTitleText(tv_yueyue_live_A, tv_yuyue_title_A);
                        fitTitleText(tv_yueyue_live_B, tv_yuyue_title_B);
                    } else {
                        tv_yueyue_live_A.setVisibility(View.GONE);
                        tv_yueyue_live_B.setVisibility(View.GONE);
                        img_yueyue_live_250.setVisibility(View.GONE);
                    }
                    // Worked case: with relate size 3 the flipper holds the start time plus one
                    // extra line and cycles every 3 s. With size 0 it holds only the start time
                    // and stays stopped.
                    viewflipper.addView(setTvSchedule(starttime));
                    if (subTitleSize > 0) {
                        viewflipper.addView(setTvSchedule("多角度直播"));
                    }
                    setViewFlipper(viewflipper, subTitleSize);
                    // 设置预约的状态
                    if (OrderUtils.findOrderEntityById(comid) != null) {
                        setYuyueStyle(true, tv_yuyue);
                    } else {
                        setYuyueStyle(false, tv_yuyue);
                    }
                    break;
                case "已结束":
                    // Ended items hide the whole appointment block, and tv_yuyue keeps whatever
                    // text the layout gives it.
                    relat_live_appointment.setVisibility(View.GONE);
                    break;
            }

            // 预约
            final TextView finalTv_yuyue = tv_yuyue;

            finalTv_yuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Toggle: an existing order is cancelled locally with operation "2" without
                    // any network request. Otherwise a booking is posted and the local order is
                    // only written after a successful reply.
                    if (OrderUtils.findOrderEntityById(comid) != null) {
                        setYuyueStyle(false, finalTv_yuyue);
                        OrderUtils.operateLocalOrder(context, comid, "2");
                        ToastUtil.showCenterToast(context, R.string.ordered_cancel);
                    } else {
                        HttpUtils instance = new HttpUtils(context);
                        new CardGroups(context);
                        HttpParams param = new HttpParams();
                        // The request body is a single "json" parameter built by
                        // CardGroups.getParams from "videolive" and this item's id.
                        param.put("json", CardGroups.getParams("videolive", comid));
                        instance.post("https://api.sportsapp.example/mobileinf/rest/oly/videolive", param, new SimpleCallBack<String>() {

                            @Override
                            public void onSuccess(String content) {
                                // An empty reply counts as a failed booking.
                                if (TextUtils.isEmpty(content)) {//预约出现异常
                                    ToastUtil.showCenterToast(context, R.string.ordered_fail);
                                } else {
                                    try {
                                        JSONObject jsObj = JSON.parseObject(content);
                                        // The success toast is shown only when succeed is "1";
                                        // any other value is reported as a failure.
                                        if ("1".equals(jsObj.getString("succeed"))) {
                                            // The button switches to booked before the order is
                                            // built. shortTitle falls back to "" when the reply
                                            // lacks it.
                                            setYuyueStyle(true, finalTv_yuyue);
                                            JSONObject videoLive = jsObj.getJSONObject("videolive");
                                            String shortTitle = TextUtils.isEmpty(videoLive.getString("shorttitle")) ? "" : videoLive.getString("shorttitle");
                                            // The stamps are parsed again from card here; a parse
                                            // error lands in the catch below and shows the failure
                                            // toast.
                                            OrderEntity orderEntity = OrderUtils.putOrderEntity(comid, link, title, shortTitle, tv_yuyue_title_A, tv_yuyue_title_B, tv_yuyue_title_A_id, tv_yuyue_title_B_id,
                                                    Long.parseLong(card.getString("starttime")), Long.parseLong(card.getString("endtime")));
                                            // The server-side order request is sent first, then
                                            // the entity is saved locally with operation "1".
                                            OrderUtils.reqOrderInterface(context, link, comid);
                                            OrderUtils.operateLocalOrder(context, orderEntity, "1");
                                            ToastUtil.showCenterToast(context, R.string.ordered_success);
                                        } else {
                                            ToastUtil.showCenterToast(context, R.string.ordered_fail);
                                        }
                                    } catch (Exception e) {
                                        // Any exception while reading the reply or building the
                                        // order is reported as a failed booking.
                                        finalTv_yuyue.setClickable(true);
                                        ToastUtil.showCenterToast(context, R.string.ordered_fail);
                                    }
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                // A network error is also reported as a failed booking.
                                finalTv_yuyue.setClickable(true);
                                ToastUtil.showCenterToast(context, R.string.ordered_fail);
                            }
                        });
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            tv_yuyue_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The global card id is written before forwarding, so it holds the id of the
                    // card group tapped last.
                    Config.UmEvent.CARDID = "250";
                    Forward.startActivity(link, title, context, card);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            relat_live_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Same forwarding as the title tap, so a tap anywhere on the appointment block
                    // opens the card's link.
                    Config.UmEvent.CARDID = "250";
                    Forward.startActivity(link, title, context, card);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // The item is added only after all listeners are attached.
            live_recommendation.addView(view);
        }
    }


    /**
     * Builds one flipper line: a single centred (Gravity.CENTER) bold line of 11 dp, cut with an
     * ellipsis at the end.
     */
    private TextView setTvSchedule(String string) {
        TextView tv = new TextView(context);
        // A new TextView is built on every call; the flipper takes it as a child through addView.
        tv.setTextColor(context.getResources().getColor(R.color.wintergames_gray));
        tv.setGravity(Gravity.CENTER);
        tv.setLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(string);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        return tv;
    }

    /**
     * A null or empty name leaves the view untouched. Lengths are counted after trimming: 0–5
     * characters stay on one line. For 6–8 characters the text is split after the fourth, so
     * "ABCDEFG" shows as "ABCD" and "EFG". For 9 or more, characters 0–3 and 4–6 are kept and
     * "..." is added, so a 10-character name loses its last 3.
     */
    private void fitTitleText(TextView tv, String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // Length is taken after trimming, so an all-space name has length 0 and is shown as
        // empty text.
        word = word.trim();
        switch (word.length()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                tv.setText(word);
                tv.setMaxLines(1);
                break;
            case 6:
            case 7:
            case 8:
                String word1 = word.substring(0, 4);
                String word2 = word.substring(4, word.length());
                tv.setMaxLines(2);
                tv.setText(word1 + "\n" + word2);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            default:
                word1 = word.substring(0, 4);
                word2 = word.substring(4, 7);
                tv.setMaxLines(2);
                tv.setText(word1 + "\n" + word2 + "...");
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * true gives the booked label in grey and false the booking label in red. The boxed Boolean is
     * unboxed by the if, and every caller here passes a literal.
     */
    private void setYuyueStyle(Boolean b, TextView yuyue) {
        if (b) {
            yuyue.setText("已预约");
            yuyue.setTextColor(context.getResources().getColor(R.color.olm_text_999));
        } else {
            yuyue.setText("预约");
            yuyue.setTextColor(context.getResources().getColor(R.color.normal_red));
        }
    }

    /**
     * Only zero versus non-zero matters. Zero disables auto start and stops flipping. Any positive
     * size turns on auto start with a 3000 ms interval and the slide-in/slide-out animations, then
     * starts flipping.
     */
    private void setViewFlipper(ViewFlipper viewflipper, int size) {
        if (size == 0) {
            viewflipper.setAutoStart(false);
            viewflipper.stopFlipping();
        } else {
            viewflipper.setAutoStart(true);
            viewflipper.setFlipInterval(3000);  //3秒
            // 定义进入及离开动画
            viewflipper.setInAnimation(AnimationUtils.loadAnimation(
                    context, R.anim.anim_from_up_in));
            viewflipper.setOutAnimation(AnimationUtils.loadAnimation(
                    context, R.anim.anim_from_up_out));
            viewflipper.startFlipping();
        }
    }
}
