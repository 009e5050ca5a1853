/*
 * Binds JSON cards into RecyclerView rows, each with a rounded thumbnail, a title, an optional
 * video icon, an optional formatted duration and a view count. onBindViewHolder reads every field
 * from the card at that position, and a tap records card id "235" in Config.UmEvent before
 * forwarding to the card's link. getItemCount returns 0 when the array is null, so an adapter
 * built without data shows nothing.
 */
package com.pelvania.cctv5ultimate.adapter.cardgroups;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class Card235Adapter extends RecyclerView.Adapter<Card235Adapter.Card235ViewHolder> {

    private JSONArray cards;
    private Context context;


    public Card235Adapter(Context context, JSONArray cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public Card235ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the RecyclerView with attachToRoot set to false, so it gets
        // the parent's layout params without being added twice.
        View view = LayoutInflater.from(context).inflate(R.layout.cardgroups_235_item, viewGroup,false);
        return new Card235ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Card235ViewHolder holder, int position) {
        JSONObject jsonObject = cards.getJSONObject(position);
        String title = jsonObject.getString("title");
        // "link" and, below, "pv" must be present: contains and length are called on them without
        // a null check.
        String link = jsonObject.getString("link");

        // Any link holding "VID" or "VRD" shows the icon, and every other link hides it. Both
        // branches run on each bind, so a recycled row never keeps a stale icon.
        if (link.contains("VID"))
            holder.video_icon.setVisibility(View.VISIBLE);
        else if (link.contains("VRD"))
            holder.video_icon.setVisibility(View.VISIBLE);
        else
            holder.video_icon.setVisibility(View.GONE);


        holder.titleView.setText(title);
        JSONObject video = jsonObject.getJSONObject("video");
        // When "video" is absent the duration view is hidden.
        if (video != null) {
            String duration = video.getString("duration");
            if (!TextUtils.isEmpty(duration)) {
                holder.durationView.setVisibility(View.VISIBLE);
                holder.durationView.setText(TimeUtils.formatDuration(duration));
            } else {
                holder.durationView.setVisibility(View.GONE);
            }
        } else {
            holder.durationView.setVisibility(View.GONE);
        }
        LoadImageUtils.loadImage(context, CardGroups.getImgUrl(jsonObject), holder.imgView);
        holder.imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String pv = jsonObject.getString("pv");
        // Counts of up to four characters are shown as they are. Longer counts are divided by
        // 10000 and shown with one decimal and the 万 suffix. For example, "123456" gives 12.3456
        // and is shown as 12.3万.
        if (pv.length() < 5) {
            if (pv.equals("0")) {
                holder.source.setText("0");
            } else {
                holder.source.setText(pv);
            }
        } else {
            try {
                double size = Double.parseDouble(pv);
                double s = size / 10000;
                // String.format uses the default locale, so the decimal separator can differ by
                // device.
                holder.source.setText(String.format("%.1f", s) + "万");
            } catch (Exception e) {
            }
        }

        holder.itemView.setOnClickListener(v -> {
            // CARDID is set before forwarding, so code reached through Forward can read which card
            // type started it.
            Config.UmEvent.CARDID = "235";
            Forward.startActivity(link, title, context, jsonObject);
        });

    }

    @Override
    public int getItemCount() {
        if (cards == null || cards.isEmpty()) {
            return 0;
        }
        return cards.size();
    }


    class Card235ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imgView;
        ImageView video_icon;
        TextView titleView;
        TextView durationView;
        TextView source;
        RelativeLayout imgLayout;

        public Card235ViewHolder(View itemView) {
            super(itemView);
            imgView = (RoundedImageView) itemView.findViewById(R.id.img);
            video_icon =  (ImageView) itemView.findViewById(R.id.video_icon); ;
            imgLayout = (RelativeLayout) itemView.findViewById(R.id.imgLayout);
            titleView = (TextView) itemView.findViewById(R.id.title); ;
            durationView = (TextView) itemView.findViewById(R.id.duration); ;
            source = (TextView) itemView.findViewById(R.id.source); ;
        }
    }
}
