/*
 * Binds match entries into RecyclerView rows, each shown either as an advert banner or as a
 * two-team match card. onBindViewHolder reads one entry and gets a state string from
 * TimeUtils.getStyle using its start and end times. It then sets scores, fan-support bar weights,
 * the state button and the click handlers, with the changeTo helpers restyling the state button
 * and its parent. Reservations go through OrderUtils, and the button's current text decides
 * whether a tap reserves, cancels or opens the link. One popup content view, inflated in the
 * constructor, is reused by showMorePointsWindow to list related feeds that have not ended.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.list.YayunLiveListFragment;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.entity.WorldcupLiveListEntity;
import com.pelvania.cctv5ultimate.utils.AdUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.ScreenUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the backing list by reference, so addList and the banner close button both change what
 * getItemCount reports.
 */
public class WorldcupLiveListAdapter extends RecyclerView.Adapter<WorldcupLiveListAdapter.WorldcupLiveListViewHolder> {
    private Context context;
    private List<WorldcupLiveListEntity.VideolivelistBean> list;
    private YayunLiveListFragment fragment;
    /**
     * Inflated once in initMorepointsView and shared by the popup opened from every row; only its
     * list adapter changes per opening.
     */
    private View morepointsView;
    /**
     * Replaced by a new EasyPopup on every showMorePointsWindow call that has entries to show.
     */
    private EasyPopup morepointsPopwindow;
    private RecyclerView morepointsList;
    /**
     * Fetches banner adverts and reports ad clicks for rows whose advertiseid is set.
     */
    private AdUtils mAdUtils;

    /**
     * The given list is stored as is. initMorepointsView runs here so the shared popup view exists
     * before any row can open it.
     */
    public WorldcupLiveListAdapter(Context context, List<WorldcupLiveListEntity.VideolivelistBean> list, YayunLiveListFragment fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
        mAdUtils = new AdUtils(context);
        initMorepointsView();
    }

