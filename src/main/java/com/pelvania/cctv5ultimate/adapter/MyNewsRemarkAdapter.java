/*
 * Binds the list of replies to the user's comments from a JSON array. Each element carries a
 * replymag object with the replier's avatar, name, the user's comment and the reply, plus created
 * and readflag at the top level. getView reuses rows through a tagged ViewHolder, loads avatars
 * with Universal Image Loader, formats the time via TimeUtils.getStampToString and shows an unread
 * marker. setData swaps in a new array and redraws.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的消息的评论回复的adapter
 */
public class MyNewsRemarkAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray dataList;
    private LayoutInflater mInflater;

    public MyNewsRemarkAdapter(Context context, JSONArray dataList) {
        mContext = context;
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing array with the given one, used directly, and asks the list to redraw.
     */
    public void setData(JSONArray dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The ViewHolder constructor tags the view itself, so the new holder need not be kept
        // here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_news_remark, parent, false);
            new ViewHolder(convertView);
        }

        // Any exception while binding, such as a missing replymag object or a non-numeric created
        // value, is logged, and the row is returned with whatever was set before the failure.
        try {
            ViewHolder mHolder = (ViewHolder) convertView.getTag();
            JSONObject jsonObject = (JSONObject) dataList.get(position);
            JSONObject replymag = jsonObject.getJSONObject("replymag");

            String user_head = replymag.getString("user_head");
            // Empty reply fields clear their view, so a recycled view does not keep that text or
            // image from an earlier row.
            if (!TextUtils.isEmpty(user_head)) {
                ImageLoader.getInstance().displayImage(user_head, mHolder.remarkImg);
            } else {
                // Cancelling the pending load keeps an earlier row's avatar request from landing
                // on this recycled view after the placeholder is set.
                ImageLoader.getInstance().cancelDisplayTask(mHolder.remarkImg);
                mHolder.remarkImg.setImageResource(R.mipmap.nameless);
            }

            String user_name = replymag.getString("user_name");
            if (!TextUtils.isEmpty(user_name)) {
                mHolder.title.setText(user_name);
            } else {
                mHolder.title.setText("");
            }

            String comment_content = replymag.getString("comment_content");//我的评论内容
            if (!TextUtils.isEmpty(comment_content)) {
                // The user's own comment is prefixed with a label, e.g. content "nice" is shown as
                // "我的评论：nice".
                mHolder.remark.setText("我的评论："+comment_content);
            } else {
                mHolder.remark.setText("");
            }

            String reply_comment = replymag.getString("reply_comment");
            if (!TextUtils.isEmpty(reply_comment)) {
                mHolder.content.setText(reply_comment);
            } else {
                mHolder.content.setText("");
            }

            // created is parsed as a long timestamp; the time text is only replaced when
            // formatting yields a non-empty string.
            String created = jsonObject.getString("created");
            String timeStampStr = TimeUtils.getStampToString(Long.valueOf(created));
            if (!TextUtils.isEmpty(timeStampStr)) {
                mHolder.time.setText(timeStampStr);
            }

            /**
             * 是否读取标记 1读取0没读取
             */
            String readflag = jsonObject.getString("readflag");
            // Read rows hide the marker with INVISIBLE, which keeps its layout space; any value
            // other than "1", null included, shows it.
            if ("1".equals(readflag)) {//已读
                mHolder.readImg.setVisibility(View.INVISIBLE);
            } else {//未读
                mHolder.readImg.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
            LogUtils.e(getClass().getSimpleName(),e);
        }

        return convertView;
    }

    /**
     * Caches the row's views; the avatar is a CircleImageView and readImg is the unread marker.
     */
    private class ViewHolder {
        private TextView title,content,time,remark;
        private CircleImageView remarkImg;
        private ImageView readImg;//是否读取标记

        public ViewHolder(View convertView) {
            readImg = (ImageView) convertView.findViewById(R.id.item_news_read);
            remarkImg = (CircleImageView) convertView.findViewById(R.id.iv_my_news_remark);
            title = (TextView) convertView.findViewById(R.id.item_news_title);
            time = (TextView) convertView.findViewById(R.id.tv_news_time);
            content = (TextView) convertView.findViewById(R.id.item_news_content);
            remark = (TextView) convertView.findViewById(R.id.et_news_remark);
            convertView.setTag(ViewHolder.this);
        }
    }
}
