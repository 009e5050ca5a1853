/*
 * Shows one team's detail page and keeps its booking button in step with the match schedule. Three
 * POST requests run side by side, keyed by the team id or team name: the detail request fills the
 * header view (addView) with team facts, line-up, stats and group standings, the schedule request
 * drives the booking button, and the video request appends playback groups below the header.
 * Matches that have not started and are not yet booked gather in orderList, which is sent to
 * OrderUtils and can then be written to the calendar. Choosing the team as the favourite posts to
 * a favourite service, stores the team in SharedPreferences and notifies the static
 * likeTeamCallback. Pull-down refresh clears the booking state and calls findView again, which
 * re-inflates the header and sends all three requests anew.
 */
package com.pelvania.cctv5ultimate.activity.follow;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.yayunhui.YayunhuiActivity;
import com.pelvania.cctv5ultimate.adapter.follow.CupGroupIntegralAdapter;
import com.pelvania.cctv5ultimate.adapter.follow.CupPlayBackAdapter;
import com.pelvania.cctv5ultimate.adapter.follow.CupScheduleAdapter;
import com.pelvania.cctv5ultimate.adapter.follow.LineUpAdapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.LikeTeamCallback;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.entity.event.CloseEvent;
import com.pelvania.cctv5ultimate.utils.CalendarReminderUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.NumberUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.pelvania.cctv5ultimate.widget.CupDialog;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zyyoona7.lib.EasyPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick serves the like button, the page-status layout, group_data, more, yuyue and data,
 * switching on the view id; the popup and playback buttons use their own anonymous listeners.
 */
public class TeamDetailsFragment extends Fragment implements OnClickListener {

    /**
     * Bundle key under which newInstance stores the team id that onCreate reads back into teamId.
     */
    private final static String TEAM_ID = "team_id";
    public NBSTraceUnit _nbs_trace;
    private View contentView;
    private ImageView like_state, close;
    private CircleImageView team_head;
    private RelativeLayout mPageStatusLayout, import_calendar;
    private LinearLayout scrollView_root;
    private ImageView mPageStatusView;
    /**
     * setTeam fills these from the detail response, and the favourite dialog and the booking popup
     * text reuse them; they stay null until a detail response has been parsed.
     */
    String id, name, smallUrl, img;
    /**
     * True while the line-up is collapsed, so the next tap on more expands it; onClick flips it
     * after each tap.
     */
    private boolean flag = true;
    private TextView team_name, more, team_english, world_rank_list, group_stage_rank_list, win_lose_list, yuyue, data,
            tv_number, tv_numbers, tv_yellow_number, tv_red_number, group_data, order_number;
    private View line, lines;
    /**
     * theBallLink is opened when data is tapped; setTeamData and setGroup store the links from the
     * detail response.
     */
    private String theBallLink, playBackLink, groupLink;//球队数据
    private String teamId;
    /**
     * findView inflates addView from team_details_item, and every header widget field points into
     * it, so each findView call rebinds all of them to a fresh header; orderSucceedView is the
     * content of the booking-success popup.
     */
    private View addView, orderSucceedView;
    private RecyclerView schedule_recyclerview,//赛程预告
            lineup_recyclerview,//阵容
            group_recyclerview;//赛会积分
    private CupScheduleAdapter scheduleAdapter;
    private CupGroupIntegralAdapter groupAdapter;
    /**
     * Static, so one callback is shared by every instance and outlives any single fragment; it is
     * told about a successful favourite choice.
     */
    public static LikeTeamCallback likeTeamCallback;
    private LineUpAdapter lineUpAdapter;
    private HttpUtils httpUtils;
    /**
     * index keeps setCalendarReminder to one run per instance, because it is only ever
     * incremented. end_number counts matches that are not in the not-started state, yuyue_number
     * counts not-started matches that are already booked, and count is the line-up size used when
     * the list is expanded.
     */
    private int index = 0, end_number = 0, yuyue_number = 0, count = 0;
    private PullToRefreshScrollView scrollView;
    private EasyPopup orderSucceedPopWindow;
    /**
     * Matches to send to the booking request. ifReservation and setReservation fill it, the yuyue
     * tap and setReservation send it, and onViewCreated, pull-down refresh and closing the popup
     * clear it.
     */
    private List<OrderEntity> orderList = new ArrayList<>();
    private JSONArray competition_schedule;
    private String teamName;

    /**
     * The field is static, so a new registration replaces the previous callback for all instances.
     */
    public static void setOnLikeTeamCallback(LikeTeamCallback callback) {
        TeamDetailsFragment.likeTeamCallback = callback;
    }

