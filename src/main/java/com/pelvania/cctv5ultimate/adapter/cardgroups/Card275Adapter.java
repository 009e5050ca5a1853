/*
 * Binds each live-schedule entry into a match card with a title, two teams with scores and logos,
 * a rotating list of related angle titles, and a status area chosen from the start and end times.
 * onBindViewHolder sets every view of a recycled holder on each call, so nothing from a previous
 * entry survives, and then attaches click handlers. A tap on the card opens the entry's link
 * through Forward, and a tap on the reservation button toggles a local reservation through
 * OrderUtils. The button's displayed state is kept in the order layout's view tag: binding writes
 * it and clickOrder reads and flips it.
 */
package com.pelvania.cctv5ultimate.adapter.cardgroups;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.entity.TodayLiveListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.MarqueeTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class Card275Adapter extends RecyclerView.Adapter<Card275Adapter.Card275ViewHolder> {

    private Context context;
    /**
     * Entries behind the list; each adapter position reads the entry at the same index, and a null
     * or empty list yields zero items.
     */
    private List<TodayLiveListEntity.VideolivelistBean> liveList;

    public Card275Adapter(Context context, List<TodayLiveListEntity.VideolivelistBean> liveList) {
        this.context = context;
        this.liveList = liveList;
    }

    @Override
    public Card275Adapter.Card275ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView can supply the layout
        // params and add the view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_cardgroups_275, parent, false);
        return new Card275Adapter.Card275ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final Card275Adapter.Card275ViewHolder holder, int position) {
        // Any exception during binding is caught and logged, so a malformed entry leaves a partly
        // filled card instead of failing the whole list.
        try {
            final TodayLiveListEntity.VideolivelistBean bean = liveList.get(position);
            final String title = bean.getTitle();
            String shorttitle = bean.getShorttitle();
            final String link = bean.getLink();
            // An entry without a first team name uses the centred title and hides both team
            // blocks. INVISIBLE rather than GONE keeps the card the same size either way. Title
            // and short title are joined with no separator.
            if (TextUtils.isEmpty(bean.getAteam())) {
                holder.teamTitle.setVisibility(View.INVISIBLE);
                holder.noteamTitle.setVisibility(View.VISIBLE);
                holder.ateamLayout.setVisibility(View.INVISIBLE);
                holder.bteamLayout.setVisibility(View.INVISIBLE);
                holder.noteamTitle.setText(title + shorttitle);
            } else {
                holder.teamTitle.setVisibility(View.VISIBLE);
                holder.teamTitle.setText(title + shorttitle);
                holder.noteamTitle.setVisibility(View.INVISIBLE);
                holder.ateamLayout.setVisibility(View.VISIBLE);
                holder.bteamLayout.setVisibility(View.VISIBLE);
            }

            // An empty or missing score shows as a dash, so a match with no scores yet shows "-"
            // on both sides.
            String aScore = TextUtils.isEmpty(bean.getAteamscore())?"-":bean.getAteamscore();
            String bScore = TextUtils.isEmpty(bean.getBteamscore())?"-":bean.getBteamscore();
            holder.ascore.setText(aScore);
            holder.bscore.setText(bScore);

            holder.aname.setText(bean.getAteam());
            holder.bname.setText(bean.getBteam());
            LogUtils.e("team", bean.getAteam());
            LogUtils.e("team", bean.getBteam());
            // Both logos are shown if either URL is present. A missing one then falls back to the
            // default circle image, which is passed as both the placeholder and the error picture.
            if (!TextUtils.isEmpty(bean.getAlogo()) || !TextUtils.isEmpty(bean.getBlogo())) {
                holder.alogo.setVisibility(View.VISIBLE);
                holder.blogo.setVisibility(View.VISIBLE);
                LoadImageUtils.loadImageAndSetDefaultPic(context, bean.getAlogo(), holder.alogo, R.mipmap.defalut_circle, R.mipmap.defalut_circle);
                LoadImageUtils.loadImageAndSetDefaultPic(context, bean.getBlogo(), holder.blogo, R.mipmap.defalut_circle, R.mipmap.defalut_circle);
            }else{
                holder.alogo.setVisibility(View.GONE);
                holder.blogo.setVisibility(View.GONE);
            }

            // A recycled holder still carries the previous entry's angle views, so they are
            // cleared before deciding whether to show new ones.
            holder.angleLayout.removeAllViews();
            List<TodayLiveListEntity.VideolivelistBean.RelateBean> relate = bean.getRelate();
            if (CommonUtils.isListNull(relate)) {
                holder.angleLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.angleLayout.setVisibility(View.VISIBLE);
                addAngle(holder, relate);
            }


            // The string from TimeUtils picks exactly one of four states: the live layout, the
            // reservation button, the replay marker or the ended label. Each branch sets all four
            // views, so a recycled holder never shows two at once.
            String style = TimeUtils.getStyle(bean.getStarttime(), bean.getEndtime(), context);
            if ("正在直播".equals(style)) {
                holder.livingLayout.setVisibility(View.VISIBLE);
                holder.end.setVisibility(View.GONE);
                holder.liveback.setVisibility(View.GONE);
                holder.orderLayout.setVisibility(View.GONE);
            } else if ("未开始".equals(style)) {
                holder.livingLayout.setVisibility(View.GONE);
                holder.end.setVisibility(View.GONE);
                holder.liveback.setVisibility(View.GONE);
                holder.orderLayout.setVisibility(View.VISIBLE);
                // The button look comes from the locally stored reservation for this id, so a
                // reservation made earlier still shows as booked after scrolling or reloading.
                boolean isOrdered = OrderUtils.checkOrdered(bean.getId());
                if (isOrdered){
                    holder.orderLayout.setTag(true);
                    holder.order.setText("已预约");
                    holder.order.setTextColor(context.getResources().getColor(R.color.gray15));
                    holder.order.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_card275_ordered));
                }else{
                    holder.order.setText("预约");
                    holder.order.setTextColor(context.getResources().getColor(R.color.white));
                    holder.order.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_card275_order));
                }
                // The tag holds the state shown on the button, and clickOrder reads it to decide
                // which way to toggle.
                holder.orderLayout.setTag(isOrdered);
            } else if ("1".equals(bean.getLiveback())) {
                holder.livingLayout.setVisibility(View.GONE);
                holder.end.setVisibility(View.GONE);
                holder.liveback.setVisibility(View.VISIBLE);
                holder.orderLayout.setVisibility(View.GONE);
            } else {
                holder.livingLayout.setVisibility(View.GONE);
                holder.end.setVisibility(View.VISIBLE);
                holder.liveback.setVisibility(View.GONE);
                holder.orderLayout.setVisibility(View.GONE);
            }

            // Listeners are set on every bind so they capture this position's bean, link and title
            // rather than those of the entry the holder showed before.
            holder.orderLayout.setOnClickListener(v->clickOrder(holder,bean));
            holder.itemView.setOnClickListener(v -> clickItem(link,title));

        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Opens the entry's link with its title passed along; the last argument is null.
     */
    private void clickItem(String link,String title){
        Forward.startActivity(link,title,context,null);

    }

    //操作预约:type=1（预约）type=2（取消预约）
    private void clickOrder(Card275Adapter.Card275ViewHolder holder, TodayLiveListEntity.VideolivelistBean bean){
        // The button look and the toast are switched first, based only on the tag. The stored
        // reservation is then changed separately below.
        boolean isOrdered = (boolean) holder.orderLayout.getTag();
        if (isOrdered){
            holder.orderLayout.setTag(false);
            holder.order.setText("预约");
            holder.order.setTextColor(context.getResources().getColor(R.color.white));
            holder.order.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_card275_order));
            ToastUtil.showToast("取消预约");
        }else{
            holder.orderLayout.setTag(true);
            holder.order.setText("已预约");
            holder.order.setTextColor(context.getResources().getColor(R.color.gray15));
            holder.order.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_card275_ordered));
            ToastUtil.showToast("预约成功");

        }

        // The operation is chosen from stored state, not from the tag. An id already stored is
        // cancelled with type "2" by id alone. Otherwise type "1" stores a new OrderEntity copied
        // from the bean's id, title, link, times, teams and short title.
        String type;
        if (OrderUtils.checkOrdered(bean.getId())){
            type = "2";
        }else {
            type = "1";
        }
        if ("1".equals(type)){
            OrderEntity entity = new OrderEntity();
            entity.setId(bean.getId());
            entity.setTitle(bean.getTitle());
            entity.setLink(bean.getLink());
            entity.setStarttime(bean.getStarttime());
            entity.setEndtime(bean.getEndtime());
            entity.setAteam(bean.getAteam());
            entity.setBteam(bean.getBteam());
            entity.setShorttitle(bean.getShorttitle());
            OrderUtils.operateLocalOrder(context,entity,type);
        }else {
            OrderUtils.operateLocalOrder(context,bean.getId(),type);
        }
    }



    /**
     * 添加多角度视频
     */
    private void addAngle(Card275Adapter.Card275ViewHolder holder,List<TodayLiveListEntity.VideolivelistBean.RelateBean> list) {
        // The flipper is cleared here too, so the method gives the same result even on a holder
        // the caller did not clear.
        holder.angleLayout.removeAllViews();
        for (TodayLiveListEntity.VideolivelistBean.RelateBean bean : list) {
            String title = bean.getTitle();
            // Related items without a title are skipped, so a list whose titles are all empty
            // leaves the flipper visible but with no children.
            if (TextUtils.isEmpty(title)) {
                continue;
            }
            // Inflated without a parent because the view is added to the flipper right after.
            View inflate = LayoutInflater.from(context).inflate(R.layout.card275_angle, null);
            CommonTextView angle = inflate.findViewById(R.id.angle);
            angle.setText(title);
            holder.angleLayout.addView(inflate);
            // 设置轮播间隔
            // 自动开始轮播
            holder.angleLayout.setFlipInterval(2000);
            holder.angleLayout.startFlipping();
        }
    }

    @Override
    public int getItemCount() {
        // Both null and empty lists count as zero items through CommonUtils.isListNull.
        if (CommonUtils.isListNull(liveList)){
            return 0;
        }else{
            return liveList.size();
        }
    }

    /**
     * Looks up the card's child views once per inflated layout so binding can reuse them; the
     * logos are the ahead and bhead views of the layout.
     */
    class Card275ViewHolder extends RecyclerView.ViewHolder {

        private MarqueeTextView teamTitle;
        private MarqueeTextView noteamTitle;
        private RelativeLayout ateamLayout;
        private RelativeLayout bteamLayout;
        private ViewFlipper angleLayout;
        private RelativeLayout orderLayout;
        private CommonTextView order;
        private CircleImageView alogo;
        private CircleImageView blogo;
        private CommonTextView ascore;
        private CommonTextView bscore;
        private CommonTextView aname;
        private CommonTextView bname;
        private CommonTextView end;
        private RelativeLayout livingLayout;
        private LinearLayout liveback;

        Card275ViewHolder(View view) {
            super(view);
            teamTitle = view.findViewById(R.id.title_team);
            noteamTitle = view.findViewById(R.id.title_noteam);
            ateamLayout = view.findViewById(R.id.ateam_layout);
            bteamLayout = view.findViewById(R.id.bteam_layout);
            angleLayout = view.findViewById(R.id.angle_layout);
            orderLayout = view.findViewById(R.id.order_layout);
            order = view.findViewById(R.id.order);
            alogo = view.findViewById(R.id.ahead);
            blogo = view.findViewById(R.id.bhead);
            ascore = view.findViewById(R.id.ascore);
            bscore = view.findViewById(R.id.bscore);
            aname = view.findViewById(R.id.aname);
            bname = view.findViewById(R.id.bname);
            end = view.findViewById(R.id.end);
            livingLayout = view.findViewById(R.id.living_layout);
            liveback = view.findViewById(R.id.liveback);
        }
    }

}
