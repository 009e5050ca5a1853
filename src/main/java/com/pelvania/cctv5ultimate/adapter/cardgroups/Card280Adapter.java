/*
 * Binds a fastjson array of content cards into half-screen-wide tiles with an image, tag, title,
 * view count and a duration badge. The tile's width and height are fixed once, when the view is
 * created, from the screen width. The image height is set and the other fields are filled on every
 * bind. A duration is shown only for on-demand links, and a tap opens the card's link through
 * Forward. Exceptions while binding are caught and logged.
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

public class Card280Adapter extends RecyclerView.Adapter<Card280Adapter.Card280ViewHolder> {

    private Context context;
    private JSONArray cards;

    public Card280Adapter(Context context, JSONArray cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public Card280Adapter.Card280ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.cardgroups_280_item, parent, false);

        // Each tile gets half the screen width minus 16dp. Its height is 354 pixels plus however
        // far the width exceeds 338. For example, a 1080-pixel screen where 16dp is 48 pixels
        // gives a width of 492 and a height of 354 + 154 = 508.
        int width = DeviceUtils.getScreenWH(context)[0] / 2 - DensityUtils.dpToPx(context, 16);
        inflate.getLayoutParams().width = width;

        // A width of 338 or less adds nothing, so the tile height never drops below 354.
        int imgHeight = 0;
        if (width - 338 > 0) {
            imgHeight = width - 338;
        }

        inflate.getLayoutParams().height = 354 + imgHeight;
        LogUtils.e("Card280", "width=" + inflate.getLayoutParams().width + "  height=" + inflate.getLayoutParams().height);

        return new Card280ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(Card280Adapter.Card280ViewHolder holder, int position) {
        try {
            JSONObject jsonObject = cards.getJSONObject(position);
            String title = jsonObject.getString("title");
            String link = jsonObject.getString("link");
            String imgUrl = CardGroups.getImgUrl(jsonObject);
            String tag = jsonObject.getString("tag");
            String pv = jsonObject.getString("pv");

            // Only on-demand links can show a duration. Here GONE removes the badge's space rather
            // than keeping it.
            if (Link.getLinkType(link)==Link.LinkType.VOD){
                JSONObject video = jsonObject.getJSONObject("video");
                if (video != null) {
                    String duration = video.getString("duration");
                    if (!TextUtils.isEmpty(duration)) {
                        holder.durationLayout.setVisibility(View.VISIBLE);
                        holder.duration.setText(TimeUtils.formatDuration(duration));
                    } else {
                        holder.durationLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.durationLayout.setVisibility(View.GONE);
                }
            }else{
                holder.durationLayout.setVisibility(View.GONE);
            }


            // The image height is the second element returned by ScaleUtils.countScale with 338,
            // 195, 2.0 and 36. It is applied at full width on every bind.
            int height = ScaleUtils.countScale(context, 338, 195, 2.0, 36)[1];
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,height);
            holder.img.setLayoutParams(params);
            LoadImageUtils.loadImage(context, imgUrl, holder.img);

            holder.tag.setText(tag);
            // The raw count is set first and then replaced by the formatted value below.
            holder.pv.setText(pv);
            holder.title.setText(title);

            // The listener is attached before the view-count formatting, so the tile stays
            // clickable even if that step throws.
            holder.root.setOnClickListener(v -> Forward.startActivity(link, title, context, null));

            // An empty or missing count becomes "0" before the length check, so the short branch
            // shows "0".
            if (TextUtils.isEmpty(pv)) {
                pv = "0";
            }
            // Counts of five or more characters are divided by 10000 and shown with one decimal
            // and 万, so "56789" becomes 5.6789 and is shown as "5.7万".
            if (pv.length() < 5) {
                holder.pv.setText(pv);
            } else {
                double parseDouble = Double.parseDouble(pv) / 10000;
                holder.pv.setText(String.format("%.1f", parseDouble) + "万");
            }

        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty array gives zero items.
        if (cards == null || cards.isEmpty()) {
            return 0;
        }
        return cards.size();
    }

    /**
     * Looks up the tile's child views once per inflated layout. Unlike Card276ViewHolder, it holds
     * no play icon.
     */
    class Card280ViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private RoundedImageView img;
        private CommonTextView title;
        private CommonTextView pv;
        private CommonTextView tag;
        private CommonTextView duration;
        private RelativeLayout durationLayout;
        private RelativeLayout pvLayout;

        Card280ViewHolder(View root) {
            super(root);
            this.root = root;
            img = root.findViewById(R.id.img);
            title = root.findViewById(R.id.title);
            pv = root.findViewById(R.id.pv);
            tag = root.findViewById(R.id.tag);
            duration = root.findViewById(R.id.duration);
            durationLayout = root.findViewById(R.id.duration_layout);
            pvLayout = root.findViewById(R.id.pv_layout);
        }
    }

}