    @Override
    public WorldcupLiveListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_worldcup_live_list, parent, false);
        return new WorldcupLiveListViewHolder(view);
    }

    /**
     * Loads through a Glide SimpleTarget, setting the bitmap on success and the empty-flag image
     * on failure.
     */
    private void loadImage(String url, final ImageView imageView) {
        LoadImageUtils.loadImage(context, url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                imageView.setImageResource(R.mipmap.world_contry_empty);
            }
        });
    }

    @Override
    public void onBindViewHolder(final WorldcupLiveListViewHolder holder, final int position) {
        try {
            // Reset to 14dip on every bind because setTextViewLength may have shrunk this recycled
            // view to 9dip for a long match time.
            holder.matchState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            final WorldcupLiveListEntity.VideolivelistBean bean = list.get(position);
            String photo = bean.getPhoto();
            final String title = bean.getTitle();
            final long startTime = bean.getStarttime();
            final long endTime = bean.getEndtime();
            // This style string drives every state branch below; only the three exact values
            // compared later change the match area.
            String style = TimeUtils.getStyle(startTime, endTime, context);
            String match_time = bean.getMatch_time();
            final String id = bean.getId();
            final String ateamid = bean.getAteamid();
            final String bteamid = bean.getBteamid();
            final String link = bean.getLink();
            final String channeltype = bean.getChanneltype();
            final List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> relateBeanList = bean.getRelate();
            String ateamscore = bean.getAteamscore();
            String bteamscore = bean.getBteamscore();
            final String shortTitle = bean.getShorttitle();
            String commentator = bean.getCommentator();
            long playtime = bean.getPlaytime();
            String pv = bean.getPv();

            final String ateam = bean.getAteam();
            final String bteam = bean.getBteam();

            holder.ateamName.setText(ateam);
            holder.bteamName.setText(bteam);

            boolean isbanner = bean.isIsbanner();
            String advertiseid = bean.getAdvertiseid();

            // A banner row hides the match content, but the match views below are still bound,
            // just not shown.
            if (isbanner) {
                holder.mGuangGao.setVisibility(View.VISIBLE);
                holder.mContent.setVisibility(View.GONE);

                // The height comes from ScaleUtils scaling a 750 by 180 design size to the current
                // screen; the width fills the parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.countScale(context, 750, 180));

                params.setMargins(10, 10, 10, 10);

                // With an advertiseid, the image and click target come from the ad service;
                // without one, the entry's own photo and link are used.
                if (!TextUtils.isEmpty(advertiseid)){
                    mAdUtils.getADInfo(advertiseid, new AdUtils.ADNetworkListner() {
                        @Override
                        public void onSuccess(String response) {
                            // filterAD returns null when no usable ad remains; the default ad
                            // image is then shown and no click handler is attached in this
                            // callback.
                            final JSONObject adInfo = mAdUtils.filterAD(response);
                            if (adInfo == null) {
                                holder.ad.setImageResource(R.mipmap.world_ad_list);
                                return;
                            }
                            String ad_url = adInfo.getString("ad_url");
                            final String click_url = adInfo.getString("click_url");

                            ImageLoader.getInstance().displayImage(ad_url, holder.ad);
                            holder.ad.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A click acts only when there is a click URL and the ad has a
                                    // non-empty adviseId; the click is reported through
                                    // requestADEvent before the URL opens.
                                    if (TextUtils.isEmpty(click_url) || adInfo == null || TextUtils.isEmpty(adInfo.getString("adviseId"))){
                                        return;
                                    }
                                    mAdUtils.requestADEvent("1", adInfo.toJSONString());
                                    Forward.startActivity(click_url, title, context, null);
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            holder.ad.setImageResource(R.mipmap.world_ad_list);
                        }
                    });
                } else {
                    // An empty photo falls back to the default ad image, and a click does nothing
                    // unless the entry has a link.
                    if (TextUtils.isEmpty(photo)) {
                        holder.ad.setImageResource(R.mipmap.world_ad_list);
                    } else {
                        ImageLoader.getInstance().displayImage(photo, holder.ad);
                    }
                    holder.ad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(link)) {
                                return;
                            }
                            Forward.startActivity(link, title, context, null);
                        }
                    });
                }

                // FIT_XY stretches the image to exactly the scaled banner size applied on the next
                // line.
                holder.ad.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.ad.setLayoutParams(params);

                // A null link is treated like any other non-schedule link and shows the close
                // button.
                if ("schedule://schedule".equals(link)) {
                    holder.close.setVisibility(View.GONE);
                } else {
                    holder.close.setVisibility(View.VISIBLE);
                }

                // Closing removes the entry at the position captured when this row was bound from
                // the shared list, then redraws all rows.
                holder.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.mGuangGao.setVisibility(View.GONE);
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Both views are set for non-banner rows because holders are recycled between
                // banner and match entries.
                holder.mGuangGao.setVisibility(View.GONE);
                holder.mContent.setVisibility(View.VISIBLE);
            }

            String alogo = bean.getAlogo();
            String blogo = bean.getBlogo();
            LoadImageUtils.loadImageAndSetDefaultPic(context, alogo, holder.ateamFlag, R.mipmap.world_contry_empty, R.mipmap.world_contry_empty);
            LoadImageUtils.loadImageAndSetDefaultPic(context, blogo, holder.bteamFlag, R.mipmap.world_contry_empty, R.mipmap.world_contry_empty);
            holder.matchName.setText(title);

            final long aSupport = bean.getAsupport();
            final long bSupport = bean.getBsupport();

            // Both support bars sit in one LinearLayout, so their weights split its width in
            // proportion to the counts. For example, 300 and 100 give three quarters and one
            // quarter, and two zeros give equal halves.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ateamPercent.getLayoutParams();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.bteamPercent.getLayoutParams();
            if (aSupport == 0 && bSupport == 0) {
                layoutParams.weight = 1;
                layoutParams1.weight = 1;
            } else {
                layoutParams.weight = aSupport;
                layoutParams1.weight = bSupport;
            }

            // Made visible on each bind; the catch block at the end hides it when binding throws.
            holder.margin_view.setVisibility(View.VISIBLE);

            // Each side shows its raw count followed by its entry from getPercent, index 0 for
            // side A and 1 for side B.
            holder.ateamFans.setText(aSupport + "(" + CommonUtils.getPercent(aSupport, bSupport)[0] + ")");
            holder.bteamFans.setText(bSupport + "(" + CommonUtils.getPercent(aSupport, bSupport)[1] + ")");


            // Not started: scores are hidden and the button gets the reserve look, then switches
            // to the reserved look if OrderUtils already holds this id.
            if ("未开始".equals(style)) {
                ((ViewGroup)holder.matchState.getParent()).setEnabled(true);
                holder.ascore.setVisibility(View.INVISIBLE);
                holder.bscore.setVisibility(View.INVISIBLE);
                changeToYuyue(holder.matchStateIcon, holder.matchState);
                ((ViewGroup)holder.matchState.getParent()).setVisibility(View.VISIBLE);
                holder.liveLayout.setVisibility(View.INVISIBLE);
                String time = TimeUtils.getTime(startTime);
                holder.matchResult.setVisibility(View.VISIBLE);
                // matchResult shows the channel and start time, while the pv view shows the
                // kick-off time from playtime instead of a view count.
                holder.matchResult.setText(channeltype + " " + time + "开播");
                holder.pv.setText(TimeUtils.formatTime("M月d日 HH:mm", playtime) + "开球");
                if (OrderUtils.checkOrdered(id)) {
                    changeToYiYuYue(holder.matchStateIcon, holder.matchState);
                } else {
                    changeToYuyue(holder.matchStateIcon, holder.matchState);
                }

            } else {
                // Any style other than not started shows the scores. Styles matching neither
                // branch below get only scores and the view count set.
                holder.ascore.setVisibility(View.VISIBLE);
                holder.bscore.setVisibility(View.VISIBLE);
                holder.ascore.setText(ateamscore);
                holder.bscore.setText(bteamscore);

                if ("已结束".equals(style)) {
                    holder.matchResult.setVisibility(View.VISIBLE);
                    holder.liveLayout.setVisibility(View.INVISIBLE);
                    String liveback = bean.getLiveback();
                    // A liveback of "0" shows the ended label, and any other value, null included,
                    // shows the replay label; changeToEnd then restyles without touching the text.
                    if ("0".equals(liveback)){
                        holder.matchState.setText("已结束");
                    } else {
                        holder.matchState.setText("回看");
                    }
                    changeToEnd(holder.matchStateIcon, holder.matchState);

                    String apenalty = bean.getApenalty();
                    String bpenalty = bean.getBpenalty();
                    // Penalty text appears only when apenalty is non-empty and the two values are
                    // not both "0". For example, "4" and "3" produce "点球 4:3".
                    if (!TextUtils.isEmpty(apenalty)) {
                        if ("0".equals(apenalty) && "0".equals(bpenalty)) {
                            holder.matchResult.setText("");
                        } else {
                            holder.matchResult.setText("点球 " + apenalty + ":" + bpenalty);
                        }
                    } else {
                        holder.matchResult.setText("");
                    }

                } else if ("正在直播".equals(style)){
                    String apenalty = bean.getApenalty();
                    String bpenalty = bean.getBpenalty();
                    // While live, a real penalty score replaces the live tip; otherwise the live
                    // layout shows the channel followed by the live suffix.
                    if (!TextUtils.isEmpty(apenalty)) {
                        if ("0".equals(apenalty) && "0".equals(bpenalty)) {
                            holder.matchResult.setVisibility(View.INVISIBLE);
                            holder.matchResult.setText("");
                            holder.liveLayout.setVisibility(View.VISIBLE);
                            holder.liveTips.setText(channeltype + "直播");
                        } else {
                            holder.liveLayout.setVisibility(View.INVISIBLE);
                            holder.matchResult.setVisibility(View.VISIBLE);
                            holder.matchResult.setText("点球 " + apenalty + ":" + bpenalty);
                        }
                    }else {
                        holder.matchResult.setText("");
                        holder.liveLayout.setVisibility(View.VISIBLE);
                        holder.liveTips.setText(channeltype + "直播");
                    }
                    changeToLive(holder.matchStateIcon, holder.matchState);
                    // This runs after changeToLive so the match time can overwrite the label. A
                    // time containing the reserve word leaves the existing text in place.
                    setTextViewLength(match_time, holder.matchState);
                }
                // Shared by the ended and live branches; getNumberStyle formats the raw pv string
                // before the watcher suffix.
                holder.pv.setText(CommonUtils.getNumberStyle(pv) + "人观看");
            }

            if (TextUtils.isEmpty(commentator)) {
                holder.narrator.setText("     ");
            } else {
                holder.narrator.setText("解说：" + commentator);
            }

            // One listener serves both the state button's parent and the more-points layout,
            // dispatching on the clicked view's id.
            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        // The parent is disabled while the tap is handled and re-enabled
                        // afterwards. The reserved check must come first because the reserved
                        // label "已预约" itself contains the reserve label "预约". Any other text, such
                        // as live or ended, opens the entry link.
                        case R.id.match_state_layout:
                            ((ViewGroup)holder.matchState.getParent()).setEnabled(false);
                            if (holder.matchState.getText().toString().contains("已预约")) {
                                changeToYuyue(holder.matchStateIcon, holder.matchState);
                                OrderUtils.operateLocalOrder(context, id, "2");
                                ToastUtil.showCenterToast(context, "取消成功");
                            } else if (holder.matchState.getText().toString().contains("预约")) {
                                // Builds the OrderEntity from values captured at bind time, so it
                                // reflects the entry as it was when this row was bound.
                                OrderEntity order = OrderUtils.putOrderEntity(id, link, title, shortTitle, ateam, bteam, ateamid, bteamid, startTime, endTime);
                                OrderUtils.operateLocalOrder(context, order, "1");
                                changeToYiYuYue(holder.matchStateIcon, holder.matchState);
                                ToastUtil.showCenterToast(context, "预约成功");
                            } else {
                                Forward.startActivity(bean.getLink(), bean.getTitle(), context, null);
                            }
                            ((ViewGroup)holder.matchState.getParent()).setEnabled(true);
                            break;
                        case R.id.more_points_layout:
                            // Passes the related list captured at bind time; showMorePointsWindow
                            // filters it before showing anything.
                            showMorePointsWindow(holder, relateBeanList, link);
                            break;
                    }
                }
            };

            ((ViewGroup)holder.matchState.getParent()).setOnClickListener(itemClickListener);
            holder.morePointsLayout.setOnClickListener(itemClickListener);

            // Tapping anywhere else on the row opens the entry's link, read from the bean when the
            // tap happens.
            holder.mItemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Forward.startActivity(bean.getLink(), bean.getTitle(), context, null);
                }
            });


        } catch (Exception e) {
            // Any exception while binding leaves the row partly bound and only hides margin_view.
            holder.margin_view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A list that CommonUtils.isListNull reports as null or empty counts as zero rows.
        return CommonUtils.isListNull(list) ? 0 : list.size();
    }

    /**
     * Hides the icon and applies the white bordered look and grey text; the caller sets the label.
     */
    private void changeToEnd(ImageView matchStateIcon, TextView matchState) {
        matchStateIcon.setVisibility(View.GONE);
        ((ViewGroup)matchState.getParent()).setBackgroundResource(R.drawable.text_white_round_border);
        matchState.setTextColor(ContextCompat.getColor(context, R.color.olm_text_666));
    }

    /**
     * Shows the icon, sets the reserve label and applies the red bordered look with white text.
     */
    private void changeToYuyue(ImageView matchStateIcon, TextView matchState) {
        matchStateIcon.setVisibility(View.VISIBLE);
        matchState.setText("预约");
        ((ViewGroup)matchState.getParent()).setBackgroundResource(R.drawable.textview_round_red_borders);
        matchState.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * Same red look as changeToYuyue but with the icon hidden and the reserved label, which the
     * click handler later reads back.
     */
    private void changeToYiYuYue(ImageView matchStateIcon, TextView matchState) {
        matchStateIcon.setVisibility(View.GONE);
        matchState.setText("已预约");
        ((ViewGroup)matchState.getParent()).setBackgroundResource(R.drawable.textview_round_red_borders);
        matchState.setTextColor(ContextCompat.getColor(context, R.color.white));

    }

    /**
     * Green bordered look with the icon hidden; the label is left for setTextViewLength to set.
     */
    private void changeToLive(ImageView matchStateIcon, TextView matchState) {
        matchStateIcon.setVisibility(View.GONE);
        ((ViewGroup)matchState.getParent()).setBackgroundResource(R.drawable.text_green_round_border);
        matchState.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * Replaces the backing list with the given one and redraws every row; nothing is appended to
     * the old list.
     */
    public void addList(List<WorldcupLiveListEntity.VideolivelistBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up every view once when the holder is created, so binding only sets values on cached
     * references.
     */
    class WorldcupLiveListViewHolder extends RecyclerView.ViewHolder {
        private ImageView ateamFlag;
        private ImageView bteamFlag;
        private View margin_view;
        private TextView ateamName;
        private TextView bteamName;
        private TextView ateamFans;
        private TextView bteamFans;
        private TextView matchName;
        private TextView matchState;
        private ImageView matchStateIcon;
        private ImageView ad;
        private View close;
        private View mItemView;
        private View mGuangGao;
        private View mContent;
        private RelativeLayout resultLayout;
        private RelativeLayout liveLayout;
        private TextView ascore;
        private TextView bscore;
        private View ateamPercent;
        private View bteamPercent;
        private TextView matchResult;
        private TextView narrator;
        private RelativeLayout morePointsLayout;
        private TextView pv;
        private TextView liveTips;

        public WorldcupLiveListViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            ateamFlag = itemView.findViewById(R.id.ateam_flag);
            bteamFlag = itemView.findViewById(R.id.bteam_flag);
            ateamName = itemView.findViewById(R.id.ateam_country);
            bteamName = itemView.findViewById(R.id.bteam_country);
            ateamFans = itemView.findViewById(R.id.ateam_fans);
            bteamFans = itemView.findViewById(R.id.bteam_fans);
            matchName = itemView.findViewById(R.id.match_name);
            matchState = itemView.findViewById(R.id.match_state);
            matchStateIcon = itemView.findViewById(R.id.match_state_icon);
            ad = itemView.findViewById(R.id.ad);
            close = itemView.findViewById(R.id.close);
            mGuangGao = itemView.findViewById(R.id.relart_guanggao);
            mContent = itemView.findViewById(R.id.content);
            resultLayout = itemView.findViewById(R.id.match_result_layout);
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
        }
    }


    /**
     * An empty time shows the live label, and a time containing the reserve word changes nothing.
     * Any other time is shown as is, shrunk to 9dip when longer than seven characters; for
     * example, eight characters shrink and seven do not.
     */
    private void setTextViewLength(String match_time, TextView textView) {
        if (TextUtils.isEmpty(match_time)) {
            textView.setText("直播中");
        } else if (!match_time.contains("预约")) {
            int length = match_time.length();
            if (length > 7) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            }
            textView.setText(match_time);
        }
    }

    private void initMorepointsView() {
        // Inflated without a parent, since the popup hosts it later as its content view.
        morepointsView = LayoutInflater.from(context).inflate(R.layout.view_morepoints_window, null);
        morepointsList = morepointsView.findViewById(R.id.morepoints_list);
        morepointsList.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Keeps the related entries whose style is not ended, in their original order. A null or empty
     * input is returned unchanged, and if the style check throws, the whole unfiltered input is
     * returned.
     */
    private List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> filterData(List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> list) {
        if (CommonUtils.isListNull(list)) {
            return list;
        }
        List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> resultList = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                WorldcupLiveListEntity.VideolivelistBean.RelateBean relateBean = list.get(i);
                String style = TimeUtils.getStyle(relateBean.getStarttime(), relateBean.getEndtime(), context);
                if ("已结束".equals(style)) {
                    continue;
                }
                resultList.add(relateBean);
            }
        } catch (Exception e) {
            return list;
        }
        return resultList;
    }

    private void showMorePointsWindow(WorldcupLiveListViewHolder holder, List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> list, String titleLink) {
        list = filterData(list);
        // When nothing is left after filtering, a toast is shown and no popup is created.
        if (CommonUtils.isListNull(list)) {
            ToastUtil.showAmazingIconToast("暂无多角度直播");
            return;
        }
        // contentHeight is used only for placement below; the popup itself wraps its content
        // height.
        int contentWidth = DensityUtils.dpToPx(context, 144);
        int contentHeight = DensityUtils.dpToPx(context, 132);
        morepointsPopwindow = new EasyPopup(context)
                .setWidth(contentWidth)
                .setBackgroundDimEnable(true)
                .setDimValue(0.2f)
                .setFocusAndOutsideEnable(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentView(morepointsView)
                .createPopup();
        int[] location = new int[2];
        holder.morePointsLayout.getLocationOnScreen(location);
        int margin = DensityUtils.dpToPx(context, 20);
        // Show the popup above the anchor when there is not enough room below it
        int offset = 0;
        // location[1] is the anchor's top edge on screen. For example, with a 1920px screen at
        // density 3, contentHeight is 396 and margin is 60. An anchor at 1600 leaves 320, which is
        // at most 396, so offset becomes 456 and the popup moves up by that much.
        if (ScreenUtils.getHeight(context) - location[1] <= contentHeight) {
            offset = contentHeight + margin;
        }
        morepointsPopwindow.showAsDropDown(holder.morePointsLayout, 0, -offset);

        // A fresh adapter with the filtered list, title link and this popup instance is set on the
        // shared list after the popup is shown.
        MorepointsListAdapter adapter = new MorepointsListAdapter(context, list, titleLink, morepointsPopwindow);
        morepointsList.setAdapter(adapter);
    }

}
