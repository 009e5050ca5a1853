/*
 * Fills a single card from the first object of a JSON array, setting its title, HTML-rendered
 * content, cover image, tag and date text.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardGroups23 {

    private Context mContext;

    public CardGroups23(Context context) {
        mContext = context;
    }

    /**
     * There is no null or empty check, so json must hold at least one element or reading index 0
     * throws.
     */
    public void set(View view, JSONArray json) {

        TextView title = (TextView) view.findViewById(R.id.cardgroups_24_title);
        TextView content = (TextView) view.findViewById(R.id.cardgroups_24_content);
        RelativeLayout imgLay = (RelativeLayout) view.findViewById(R.id.cardgroups_24_img_layout);
        ImageView imgCover = (ImageView) view.findViewById(R.id.photo_img);
        ImageView playImg = (ImageView) view.findViewById(R.id.play_img);
        TextView type = (TextView) view.findViewById(R.id.cardgroups_24_type);
        TextView time = (TextView) view.findViewById(R.id.cardgroups_24_time);

        JSONObject obj = json.getJSONObject(0);

        String mTitle = obj.getString("title");
        // Empty fields are skipped rather than cleared, so a view that is bound again keeps
        // whatever text it already showed.
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }

        String mContent = obj.getString("content");
        if (!TextUtils.isEmpty(mContent)) {
            // The content is parsed as HTML, so markup in it is rendered as formatting rather than
            // shown as literal tags.
            content.setText(Html.fromHtml(mContent));
        }

        String mImgUrl=CardGroups.getImgUrl(obj);
        // A missing image URL hides the whole image layout; a present one is loaded asynchronously
        // by the image loader and center-cropped to fill the cover.
        if (TextUtils.isEmpty(mImgUrl)) {
            imgLay.setVisibility(View.GONE);
        }else {
            ImageLoader.getInstance().displayImage(mImgUrl,imgCover);
            imgCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        String mType = obj.getString("tag");
        if (!TextUtils.isEmpty(mType)) {
            type.setText(mType);
        }

        String mTime = obj.getString("date");
        if (!TextUtils.isEmpty(mTime)) {
            time.setText(mTime);
        }
    }
}
