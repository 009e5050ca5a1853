/*
 * Binds each JSON card in a fastjson array to an item view inflated from cardgroups_276_item,
 * filling title, tag, view count, cover image, duration and a play icon. onCreateViewHolder
 * inflates the layout, and the holder looks up its child views once. onBindViewHolder then reads
 * the card at the given position and writes every field into those views. A click on the item
 * passes the card's link and title to Forward.startActivity. The adapter keeps the context and
 * array it was given and does not modify the array.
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
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.Link;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class Card283Adapter extends RecyclerView.Adapter<Card283Adapter.Card283ViewHolder> {

    private Context context;
    /**
     * Card objects are read by position; a null or empty array gives an item count of zero.
     */
    private JSONArray cards;

    public Card283Adapter(Context context, JSONArray cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public Card283ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.cardgroups_276_item, parent, false);
        return new Card283ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(Card283ViewHolder holder, int position) {
        // Any exception while binding is caught and ignored, so binding stops at the failing step
        // and the views not yet written keep whatever an earlier card put in them.
        try {
            JSONObject jsonObject = cards.getJSONObject(position);
            String title = jsonObject.getString("title");
            String link = jsonObject.getString("link");
            String imgUrl = CardGroups.getImgUrl(jsonObject);
            String tag = jsonObject.getString("tag");
            String pv = jsonObject.getString("pv");

            // Duration text is only written when a video object exists; without one the duration
            // layout is hidden.
            JSONObject videoObj = jsonObject.getJSONObject("video");
            if (videoObj!=null) {
                String du = videoObj.getString("duration");
                // An empty duration leaves the duration text unchanged, and the layout's
                // visibility is then left to setViewByParams with that same string.
                if (!TextUtils.isEmpty(du))
                    holder.duration.setText(TimeUtils.formatDuration(du));
                CommonUtils.setViewByParams(holder.durationLayout, du);
            } else {
                holder.durationLayout.setVisibility(View.GONE);
            }
            LoadImageUtils.loadImage(context, imgUrl, holder.img);
            holder.tag.setText(tag);
            holder.pv.setText(pv);
            holder.title.setText(title);
            CommonUtils.setViewByParams(holder.pvLayout, pv);
            holder.root.setOnClickListener(v -> Forward.startActivity(link, title, context, null));

            // Counts of four characters or fewer are shown as given. Longer ones are shown in
            // units of ten thousand with one decimal, so "123456" gives 12.3456 and is shown as
            // "12.3万". The format uses the default locale.
            if (pv.length() < 5) {
                holder.pv.setText(jsonObject.getString("pv"));
            } else {
                double v = Double.parseDouble(pv) / 10000;
                holder.pv.setText(String.format("%.1f", v) + "万");
            }

            Link.LinkType linkType = Link.getLinkType(link);
            // The play icon is set in both branches because a recycled holder may still carry the
            // state of an earlier card. It is shown only for the four live and on-demand link
            // types.
            if (Link.LinkType.LIVE == linkType || Link.LinkType.VOD == linkType || Link.LinkType.VERTIVCAL_LIVE==linkType || Link.LinkType.VERTICAL_VOD==linkType)
                holder.playIcon.setVisibility(View.VISIBLE);
            else
                holder.playIcon.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return cards == null || cards.isEmpty() ? 0 : cards.size();
    }

    /**
     * Caches the child views of one inflated item so that each bind does not search the view tree
     * again.
     */
    class Card283ViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private RoundedImageView img;
        private CommonTextView title;
        private CommonTextView pv;
        private CommonTextView tag;
        private CommonTextView duration;
        private RelativeLayout durationLayout;
        private RelativeLayout pvLayout;
        private CommonImageView playIcon;

        private Card283ViewHolder(View root) {
            super(root);
            this.root = root;
            img = (RoundedImageView) root.findViewById(R.id.img);
            title = (CommonTextView) root.findViewById(R.id.title);
            pv = (CommonTextView) root.findViewById(R.id.pv);
            tag = (CommonTextView) root.findViewById(R.id.tag);
            duration = (CommonTextView) root.findViewById(R.id.duration);
            durationLayout = (RelativeLayout) root.findViewById(R.id.duration_layout);
            pvLayout = (RelativeLayout) root.findViewById(R.id.pv_layout);
            playIcon = (CommonImageView) root.findViewById(R.id.play_icon);
        }
    }
}
