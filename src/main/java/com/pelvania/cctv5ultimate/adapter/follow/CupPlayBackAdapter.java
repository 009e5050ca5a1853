/*
 * Lists cup playback videos as cards, each bound from one JSON object. A card shows its title, an
 * optional duration with video icons, and a thumbnail fetched asynchronously. Tapping a card hands
 * its video_link, title and whole object to Forward. Each bind resets visibility, padding, image
 * size and the image itself before filling them, because rows are recycled.
 */
package com.pelvania.cctv5ultimate.adapter.follow;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CupPlayBackAdapter extends RecyclerView.Adapter<CupPlayBackAdapter.MyViewHolder> {
    private Context mContext;
    private JSONArray array;

    public CupPlayBackAdapter(Context context, JSONArray array) {
        this.mContext = context;
        this.array = array;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(mContext, R.layout.item_cup_play_back, null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The type icon is hidden up front and shown again only when the card has a duration.
        holder.img_about_type.setVisibility(View.GONE);
        // Padding of 10dp on top and 6dp on the right, with the thumbnail fixed at 134x75dp, is
        // reapplied on every bind.
        holder.itemView.setPadding(0, DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 6), 0);
        holder.imgView.getLayoutParams().width = DensityUtils.dpToPx(mContext, 134);
        holder.imgView.getLayoutParams().height = DensityUtils.dpToPx(mContext, 75);
        final JSONObject card = array.getJSONObject(position);

        final String title = card.getString("video_title");
        final String link = card.getString("video_link");

        setTextView(title, holder.titleView);
        if (card != null) {
            String duration = card.getString("duration");
            // A card with a non-empty duration shows the formatted time plus both icons; a card
            // without one hides all three.
            if (!TextUtils.isEmpty(duration)) {
                holder.durationView.setVisibility(View.VISIBLE);
                holder.durationView.setText(TimeUtils.formatDuration(Long.parseLong(duration), 2));
                holder.video_icon.setVisibility(View.VISIBLE);
                holder.img_about_type.setVisibility(View.VISIBLE);
            } else {
                holder.durationView.setVisibility(View.GONE);
                holder.video_icon.setVisibility(View.GONE);
                holder.img_about_type.setVisibility(View.GONE);
            }
        }
        // The old bitmap is cleared first, so a recycled row does not show a previous card's
        // thumbnail while the new one loads.
        holder.imgView.setImageDrawable(null);
        // A card without a "photo" object makes photo null and the next call throw. The exception
        // is logged and the card keeps the empty image.
        try {
            JSONObject photo = card.getJSONObject("photo");
            String thumb = photo.getString("thumb");
            if (!TextUtils.isEmpty(thumb)) {
                // The image loads asynchronously; it is applied only if the holder is still bound
                // to this position. A card with no thumb shows an empty image.
                LoadImageUtils.loadImage(mContext, thumb, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (holder.getAdapterPosition() == position) {
                            holder.imgView.setImageBitmap(resource);
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // The link, title and card captured at bind time are what the click forwards, not a fresh
        // lookup by position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Forward.startActivity(link, title, mContext, card);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Both branches return the array size.
        return array.size() == 0 ? 0 : array.size();
    }

    /**
     * A null or empty title is skipped, leaving the view's existing text.
     */
    private void setTextView(String s, TextView textView) {
        if (TextUtils.isEmpty(s))
            return;
        textView.setText(s);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView video_icon;
        ImageView imgView;
        ImageView img_about_type;

        TextView titleView;
        TextView durationView;

        public MyViewHolder(View itemView) {
            super(itemView);
            video_icon = (ImageView) itemView.findViewById(R.id.video_icon);
            imgView = (ImageView) itemView.findViewById(R.id.img);
            img_about_type = (ImageView) itemView.findViewById(R.id.img_about_type);
            titleView = (TextView) itemView.findViewById(R.id.title);
            durationView = (TextView) itemView.findViewById(R.id.time);
        }
    }

}
