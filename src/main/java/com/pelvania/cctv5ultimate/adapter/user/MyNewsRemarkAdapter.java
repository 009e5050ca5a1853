/*
 * Lists replies to the user's comments from a JSON array. Each element carries a "replymag" object
 * with the replier's head image, name, the user's own comment and the reply, plus "created" and
 * "readflag" at the top level. setData swaps in a new array and redraws. getView binds each field
 * inside one try block, so a malformed element is logged and its row is returned only partly
 * filled.
 */
package com.pelvania.cctv5ultimate.adapter.user;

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

public class MyNewsRemarkAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Replaced by setData; getCount reads it directly, so it must not be null.
     */
    private JSONArray dataList;
    private Context mContext;

    public MyNewsRemarkAdapter(Context context, JSONArray jsonArray) {
        this.mContext = context;
        this.dataList = jsonArray;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the reference and calls notifyDataSetChanged so the ListView asks again for the count
     * and the rows.
     */
    public void setData(JSONArray jsonArray){
        this.dataList = jsonArray;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_my_news_remark,viewGroup,false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Any exception, such as a missing replymag or a non-numeric created, ends the bind;
        // fields set before it stay, and later views keep what the recycled row last showed.
        try {
            JSONObject commentObj = (JSONObject) dataList.get(position);
            // The row's content sits in the nested "replymag" object; if it is absent, the
            // getString call on null throws and is caught below.
            JSONObject jsonObject = commentObj.getJSONObject("replymag");
            //头像
            String headUrl = jsonObject.getString("user_head");
            // Empty fields clear their view, so a recycled row does not keep the old head image,
            // name, comment or reply.
            if (!TextUtils.isEmpty(headUrl)){
                ImageLoader.getInstance().displayImage(headUrl,holder.remarkImg);
                holder.remarkImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else {
                // Cancelling the pending load stops an image requested for the row's previous
                // position from replacing the placeholder.
                ImageLoader.getInstance().cancelDisplayTask(holder.remarkImg);
                holder.remarkImg.setImageResource(R.mipmap.nameless);
            }
            //姓名
            String userName = jsonObject.getString("user_name");
            if (!TextUtils.isEmpty(userName)){
                holder.title.setText(userName);
            }else {
                holder.title.setText("");
            }
            //评论内容
            String commentContent = jsonObject.getString("comment_content");
            if (!TextUtils.isEmpty(commentContent)){
                // The user's own comment is shown with a fixed label in front.
                holder.remark.setText("我的评论："+commentContent);
            }else {
                holder.remark.setText("");
            }
            //回复内容
            String replyContent = jsonObject.getString("reply_comment");
            if (!TextUtils.isEmpty(replyContent)){
                holder.content.setText(replyContent);
            }else {
                holder.content.setText("");
            }
            //时间
            String time = commentObj.getString("created");
            // Long.valueOf throws on a missing or non-numeric value; the catch below handles it.
            String realTime = TimeUtils.getStampToString(Long.valueOf(time));
            // Unlike the fields above, an empty time leaves the text the recycled row already had.
            if (!TextUtils.isEmpty(realTime)){
                holder.time.setText(realTime);
            }
            //是否已读   1:已读
            String flag = commentObj.getString("readflag");
            // INVISIBLE hides the unread marker but keeps its space, so rows do not shift; any
            // value other than "1", including a missing one, shows it.
            if ("1".equals(flag)){
                holder.readImg.setVisibility(View.INVISIBLE);
            }else {
                holder.readImg.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            LogUtils.e(getClass().getSimpleName(),e);
        }
        return view;
    }

    private class ViewHolder {

        private CircleImageView remarkImg; //头像
        private TextView title; //标题
        private ImageView readImg; //已读
        private TextView time; //时间
        private TextView content; //回复内容
        private TextView remark; //我的评论

        public ViewHolder(View view) {
            readImg = (ImageView) view.findViewById(R.id.item_news_read);
            remarkImg = (CircleImageView)view.findViewById(R.id.iv_my_news_remark);
            title = (TextView)view.findViewById(R.id.item_news_title);
            time = (TextView)view.findViewById(R.id.tv_news_time);
            content = (TextView)view.findViewById(R.id.item_news_content);
            remark = (TextView)view.findViewById(R.id.et_news_remark);

            // The tag lets getView's recycled branch cast getTag back to this holder.
            view.setTag(this);
        }

    }
}
