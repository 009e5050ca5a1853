/*
 * Binds JSON cards to item views inflated from cardgroups_280_item, each sized from half the
 * screen width when it is created. onCreateViewHolder fixes the item's width and height before
 * constructing the holder. The holder hides the tag and the view-count layout and copies that size
 * into new RelativeLayout params. onBindViewHolder then sets the cover image height, title and
 * view count, and shows a duration badge only for playable link types. Clicks are routed through
 * Forward.startActivity, and exceptions during binding are logged with the bind abandoned at that
 * step.
 */
package com.pelvania.cctv5ultimate.adapter.cardgroups;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.Link;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class Card284Adapter extends RecyclerView.Adapter<Card284Adapter.Card284ViewHolder> {

    private Context context;
    private JSONArray cards;

    public Card284Adapter(Context context, JSONArray cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public Card284ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.cardgroups_280_item, parent, false);
        // Width is half the screen width minus 16dp. On a 1080px screen where 16dp is 48px, w =
        // 540 - 48 = 492.
        int w = DeviceUtils.getScreenWH(context)[0] / 2 - DensityUtils.dpToPx(context, 16);
        root.getLayoutParams().width = w;
        // Height is 354 plus however much w exceeds 338, so it never falls below 354. For example,
        // w = 492 gives h = 154 and a height of 508, while w = 300 gives h = 0 and a height of
        // 354.
        int h = w - 338 <= 0 ? 0 : w - 338;
        root.getLayoutParams().height = 338 + 16 + h;
        // The holder constructor copies this width and height into new params, so both must be set
        // before it runs.
        return new Card284ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(Card284ViewHolder holder, int position) {
        try {
            JSONObject jsonObject = cards.getJSONObject(position);
            String title = jsonObject.getString("title");
            String link = jsonObject.getString("link");
            String imgUrl = CardGroups.getImgUrl(jsonObject);
            String pv = jsonObject.getString("pv");

            Link.LinkType linkType = Link.getLinkType(link);
            // Duration visibility is set explicitly in every branch because holders are recycled.
            // Only the four playable link types can show it, and only when their video object has
            // a non-empty duration.
            if (Link.LinkType.VOD == linkType || Link.LinkType.LIVE == linkType || Link.LinkType.VERTIVCAL_LIVE == linkType || Link.LinkType.VERTICAL_VOD == linkType) {
                JSONObject videoObj = jsonObject.getJSONObject("video");
                // When a playable card has no video object the duration layout is hidden.
                if (videoObj!=null) {
                    String du = videoObj.getString("duration");
                    if (!TextUtils.isEmpty(du)) {
                        holder.duration.setText(TimeUtils.formatDuration(du));
                        holder.durationLayout.setVisibility(View.VISIBLE);
                    }
                    else
                        holder.durationLayout.setVisibility(View.GONE);
                } else {
                    holder.durationLayout.setVisibility(View.GONE);
                }
            } else {
                holder.durationLayout.setVisibility(View.GONE);
            }

            // The image fills the parent's width, and its height is the second element of the
            // array returned by ScaleUtils.countScale.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .MATCH_PARENT, ScaleUtils.countScale(context, 338, 195, 2, 36)[1]);
            holder.img.setLayoutParams(lp);
            LoadImageUtils.loadImage(context, imgUrl, holder.img);
            holder.pv.setText(pv);
            holder.title.setText(title);
            holder.root.setOnClickListener(v -> Forward.startActivity(link, title, context, null));

            // An empty or null count is shown as "0". Counts of five or more characters appear in
            // ten-thousands with one decimal, so "25000" becomes "2.5万".
            if (TextUtils.isEmpty(pv)) pv = "0";
            if (pv.length() < 5) {
                holder.pv.setText(pv);
            } else {
                double v = Double.parseDouble(pv) / 10000;
                holder.pv.setText(String.format("%.1f", v) + "万");
            }

        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return cards == null || cards.isEmpty() ? 0 : cards.size();
    }

    /**
     * Looks up the item's child views once. The tag and the view-count layout are hidden here, and
     * binding never makes them visible again, so they stay hidden for every item.
     */
    class Card284ViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private RoundedImageView img;
        private CommonTextView title;
        private CommonTextView pv;
        private CommonTextView tag;
        private CommonTextView duration;
        private RelativeLayout durationLayout;
        private RelativeLayout pvLayout;

        Card284ViewHolder(View root) {
            super(root);
            this.root = root;
            img = (RoundedImageView) root.findViewById(R.id.img);
            title = (CommonTextView) root.findViewById(R.id.title);
            pv = (CommonTextView) root.findViewById(R.id.pv);
            tag = (CommonTextView) root.findViewById(R.id.tag);
            tag.setVisibility(View.GONE);
            duration = (CommonTextView) root.findViewById(R.id.duration);
            durationLayout = (RelativeLayout) root.findViewById(R.id.duration_layout);
            pvLayout = (RelativeLayout) root.findViewById(R.id.pv_layout);
            pvLayout.setVisibility(View.GONE);
            RelativeLayout relativeLayout = (RelativeLayout) root.findViewById(R.id.bg);
            // The item background is cleared, and the root layout params replaced with
            // RelativeLayout params keeping the width and height already set on the root.
            relativeLayout.setBackgroundDrawable(null);
            this.root.setLayoutParams(new RelativeLayout.LayoutParams(root.getLayoutParams().width, root.getLayoutParams().height));
        }
    }

}
