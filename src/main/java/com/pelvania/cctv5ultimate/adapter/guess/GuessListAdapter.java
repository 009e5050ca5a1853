package com.pelvania.cctv5ultimate.adapter.guess;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuessListAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray mList;
    private LayoutInflater mInflater;

    /**
     * The array is kept by reference, so rows show its size and contents as they are when getView
     * runs.
     */
    public GuessListAdapter(Context context, JSONArray list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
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
        // Inflating against parent with attachToRoot false gives the root the list's layout params
        // without adding it; the list attaches the returned view itself.
        convertView = mInflater.inflate(R.layout.item_guess_list, parent,false);
        ViewHolder holder = new ViewHolder();
        holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
        holder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
        holder.matchImg = (ImageView) convertView.findViewById(R.id.match_img);
        holder.center_tv = (TextView) convertView.findViewById(R.id.center_tv);
        holder.live = (TextView) convertView.findViewById(R.id.live);
        holder.match_left_img = (ImageView) convertView.findViewById(R.id.match_left_img);
        holder.match_left_name = (TextView) convertView.findViewById(R.id.match_left_name);
        holder.left_point_tv = (TextView) convertView.findViewById(R.id.left_point_tv);
        holder.right_point_tv = (TextView) convertView.findViewById(R.id.right_point_tv);
        holder.match_right_img = (ImageView) convertView.findViewById(R.id.match_right_img);
        holder.match_right_name = (TextView) convertView.findViewById(R.id.match_right_name);
        holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
        holder.count169Layout = (FrameLayout) convertView.findViewById(R.id.count169_layout);
        holder.film_img = (ImageView) convertView.findViewById(R.id.film_img);
        // The banner frame spans full width with its height from ScaleUtils.countScale(mContext,
        // 16, 9); it is set on every row because rows are never reused.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.countScale(mContext, 16, 9));
        holder.count169Layout.setLayoutParams(params1);
        holder.match_img_alpha = (ImageView) convertView.findViewById(R.id.match_img_alpha);

        // fastjson's getString returns null for a missing key and TextUtils.isEmpty treats null
        // and "" alike, so an absent field leaves the layout's default text or hides its view.
        JSONObject object = mList.getJSONObject(position);
        // Both values are final because the anonymous click listeners below capture them.
        final String match_title = object.getString("guesstitle");
        final String match_id = object.getString("match_id");
        if (!TextUtils.isEmpty(match_title)) {
            holder.title_tv.setText(match_title);
        }
        String match_left_name = object.getString("match_option_one");
        String match_left_icon = null;
        String match_left_num = null;
        String match_right_name = null;
        String match_right_icon = null;
        String match_right_num = null;
        // The matchup block depends on the first option's name: when present, names, logos and
        // scores come from the option one and two keys; when missing, the logos, overlay and
        // center divider are hidden and the second option's fields are never read.
        if (!TextUtils.isEmpty(match_left_name)) {
            holder.match_left_name.setText(match_left_name);
            holder.center_tv.setVisibility(View.VISIBLE);
            match_left_icon = object.getString("match_option_one_logo");
            if (!TextUtils.isEmpty(match_left_icon)) {
                holder.match_img_alpha.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(match_left_icon,holder.match_left_img);
                holder.match_left_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.match_img_alpha.setVisibility(View.GONE);
                holder.match_left_img.setVisibility(View.GONE);
                holder.match_right_img.setVisibility(View.GONE);
            }
            match_left_num = object.getString("match_option_one_num");
            if (!TextUtils.isEmpty(match_left_num)) {
                holder.left_point_tv.setText(match_left_num);
            }
            match_right_name = object.getString("match_option_two");
            if (!TextUtils.isEmpty(match_right_name)) {
                holder.match_right_name.setText(match_right_name);
            }
            match_right_icon = object.getString("match_option_two_logo");
            if (!TextUtils.isEmpty(match_right_icon)) {
                ImageLoader.getInstance().displayImage(match_right_icon, holder.match_right_img);
            }
            match_right_num = object.getString("match_option_two_num");
            if (!TextUtils.isEmpty(match_right_num)) {
                holder.right_point_tv.setText(match_right_num);
            }
        } else {
            holder.match_img_alpha.setVisibility(View.GONE);
            holder.match_left_img.setVisibility(View.GONE);
            holder.match_right_img.setVisibility(View.GONE);
            holder.center_tv.setVisibility(View.GONE);
            holder.match_img_alpha.setVisibility(View.GONE);
        }
        String guesslogo = object.getString("guesslogo");
        if (!TextUtils.isEmpty(guesslogo)) {
            ImageLoader.getInstance().displayImage(guesslogo, holder.matchImg);
        }else {
            // The overlay is hidden here too, so it stays visible only when the first option name,
            // its logo and the banner logo are all present.
            holder.match_img_alpha.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(match_id)) {
            holder.live.setVisibility(View.VISIBLE);
        } else {
            holder.live.setVisibility(View.GONE);
        }
        String guess_amount = object.getString("guess_amount");
        if (!TextUtils.isEmpty(guess_amount)) {
            holder.num_tv.setText(guess_amount);
        }
        String brief = object.getString("brief");
        if (!TextUtils.isEmpty(brief)) {
            holder.content_tv.setText(brief);
        } else {
            holder.content_tv.setVisibility(View.GONE);
        }

        // The live button always opens the live address; for match entries the row click below
        // does the same.
        holder.live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket each click handler; keep any
                // new click work between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Forward.startActivity("videolive://" + match_id, match_title, mContext, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Entries with a match_id go to live video; others open the result screen, with
                // guessid read from mList at click time rather than bind time.
                if (!TextUtils.isEmpty(match_id)) {
                    Forward.startActivity("videolive://" + match_id, match_title, mContext, null);
                } else {
                    if (mList != null) {
                        String guessid = mList.getJSONObject(position).getString("guessid");
                        Intent intent = new Intent(mContext, GuessResultActivity.class);
                        intent.putExtra("guessid", guessid);
                        mContext.startActivity(intent);
                    }

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Sets an image view to 66 dp square, centered horizontally, only when the bitmap is nearly
     * square: 120 by 115 px differ by 5, below 10, so it is resized; 160 by 90 differ by 70 and
     * are left alone. The view's parent must be a RelativeLayout, since RelativeLayout params are
     * applied.
     */
    private void setWidthAndHeight(Bitmap bitmap, View image) {
        // 设置宽和高
        int imageHeight = bitmap.getHeight();// 得到图片的高
        int imageWidth = bitmap.getWidth();// 得到图片的宽
        if (Math.abs(imageWidth - imageHeight) < 10) {
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(mContext, 66.0F),
                    DensityUtils.dpToPx(mContext, 66.0F));
            linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            image.setLayoutParams(linearParams);
        }
    }

    /**
     * Holds the row's view lookups for one getView call.
     */
    private class ViewHolder {
        private TextView center_tv;
        private TextView live;
        private ImageView matchImg;
        private TextView title_tv;
        private TextView num_tv;
        private ImageView film_img;
        private ImageView match_left_img;
        private TextView match_left_name;
        private TextView left_point_tv;
        private TextView right_point_tv;
        private ImageView match_right_img;
        private TextView match_right_name;
        private TextView content_tv;
        private ImageView match_img_alpha;
        private FrameLayout count169Layout;
    }
}
