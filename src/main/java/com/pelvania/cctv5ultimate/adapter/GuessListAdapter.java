package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.guess.GuessResultActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuessListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Held by reference; getCount and getItem read it directly, so it must not be null.
     */
    private JSONArray mList;

    public GuessListAdapter(Context c, JSONArray list) {
        mContext = c;
        mList = list;
        mInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated against parent with attachToRoot false, so the layout's root params resolve
        // against the list, and a new row is built for every position with no recycling.
        View view = mInflater.inflate(R.layout.item_guess_list, parent, false);
        ViewHolder mHolder = new ViewHolder();
        mHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
        mHolder.num_tv = (TextView) view.findViewById(R.id.num_tv);

        mHolder.matchImg = (ImageView) view.findViewById(R.id.match_img);
        mHolder.center_tv = (TextView) view.findViewById(R.id.center_tv);
        mHolder.live = (TextView) view.findViewById(R.id.live);

        mHolder.match_left_img = (ImageView) view.findViewById(R.id.match_left_img);
        mHolder.match_left_name = (TextView) view.findViewById(R.id.match_left_name);
        mHolder.left_point_tv = (TextView) view.findViewById(R.id.left_point_tv);
        mHolder.right_point_tv = (TextView) view.findViewById(R.id.right_point_tv);
        mHolder.match_right_img = (ImageView) view.findViewById(R.id.match_right_img);
        mHolder.match_right_name = (TextView) view.findViewById(R.id.match_right_name);

        mHolder.content_tv = (TextView) view.findViewById(R.id.content_tv);
        mHolder.count169Layout = (FrameLayout) view.findViewById(R.id.count169_layout);
        mHolder.film_img = (ImageView) view.findViewById(R.id.film_img);

        // 设置宽高 图片为16:9
        LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScaleUtils.countScale(mContext, 16, 9));

        // These are LinearLayout params, so they only take effect correctly if the frame's parent
        // in item_guess_list is a LinearLayout; another parent type would cast them at layout time
        // and fail.
        mHolder.count169Layout.setLayoutParams(cParams);

        mHolder.match_img_alpha = (ImageView) view.findViewById(R.id.match_img_alpha);
        // fastjson getString returns null for a missing key and TextUtils.isEmpty treats null as
        // empty, so absent fields fall into the same branches as empty ones.
        JSONObject object = mList.getJSONObject(position);
        // Both values are final because the click listeners below capture them.
        final String match_title = object.getString("guesstitle");//竞猜标题
        final String match_id = object.getString("match_id");
        // 标题
        if (!TextUtils.isEmpty(match_title)) {
            mHolder.title_tv.setText(match_title);
        }

        String match_option_one = object
                .getString("match_option_one");
        // The whole match header hinges on the first option name; without it the logos, overlay
        // and centre text are all hidden.
        if (!TextUtils.isEmpty(match_option_one)) {
            mHolder.match_left_name.setText(match_option_one);
            mHolder.center_tv.setVisibility(View.VISIBLE);
            String match_option_one_logo = object
                    .getString("match_option_one_logo");
            // If the first logo is missing, both logo views and the overlay are hidden; the second
            // logo may still be loaded below, but into a view that stays gone.
            if (!TextUtils.isEmpty(match_option_one_logo)) {
                mHolder.match_img_alpha.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(match_option_one_logo,
                        mHolder.match_left_img);
            } else {
                mHolder.match_img_alpha.setVisibility(View.GONE);
                mHolder.match_left_img.setVisibility(View.GONE);
                mHolder.match_right_img.setVisibility(View.GONE);
            }
            String match_option_one_num = object
                    .getString("match_option_one_num");
            if (!TextUtils.isEmpty(match_option_one_num)) {
                mHolder.left_point_tv.setText(match_option_one_num);
            }
            String match_option_two = object
                    .getString("match_option_two");
            if (!TextUtils.isEmpty(match_option_two)) {
                mHolder.match_right_name.setText(match_option_two);
            }
            String match_option_two_logo = object
                    .getString("match_option_two_logo");
            if (!TextUtils.isEmpty(match_option_two_logo)) {
                ImageLoader.getInstance().displayImage(match_option_two_logo,
                        mHolder.match_right_img);
            }
            String match_option_two_num = object
                    .getString("match_option_two_num");
            if (!TextUtils.isEmpty(match_option_two_num)) {
                mHolder.right_point_tv.setText(match_option_two_num);
            }
        } else {
            mHolder.match_img_alpha.setVisibility(View.GONE);
            mHolder.match_left_img.setVisibility(View.GONE);
            mHolder.match_right_img.setVisibility(View.GONE);
            mHolder.center_tv.setVisibility(View.GONE);
            mHolder.match_img_alpha.setVisibility(View.GONE);
        }
        // With no background image the overlay is also hidden, so it only appears over a loaded
        // background.
        String bg_img = object.getString("guesslogo");
        // 背景
        if (!TextUtils.isEmpty(bg_img)) {
            ImageLoader.getInstance().displayImage(bg_img, mHolder.matchImg);
        } else {
            mHolder.match_img_alpha.setVisibility(View.GONE);
        }

        // 是否有直播
        if (!TextUtils.isEmpty(match_id)) {
            mHolder.live.setVisibility(View.VISIBLE);
        } else {
            mHolder.live.setVisibility(View.GONE);
        }

        String match_amount = object.getString("guess_amount");
        // 竞猜人数
        if (!TextUtils.isEmpty(match_amount)) {
            mHolder.num_tv.setText(match_amount);
        }
        String match_brief = object.getString("brief");
        if(!TextUtils.isEmpty(match_brief)){
	        mHolder.content_tv.setText(match_brief);
        } else {
        	mHolder.content_tv.setVisibility(View.GONE);
        }

        /**
         * frame 视频直播（直播）
         */
        mHolder.live.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket each handler for click tracing, so the exit
                // call must stay after the navigation work.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Forward.startActivity("videolive://" + match_id, match_title
                        , mContext, null);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        /**
         * 点击事件
         */
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The card picks its target at click time: live video when match_id is set,
                // otherwise the result screen.
                if (!TextUtils.isEmpty(match_id)) {
                    // 跳转视频直播
                    Forward.startActivity("videolive://" + match_id, match_title
                            , mContext, null);
                } else {
                    if (mList != null) {
                        // guessid is read from mList at the captured position when the click
                        // happens; a missing key sends a null extra.
                        String guessid = mList.getJSONObject(position).getString("guessid");
                        Intent intent = new Intent(mContext, GuessResultActivity.class);
                        intent.putExtra("guessid", guessid);
                        mContext.startActivity(intent);
                    }

                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return view;
    }

    /**
     * Squares a view to 66dp and centres it horizontally when the bitmap is nearly square, i.e.
     * width and height differ by less than 10 pixels. For example, 200x195 (difference 5) is
     * resized, but 200x150 is left unchanged. The params are RelativeLayout params, so v's parent
     * must be a RelativeLayout.
     */
    private void setWidthAndHeight(Bitmap b, View v) {
        int width = b.getWidth();
        int height = b.getHeight();

        if (Math.abs(width - height) < 10) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(mContext, 66), DensityUtils.dpToPx(mContext, 66));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            v.setLayoutParams(params);
        }
    }

    /**
     * Groups the row's views for one binding only; it is built per call and never stored as a tag.
     */
    private class ViewHolder {
        private TextView title_tv, num_tv;
        private ImageView matchImg;
        private TextView center_tv, left_point_tv, right_point_tv;
        private TextView live;
        private ImageView match_left_img, match_right_img;
        private TextView match_left_name, match_right_name, content_tv;
        private FrameLayout count169Layout;
        private ImageView film_img;
        private ImageView match_img_alpha;
    }
}
