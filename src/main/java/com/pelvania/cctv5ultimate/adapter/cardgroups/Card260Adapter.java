/*
 * Binds a JSON array of match objects to World Cup match cards in a RecyclerView, one object per
 * row. onBindViewHolder fills in the team names, logos, support bars and score area. It then picks
 * one of three layouts from the state string that TimeUtils.getStyle returns for the start and end
 * times. One popup view is inflated in the constructor and shared by every row. Clicking a row
 * forwards to the row's link. Clicking the multi-angle area converts the row's "relate" array,
 * creates a new EasyPopup around the shared view and gives the shared inner list a new
 * MorepointsListAdapter.
 */
package com.pelvania.cctv5ultimate.adapter.cardgroups;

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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.live.MorepointsListAdapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.WorldcupLiveListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;

/*信息卡260，世界杯相关页面用的*/
public class Card260Adapter extends RecyclerView.Adapter<Card260Adapter.CardGroups260ViewHolder> {
    /**
     * Match objects in row order; getItemCount reports 0 when CommonUtils.isListNull says this
     * list is null or empty.
     */
    private JSONArray list;
    private Context context;
    /**
     * Inflated once by initMorepointsView; every popup created later reuses this same content view
     * rather than inflating its own.
     */
    private View morepointsView;//更多角度直播view
    private EasyPopup morepointsPopwindow;//更多角度直播界面popwindow窗口
    /**
     * Child of morepointsView; showMorePointsWindow replaces its adapter on each open, so it
     * always shows the most recently clicked row.
     */
    private RecyclerView morepointsList;//更多角度直播列表
    public Card260Adapter(Context context, JSONArray list, RecyclerView recyclerView){
        this.list=list;
        this.context=context;
        // Runs during construction, so the popup view and its list exist before any row can be
        // clicked.
        initMorepointsView();
    }
    @Override
    public CardGroups260ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(context).inflate(R.layout.item_cardgroups_260,parent, false);
        // 实例化viewholder
        return new CardGroups260ViewHolder(v);
    }
    /**
     * Glide-style target: sets the decoded bitmap on success and falls back to the empty-country
     * image on failure.
     */
    private void loadImage(String url, final ImageView imageView){
        LoadImageUtils.loadImage(context,url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
            }
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                imageView.setImageResource(R.mipmap.world_contry_empty);
            }
        });
    }


    @Override
    public void onBindViewHolder(final CardGroups260ViewHolder holder, int position) {
        // Any exception in binding, such as a missing "starttime" failing to unbox into a long, is
        // only logged; because views are recycled, the row then keeps whatever this or an earlier
        // binding had already set.
        try{
            final JSONObject root = list.getJSONObject(position);
            String ateam = root.getString("ateam");
            String bteam = root.getString("bteam");
            String alogo = root.getString("alogo");
            String blogo=root.getString("blogo");
            holder.ateamName.setText(ateam);
            holder.bteamName.setText(bteam);
            LoadImageUtils.loadImageAndSetDefaultPic(context, alogo, holder.ateamFlag,R.mipmap.world_contry_empty,R.mipmap.world_contry_empty);
            LoadImageUtils.loadImageAndSetDefaultPic(context,blogo,holder.bteamFlag,R.mipmap.world_contry_empty,R.mipmap.world_contry_empty);


            String title=root.getString("title");
            holder.matchName.setText(title);
            long asupport=0;
            long bsupport=0;
            // Both counts must be present, otherwise both stay 0, so a single missing count never
            // produces a lopsided bar.
            if(root.getLong("asupport")!=null&&root.getLong("bsupport")!=null) {
                 asupport = root.getLong("asupport");
                 bsupport = root.getLong("bsupport");
            }
            LinearLayout.LayoutParams aweight= (LinearLayout.LayoutParams) holder.ateamPercent.getLayoutParams();
            LinearLayout.LayoutParams bweight= (LinearLayout.LayoutParams) holder.bteamPercent.getLayoutParams();
            // Bar weights are the raw counts, e.g. asupport 300 and bsupport 100 give bars in a
            // 3:1 ratio; with both at 0 the weights become 1:1 so the bars split evenly instead of
            // collapsing.
            if(asupport==0&&bsupport==0){
                aweight.weight=1;
                bweight.weight=1;
            }else {
                aweight.weight=asupport;
                bweight.weight=bsupport;
            }

            holder.margin_view.setVisibility(View.VISIBLE);
            String[] s = CommonUtils.getPercent(asupport,bsupport);
            // Label is the raw count followed by the string from getPercent, e.g. 300 with s[0]
            // gives "300(" + s[0] + ")".
            holder.ateamFans.setText(asupport + "(" + s[0] + ")");
            holder.bteamFans.setText(bsupport + "(" + s[1] + ")");
            // Kept as a primitive, so a missing key throws here; endtime stays a boxed Long and
            // may reach getStyle as null.
            long startTime = root.getLong("starttime");
            Long endTime = root.getLong("endtime");
            // The returned string is compared with fixed literals below; any other value takes the
            // started branch and shows scores, but matches neither the ended nor the live
            // sub-branch.
            String state = TimeUtils.getStyle(startTime, endTime,context);
            String matchTime=root.getString("match_time");
            root.getString("ateamid");
            root.getString("bteamid");
            final String link=root.getString("link");
            // Id derived from the link; the not-started branch uses it to check whether the user
            // has reserved this match.
            String matchId=CardGroups.linkToId(link);
            // Defaults to empty so the later concatenations such as channelType + "直播" never print
            // "null".
            String channelType = "";
            if(!TextUtils.isEmpty(root.getString("channeltype"))){
                channelType = root.getString("channeltype");
            }
            //多角度直播数据
            final JSONArray relate = root.getJSONArray("relate");

            String ascore = root.getString("ateamscore");
            String bscore = root.getString("bteamscore");
            root.getString("shorttitle");
            String commentator = root.getString("commentator");
            final String title1 = title;
            String playtime = root.getString("playtime");
            // String concatenation turns a missing pv into the text "null" rather than failing.
            String pv = ""+root.getLong("pv");
            //判断是否存在多角度直播
            List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> data = jsonarrayToList(relate);
            data = filterData(data);
            if(CommonUtils.isListNull(data)){
                //没有多角度直播
                holder.morePointsLayout.setVisibility(View.GONE);
            }else {
                holder.morePointsLayout.setVisibility(View.VISIBLE);
            }
            // Not started: scores and the live marker are hidden, and the result line shows the
            // channel and start time with "开播" appended.
            if("未开始".equals(state)){
                holder.ascore.setVisibility(View.INVISIBLE);
                holder.bscore.setVisibility(View.INVISIBLE);
                holder.matchState.setVisibility(View.VISIBLE);
                holder.liveLayout.setVisibility(View.INVISIBLE);
                holder.matchResult.setVisibility(View.VISIBLE);
                String time =TimeUtils.getTime(startTime);
                holder.matchResult.setText(channelType + " " + time + "开播");
                holder.matchState.setBackgroundResource(R.drawable.text_white_round_border);
                // A non-empty playtime must parse as a long; otherwise NumberFormatException ends
                // the bind through the outer catch.
                if(TextUtils.isEmpty(playtime)){
                    holder.pv.setText("");
                }else {
                    long l = Long.parseLong(playtime);
                    holder.pv.setText(TimeUtils.formatTime("M月d日 HH:mm", l)+"开球");
                }

                // Reserved matches show "已预约" instead of "即将开始" on the state label.
                if(OrderUtils.checkOrdered(matchId)){
                    holder.matchState.setText("已预约");
                }else {
                    holder.matchState.setText("即将开始");
                }
            }else {
                // Both started states show the scores; pv is shown after the sub-branches for any
                // started state.
                holder.ascore.setVisibility(View.VISIBLE);
                holder.bscore.setVisibility(View.VISIBLE);
                holder.ascore.setText(ascore);
                holder.bscore.setText(bscore);
                if("已结束".equals(state)){
                    holder.matchResult.setVisibility(View.VISIBLE);
                    holder.liveLayout.setVisibility(View.INVISIBLE);
                    // Only a literal "0" shows the ended text; any other value, including a
                    // missing key, shows "回看".
                    if("0".equals(root.getString("liveback"))){
                        holder.matchState.setText("已结束");
                    }else {
                        holder.matchState.setText("回看");
                    }
                    changeToEnd(holder.matchState);

                    String apenalty = root.getString("apenalty");
                    String bpenalty = root.getString("bpenalty");
                    // Penalties are shown only when apenalty is non-empty and the pair is not
                    // "0","0", e.g. "4" and "3" give "点球 4:3".
                    if(!TextUtils.isEmpty(apenalty)){
                        if("0".equals(apenalty) && "0".equals(bpenalty)){
                            holder.matchResult.setText("");
                        }else{
                            holder.matchResult.setText("点球 " + apenalty+":"+bpenalty);
                        }

                    }else{
                        holder.matchResult.setText("");
                    }
                }else if("正在直播".equals(state)){
                    // During a live match, a non-zero penalty pair replaces the live marker with
                    // the penalty result; otherwise the live marker shows channelType + "直播".
                    String apenalty = root.getString("apenalty");
                    String bpenalty = root.getString("bpenalty");
                    if(!TextUtils.isEmpty(apenalty)){
                        if("0".equals(apenalty) && "0".equals(bpenalty)){
                            holder.matchResult.setVisibility(View.INVISIBLE);
                            holder.matchResult.setText("");
                            holder.liveLayout.setVisibility(View.VISIBLE);
                            holder.liveTips.setText(channelType+"直播");
                        }else{
                            holder.liveLayout.setVisibility(View.INVISIBLE);
                            holder.matchResult.setVisibility(View.VISIBLE);
                            holder.matchResult.setText("点球 " + apenalty+":"+bpenalty);
                        }
                    }else{
                        holder.matchResult.setText("");
                        holder.liveLayout.setVisibility(View.VISIBLE);
                        holder.liveTips.setText(channelType+"直播");
                    }

                    // Style is applied first; setTextViewLength then writes match_time into the
                    // same label, or "直播中" if it is empty.
                    changeToLive(holder.matchState);
                    setTextViewLength(matchTime,holder.matchState);
                }
                holder.pv.setText(CommonUtils.getNumberStyle(pv)+"人观看");
            }
            if(TextUtils.isEmpty(commentator)){
                // A missing commentator writes whitespace rather than a "解说：" label with nothing
                // after it.
                holder.narrator.setText("      ");
            }else {
                holder.narrator.setText("解说：" + commentator);
            }

            // One listener serves both the whole card (id layout) and the multi-angle area, and
            // dispatches on the clicked view's id.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if(id == R.id.layout){
                        Forward.startActivity(link, title1,context,root);
                    }else if(id == R.id.more_points_layout){
                        showMorePointsWindow(holder.morePointsLayout,relate,link);
                    }

                }
            };

            holder.morePointsLayout.setOnClickListener(onClickListener);
            holder.parent.setOnClickListener(onClickListener);

        }catch (Exception e){
            LogUtils.d(e.toString());
        }
    }
    /**
     * Text longer than 8 characters is set to 11dp before display, e.g. a 10-character match time.
     */
    private void setTextViewLength(String s,TextView textView){
        if(TextUtils.isEmpty(s)){
            textView.setText("直播中");
        }else {
            if(s.length()>8){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            }
            textView.setText(s);
        }
    }
    /**
     * Ended look: white rounded border with grey text.
     */
    private void changeToEnd(TextView textView) {
        textView.setBackgroundResource(R.drawable.text_white_round_border);
        textView.setTextColor(ContextCompat.getColor(context,R.color.olm_text_666));
    }
    /**
     * Live look: green rounded border with white text.
     */
    private void changeToLive(TextView textView) {
        textView.setBackgroundResource(R.drawable.text_green_round_border);
        textView.setTextColor(context.getResources().getColor(R.color.white));
    }
    @Override
    public int getItemCount() {
        if(CommonUtils.isListNull(list)){
            return 0;
        }
        return list.size();
    }

    /**
     * Caches each child view once per inflated row, so binding does not search the layout again.
     */
    class CardGroups260ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout parent;
        private ImageView ateamFlag;
        private ImageView bteamFlag;
        private TextView ateamName;
        private TextView bteamName;
        private TextView ateamFans;
        private TextView bteamFans;
        private TextView matchName;
        private TextView matchState;
        private RelativeLayout resultLayout;//A队B队比分区域
        private RelativeLayout liveLayout;
        private TextView ascore;
        private TextView bscore;
        private View ateamPercent;//A队支持率
        private View bteamPercent;//b队支持率
        private TextView matchResult;// 比分
        private TextView narrator;//解说员
        private RelativeLayout morePointsLayout;//更多角度直播
        private TextView pv;
        private TextView liveTips;
        private View margin_view;
        public CardGroups260ViewHolder(View itemView) {
            super(itemView);
            parent= (RelativeLayout) itemView.findViewById(R.id.layout);
            ateamFlag=(ImageView)itemView.findViewById(R.id.ateam_flag);
            bteamFlag=(ImageView)itemView.findViewById(R.id.bteam_flag);
            ateamName=(TextView)itemView.findViewById(R.id.ateam_country);
            bteamName=(TextView)itemView.findViewById(R.id.bteam_country);
            ateamFans=(TextView)itemView.findViewById(R.id.ateam_fans);
            bteamFans=(TextView)itemView.findViewById(R.id.bteam_fans);
            matchName=(TextView)itemView.findViewById(R.id.match_name);
            matchState=(TextView)itemView.findViewById(R.id.match_state);
            resultLayout= (RelativeLayout) itemView.findViewById(R.id.match_result_layout);
            liveLayout= (RelativeLayout) itemView.findViewById(R.id.live_layout);
            ascore=(TextView)itemView.findViewById(R.id.match_ascore);
            bscore=(TextView)itemView.findViewById(R.id.match_bscore);
            ateamPercent=  itemView.findViewById(R.id.ateam_percent);
            bteamPercent=  itemView.findViewById(R.id.bteam_percent);
            matchResult= (TextView) itemView.findViewById(R.id.match_result);
            narrator= (TextView) itemView.findViewById(R.id.narrator);
            morePointsLayout= (RelativeLayout) itemView.findViewById(R.id.more_points_layout);
            pv= (TextView) itemView.findViewById(R.id.pv);
            liveTips= (TextView) itemView.findViewById(R.id.live_tips);
            margin_view=itemView.findViewById(R.id.margin_view);
        }
    }

    /**
     * Rebuilds the multi-angle entries from the raw array; a null, empty or fully filtered array
     * only shows a toast.
     */
    private void showMorePointsWindow(View anchor,JSONArray jsonArray,String link){
        if(jsonArray!=null&&jsonArray.size()!=0){
            List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> data = jsonarrayToList(jsonArray);
            data = filterData(data);
            if(CommonUtils.isListNull(data)){
                ToastUtil.showAmazingIconToast("暂无多角度直播");
                return;
            }
            int width = DensityUtils.dpToPx(context,144);
            int [] location=new int[2];
            Integer[] screen=DeviceUtils.getScreenWH(context);
            anchor.getLocationInWindow(location);
            // Space below the anchor is screen height minus 57dp minus the anchor's top. For
            // example, on a 1920px-high screen at density 3 with the anchor at y 1400, 1920 − 171
            // − 1400 = 349 < 450 (150dp), so the popup uses showAtAnchorView instead of dropping
            // down.
            if(screen[1] - DensityUtils.dpToPx(context,57) - location[1] < DensityUtils.dpToPx(context,150)){
                morepointsPopwindow=new EasyPopup(context)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.2f)
                        .setFocusAndOutsideEnable(true)
                        .setContentView(morepointsView)
                        .createPopup();
                morepointsPopwindow.showAtAnchorView(anchor,1,0,0,0);
            }else {
                morepointsPopwindow=new EasyPopup(context)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.2f)
                        .setFocusAndOutsideEnable(true)
                        .setContentView(morepointsView)
                        .createPopup();
                morepointsPopwindow.showAsDropDown(anchor,0,0,80);
            }
            // The adapter is given the current popup and attached only after the popup is shown;
            // it replaces any adapter from an earlier click.
            MorepointsListAdapter morepointsListAdapter=new MorepointsListAdapter(context, data,link,morepointsPopwindow);
            morepointsList.setAdapter(morepointsListAdapter);
        }else {
            ToastUtil.showAmazingIconToast("暂无多角度直播");
        }
    }
    /**
     * Returns null for a null or empty array. Each element's starttime and endtime are unboxed to
     * long, so an element missing either key throws.
     */
    private List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> jsonarrayToList(JSONArray jsonArray){
        if(jsonArray==null||jsonArray.isEmpty()){
            return null;
        }
        JSONObject jsonObject;
        List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> list=new ArrayList<WorldcupLiveListEntity.VideolivelistBean.RelateBean>();
        for(int i=0; i<jsonArray.size();i++){
            WorldcupLiveListEntity.VideolivelistBean.RelateBean data=new WorldcupLiveListEntity.VideolivelistBean.RelateBean();
            jsonObject=jsonArray.getJSONObject(i);
            String title = jsonObject.getString("title");
            String my_id = jsonObject.getString("id");
            long starttime = jsonObject.getLong("starttime");
            long endtime = jsonObject.getLong("endtime");
            String id=my_id;
            data.setId(id);
            data.setTitle(title);
            data.setStarttime(starttime);
            data.setEndtime(endtime);
            list.add(data);
        }
        return list;
    }
    private void initMorepointsView(){
        // Inflated with a null parent because the view is placed later inside a popup, not in this
        // adapter's RecyclerView.
        morepointsView=  LayoutInflater.from(context).inflate(R.layout.view_morepoints_window,null);
        morepointsList=(RecyclerView)morepointsView.findViewById(R.id.morepoints_list);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        morepointsList.setLayoutManager(linearLayoutManager);
    }
    /**
     * Returns its argument unchanged, including null, so both callers get back exactly the list
     * they passed in.
     */
    private List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> filterData(List<WorldcupLiveListEntity.VideolivelistBean.RelateBean> list) {
        return list;
    }
}
