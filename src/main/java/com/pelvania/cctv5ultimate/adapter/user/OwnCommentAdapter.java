/*
 * Binds a fastjson JSONArray of comment records to rows inflated from item_conmment, comparing
 * each record's uid and replies with the logged-in uid read from SharedPreferences under
 * LOGIN_UID. getView chooses which text goes into the "my comment" field. Whether the record has
 * any replies decides which block is shown: the one with the other comment and its title, or the
 * own-source block with only the title. setData replaces the array without notifying observers,
 * and getCount and getItem read straight from whatever array is current.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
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
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import java.text.SimpleDateFormat;

public class OwnCommentAdapter extends BaseAdapter {
    private Context context;
    private JSONArray conmmentBeans;

    public OwnCommentAdapter(Context context, JSONArray conmmentBeans) {
        this.context = context;
        this.conmmentBeans = conmmentBeans;
    }

    public void setData(JSONArray conmmentBeans){
        // Only the reference changes here; rows already on screen keep their content until the
        // list rebinds them.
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
            // Rows are inflated with no parent, and the ViewHolder constructor looks up every
            // child view once; the holder is then stored in the tag so recycled rows reuse it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_conmment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else
            viewHolder = (ViewHolder) convertView.getTag();
        JSONObject conmmentBean = (JSONObject) conmmentBeans.get(position);
        // A null "top" shows empty text while a null "replynum" shows "0", so a missing reply
        // count reads as zero.
        viewHolder.mTxtDianZhan.setText(conmmentBean.getString("top") == null ? "" : conmmentBean.getString("top"));
        viewHolder.txtRepeat.setText(conmmentBean.getString("replynum") == null ? "0" : conmmentBean.getString("replynum"));
        // commenttime is in seconds and is multiplied by 1000 into the millisecond epoch that
        // SimpleDateFormat expects, e.g. 1000000000 becomes 1000000000000; formatting uses the
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd  HH:mm");
        long commenttime = conmmentBean.getLong("commenttime");
        viewHolder.txtTime.setText(format.format(commenttime*1000));
        String uid = conmmentBean.getString("uid");
        // The empty default means a logged-out user matches only a record whose uid is itself the
        // empty string.
        String loginUid = SharedPreferences.getInstance().getString(context, "LOGIN_UID", "");
        JSONArray reply = conmmentBean.getJSONArray("reply");
        // For the user's own record, the first reply's text is shown if that reply is also by the
        // user; otherwise, or when there are no replies, the record's own comment_content is
        // shown, with null becoming empty.
        if (loginUid.equals(uid)) {
            if (reply != null && reply.size() != 0) {
                JSONObject jsonObject = reply.getJSONObject(0);
                if (loginUid.equals(jsonObject.getString("uid"))) {
                    viewHolder.mTxtMyComment.setText(jsonObject.getString("comment_content"));
                } else {
                    viewHolder.mTxtMyComment.setText(conmmentBean.getString("comment_content") == null ? "" : conmmentBean.getString("comment_content"));
                }
            } else{
                viewHolder.mTxtMyComment.setText(conmmentBean.getString("comment_content") == null ? "" : conmmentBean.getString("comment_content"));
            }
        } else {

            // For someone else's record, each pass overwrites the same TextView, so the text ends
            // as the last reply's comment_content; with three replies only the third shows.
            for (int i = 0; reply != null && i < reply.size(); i++) {
                JSONObject jsonObject = reply.getJSONObject(i);
                String comment_content = jsonObject.getString("comment_content");
                viewHolder.mTxtMyComment.setText(comment_content);
            }
        }
        // Having at least one reply picks the layout: the other-comment block shows the record's
        // comment_content and title, while with no replies only the own-source block is shown,
        // with a title that turns null into empty.
        if (reply != null && !reply.isEmpty()) {
            viewHolder.mLlCommentOther.setVisibility(View.VISIBLE);
            viewHolder.mLlMySource.setVisibility(View.GONE);
            String txtCommentOther = conmmentBean.getString("comment_content");
            viewHolder.mTxtCommentOther.setText(txtCommentOther);
            String txtCommentTitleTo = conmmentBean.getString("title");
            viewHolder.mTxtCommentTitleTo.setText(txtCommentTitleTo);
        } else {
            viewHolder.mLlCommentOther.setVisibility(View.GONE);
            viewHolder.mLlMySource.setVisibility(View.VISIBLE);
            String txtCommentTitle = conmmentBean.getString("title") == null ? "" : conmmentBean.getString("title");
            viewHolder.mTxtCommentTitle.setText(txtCommentTitle);
        }
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter; view stores the row root that the
     * children were looked up from.
     */
    static class ViewHolder{
        TextView txtRepeat;
        TextView mTxtDianZhan;
        TextView mTxtMyComment;
        ImageView mImgCommentHeader;
        TextView mTxtCommentTitleTo;
        LinearLayout mLlMySource;
        TextView mTxtCommentOther;
        ImageView mImgCommentHeaderTo;
        TextView mTxtCommentTitle;
        LinearLayout mLlCommentOther;
        TextView txtTime;
        View view;
        ViewHolder(View view){
            this.view = view;
            mTxtDianZhan = (TextView) view.findViewById(R.id.txtDianZhan);
            txtRepeat = (TextView) view.findViewById(R.id.txtRepeat);
            mTxtMyComment = (TextView) view.findViewById(R.id.txtMyComment);
            mImgCommentHeader = (ImageView) view.findViewById(R.id.imgCommentHeader);
            mTxtCommentTitleTo = (TextView) view.findViewById(R.id.txtCommentTitleTo);
            mLlMySource = (LinearLayout) view.findViewById(R.id.llMySource);
            mTxtCommentOther = (TextView) view.findViewById(R.id.txtCommentOther);
            mImgCommentHeaderTo = (ImageView) view.findViewById(R.id.imgCommentHeaderTo);
            mTxtCommentTitle = (TextView) view.findViewById(R.id.txtCommentTitle);
            mLlCommentOther = (LinearLayout) view.findViewById(R.id.llCommentOther);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
        }
    }

}
