/*
 * Binds a fastjson JSONArray of comment records, each with its replies, to rows inflated from
 * item_comment_repeat. getView loads the record's thumb and each reply's user head through the
 * shared Universal Image Loader instance and sets a read marker from readflag. It then clears and
 * refills a container with one code-built TextView per reply. The header fields (name, time,
 * title, head image) are rewritten on every pass of the reply loop, so they end up holding the
 * last reply's values. setData replaces the array without notifying observers.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

public class OwnCommentRepeatAdapter extends BaseAdapter{
    private Context context;
    private JSONArray conmmentBeans;
    /**
     * Padding in dp for all four sides of each generated reply TextView, converted to pixels
     * through DensityUtils at bind time.
     */
    public static final int PADDING = 10;

    public OwnCommentRepeatAdapter(Context context, JSONArray conmmentBeans) {
        this.context = context;
        this.conmmentBeans = conmmentBeans;
    }

    public void setData(JSONArray conmmentBeans){
        this.conmmentBeans = conmmentBeans;
    }

    @Override
    public int getCount() {
        return conmmentBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return conmmentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_repeat, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else
            viewHolder = (ViewHolder) convertView.getTag();
        JSONObject conmmentBean = (JSONObject) conmmentBeans.get(position);
        // A null or empty record returns the row as it was inflated or recycled, with no field
        // bound.
        if(conmmentBean == null || conmmentBean.isEmpty()){
            return convertView;
        }
        convertView.setVisibility(View.VISIBLE);
        // displayImage loads asynchronously into the target view, and CENTER_CROP then fills the
        // header image while keeping its aspect ratio.
        ImageLoader.getInstance().displayImage(conmmentBean.getString("thumb"), viewHolder.mImgCommentHeaderTo);
        viewHolder.mImgCommentHeaderTo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        JSONArray repeat = conmmentBean.getJSONArray("reply");
        // readflag "1" hides the marker but keeps its space (INVISIBLE); any other value,
        // including null, shows it.
        if("1".equals(conmmentBean.getString("readflag"))){
            viewHolder.item_news_read.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.item_news_read.setVisibility(View.VISIBLE);
        }
        // a recycled row still holds the replies of its previous item
        viewHolder.llReplyContainner.removeAllViews();
        // Each reply adds one child, so two replies give the container two TextViews, while the
        // header views end with the second reply's data.
        for(int i =0;i<repeat.size();i++){
            JSONObject jsonObject = repeat.getJSONObject(i);
            ImageLoader.getInstance().displayImage(jsonObject.getString("user_head"), viewHolder.mHeadImg);
            SimpleDateFormat format = new SimpleDateFormat("MM-dd  HH:mm");
            // Reply times arrive as strings of seconds; they are parsed and then multiplied by
            // 1000 into milliseconds for the formatter.
            long commenttime = Long.valueOf(jsonObject.getString("commenttime"));
            viewHolder.mTxtTime.setText(format.format(commenttime*1000));
            String user_name = jsonObject.getString("user_name");
            viewHolder.mTxtName.setText(user_name);
            viewHolder.mTxtCommentTitle.setText(jsonObject.getString("title"));
            // This shows the parent record's comment_content, not the reply's, so it is the same
            // on every pass.
            viewHolder.mTxtCommentOther.setText(conmmentBean.getString("comment_content"));
            // Each reply is full width and wraps its height, with a 1 dp top margin that separates
            // it from the child above.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dpToPx(context, 1);
            TextView textView = new TextView(context);
            textView.setText(jsonObject.getString("comment_content"));
            textView.setPadding(DensityUtils.dpToPx(context,PADDING),DensityUtils.dpToPx(context,PADDING),DensityUtils.dpToPx(context,PADDING),DensityUtils.dpToPx(context,PADDING));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            textView.setTextColor(context.getResources().getColor(R.color.live_black_light));
            // Long replies are capped at four lines and end with an ellipsis instead of growing
            // the row.
            textView.setMaxLines(4);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.llReplyContainner.addView(textView, params);
        }
        return convertView;
    }
    /**
     * Static holder with the row's looked-up children; llReplyContainner is the parent that
     * getView clears and refills on each bind.
     */
    static class ViewHolder{
        TextView mTxtName;
        TextView mTxtTime;
        TextView mTxtCommentOther;
        ImageView mImgCommentHeaderTo;
        ImageView mHeadImg;
        ImageView item_news_read;
        TextView mTxtCommentTitle;
        LinearLayout mLlCommentOther,llReplyContainner;
        View view;
        ViewHolder(View view){
            this.view = view;
            mTxtName = (TextView) view.findViewById(R.id.txtName);
            mTxtTime = (TextView) view.findViewById(R.id.txtTime);
            mTxtCommentOther = (TextView) view.findViewById(R.id.txtCommentOther);
            mImgCommentHeaderTo = (ImageView) view.findViewById(R.id.imgCommentHeaderTo);
            mHeadImg  = (ImageView) view.findViewById(R.id.head_img);
            mTxtCommentTitle = (TextView) view.findViewById(R.id.txtCommentTitle);
            mLlCommentOther = (LinearLayout) view.findViewById(R.id.llCommentOther);
            llReplyContainner = (LinearLayout) view.findViewById(R.id.llReplyContainner);
            item_news_read =(ImageView) view.findViewById(R.id.item_news_read);
        }
    }
}
