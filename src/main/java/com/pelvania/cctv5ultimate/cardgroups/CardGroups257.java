/*
 * Drives a two-panel card. The left panel first shows a countdown and switches to a medal table
 * when the countdown widget calls back. The right panel shows schedule items, sorted by live
 * status, in an auto-flipping ViewFlipper. set binds the views, sizes both panels, registers this
 * object as the countdown callback, starts the countdown, fills the schedule and attaches click
 * handlers, in that order. One cards array feeds both panels: entries 0 to 3 are medal rows and
 * entries from index 4 on are schedule items. The medal flag decides whether the medal panel is
 * clickable, and it stays false until getTiemr loads the ranking and calls setListener again.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card257Adapter;
import com.pelvania.cctv5ultimate.common.CountDownInterface;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.Card257Entity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.CountdownTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖牌榜+日程
 * 奖牌+预热期间限时显示倒计时
 */
public class CardGroups257 implements CountDownInterface {
    private RelativeLayout  relat_countdown, // 倒计时
            relat_medal_list, // 奖牌榜
            relat_schedule_list;// 日程列表

    private TextView tv_257_title, // 标题
            tv_schedule_list, tv_schedule_type, // 当前日程的类型：正在进行，即将开始。。
            tv_schedule_end, // 日程已结束
            tv_257_medal, // 奖牌榜/倒计时
            tv_257_xxxlll,
            tv_257_first_gold;// 首金提示

    private CountdownTextView tv_257_countdown;// 倒计时

    private RecyclerView recycler_medal; //奖牌榜列表
    private ViewFlipper tv_schedule_content;// 日程内容

    private Card257Adapter card257Adapter;
    private Card257Entity card257Entity;

    /**
     * Kept from set so that the countdown callback can later read the medal rows from it.
     */
    private JSONArray cards;
    private Context context;
    private String title;
    private int chinaRowCount = 0;
    private int gold = 0;
    private boolean medal; // 奖牌榜状态，动态设置监听器，

    /**
     * Filled by setRankingList and passed to the adapter as its data.
     */
    private List<Card257Entity> medalList = new ArrayList<>();
    /**
     * Holds live, upcoming and ended schedule items, sorted by setSchedule from the status text
     * TimeUtils.getStyle returns. These are fields, so their entries persist across calls to
     * setSchedule.
     */
    private List<Card257Entity> startList = new ArrayList<>();
    private List<Card257Entity> noStartList = new ArrayList<>();
    private List<Card257Entity> endStartList = new ArrayList<>();

    public CardGroups257(Context context) {
        this.context = context;
    }

    public void set(View view, JSONArray cards, com.alibaba.fastjson.JSONObject cardGroup) {
        this.cards = cards;

        relat_countdown = (RelativeLayout) view.findViewById(R.id.relat_countdown);
        tv_schedule_list = (TextView) view.findViewById(R.id.tv_schedule_list);
        relat_medal_list = (RelativeLayout) view.findViewById(R.id.relat_medal_list);
        relat_schedule_list = (RelativeLayout) view.findViewById(R.id.relat_schedule_list);
        tv_257_medal = (TextView) view.findViewById(R.id.tv_257_medal);
        tv_257_title = (TextView) view.findViewById(R.id.tv_257_title);
        tv_257_xxxlll = (TextView) view.findViewById(R.id.tv_257_xxxlll);
        tv_257_first_gold = (TextView) view.findViewById(R.id.tv_257_first_gold);
        tv_257_countdown = (CountdownTextView) view.findViewById(R.id.tv_257_countdown);
        recycler_medal = (RecyclerView) view.findViewById(R.id.recycler_medal);
        tv_schedule_list = (TextView) view.findViewById(R.id.tv_schedule_list);
        tv_schedule_type = (TextView) view.findViewById(R.id.tv_schedule_type);
        tv_schedule_content = (ViewFlipper) view.findViewById(R.id.tv_schedule_content);
        tv_schedule_end = (TextView) view.findViewById(R.id.tv_schedule_end);

        int height, // 高度
                screenWidth = DeviceUtils.getScreenWH(context)[0];
        // Each panel takes half of the screen width less 30dp, and the height keeps a 2.53:1
        // ratio. For example, a 1080px screen where 30dp is 90px gives width 495 and height
        // round(495 / 2.53) = 196.
        double width = (screenWidth - DensityUtils.dpToPx(context, 30)) / 2;  // 减去左右两端的会留出15的间距
        height = (int) Math.round(width / 2.53);
        // Both panels get the same height so they line up side by side.
        relat_medal_list.getLayoutParams().height = height;
        relat_schedule_list.getLayoutParams().height = height;

        title = cardGroup.getString("title");

        // The callback is registered through a static call on CountdownTextView rather than on the
        // view instance, so getTiemr reaches whichever object registered last.
        CountdownTextView.setCountDownInterface(this);
        setCountdown();
        setSchedule(cards);// 日程列表
        // setCountdown has just set medal to false, so at this point only the schedule panel
        // becomes clickable.
        setListener(medal);
    }

