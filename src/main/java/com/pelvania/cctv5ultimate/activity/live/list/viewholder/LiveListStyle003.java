/*
 * Binds one live-list entry to a match card with flags, team names, a supporter bar, scores, a
 * commentator line and a state button, plus an optional multi-angle popup. setData gets a state
 * label from TimeUtils.getStyle and shapes the card for "未开始", "已结束" or "正在直播", using the changeTo
 * helpers to restyle the button's parent view. The button's text also serves as its state: the
 * shared click listener reads it to decide whether to book, cancel or open the entry. The popup's
 * content view is inflated once in the constructor, and showMorePointsWindow wraps it in a new
 * EasyPopup on every call.
 */
package com.pelvania.cctv5ultimate.activity.live.list.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.live.MorepointsListAdapter2;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.LiveListEntity.VideolivelistBean;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.ScreenUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.zyyoona7.lib.EasyPopup;

import java.util.List;

public class LiveListStyle003 extends BaseViewHolder<VideolivelistBean> {

    private ImageView ateamFlag;
    private ImageView bteamFlag;
    private TextView ateamName;
    private TextView bteamName;
    private TextView ateamFans;
    private TextView bteamFans;
    private TextView matchName;
    private TextView matchState;
    private ImageView matchStateIcon;
    private RelativeLayout liveLayout;
    private TextView ascore;
    private TextView bscore;
    private View ateamPercent;
    private View bteamPercent;
    private TextView matchResult;
    private TextView narrator;
    private RelativeLayout morePointsLayout;
    private RecyclerView morepointsList;
    private TextView pv;
    private TextView liveTips;
    private View margin_view;

    /**
     * 多角度
     */
    private View morepointsView;
    /**
     * Replaced by a new popup on every showMorePointsWindow call. Each one wraps the same
     * morepointsView.
     */
    private EasyPopup morepointsPopwindow;
    private TextView textDay;


    public LiveListStyle003(Context mContext, ViewGroup parent) {
        super(mContext, parent, R.layout.view_live_list_003);
        // Runs after super, so mContext is set. The popup's list exists before any bind can open
        // it.
        initMorepointsView();
    }

    @Override
    public void findView(View itemView) {
        ateamFlag = itemView.findViewById(R.id.ateam_flag);
        bteamFlag = itemView.findViewById(R.id.bteam_flag);
        ateamName = itemView.findViewById(R.id.ateam_country);
        bteamName = itemView.findViewById(R.id.bteam_country);
        ateamFans = itemView.findViewById(R.id.ateam_fans);
        bteamFans = itemView.findViewById(R.id.bteam_fans);
        matchName = itemView.findViewById(R.id.match_name);
        matchState = itemView.findViewById(R.id.match_state);
        matchStateIcon = itemView.findViewById(R.id.match_state_icon);
        liveLayout = itemView.findViewById(R.id.live_layout);
        ascore = itemView.findViewById(R.id.match_ascore);
        bscore = itemView.findViewById(R.id.match_bscore);
        ateamPercent = itemView.findViewById(R.id.ateam_percent);
        bteamPercent = itemView.findViewById(R.id.bteam_percent);
        matchResult = itemView.findViewById(R.id.match_result);
        narrator = itemView.findViewById(R.id.narrator);
        morePointsLayout = itemView.findViewById(R.id.more_points_layout);
        pv = itemView.findViewById(R.id.pv);
        liveTips = itemView.findViewById(R.id.live_tips);
        margin_view = itemView.findViewById(R.id.margin_view);
        textDay = itemView.findViewById(R.id.text_day);

    }