    /**
     * Booking state is reset before findView(false) binds the views and sends all three requests
     * with the full-screen loading state.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderList.clear();
        end_number = 0;
        yuyue_number = 0;
        findView(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts the tracing instrumentation for this fragment before any other setup.
        NBSTraceEngine.startTracingInFragment(getClass().getName());

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // teamId is used in the detail and schedule requests. teamName is used
            // only to build the "team_" video parameter and defaults to "".
            teamId = getArguments().getString(TEAM_ID);
            teamName = getArguments().getString("teamName", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept and returned again if the view is recreated, while
        // onViewCreated still re-runs findView and so inflates a new header.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fragment_team_details, container, false);
        }
        NBSTraceEngine.exitMethod();
        return contentView;
    }

    /**
     * teamName is put only when non-empty, so onCreate falls back to its "" default; the id is
     * stored even when it is null or empty.
     */
    public static TeamDetailsFragment newInstance(String id, String name) {
        TeamDetailsFragment fragment = new TeamDetailsFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("teamName", name);
        }
        bundle.putString(TEAM_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clearing scrollView_root here happens when the call is made, before any response arrives, so
     * the header and playback groups from the last load are gone before the new ones are added.
     */
    public void initData(boolean isPullDownRefresh) {
        scrollView_root.removeAllViews();
        // A pull-down refresh already shows the pull-to-refresh header, so the loading overlay is
        // shown and the content hidden only for a first load or a retry.
        if (!isPullDownRefresh) {
            setPageStatus(View.VISIBLE, true);
            scrollView_root.setVisibility(View.GONE);
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("team_id", teamId);
        httpUtils.post("https://api.sports.example/mobileinf/rest/womencup/team/detail", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // An empty body is treated like a failure: the status layout shows the no-data or
                // no-network image and becomes tappable for a retry, and the refresh spinner
                // stops.
                if (TextUtils.isEmpty(data)) {
                    setPageStatus(View.VISIBLE, false);
                    scrollView.onRefreshComplete();
                    return;
                }
                try {
                    // ViewGroup.addView throws if the child already has a parent, so it is removed
                    // first; index 0 keeps the header above any playback groups that
                    // requestVideoList has already appended.
                    scrollView_root.removeView(addView);
                    scrollView_root.addView(addView, 0);
                    setPageStatus(View.GONE, false);
                    scrollView.onRefreshComplete();
                    ((ScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
                    scrollView_root.setVisibility(View.VISIBLE);
                    // Only the first element of the data array is read. A missing or empty array
                    // throws here, and the catch below handles it with the page already visible.
                    JSONObject jsonObject = JSON.parseObject(data);
                    JSONObject object = jsonObject.getJSONArray("data").getJSONObject(0);
                    // The order matters: a parse failure in any step stops the later ones, so for
                    // example a bad stats object leaves the group standings unset while the header
                    // and line-up are already filled.
                    setTeam(object);
                    JSONArray line_up = object.getJSONArray("line_up");
                    setTeamLineUp(line_up);//阵容
                    JSONObject stats = object.getJSONObject("stats");
                    setTeamData(stats);//球队数据
                    JSONArray groupRanking = object.getJSONArray("group_standing");
                    String group = object.getString("group");
                    String groupStandingLink = object.getString("group_standing_link");
                    setGroup(groupRanking, teamId, group, groupStandingLink);//组内积分
                } catch (Exception e) {
                    LogUtils.d(e.toString());
                    yuyue.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiException e) {
                // A network failure shows the tappable retry state and ends any pull-to-refresh
                // spinner.
                super.onError(e);
                LogUtils.e("球队底层页接口请求失败");
                setPageStatus(View.VISIBLE, false);
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Runs alongside initData; the schedule is applied only if CardGroups.isSucceed accepts the
     * body and the fragment still has an activity, because the adapter and the preference reads
     * need it. A failure leaves the booking button unchanged.
     */
    private void requestScheduleData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("team_id", teamId);
        httpUtils.post("https://api.sports.example/mobileinf/rest/womencup/team/schedule", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(data);
                if (CardGroups.isSucceed(jsonObject)) {
                    JSONArray livelist = jsonObject.getJSONArray("livelist");
                    if (getActivity() != null) {
                        setTeamSchedule(livelist);
                    }
                }
            }
        });
    }

    private void requestVideoList() {
        CardGroups.getParams("paramname", "team_" + teamName);
        HttpParams httpParams = new HttpParams();
        // With no team name in the arguments this sends just "team_".
        httpParams.put("paramname", "team_" + teamName);
        httpUtils.post("https://api.sports.example/mobileinf/rest/womencup/relatevideolist", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(data);
                if (CardGroups.isSucceed(jsonObject)) {
                    JSONArray videolist = jsonObject.getJSONArray("videolist");
                    // Playback groups are built only while attached, since inflation and the
                    // adapters use the activity as their context.
                    if (getActivity() != null) {
                        setPlayBack(videolist);
                    }
                }
            }
        });
    }

    //比赛回放
    private void setPlayBack(JSONArray playBack) {
        // A null or empty video list adds nothing to the page.
        if (playBack == null || playBack.size() == 0) {
            return;
        }
        for (int i = 0; i < playBack.size(); i++) {
            JSONObject jsonObject = playBack.getJSONObject(i);
            final String title = jsonObject.getString("title");
            final String link = jsonObject.getString("link");
            JSONArray array = jsonObject.getJSONArray("cards");
            // Each playback group is inflated and appended to scrollView_root. The detail response
            // inserts addView at the top, so these groups stay below it whichever lands first.
            View view = View.inflate(getActivity(), R.layout.item_player_detail_video, null);
            TextView titleView = view.findViewById(R.id.title);
            TextView tv_more = view.findViewById(R.id.tv_more);
            titleView.setText(title);
            tv_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Forward.startActivity(link, title, getActivity(), null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            RecyclerView recycleView = view.findViewById(R.id.recycleView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            CupPlayBackAdapter playBackAdapter = new CupPlayBackAdapter(getActivity(), array);
            // Each group shows its cards as one horizontal row, with a more button that opens the
            // group link through Forward.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycleView.setLayoutManager(layoutManager);
            recycleView.setAdapter(playBackAdapter);
            scrollView_root.addView(view);
            // A 10dp gray spacer goes between groups but not after the last one; for example,
            // three groups give two spacers.
            if (i != playBack.size() - 1) {
                View vi = new View(getActivity());
                vi.setBackgroundColor(getResources().getColor(R.color.wintergames_gray2));
                LinearLayout.LayoutParams v = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dpToPx(getActivity(), 10));
                scrollView_root.addView(vi, v);
            }
        }
    }

    //组内积分
    private void setGroup(final JSONArray jsonArray, String teamId, String group, String groupStandingLink) {
        // With no standings the group list is left empty; when the standings link is empty,
        // group_data is hidden so there is no details entry.
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }
        groupLink = groupStandingLink;
        if (TextUtils.isEmpty(groupStandingLink)) {
            group_data.setVisibility(View.GONE);
        }
        groupAdapter = new CupGroupIntegralAdapter(getActivity(), jsonArray, group, teamId);
        // Vertical scrolling is turned off so the list lays out at full height inside the outer
        // pull-to-refresh ScrollView, which does the scrolling; the line-up grid and the schedule
        // row do the same.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        group_recyclerview.setLayoutManager(layoutManager);
        group_recyclerview.setAdapter(groupAdapter);
    }


    private void setTeam(final JSONObject object) {
        if (object == null) {
            return;
        }
        // These fields are kept for the favourite dialog, the favourite request and the booking
        // popup text.
        id = object.getString("team_id");
        name = object.getString("team_name");
        smallUrl = object.getString("national_flag_small");
        String english = object.getString("team_name_en");
        String world = object.getString("fifa_rank");
        String group = object.getString("group_ranking");
        String setWin = object.getString("win");
        String setDraw = object.getString("draw");
        String setLose = object.getString("lose");
        setTextView(name, team_name);
        setTextView(english, team_english);
        setTextView(world, world_rank_list);
        setTextView(group, group_stage_rank_list);
        // The win, draw and loss values each pass through NumberUtils.removeDecimalPoint and are
        // joined with their labels and two spaces between entries.
        String count = "胜" + NumberUtils.removeDecimalPoint(setWin) + "  平" + NumberUtils.removeDecimalPoint(setDraw)
                + "  负" + NumberUtils.removeDecimalPoint(setLose);
        String uid = "";
        if (getActivity() != null) {
            // country_id holds the favourite team saved by the favourite dialog; without an
            // activity uid stays empty.
            uid = SharedPreferences.getInstance().getString(getActivity(), "country_id", "");
        }

        // The current favourite gets the liked icon and no listener, so it cannot be chosen again;
        // any other team gets the plain icon and opens the confirmation dialog on tap.
        if (uid.equals(id)) {
            like_state.setBackgroundResource(R.mipmap.like_true);
            like_state.setOnClickListener(null);
        } else {
            like_state.setBackgroundResource(R.mipmap.no_like_state);
            like_state.setOnClickListener(this);
        }
        // The avatar URL comes from Interface using the team id, not from the flag URL in the
        // response; when it is empty the image is not loaded, but the win/draw/loss text is
        // already set.
        img = Interface.getAvatarImagerUrl(id);
        setTextView(count, win_lose_list);
        if (TextUtils.isEmpty(img)) {
            return;
        }
        ImageLoader.getInstance().displayImage(img, team_head);
    }

    //赛程预告
    private void setTeamSchedule(JSONArray competition_schedule) {
        // No schedule means nothing to book, so the button is hidden.
        if (competition_schedule == null || competition_schedule.size() == 0) {
            yuyue.setVisibility(View.GONE);
            return;
        }
        scheduleAdapter = new CupScheduleAdapter(getActivity(), competition_schedule);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        schedule_recyclerview.setLayoutManager(layoutManager);
        schedule_recyclerview.setAdapter(scheduleAdapter);
        // The adapter is attached first, but the booking logic needs the activity for preferences
        // and status text, so it stops here when detached.
        if (getActivity() == null) {
            return;
        }
        String uid = SharedPreferences.getInstance().getString(getActivity(), "country_id", "");
        // ifReservation runs first and already fills orderList with unbooked future matches.
        // setReservation then rebuilds the list from the same matches, so each such match appears
        // once in the list that is sent and later written to the calendar.
        ifReservation(competition_schedule);
        // like_state is set true only by a successful favourite choice and is set false by
        // pull-down refresh, so automatic booking runs only for the saved favourite and only on a
        // load that no refresh has followed since it was chosen.
        boolean statue = SharedPreferences.getInstance().getBoolean(getActivity(), "like_state", false);
        if (uid.equals(id) && statue) {
            setReservation(competition_schedule);
        }
    }

    //球队阵容
    private void setTeamLineUp(JSONArray line_up) {
        // count falls to 0 so that expanding shows no players.
        if (line_up == null) {
            count = 0;
            return;
        }
        count = line_up.size();
        // The single | evaluates both sides, and line_up is known to be non-null here, so the
        // first side is always true. In practice the block runs whenever
        // the array is non-empty and count is non-zero.
        if (line_up != null | line_up.size() > 0 && count != 0) {
            more.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            lines.setVisibility(View.VISIBLE);
        }
        // The adapter is created even for an empty array; the grid has four columns and does not
        // scroll itself.
        lineUpAdapter = new LineUpAdapter(getActivity(), line_up);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        lineup_recyclerview.setLayoutManager(gridLayoutManager);
        lineup_recyclerview.setHasFixedSize(true);
        lineup_recyclerview.setAdapter(lineUpAdapter);
    }

    //球队数据
    public void setTeamData(JSONObject object) {
        // Called from initData inside its try block, so a missing goal, yellow or red key throws
        // on toString and skips the group standings that follow.
        if (object == null) {
            return;
        }
        String number = object.getInteger("goal").toString();
        String numbers = object.getDouble("goal_pg").toString();
        // goal_pg is read as a Double, turned back into a String, parsed again and passed through
        // NumberUtils.formatDouble before display.
        String setGogal = String.valueOf(NumberUtils.formatDouble(Double.parseDouble(numbers)));
        String yellow_number = object.getInteger("yellow").toString();
        String red_number = object.getInteger("red").toString();
        theBallLink = object.getString("team_link");
        // Without a team data link, the data entry that would open it is hidden.
        if (TextUtils.isEmpty(theBallLink)) {
            data.setVisibility(View.GONE);
        }
        setTextView(number, tv_number);
        setTextView(setGogal, tv_numbers);
        setTextView(yellow_number, tv_yellow_number);
        setTextView(red_number, tv_red_number);
    }

    /**
     * Null or empty values leave the view's current text in place instead of clearing it.
     */
    private void setTextView(String string, TextView textView) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        textView.setText(string);
    }

    /**
     * 设置加载状态
     *
     * @param status 状态布局的可见性（View.VISIBLE / View.GONE）
     */
    private void setPageStatus(int status, boolean isRever) {
        // status is compared with 0, the value of View.VISIBLE. While loading (isRever true) the
        // layout takes no clicks; otherwise it becomes a retry button whose image depends on
        // whether the network is up. Hiding changes only the visibility.
        mPageStatusLayout.setVisibility(status);
        if (status == 0) {
            if (isRever) {
                mPageStatusLayout.setOnClickListener(null);
                mPageStatusView.setImageResource(R.mipmap.loading2);
            } else {
                mPageStatusLayout.setOnClickListener(this);
                if (DeviceUtils.isNetworkAvailable(getContext())) {
                    mPageStatusView.setImageResource(R.mipmap.not_data);
                } else {
                    mPageStatusView.setImageResource(R.mipmap.not_network);
                }
            }
        }
    }

    //当有赛事是未开始时才进行此操作
    private void ifReservation(JSONArray competition_schedule) {
        // Each match falls into one of three groups: not started and not booked (added to
        // orderList), not started and booked (yuyue_number), or any other status (end_number). A
        // missing start or end time makes Long.parseLong throw out of this method.
        for (int i = 0; i < competition_schedule.size(); i++) {
            JSONObject jsonObject = competition_schedule.getJSONObject(i);
            String id = jsonObject.getString("liveid") != null ? jsonObject.getString("liveid") : "";
            String status = TimeUtils.getStyle(Long.parseLong(jsonObject.getString("competition_time")),
                    Long.parseLong(jsonObject.getString("competition_endtime")), getActivity());
            if (status.equals("未开始")) {
                if (!OrderUtils.checkOrdered(id)) {
                    orderList.add(getOrderEntity(jsonObject));
                } else {
                    yuyue_number++;
                }
            } else {
                end_number++;
            }
        }
        // For example, five matches with two finished, one booked and two open give orderList 2,
        // yuyue_number 1 and end_number 2, so the button offers one-tap booking and end_number is
        // reset.
        if (orderList.size() > 0) {
            yuyue.setOnClickListener(this);
            yuyue.setVisibility(View.VISIBLE);
            yuyue.setText("一键预约赛程");
            end_number = 0;
        } else if (yuyue_number > 0 & orderList.size() == 0) {
            yuyue.setOnClickListener(null);
            yuyue.setVisibility(View.VISIBLE);
            yuyue.setText("已预约");
            orderList.clear();
            yuyue_number = 0;
            end_number = 0;
        } else if (orderList.size() == 0 && yuyue_number == 0) {
            yuyue.setVisibility(View.GONE);
        }
    }

    //返回未开始的数据
    private List<OrderEntity> getOrderList(JSONArray competition_schedule) {
        // Builds a new list of every not-started match, whether or not it is booked, and does not
        // touch orderList.
        List<OrderEntity> data = new ArrayList<>();
        for (int i = 0; i < competition_schedule.size(); i++) {
            JSONObject jsonObject = competition_schedule.getJSONObject(i);
            String status = TimeUtils.getStyle(Long.parseLong(jsonObject.getString("competition_time")),
                    Long.parseLong(jsonObject.getString("competition_endtime")), getActivity());
            if (status.equals("未开始")) {
                data.add(getOrderEntity(jsonObject));
            }
        }
        return data;
    }

    //封装数据返回 OrderEntity
    private OrderEntity getOrderEntity(JSONObject object) {
        // competition_time and competition_endtime must be numeric strings, or parseLong throws;
        // the other fields pass through as they are, nulls included.
        String liveId = object.getString("liveid");
        String link = object.getString("link");
        String competition_name = object.getString("competition_name");
        String subtitle = object.getString("subtitle");
        String country_zh = object.getString("country_one");
        String country_ss = object.getString("country_two");
        String flag_one = object.getString("country_one_id");
        String flag_two = object.getString("country_two_id");
        long starttime = Long.parseLong(object.getString("competition_time"));
        long endtime = Long.parseLong(object.getString("competition_endtime"));
        return OrderUtils.putOrderEntity(liveId, link, competition_name, subtitle,
                country_zh, country_ss, flag_one, flag_two, starttime, endtime);
    }

    private void setReservation(JSONArray competition_schedule) {
        // isOrdered records whether at least one match is already booked. A missing end time is
        // passed to TimeUtils.getStyle as 0 instead of throwing.
        orderList.clear();
        boolean isOrdered = false;
        for (int i = 0; i < competition_schedule.size(); i++) {
            JSONObject jsonObject = competition_schedule.getJSONObject(i);
            String liveId = jsonObject.getString("liveid") != null ? jsonObject.getString("liveid") : "";
            if (!OrderUtils.checkOrdered(liveId)) {
                long starttime = Long.parseLong(jsonObject.getString("competition_time"));
                long endtime = (jsonObject.getString("competition_endtime") != null)
                        ? Long.parseLong(jsonObject.getString("competition_endtime")) : 0;
                String status = TimeUtils.getStyle(starttime, endtime, getActivity());
                if (status.equals("未开始")) {
                    orderList.add(getOrderEntity(jsonObject));
                }
            } else {
                isOrdered = true;
            }
        }
        if (orderList.size() > 0) {
            yuyue.setVisibility(View.VISIBLE);
            // The booking is sent without a tap from the user; on success the button reads as
            // booked and stops taking clicks, while a failure is ignored and leaves the button as
            // it was.
            OrderUtils.operatOrderWithRequest(getActivity(), orderList,
                    "1", false, new OrderUtils.OnOrderResultListener() {
                        @Override
                        public void onOrderSucceed(String order_id) {
                            yuyue.setText("已预约");
                            yuyue.setOnClickListener(null);
                            // index makes sure the calendar events are added at most once per
                            // instance, even if the schedule loads again.
                            if (index == 0) {
                                setCalendarReminder();
                                index++;
                            }
                        }

                        @Override
                        public void onOrderFail(String message) {

                        }
                    });
        } else if (isOrdered) {
            yuyue.setOnClickListener(null);
            yuyue.setText("已预约");
        } else {
            yuyue.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.like_state://喜欢按钮
                showLoginDialog();
                break;
            // A retry tap repeats the first-load sequence, with the loading overlay, for all three
            // requests.
            case R.id.page_status_layout:
                initData(false);
                requestScheduleData();
                requestVideoList();
                break;
            case R.id.group_data://查看详情
                // The host activity is finished first, and then a CloseEvent carrying the
                // data-centre message is posted on the default EventBus for any subscriber.
                getActivity().finish();
                CloseEvent closeEvent = new CloseEvent();
                closeEvent.setMessage("数据中心");
                EventBus.getDefault().post(closeEvent);
                break;
            case R.id.more:
                // Expands to all count players or collapses to four, and flips flag for the next
                // tap.
                if (flag) {//点击更多
                    setLineUp(true);
                    flag = false;
                } else {
                    setLineUp(false);
                    flag = true;
                }
                break;
            case R.id.yuyue://预约赛事
                // Sends the current orderList. On success the counters are reset and the popup
                // offers a calendar import; orderList is kept so the import can use it, and it is
                // cleared when the popup is closed.
                OrderUtils.operatOrderWithRequest(getActivity(), orderList, "1",
                        false, new OrderUtils.OnOrderResultListener() {
                            @Override
                            public void onOrderSucceed(String order_id) {
                                yuyue.setText("已预约");
                                yuyue.setOnClickListener(null);
                                end_number = 0;
                                yuyue_number = 0;
                                showCalendarDialog();
                            }

                            @Override
                            public void onOrderFail(String message) {
                                ToastUtil.showSucceedIconToast("预约失败");
                            }
                        });
                break;
            case R.id.data:
                Forward.startActivity(theBallLink, "球队数据", getActivity(), null);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Adds one calendar event per booked match, with the entity title, an empty description and
     * its start and end times; a returned id of 0 means that event failed, which is logged before
     * moving on to the next.
     */
    public void setCalendarReminder() {
        for (OrderEntity entity : orderList) {
            long id = CalendarReminderUtils.addCalendarEvent(entity.getTitle(),
                    "", entity.getStarttime(), entity.getEndtime());
            if (id == 0) {
                LogUtils.d("导入日历失败");
            }
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, only with its two buttons;
     * confirming dismisses it as soon as the request is sent, not when the response comes back.
     */
    private void showLoginDialog() {
        final View inflate = getLayoutInflater().inflate(R.layout.cup_dialog_layout, null);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView f_quchecbutton_btn_queding = inflate.findViewById(R.id.f_quchecbutton_btn_queding);//确定
        TextView f_quchecbutton_btn_quxiao = inflate.findViewById(R.id.f_quchecbutton_btn_quxiao);//取消
        final CupDialog dialog = new CupDialog(getActivity(), 0, 0, inflate, R.style.DialogTheme);
        tv_title.setText("确定设置" + name + "为我最喜爱的球队？");
        dialog.setCancelable(false);
        dialog.show();
        //确定设置
        f_quchecbutton_btn_queding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                NBSActionInstrumentation.onClickEventEnter(v, this);
                String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");
                // Without a saved login uid the login screen is opened; the request below is
                // posted either way.
                if (TextUtils.isEmpty(uid)) {
                    Forward.goLogin(getActivity());
                }
                HttpParams param = new HttpParams();
                param.put("uid", uid);
                param.put("state_id", id);
                param.put("state_flag", smallUrl);
                param.put("state_name", name);
                // The push client id from PushManager is sent along, so the favourite is tied to
                // this device's push registration.
                param.put("registrationid", PushManager.getInstance()
                        .getClientid(getContext()));
                param.put("state_type", "1");
                httpUtils.post("https://subscribe.sports.example/hudong/api.php/favorite/setfavorite", param, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (data == null) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(data);
                        String succeed = jsonObject.getString("succeed");
                        String message = jsonObject.getString("message");
                        // On success the old favourite id is read before it is overwritten, so
                        // OrderUtils.countryToCountryOrder can move bookings from the old team to
                        // the new one; the stored flag is the avatar URL img, not smallUrl.
                        if (succeed.equals("1")) {
                            SharedPreferences.getInstance().putBoolean(getActivity(), "like_state", true);
                            ToastUtil.showCenterToast(getActivity(), message);
                            String oldId = SharedPreferences.getInstance().getString(getActivity(), "country_id", "");
                            if (!TextUtils.isEmpty(oldId)) {
                                OrderUtils.countryToCountryOrder(getActivity(), oldId, id);
                            }
                            SharedPreferences.getInstance().putString(getActivity(), "country_id", id);
                            SharedPreferences.getInstance().putString(getActivity(), "countryname_cn", name);
                            SharedPreferences.getInstance().putString(getActivity(), "national_flag", img);
                            like_state.setBackgroundResource(R.mipmap.like_true);
                            // Both branches do the same work; the only difference is the last
                            // callback argument, which is true when the host activity is a
                            // YayunhuiActivity.
                            if (getActivity() instanceof YayunhuiActivity) {
                                ifNull(id, name, img);
                                if (likeTeamCallback != null) {
                                    likeTeamCallback.callbackData(id, name, img, true);
                                }
                            } else {
                                ifNull(id, name, img);
                                if (likeTeamCallback != null) {
                                    likeTeamCallback.callbackData(id, name, img, false);
                                }
                            }
                        } else {
                            ToastUtil.showCenterToast(getActivity(), message);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
                dialog.cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        f_quchecbutton_btn_quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    //阵容板块
    private void setLineUp(boolean flag) {
        // Before the detail response builds the adapter, a tap on more does nothing.
        if (lineUpAdapter == null) {
            return;
        }
        if (flag) {
            // Expanded shows count items; collapsed shows 4, one full row of the four-column grid.
            lineUpAdapter.setUpdateData(count);
            more.setText("收起更多");
            Drawable drawable = getResources().getDrawable(R.mipmap.option_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            more.setCompoundDrawables(drawable, null, null, null);
        } else {
            lineUpAdapter.setUpdateData(4);
            more.setText("展开更多");
            Drawable drawable = getResources().getDrawable(R.mipmap.option_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            more.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void ifNull(String id, String name, String img) {
        if (TextUtils.isEmpty(id)) {

        }
        if (TextUtils.isEmpty(name)) {

        }
        if (TextUtils.isEmpty(img)) {

        }
    }

    //*******找到控件的id区域*************************************************************************************************************************************
    private void findView(boolean isPullDownRefresh) {
        // Called from onViewCreated and from pull-down refresh. Each call re-inflates the header
        // and popup content, rebinds every field, creates a new HttpUtils, reinstalls the
        // pull-to-refresh listener and sends all three requests, so the old header is dropped by
        // initData's removeAllViews.
        scrollView = contentView.findViewById(R.id.scrollView);
        scrollView_root = contentView.findViewById(R.id.scrollView_root);
        mPageStatusLayout = contentView.findViewById(R.id.page_status_layout);
        mPageStatusView = contentView.findViewById(R.id.page_status);

        addView = View.inflate(getActivity(), R.layout.team_details_item, null);
        schedule_recyclerview = addView.findViewById(R.id.schedule_recyclerview);
        line = addView.findViewById(R.id.line);
        lines = addView.findViewById(R.id.lines);
        lineup_recyclerview = addView.findViewById(R.id.lineup_recyclerview);
        group_recyclerview = addView.findViewById(R.id.group_recyclerview);
        team_head = addView.findViewById(R.id.team_head);
        team_name = addView.findViewById(R.id.team_name);
        team_english = addView.findViewById(R.id.team_english);
        world_rank_list = addView.findViewById(R.id.world_rank_list);
        group_stage_rank_list = addView.findViewById(R.id.group_stage_rank_list);
        win_lose_list = addView.findViewById(R.id.win_lose_list);
        like_state = addView.findViewById(R.id.like_state);
        yuyue = addView.findViewById(R.id.yuyue);
        more = addView.findViewById(R.id.more);
        data = addView.findViewById(R.id.data);
        group_data = addView.findViewById(R.id.group_data);
        tv_number = addView.findViewById(R.id.tv_number);
        tv_numbers = addView.findViewById(R.id.tv_numbers);
        tv_yellow_number = addView.findViewById(R.id.tv_yellow_number);
        tv_red_number = addView.findViewById(R.id.tv_red_number);
        orderSucceedView = LayoutInflater.from(getContext()).inflate(R.layout.view_team_order, null);
        // Binds the popup's text, import and close widgets and gives close its default dismiss
        // listener.
        handleOrderLogic(orderSucceedView);

        init();
        setListener();
        initScrollView();
        initData(isPullDownRefresh);
        requestScheduleData();
        requestVideoList();
    }

    /**
     * Public refresh that shows the pull-to-refresh header and reloads without the overlay; unlike
     * pull-down it keeps orderList, the counters, the like_state preference and the current views.
     */
    public void reqData() {
        showRefreshingStatus();
        initData(true);
        requestScheduleData();
        requestVideoList();
    }

    private void showRefreshingStatus() {
        // Scrolls to the top first so the refresh header is on screen when refreshing starts.
        scrollView.getRefreshableView().smoothScrollTo(0, 0);
        scrollView.setRefreshing();
        scrollView.getLoadingLayoutProxy().showLoadingViews();
    }

    //**具体方法***********************************************************************************************************************************************************
    private void init() {
        // Made here rather than in onCreate because findView, and so this, runs again on every
        // pull-down refresh.
        httpUtils = new HttpUtils(getContext());
    }

    /**
     * Only the always-clickable header widgets are wired here; setTeam and setPageStatus set the
     * listeners for like_state and the status layout according to state.
     */
    private void setListener() {
        more.setOnClickListener(this);
        yuyue.setOnClickListener(this);
        data.setOnClickListener(this);
        group_data.setOnClickListener(this);
    }

    private void initScrollView() {
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("刷新中…");// 刷新时
        scrollView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新…");// 下来达到一定距离时，显示的提示
        // Only pulling from the top is enabled, so the pull-up callback below can only update its
        // label.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String date = "最近更新  "
                        + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(date);
                scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                // Booking counters and the like_state preference are reset before reloading, so
                // the refreshed schedule does not book automatically again.
                orderList.clear();
                end_number = 0;
                yuyue_number = 0;
                SharedPreferences.getInstance().putBoolean(getActivity(), "like_state", false);
                findView(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String date = "最近更新  "
                        + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
                scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(date);
            }
        });
        String date = "最近更新  "
                + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(date);
    }

    /**
     * Shows the popup and then replaces the default close listener with one that also clears
     * orderList. The import button passes orderList to OrderUtils.operateCalendar, with empty
     * result callbacks, before dismissing and clearing it.
     */
    private void showCalendarDialog() {
        showOrderSucceed();
        order_number.setText("已成功预约" + name + "队现有比赛");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NBSActionInstrumentation.onClickEventEnter(view, this);
                orderSucceedPopWindow.dismiss();
                orderList.clear();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        import_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NBSActionInstrumentation.onClickEventEnter(view, this);
                OrderUtils.operateCalendar(getActivity(), orderList, "1", new OrderUtils.OnCalendarResultListener() {
                    @Override
                    public void onOperateCalendarSuccessed() {

                    }

                    @Override
                    public void onOperateCalendarFail() {

                    }
                });
                orderSucceedPopWindow.dismiss();
                orderList.clear();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showOrderSucceed() {
        // The popup is built once and reused: it dims the background to 0.2, closes on an outside
        // touch and is centred over scrollView_root.
        if (null == orderSucceedPopWindow) {
            orderSucceedPopWindow = new EasyPopup(getContext())
                    .setContentView(orderSucceedView)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.2f)
                    .setFocusAndOutsideEnable(true)
                    .createPopup();
        }
        orderSucceedPopWindow.showAtLocation(scrollView_root, Gravity.CENTER, 0, 0);
    }

    /**
     * The default close listener only dismisses; showCalendarDialog swaps it for one that also
     * clears orderList.
     */
    private void handleOrderLogic(View view) {
        order_number = view.findViewById(R.id.content);
        import_calendar = view.findViewById(R.id.import_calendar);
        close = view.findViewById(R.id.close);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.close:
                        orderSucceedPopWindow.dismiss();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        close.setOnClickListener(listener);
    }

    @Override
    public void onPause() {
        // Reports to the tracing instrumentation that the fragment session stopped, passing
        // whether the fragment is visible.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());

        super.onPause();
    }

    @Override
    public void onStart() {
        // Reports the start of the fragment session before the base class starts.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());

        super.onStart();
    }
}