    /**
     * The medal panel gets a handler only when allow is true, while the schedule panel always gets
     * one. A repeated call replaces the earlier handlers, because setOnClickListener keeps one
     * listener per view.
     */
    private void setListener(boolean allow) {
        recycler_medal.setFocusable(false);

        // 没获得奖牌榜之前，禁止跳转到详情页
        if (allow) {
            relat_medal_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The card id is written to the shared config before forwarding, so anything
                    // that reads it during the navigation sees 257.
                    Config.UmEvent.CARDID = "257";
                    Forward.startActivity("medallist://medallist", title, context, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // 日程永远都是可以跳转到详情页
        relat_schedule_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Config.UmEvent.CARDID = "257";
                Forward.startActivity("schedule://schedule", title, context, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Shows the countdown area in place of the medal list and starts CountdownTextView from a
     * fixed timestamp that has been converted by TimeUtils.cover.
     */
    private void setCountdown() {
        tv_257_medal.setText("倒计时");
        recycler_medal.setVisibility(View.GONE);
        long timestampMilli = 1518174000l; // 2018-02-09 19:00 (UTC+8)，单位为秒
        timestampMilli = TimeUtils.cover(timestampMilli);
        relat_countdown.setVisibility(View.VISIBLE);
        tv_257_countdown.init(timestampMilli);
        tv_257_countdown.start(257);
        // Keeps the medal panel unclickable while the countdown is showing.
        medal = false;
    }

    /**
     * Appends to medalList and accumulates chinaRowCount without resetting them, so a second call adds
     * duplicate rows and a higher count.
     */
    private void setRankingList(JSONArray medals) {// 奖牌榜，最多取前4条
        recycler_medal.setVisibility(View.VISIBLE);
        medal = true;
        int n = 0;
        // Caps the rows at four: a 7-entry array yields 4 rows and a 2-entry array yields 2.
        if (medals.size() < 4) {
            n = medals.size();
        } else {
            n = 4;
        }
        for (int i = 0; i < n; i++) {
            card257Entity = new Card257Entity();
            com.alibaba.fastjson.JSONObject object = medals.getJSONObject(i);
            String countryName = object.getString("title");
            if ("中国".equals(countryName)) {
                // chinaRowCount counts the "中国" rows among the first four and is handed to the adapter.
                chinaRowCount++;
            }
            card257Entity.setLink(object.getString("link"));
            card257Entity.setTitle(countryName);
            card257Entity.setTitleLogo(object.getString("titlelogo"));
            medalList.add(card257Entity);
        }
        // A new adapter and layout manager are set on every call, replacing any earlier ones.
        Card257Adapter card257Adapter = new Card257Adapter(context, medalList, chinaRowCount, medal);
        recycler_medal.setLayoutManager(new LinearLayoutManager(context));
        recycler_medal.setAdapter(card257Adapter);
    }


    // 倒计时回调：切换为奖牌榜
    @Override
    public void getTiemr(boolean isFinish) {
        // Reached through CountDownInterface. The label switches to the medal title on every call,
        // but the panels change only when isFinish is false.
        tv_257_medal.setText("奖牌榜");
        if (!isFinish) {
            relat_countdown.setVisibility(View.GONE);
            // An empty title on the first card means there are no medal rows yet: the first-gold
            // notice is shown and the panel stays unclickable. Otherwise the notice is hidden, the
            // ranking is built from the first four cards, and setListener attaches the medal
            // handler and re-attaches the schedule handler.
            JSONObject firstCard = cards.getJSONObject(0);
            String title = firstCard.getString("title");
            if (TextUtils.isEmpty(title)) {
                tv_257_first_gold.setVisibility(View.VISIBLE);
                tv_257_first_gold.setText("冬奥首金预计将于2月10日产生");
                medal = false;
            } else {
                tv_257_first_gold.setVisibility(View.GONE);
                setRankingList(cards);
                setListener(true);
            }
        }
    }


    /**
     * Only one group is shown, chosen by priority: live items first, then upcoming ones, and the
     * ended notice only when neither exists. With four cards or fewer there are no schedule items,
     * so the ended notice is shown at once.
     */
    public void setSchedule(JSONArray cards) {// 日程 0-3都是奖牌榜
        int childCound = cards.size();
        if (childCound <= 4) {
            tv_schedule_end.setVisibility(View.VISIBLE);
            tv_schedule_end.setText("已结束");
            return;
        }
        for (int i = 4; i < cards.size(); i++) {
            JSONObject jsonObject = cards.getJSONObject(i);
            Card257Entity scheduleEntity = new Card257Entity();

            String title = jsonObject.getString("title");
            String link = jsonObject.getString("link");
            long startTime = jsonObject.getLong("starttime");
            long endTime = jsonObject.getLong("endtime");

            scheduleEntity.setTitle(title);
            scheduleEntity.setLink(link);

            // An item whose status matches none of the three strings goes into no list and is
            // never shown.
            String status = TimeUtils.getStyle(startTime, endTime, context);
            if (status.equals("已结束")) {
                endStartList.add(scheduleEntity);
            } else if (status.equals("未开始")) {
                noStartList.add(scheduleEntity);
            } else if (status.equals("正在直播")) {
                startList.add(scheduleEntity);
            }
        }

        // The type label's parent is made visible too, so the label row appears along with its
        // text.
        if (startList.size() > 0) { // 正在进行中的比赛
            ((ViewGroup) tv_schedule_type.getParent()).setVisibility(View.VISIBLE);
            tv_schedule_type.setText("正在进行");
            for (int i = 0; i < startList.size(); i++) {
                TextView tv = setTvSchedule(startList.get(i).getTitle());
                tv_schedule_content.addView(tv);
                // This is called on every pass with the full list size, so the outcome depends
                // only on the count: one item stays still, and two or more flip every 3000 ms.
                setViewFlipper(tv_schedule_content, startList.size());
            }
        } else {
            if (noStartList.size() > 0) {// 未开始的比赛
                ((ViewGroup) tv_schedule_type.getParent()).setVisibility(View.VISIBLE);
                tv_schedule_type.setText("即将开始");
                for (int i = 0; i < noStartList.size(); i++) {
                    TextView tv = setTvSchedule(noStartList.get(i).getTitle());
                    tv_schedule_content.addView(tv);
                    setViewFlipper(tv_schedule_content, noStartList.size());
                }
            } else {
                // If all three lists are empty, nothing in the schedule panel is changed.
                if (endStartList.size() > 0) {
                    tv_schedule_end.setVisibility(View.VISIBLE);
                    tv_schedule_end.setText("已结束");
                }
            }
        }
    }

    /**
     * Builds one flipper page: white, centred 11dp text, clipped to two lines with an ellipsis.
     */
    private TextView setTvSchedule(String title) { //生成TextVIew并传值
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setLines(2);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        return tv;
    }

    private void setViewFlipper(ViewFlipper tv_schedule_content, int size) { // 只有一条时不轮播
        if (size == 1) {
            tv_schedule_content.setAutoStart(false);
            tv_schedule_content.stopFlipping();
        } else {
            tv_schedule_content.setAutoStart(true);
            tv_schedule_content.setFlipInterval(3000);
            tv_schedule_content.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_from_up_in));
            tv_schedule_content.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_from_up_out));
            tv_schedule_content.startFlipping();
        }
    }

}
