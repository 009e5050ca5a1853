/*
 * Binds a fastjson array of content cards into image tiles that show a tag, title, view count,
 * optional duration badge, and a play icon for playable links. Each bind reads fields from the
 * JSON object at its position, sets the image height through ScaleUtils, loads the image, and sets
 * a click handler that opens the card's link through Forward. Exceptions while reading a card are
 * caught and logged, so one bad entry does not stop the rest of the list.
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
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class Card276Adapter extends RecyclerView.Adapter<Card276Adapter.Card276ViewHolder> {

    private Context context;
    /**
     * Raw card objects; each adapter position reads the object at the same index.
     */
    private JSONArray cards;

    public Card276Adapter(Context context, JSONArray cards){
        this.context=context;
        this.cards=cards;
    }

    @Override
    public Card276ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.cardgroups_276_item, parent,false);
        return new Card276ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(Card276ViewHolder holder, int position) {
        try {
            JSONObject jsonObject = cards.getJSONObject(position);
            String title = jsonObject.getString("title");
            String link = jsonObject.getString("link");
            String imgUrl = CardGroups.getImgUrl(jsonObject);
            String tag = jsonObject.getString("tag");
            String pv = jsonObject.getString("pv");
            // fastjson returns null for an absent key, and the check below treats that the same as
            // an empty duration.
            JSONObject video = jsonObject.getJSONObject("video");
            // The duration badge is shown only when a video object with a duration exists.
            // Otherwise it is hidden.
            if (video != null) {
                String duration = video.getString("duration");
                if (!TextUtils.isEmpty(duration)) {
                    holder.durationLayout.setVisibility(View.VISIBLE);
                    holder.duration.setText(TimeUtils.formatDuration(duration));
                } else {
                    // INVISIBLE keeps the badge's space, so tiles with and without a duration line
                    // up the same way.
                    holder.durationLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.durationLayout.setVisibility(View.INVISIBLE);
            }

            // The image height comes from ScaleUtils.countScaleOfWid with 145, 290 and 167. New
            // params are set on every bind, so recycled holders get the height too.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,ScaleUtils.countScaleOfWid(context, 145, 290, 167));
            holder.img.setLayoutParams(params);
            LoadImageUtils.loadImage(context, imgUrl, holder.img);

            holder.tag.setText(tag);
            // This formatted text is overwritten by the view-count block at the end of the method.
            holder.pv.setText(CommonUtils.getNumberStyle(pv));
            holder.title.setText(title);

            // Whether the view-count row shows is left to CommonUtils.setViewByParams, based on
            // pv.
            CommonUtils.setViewByParams(holder.pvLayout,pv);

            Link.LinkType linkType = Link.getLinkType(link);
            // Live and on-demand link types, including both vertical variants, get the play icon;
            // every other link type hides it.
            if (linkType==Link.LinkType.LIVE||linkType== Link.LinkType.VOD
                    ||linkType==Link.LinkType.VERTIVCAL_LIVE||linkType ==Link.LinkType.VERTICAL_VOD){
                holder.playIcon.setVisibility(View.VISIBLE);
            }else{
                holder.playIcon.setVisibility(View.GONE);
            }

            // The listener is attached before the view-count formatting, so the tile stays
            // clickable even if that later step throws.
            holder.root.setOnClickListener(v-> Forward.startActivity(link,title,context,null));

            // Counts under five characters are shown as given. Longer ones are divided by 10000
            // and shown with one decimal and 万, so "123456" becomes 12.3456 and is shown as
            // "12.3万". A non-numeric value makes parseDouble throw, and the catch below logs it.
            if (pv.length() < 5) {
                holder.pv.setText(jsonObject.getString("pv"));
            } else {
                double parseDouble = Double.parseDouble(pv) / 10000;
                holder.pv.setText(String.format("%.1f", parseDouble) + "万");
            }

        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(),e.toString());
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

    class Card276ViewHolder  extends RecyclerView.ViewHolder {
        private View root;
        private RoundedImageView img;
        private CommonTextView title;
        private CommonTextView pv;
        private CommonTextView tag;
        private CommonTextView duration;
        private RelativeLayout durationLayout;
        private RelativeLayout pvLayout;
        private CommonImageView playIcon;

        private Card276ViewHolder(View root) {
            super(root);
            this.root = root;
            img = root.findViewById(R.id.img);
            title = root.findViewById(R.id.title);
            pv = root.findViewById(R.id.pv);
            tag = root.findViewById(R.id.tag);
            duration = root.findViewById(R.id.duration);
            durationLayout = root.findViewById(R.id.duration_layout);
            pvLayout = root.findViewById(R.id.pv_layout);
            playIcon = root.findViewById(R.id.play_icon);
        }
    }

}