    @Override
    public void setData(final VideolivelistBean bean, int position, List<Object> payloads, String type) {
        try {
            // Restores 14dp because setTextViewLength may have shrunk this view to 9dp for a long
            // live label on an earlier entry in this row.
            matchState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            String headerName = bean.getHeaderName();
            // A header beginning with "今天" loses those two characters. Any other header is shown
            // whole.
            if (headerName.startsWith("今天")) {
                String dataText = headerName.substring(2, headerName.length());
                textDay.setText(dataText);
            } else {
                textDay.setText(headerName);
            }
            // Explicit GONE for non-search types, so a row reused from search results hides the
            // day label again.
            if (type.equals("liveSearch")) {
                textDay.setVisibility(View.VISIBLE);
            } else {
                textDay.setVisibility(View.GONE);
            }
            final String title = bean.getTitle();
            long startTime = bean.getStarttime();
            long endTime = bean.getEndtime();
            String style = TimeUtils.getStyle(startTime, endTime,mContext);
            String match_time = bean.getMatch_time();
            final String id = bean.getId();
            final String ateamid = bean.getAteamid();
            final String bteamid = bean.getBteamid();
            final String link = bean.getLink();
            String channeltype = bean.getChanneltype();
            final List<VideolivelistBean.RelateBean> relateBeanList = bean.getRelate();
            String ateamscore = bean.getAteamscore();
            String bteamscore = bean.getBteamscore();
            final String shortTitle = bean.getShorttitle();
            final String commentator = bean.getCommentator();
            long playtime = bean.getPlaytime();
            String pvValue = bean.getPv();
            final String ateam = bean.getAteam();
            final String bteam = bean.getBteam();
            String alogo = bean.getAlogo();
            String blogo = bean.getBlogo();

            ateamName.setText(ateam);
            bteamName.setText(bteam);

            // filterData returns the list unchanged. The more-angles entry therefore shows
            // whenever the bean has at least one relate item.
            List<VideolivelistBean.RelateBean> finalRelateBeanList = filterData(relateBeanList);
            /// 过滤数据后再做判断
            if (CommonUtils.isListNull(finalRelateBeanList)) {
                morePointsLayout.setVisibility(View.GONE);
            } else {
                morePointsLayout.setVisibility(View.VISIBLE);
            }

            LoadImageUtils.loadImageAndSetDefaultPic(mContext, alogo, ateamFlag, R.mipmap.world_contry_empty, R.mipmap.world_contry_empty);
            LoadImageUtils.loadImageAndSetDefaultPic(mContext, blogo, bteamFlag, R.mipmap.world_contry_empty, R.mipmap.world_contry_empty);
            matchName.setText(title);
            long asupport = bean.getAsupport();
            long bsupport = bean.getBsupport();
            LinearLayout.LayoutParams ateamPercentParams = (LinearLayout.LayoutParams) ateamPercent.getLayoutParams();
            LinearLayout.LayoutParams bteamPercentParams = (LinearLayout.LayoutParams) bteamPercent.getLayoutParams();
            // With 0 and 0 supporters the two bars split the width equally. Otherwise the raw
            // counts become layout weights: for example, 300 and 100 give the a-team bar three
            // quarters of the width.
            if (asupport == 0 && bsupport == 0) {
                ateamPercentParams.weight = 1f;
                bteamPercentParams.weight = 1f;
            } else {
                ateamPercentParams.weight = asupport;
                bteamPercentParams.weight = bsupport;
            }
            margin_view.setVisibility(View.VISIBLE);
            // Each side shows its raw count followed by its entry from getPercent in parentheses:
            // index 0 for the a-team, index 1 for the b-team.
            ateamFans.setText(asupport + "(" + CommonUtils.getPercent(asupport, bsupport)[0] + ")");
            bteamFans.setText(bsupport + "(" + CommonUtils.getPercent(asupport, bsupport)[1] + ")");
            // Not started: the scores and the live badge are hidden, while INVISIBLE keeps their
            // space. The button parent is re-enabled and shown. The result line shows channel type
            // and start time, and the pv line shows kick-off time instead of a view count.
            if ("未开始".equals(style)) {
                ((ViewGroup) matchState.getParent()).setEnabled(true);
                ascore.setVisibility(View.INVISIBLE);
                bscore.setVisibility(View.INVISIBLE);
                ((ViewGroup) matchState.getParent()).setVisibility(View.VISIBLE);
                liveLayout.setVisibility(View.INVISIBLE);
                String formatTime = TimeUtils.getTime(startTime);
                matchResult.setVisibility(View.VISIBLE);
                matchResult.setText(channeltype + " " + formatTime + "开播");
                pv.setText(TimeUtils.formatTime("M月d日 HH:mm", playtime) + "开球");
                // The local booked status picks the "已预约" or "预约" look. The label set there is
                // what the click handler later branches on.
                boolean state = OrderUtils.checkOrdered(id);
                if (state) {
                    changeToYiYuYue(matchStateIcon, matchState);
                } else {
                    changeToYuyue(matchStateIcon, matchState);
                }
            } else {
                ascore.setVisibility(View.VISIBLE);
                bscore.setVisibility(View.VISIBLE);
                ascore.setText(ateamscore);
                bscore.setText(bteamscore);
                // Ended: the button says "已结束" when liveback is "0", otherwise "回看". Neither label
                // contains "预约", so a tap on either falls through to opening the entry.
                if ("已结束".equals(style)) {
                    matchResult.setVisibility(View.VISIBLE);
                    liveLayout.setVisibility(View.INVISIBLE);
                    if ("0".equals(bean.getLiveback())) {
                        matchState.setText("已结束");
                    } else {
                        matchState.setText("回看");
                    }
                    changeToEnd(matchStateIcon, matchState);
                    String apenalty = bean.getApenalty();
                    String bpenalty = bean.getBpenalty();
                    // The penalty line "点球 a:b" appears only when apenalty is non-empty and the
                    // two values are not both "0". For example, "4" and "3" give "点球 4:3";
                    // otherwise the line is blank.
                    if (!TextUtils.isEmpty(apenalty)) {
                        if ("0".equals(apenalty) && "0".equals(bpenalty)) {
                            matchResult.setText("");
                        } else {
                            matchResult.setText("点球 " + apenalty + ":" + bpenalty);
                        }
                    } else {
                        matchResult.setText("");
                    }

                } else if ("正在直播".equals(style)) {
                    // Live: a real penalty score replaces the live badge with the penalty line.
                    // Otherwise the badge is shown with the channel type followed by "直播".
                    String apenalty = bean.getApenalty();
                    String bpenalty = bean.getBpenalty();
                    if (!TextUtils.isEmpty(apenalty)) {
                        if ("0".equals(apenalty) && "0".equals(bpenalty)) {
                            matchResult.setVisibility(View.INVISIBLE);
                            matchResult.setText("");
                            liveLayout.setVisibility(View.VISIBLE);
                            liveTips.setText(channeltype + "直播");
                        } else {
                            liveLayout.setVisibility(View.INVISIBLE);
                            matchResult.setVisibility(View.VISIBLE);
                            matchResult.setText("点球 " + apenalty + ":" + bpenalty);
                        }
                    } else {
                        matchResult.setText("");
                        liveLayout.setVisibility(View.VISIBLE);
                        liveTips.setText(channeltype + "直播");
                    }
                    // changeToLive only restyles the button. setTextViewLength then fills in
                    // match_time, or "直播中" when match_time is empty.
                    changeToLive(matchStateIcon, matchState);
                    setTextViewLength(match_time, matchState);
                }
                // The view count is set for ended and live entries only. The not-started branch
                // writes its kick-off text into the same view.
                pv.setText(CommonUtils.getNumberStyle(pvValue) + "人观看");
            }

            if (TextUtils.isEmpty(commentator)) {
                // With no commentator the line gets blank spaces instead of the "解说：" prefix.
                narrator.setText("     ");
            } else {
                narrator.setText("解说：" + commentator);
            }

            // One listener serves the state button's parent and the more-angles layout, told apart
            // by the clicked view's id. It captures this bind's values and the filtered relate
            // list.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.match_state_layout:
                            ((ViewGroup) matchState.getParent()).setEnabled(false);
                            // "已预约" must be tested before "预约" because it also contains "预约"; in
                            // the other order a booked match would be booked again. Cancelling
                            // passes only the id with type "2", while booking builds the full
                            // entity with type "1".
                            if (matchState.getText().toString().contains("已预约")) {
                                changeToYuyue(matchStateIcon, matchState);
                                OrderUtils.operateLocalOrder(mContext, id, "2");
                                ToastUtil.showCenterToast(mContext, "取消成功");
                            } else if (matchState.getText().toString().contains("预约")) {
                                OrderEntity entity = OrderUtils.putOrderEntity(id, link, title, shortTitle, ateam, bteam, ateamid, bteamid, startTime, endTime);
                                OrderUtils.operateLocalOrder(mContext, entity, "1");
                                changeToYiYuYue(matchStateIcon, matchState);
                                ToastUtil.showCenterToast(mContext, "预约成功");
                            } else {
                                // Any other label, such as live text, "已结束" or "回看", opens the
                                // entry's link.
                                Forward.startActivity(bean.getLink(), bean.getTitle(), mContext, null);
                            }
                            ((ViewGroup) matchState.getParent()).setEnabled(true);
                            break;
                        case R.id.more_points_layout:
                            showMorePointsWindow(finalRelateBeanList, link);
                            break;
                    }
                }
            };
            ((ViewGroup) matchState.getParent()).setOnClickListener(listener);
            morePointsLayout.setOnClickListener(listener);
            // A tap anywhere else on the card also opens the entry.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Forward.startActivity(bean.getLink(), bean.getTitle(), mContext, null);
                }
            });
        } catch (Exception e) {
            // A binding failure is logged, hides the margin view, clears the team and title text and
            // removes the click listeners so the row does not act on an earlier item.
            Log.e("LiveListStyle003", "setData failed at position " + position, e);
            margin_view.setVisibility(View.INVISIBLE);
            ateamName.setText("");
            bteamName.setText("");
            matchName.setText("");
            ((ViewGroup) matchState.getParent()).setOnClickListener(null);
            morePointsLayout.setOnClickListener(null);
            mItemView.setOnClickListener(null);
        }
    }


    /**
     * 已结束状态
     */
    private void changeToEnd(ImageView icon, TextView matchState) {
        // Ended look: icon hidden, white bordered background, grey text. The caller sets the text.
        icon.setVisibility(View.GONE);
        ((ViewGroup) matchState.getParent()).setBackgroundResource(R.drawable.text_white_round_border);
        matchState.setTextColor(ContextCompat.getColor(mContext, R.color.olm_text_666));
    }

    /**
     * 可预约状态
     */
    private void changeToYuyue(ImageView icon, TextView matchState) {
        // Bookable look: icon shown, label "预约", red background, white text.
        icon.setVisibility(View.VISIBLE);
        matchState.setText("预约");
        ((ViewGroup) matchState.getParent()).setBackgroundResource(R.drawable.textview_round_red_borders);
        matchState.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * 已预约状态
     */
    private void changeToYiYuYue(ImageView icon, TextView matchState) {
        // Booked look: icon hidden, label "已预约", same red style.
        icon.setVisibility(View.GONE);
        matchState.setText("已预约");
        ((ViewGroup) matchState.getParent()).setBackgroundResource(R.drawable.textview_round_red_borders);
        matchState.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * 直播状态
     */
    private void changeToLive(ImageView icon, TextView matchState) {
        // Live look: icon hidden, green background. setTextViewLength sets the text afterwards.
        icon.setVisibility(View.GONE);
        ((ViewGroup) matchState.getParent()).setBackgroundResource(R.drawable.text_green_round_border);
        matchState.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * 状态文字超过7个字时缩小字号
     */
    private void setTextViewLength(String content, TextView textView) {
        // Empty content shows "直播中". Content containing "预约" leaves the current text unchanged.
        // Other content is shown as is, at 9dp when longer than seven characters. This method only
        // ever reduces the size, which is why setData resets it to 14dp first.
        if (TextUtils.isEmpty(content)) {
            textView.setText("直播中");
        } else if (content.contains("预约")) {
            return;
        } else {
            if (content.length() > 7) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            }
            textView.setText(content);
        }
    }

    /**
     * 原样返回列表，不做过滤
     */
    private List<VideolivelistBean.RelateBean> filterData(List<VideolivelistBean.RelateBean> relateBeanList) {
        return relateBeanList;
    }


    /**
     * 显示多角度窗
     */
    private void showMorePointsWindow(List<VideolivelistBean.RelateBean> relateBeanList, String link) {
        // With no relate items, a toast is shown and no popup opens.
        if (CommonUtils.isListNull(relateBeanList)) {
            ToastUtil.showAmazingIconToast("暂无多角度直播");
            return;
        }
        // The 132dp height is used only to decide placement; the popup itself wraps its content.
        int width = DensityUtils.dpToPx(mContext, 144);
        int height = DensityUtils.dpToPx(mContext, 132);
        morepointsPopwindow = new EasyPopup(mContext)
                .setWidth(width)
                .setBackgroundDimEnable(true)
                .setDimValue(0.2f)
                .setFocusAndOutsideEnable(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentView(morepointsView)
                .createPopup();
        int[] location = new int[2];
        morePointsLayout.getLocationOnScreen(location);
        int x = 0;
        int gapY = DensityUtils.dpToPx(mContext, 20);
        // If the space from the layout's top edge to the screen bottom is at most 132dp, the popup
        // is shifted up by 132dp plus 20dp. For example, at 3x density the height is 396px and the
        // gap 60px. A layout top at 1800 on a 1920px screen leaves 120, which is at most 396, so
        // the offset is -456.
        if (ScreenUtils.getHeight(mContext) - location[1] <= height) {
            x = height + gapY;
        }
        morepointsPopwindow.showAsDropDown(morePointsLayout,0,-x);

        // A new adapter is attached after the popup is shown. It replaces the previous one and is
        // given this popup.
        MorepointsListAdapter2 adapter = new MorepointsListAdapter2(mContext, relateBeanList, link, morepointsPopwindow);
        morepointsList.setAdapter(adapter);


    }

    /**
     * 初始化多角度
     */
    private void initMorepointsView() {
        // Inflated with no parent because it only ever serves as popup content. The list's
        // vertical layout manager is set once here, and only the adapter changes on each open.
        morepointsView = LayoutInflater.from(mContext).inflate(R.layout.view_morepoints_window, null);
        morepointsList = morepointsView.findViewById(R.id.morepoints_list);
        morepointsList.setLayoutManager(new LinearLayoutManager(mContext));
    }


}
