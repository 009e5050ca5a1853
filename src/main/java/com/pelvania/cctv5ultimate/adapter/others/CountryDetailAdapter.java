/*
 * Fills a RecyclerView with a country's medal events, taken from one of four lists held in a
 * CountryListEntity: all medals, or the gold, silver or bronze list, chosen by currentListType.
 * getItemViewType picks a row layout from each entry's player count: one player head, two player
 * heads, or the country flag and name for every other case. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills whichever widgets that layout contains. Callers
 * switch lists through setCurrentListType, which redraws everything. Tapping a head opens
 * SportsManDetailsActivity; tapping the row passes the entry's link to Forward.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.chinasports.dongaohui.SportsManDetailsActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CountryListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CountryDetailAdapter extends RecyclerView.Adapter<CountryDetailAdapter.CountryListViewHolder> {

    /**
     * The values 1 and 2 must equal the player counts, because getItemViewType returns
     * playerlist.size() directly for lists of one or two players. TYPE_THREE is the fallback
     * layout, which shows the country instead of players.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;

    private static final int TYPE_THREE = 3;

    //0:奖牌榜，1,2,3分别表示金银铜
    private int currentListType = 0;

    /**
     * Used to inflate rows and to start activities from click handlers. toDetailPage starts an
     * activity on it without a new-task flag, so it needs to be an Activity context.
     */
    private Context context;
    /**
     * Source of the four lists, and of the country image, name and id read again on every bind.
     */
    private CountryListEntity entity;
    private Resources resource;

    /**
     * Read once by the constructor. getItemCount, getItemViewType and onBindViewHolder all index
     * these fields, not entity.
     */
    private List<CountryListEntity.MedallistBean> medalList;
    private List<CountryListEntity.GoldlistBean> goldList;
    private List<CountryListEntity.SilverlistBean> silverList;
    private List<CountryListEntity.BronzelistBean> bronzeList;

    /**
     * Calls entity's list getters immediately, so entity must be non-null. resource is cached here
     * for the state-label colours chosen in onBindViewHolder.
     */
    public CountryDetailAdapter(Context context, CountryListEntity entity) {
        this.context = context;
        this.entity = entity;
        this.resource = context.getResources();
        setMedalList();
        setGoldList();
        setSilverList();
        setBronzeList();
    }

    private void setMedalList() {
        this.medalList = entity.getMedallist();
    }

    private void setGoldList() {
        this.goldList = entity.getGoldlist();
    }

    private void setSilverList() {
        this.silverList = entity.getSilverlist();
    }

    private void setBronzeList() {
        this.bronzeList = entity.getBronzelist();
    }

    /**
     * notifyDataSetChanged is needed because the count, the view types and the data all change
     * with the list. Without it, RecyclerView would keep showing rows and layouts built from the
     * old list.
     */
    public void setCurrentListType(int currentListType){
        this.currentListType = currentListType;
        notifyDataSetChanged();
    }

    public int getCurrentListType() {
        return currentListType;
    }

    /**
     * viewType comes from getItemViewType, and any value other than 1 or 2 gets the third layout.
     * Widgets missing from the inflated layout come back null in the holder, and that is how
     * onBindViewHolder tells the layouts apart.
     */
    @Override
    public CountryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ONE){
            view = LayoutInflater.from(context).inflate(R.layout.view_country_list_item1, parent, false);
        }else if (viewType == TYPE_TWO){
            view = LayoutInflater.from(context).inflate(R.layout.view_country_list_item2, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.view_country_list_item3, parent, false);
        }
        return new CountryListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryListViewHolder holder, int position) {
        // Every local is assigned on every branch, even the null ones. Java requires definite
        // assignment before these values are read below and captured by the click listeners.
        String headImage, headImage1, headImage2, flagImage;
        String name, name1, name2;
        String id, id1, id2;
        String title, liveId, isRef, link, time;
        // Each list branch reads link, title, replay flag and time from its entry, then fills the
        // head, name and id fields according to the view type. Example: a gold entry with two
        // players gives view type 2. headImage1, name1 and id1 then come from player 0,
        // headImage2, name2 and id2 from player 1, and the single-player and flag fields stay
        // null.
        if (getCurrentListType() == 0){
            CountryListEntity.MedallistBean bean = medalList.get(position);
            link = bean.getLink();
            title = bean.getItem();
            isRef = bean.getLiveback();
            time = bean.getTime();
            String medalType = bean.getMedaltype();
            List<CountryListEntity.MedallistBean.PlayerlistBeanX> playerlist = bean.getPlayerlist();
            // getItemViewType is recomputed here, so it must return the same value it gave
            // onCreateViewHolder. It does while the lists and currentListType stay unchanged.
            if (getItemViewType(position) == TYPE_ONE){
                CountryListEntity.MedallistBean.PlayerlistBeanX playerlistBeanX = playerlist.get(0);
                headImage = playerlistBeanX.getObjectimage();
                name = playerlistBeanX.getObjectname();
                id = playerlistBeanX.getObjectid();
                headImage1 = null;
                headImage2 = null;
                flagImage = null;
                name1 = null;
                name2 = null;
                id1 = null;
                id2 = null;
            }else if (getItemViewType(position) == TYPE_TWO){
                CountryListEntity.MedallistBean.PlayerlistBeanX playerlistBeanX = playerlist.get(0);
                CountryListEntity.MedallistBean.PlayerlistBeanX playerlistBeanXX = playerlist.get(1);

                headImage1 = playerlistBeanX.getObjectimage();
                headImage2 = playerlistBeanXX.getObjectimage();
                headImage = null;
                flagImage = null;
                name1 = playerlistBeanX.getObjectname();
                name2 = playerlistBeanXX.getObjectname();
                name = null;
                id = null;
                id1 = playerlistBeanX.getObjectid();
                id2 = playerlistBeanXX.getObjectid();
            }else if (getItemViewType(position) == TYPE_THREE){
                // Flag rows show the country from the entity itself, not anything stored in the
                // entry.
                flagImage = entity.getCountry().getCountryimage();
                name = entity.getCountry().getCountry();
                id = null;
                headImage = null;
                headImage1 = null;
                headImage2 = null;
                name1 = null;
                name2 = null;
                id1 = null;
                id2 = null;
            }else {
                id = null;
                headImage = null;
                headImage1 = null;
                headImage2 = null;
                flagImage = null;
                name = null;
                name1 = null;
                name2 = null;
                id1 = null;
                id2 = null;
            }
            // Only the all-medals list carries a per-entry medal type. A value other than "1", "2"
            // or "3" sets no icon here.
            if ("1".equals(medalType)){
                holder.ivMedal.setImageResource(R.mipmap.medal_icon_get_gold);
            }else if ("2".equals(medalType)){
                holder.ivMedal.setImageResource(R.mipmap.medal_icon_get_silver);
            }else if ("3".equals(medalType)){
                holder.ivMedal.setImageResource(R.mipmap.medal_icon_get_copper);
            }
        }else if (getCurrentListType() == 1){
            CountryListEntity.GoldlistBean bean = goldList.get(position);
            link = bean.getLink();
            title = bean.getItem();
            isRef = bean.getLiveback();
            time = bean.getTime();
            List<CountryListEntity.GoldlistBean.PlayerlistBean> playerlist = bean.getPlayerlist();
            if (getItemViewType(position) == TYPE_ONE){
                CountryListEntity.GoldlistBean.PlayerlistBean playerlistBean = playerlist.get(0);
                headImage = playerlistBean.getObjectimage();
                name = playerlistBean.getObjectname();
                id = playerlistBean.getObjectid();
                headImage1 = null;
                headImage2 = null;
                flagImage = null;
                name1 = null;
                name2 = null;
                id1 = null;
                id2 = null;
            }else if (getItemViewType(position) == TYPE_TWO){
                CountryListEntity.GoldlistBean.PlayerlistBean playerlistBean = playerlist.get(0);
                CountryListEntity.GoldlistBean.PlayerlistBean playerlistBean1 = playerlist.get(1);

                headImage1 = playerlistBean.getObjectimage();
                headImage2 = playerlistBean1.getObjectimage();
                headImage = null;
                flagImage = null;
                name1 = playerlistBean.getObjectname();
                name2 = playerlistBean1.getObjectname();
                name = null;
                id = null;
                id1 = playerlistBean.getObjectid();
                id2 = playerlistBean1.getObjectid();
            }else if (getItemViewType(position) == TYPE_THREE){
                flagImage = entity.getCountry().getCountryimage();
                name = entity.getCountry().getCountry();
                id = null;
                headImage = null;
                headImage1 = null;
                headImage2 = null;
                name1 = null;
                name2 = null;
                id1 = null;
                id2 = null;
            }else {
                id = null;
                headImage = null;
                headImage1 = null;
                headImage2 = null;
                flagImage = null;
                name = null;
                name1 = null;
                name2 = null;
                id1 = null;
                id2 = null;
            }
            // The gold, silver and bronze lists set a fixed icon, because every entry in them has
            // that medal.
            holder.ivMedal.setImageResource(R.mipmap.medal_icon_get_gold);
        }else if (getCurrentListType() == 2){
            CountryListEntity.SilverlistBean bean = silverList.get(position);
            link = bean.getLink();
            title = bean.getItem();
            isRef = bean.getLiveback();
            time = bean.getTime();
            List<CountryListEntity.SilverlistBean.PlayerlistBeanXX> playerlist = bean.getPlayerlist();
            if (getItemViewType(position) == TYPE_ONE){
                CountryListEntity.SilverlistBean.PlayerlistBeanXX playerlistBeanXX = playerlist.get(0);
                headImage = playerlistBeanXX.getObjectimage();
                name = playerlistBeanXX.getObjectname();
                id = playerlistBeanXX.getObjectid();
                headImage1 = null;
                headImage2 = null;
                flagImage = null;
                name1 = null;
                name2 = null;
                id1 = null;
                id2 = null;
            }else if (getItemViewType(position) == TYPE_TWO){
                CountryListEntity.SilverlistBean.PlayerlistBeanXX playerlistBeanXX = playerlist.get(0);
                CountryListEntity.SilverlistBean.PlayerlistBeanXX playerlistBeanXX1 = playerlist.get(1);
                headImage1 = playerlistBeanXX.getObjectimage();
                headImage2 = playerlistBeanXX1.getObjectimage();
                headImage = null;
                flagImage = null;
                name1 = playerlistBeanXX.getObjectname();
                name2 = playerlistBeanXX1.getObjectname();
                name = null;
                id = null;
                id1 = playerlistBeanXX.getObjectid();
                id2 = playerlistBeanXX1.getObjectid();
            }else if (getItemViewType(position) == TYPE_THREE){
                flagImage = entity.getCountry().getCountryimage();
                name = entity.getCountry().getCountry();
                id =  null;
                headImage = null;
                headImage1 = null;
                headImage2 = null;
                name1 = null;
                name2 = null;
                id1 = null;
                id2 = null;
            }else {
                id = null;
                headImage = null;
                headImage1 = null;
                headImage2 = null;
                flagImage = null;
                name = null;
                name1 = null;
                name2 = null;
                id1 = null;
                id2 = null;
            }
            holder.ivMedal.setImageResource(R.mipmap.medal_icon_get_silver);
        }else {
            CountryListEntity.BronzelistBean bean = bronzeList.get(position);
            link = bean.getLink();
            title = bean.getItem();
            isRef = bean.getLiveback();
            time = bean.getTime();
            List<CountryListEntity.BronzelistBean.PlayerlistBeanXXX> playerlist = bean.getPlayerlist();
            if (getItemViewType(position) == TYPE_ONE){
                CountryListEntity.BronzelistBean.PlayerlistBeanXXX playerlistBeanXXX = playerlist.get(0);
                headImage = playerlistBeanXXX.getObjectimage();
                name = playerlistBeanXXX.getObjectname();
                id = playerlistBeanXXX.getObjectid();
                headImage1 = null;
                headImage2 = null;
                flagImage = null;
                name1 = null;
                name2 = null;
                id1 = null;
                id2 = null;
            }else if (getItemViewType(position) == TYPE_TWO){
                CountryListEntity.BronzelistBean.PlayerlistBeanXXX playerlistBeanXXX = playerlist.get(0);
                CountryListEntity.BronzelistBean.PlayerlistBeanXXX playerlistBeanXXX1 = playerlist.get(1);

                headImage1 = playerlistBeanXXX.getObjectimage();
                headImage2 = playerlistBeanXXX1.getObjectimage();
                headImage = null;
                flagImage = null;
                name1 = playerlistBeanXXX.getObjectname();
                name2 = playerlistBeanXXX1.getObjectname();
                name = null;
                id = null;
                id1 = playerlistBeanXXX.getObjectid();
                id2 = playerlistBeanXXX1.getObjectid();
            }else if (getItemViewType(position) == TYPE_THREE){
                flagImage = entity.getCountry().getCountryimage();
                name = entity.getCountry().getCountry();
                id = null;
                headImage = null;
                headImage1 = null;
                headImage2 = null;
                name1 = null;
                name2 = null;
                id1 = null;
                id2 = null;
            }else {
                id = null;
                headImage = null;
                headImage1 = null;
                headImage2 = null;
                flagImage = null;
                name = null;
                name1 = null;
                name2 = null;
                id1 = null;
                id2 = null;
            }
            holder.ivMedal.setImageResource(R.mipmap.medal_icon_get_copper);
        }
        // Copied into final locals so the anonymous listeners below can read them.
        final String finalId = id;
        final String finalLink = link;
        holder.tvTitle.setText(title);
        // TimeUtils.formatTime receives the pattern "MM-dd" together with the entry's raw time
        // value.
        holder.tvTime.setText(TimeUtils.formatTime("MM-dd", time));
        liveId = entity.getCountry().getId();
        // A replay flag of "1" shows the replay label in blue and shows the replay icon. Anything
        // else, null included, shows the ended label in gray and hides the icon. Both branches set
        // text, colour and icon visibility, so a recycled row never keeps the other state.
        if ("1".equals(isRef)) {
            holder.tvState.setText("回看");
            holder.tvState.setTextColor(resource.getColor(R.color.wintergames_blue3));
            holder.ivReply.setVisibility(View.VISIBLE);
        } else {
            holder.tvState.setText("已结束");
            holder.tvState.setTextColor(resource.getColor(R.color.wintergames_gray));
            holder.ivReply.setVisibility(View.GONE);
        }
        // Each of these blocks runs only when the inflated layout has that widget, since
        // findViewById returned null otherwise.
        if (holder.head != null) {
            ImageLoader.getInstance().displayImage(headImage, holder.head);
            final String finalName = name;
            // Listeners are reattached on every bind, so a recycled view opens the current row's
            // player rather than the one bound before.
            holder.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    toDetailPage(finalName, finalId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        if (holder.tvName != null) {
            // Names longer than three characters drop from 12dip to 9dip; for example, a
            // four-character name gets 9dip.
            if (name.length() > 3){
                holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
            }else{
                holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            }
            holder.tvName.setText(name);
        }
        if (holder.head1 != null) {
            ImageLoader.getInstance().displayImage(headImage1, holder.head1);
            final String finalName1 = name1;
            final String finalId1 = id1;
            holder.head1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    toDetailPage(finalName1, finalId1);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        if (holder.head2 != null) {
            ImageLoader.getInstance().displayImage(headImage2, holder.head2);
            final String finalName2 = name2;
            final String finalId2 = id2;
            holder.head2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    toDetailPage(finalName2, finalId2);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        if (holder.tvName1 != null) {
            // Pair names use 10dip above three characters and 8dip otherwise. Both pair labels
            // take their size from name1's length.
            if (name1.length() > 3){
                holder.tvName1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            }else{
                holder.tvName1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
            }
            holder.tvName1.setText(name1);
        }
        if (holder.tvName2 != null) {
            if (name1.length() > 3){
                holder.tvName2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            }else{
                holder.tvName2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
            }
            holder.tvName2.setText(name2);
        }
        if (holder.ivFlag != null) {
            ImageLoader.getInstance().displayImage(flagImage, holder.ivFlag);
        }
        final String finalTitle = title;
        // Tapping anywhere on the row hands the entry's link and title to Forward.startActivity,
        // with null as the last argument.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Forward.startActivity(finalLink,finalTitle,context, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Sizes the list selected by currentListType, matching the list that onBindViewHolder indexes
     * for values 0 to 3.
     */
    @Override
    public int getItemCount() {
        if (getCurrentListType() == 0){
            return medalList.size();
        }else if (getCurrentListType() == 1){
            return goldList.size();
        }else if (getCurrentListType() == 2){
            return silverList.size();
        }else if (getCurrentListType() == 3){
            return bronzeList.size();
        }
        return -1;
    }

    /**
     * Holds every widget any of the three layouts may have; widgets absent from the inflated
     * layout stay null. root is the whole item view and receives the row click.
     */
    class CountryListViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private CircleImageView head, head1, head2;
        private TextView tvName, tvName1, tvName2, tvTitle, tvTime, tvState;
        private ImageView ivFlag, ivReply,ivMedal;

        public CountryListViewHolder(View itemView) {
            super(itemView);

            this.root = itemView;
            getItemViewType();

            this.head = (CircleImageView) itemView.findViewById(R.id.head);
            this.head1 = (CircleImageView) itemView.findViewById(R.id.head1);
            this.head2 = (CircleImageView) itemView.findViewById(R.id.head2);
            this.tvName1 = (TextView) itemView.findViewById(R.id.name1);
            this.tvName2 = (TextView) itemView.findViewById(R.id.name2);
            this.ivFlag = (ImageView) itemView.findViewById(R.id.flag);
            this.tvName = (TextView) itemView.findViewById(R.id.name);
            this.tvTitle = (TextView) itemView.findViewById(R.id.title);
            this.tvTime = (TextView) itemView.findViewById(R.id.time);
            this.tvState = (TextView) itemView.findViewById(R.id.state);
            this.ivReply = (ImageView) itemView.findViewById(R.id.replay_icon);
            this.ivMedal = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

    /**
     * @param name 名字
     * @param id   id
     */
    private void toDetailPage(String name, String id) {
        // The player's name and id travel as extras under the keys "name" and "id".
        Intent intent = new Intent(context, SportsManDetailsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Maps an entry's player list to a layout: one player gives 1 and two players give 2. A list
     * flagged by CommonUtils.isListNull, three or more players, or any exception (such as an
     * out-of-range position) gives TYPE_THREE. Example: a silver entry with four players skips
     * both returns in its block, matches none of the later blocks, and ends at TYPE_THREE.
     */
    @Override
    public int getItemViewType(int position) {
        try{
            if (currentListType == 0) {
                List<CountryListEntity.MedallistBean.PlayerlistBeanX> playerlist = medalList.get(position).getPlayerlist();
                if (CommonUtils.isListNull(playerlist)) {
                    return TYPE_THREE;
                }
                // Returning the size directly works only because TYPE_ONE and TYPE_TWO are 1 and
                // 2.
                if (playerlist.size() < 3) {
                    return playerlist.size();
                }
            }
            if (currentListType == 1) {
                List<CountryListEntity.GoldlistBean.PlayerlistBean> playerlist = goldList.get(position).getPlayerlist();
                if (CommonUtils.isListNull(playerlist)) {
                    return TYPE_THREE;
                }
                if (playerlist.size() < 3) {
                    return playerlist.size();
                }
            }
            if (currentListType == 2) {
                List<CountryListEntity.SilverlistBean.PlayerlistBeanXX> playerlist = silverList.get(position).getPlayerlist();
                if (CommonUtils.isListNull(playerlist)) {
                    return TYPE_THREE;
                }
                if (playerlist.size() < 3) {
                    return playerlist.size();
                }
            }
            if (currentListType == 3) {
                List<CountryListEntity.BronzelistBean.PlayerlistBeanXXX> playerlist = bronzeList.get(position).getPlayerlist();
                if (CommonUtils.isListNull(playerlist)) {
                    return TYPE_THREE;
                }
                if (playerlist.size() < 3) {
                    return playerlist.size();
                }
            }
        }catch (Exception e){

        }
        return TYPE_THREE;
    }
}
