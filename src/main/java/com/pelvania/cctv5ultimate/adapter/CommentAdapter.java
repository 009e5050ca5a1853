/*
 * Shows comments from a JSON array with avatar, name, content, formatted time and like count, and
 * marks leading rows by position. With topFlag set, rows before mNum get a fire icon and the row
 * at mNum gets a pressed like icon; without it, every row up to mNum gets the pressed like icon.
 * Tapping the like area posts the comment's video id and comment id to the topComment endpoint. A
 * reply whose succeed field is "1" updates the row's count and icon; any other reply shows its
 * message as a toast.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray mList;
    private LayoutInflater mInflater;
    private int mNum;
    private boolean topFlag;

    private HttpUtils mHttp;

    public CommentAdapter(Context context, JSONArray list, boolean flag, int num) {
        this.mHttp = new HttpUtils(context);
        this.mContext = context;
        this.mList = list;
        this.topFlag = flag;
        // mNum is the last marked index, one below num. For num 3 it is 2, so with topFlag rows 0
        // and 1 get the fire icon and row 2 the pressed icon, and without it rows 0 to 2 are
        // pressed. num 0 gives -1 and marks no row.
        mNum = num - 1;
        mInflater = LayoutInflater.from(mContext);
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
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comment_area_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.headImg = (ImageView) convertView.findViewById(R.id.comment_img);
            mHolder.nikeNameTv = (TextView) convertView.findViewById(R.id.nikename_tv);
            mHolder.fireImg = (ImageView) convertView.findViewById(R.id.fire_img);
            mHolder.supportImg = (ImageView) convertView.findViewById(R.id.support_img);
            mHolder.supportLinear = (LinearLayout) convertView.findViewById(R.id.support_linear);
            mHolder.numTv = (TextView) convertView.findViewById(R.id.support_num_tv);
            mHolder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            mHolder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.fireImg.setVisibility(View.GONE);
        mHolder.supportImg.setImageResource(R.mipmap.support);
        if (topFlag) {
            // Icons are reset to their inflated state above, so recycled views do not keep
            // what they showed before.
            if (position < mNum) {
                mHolder.fireImg.setVisibility(View.VISIBLE);
            } else if (position == mNum) {
                mHolder.supportImg.setImageResource(R.mipmap.theme_support_pressed);
            }
        } else {
            if (position <= mNum) {
                mHolder.supportImg.setImageResource(R.mipmap.theme_support_pressed);
            }
        }


        final JSONObject object = mList.getJSONObject(position);

        // The avatar is loaded through the shared ImageLoader into the reused image view.
        final String user_head = object.getString("user_head");
        ImageLoader.getInstance().displayImage(user_head, mHolder.headImg);

        String user_name = object.getString("user_name");
        // Text views are written only for non-empty values.
        if (!TextUtils.isEmpty(user_name)) {
            mHolder.nikeNameTv.setText(user_name);
        }

        String comment_content = object.getString("comment_content");
        if (!TextUtils.isEmpty(comment_content)) {
            mHolder.contentTv.setText(comment_content);
        }

        String commenttime = object.getString("commenttime");
        if (!TextUtils.isEmpty(commenttime)) {
            // commenttime must be a numeric string: it is parsed as a long before formatting, and
            // anything else throws NumberFormatException.
            mHolder.dateTv.setText(TimeUtils.getYearDate(Long.parseLong(commenttime)));
        }

        String top = object.getString("top");
        if (!TextUtils.isEmpty(top)) {
            mHolder.numTv.setText(top);
        }
        final String comment_id = object.getString("comment_id");
        String videoid = object.getString("videoid");
        // The values are joined into a form body as they come from the JSON, with no encoding.
        final String data = "videoid=" + videoid + "&comment_id=" + comment_id;
        // The holder is captured so the reply callback can update the count and icon views.
        final ViewHolder holder = mHolder;
        mHolder.supportLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mHttp.post("https://interact.example/appserver/api.php/Comment/topComment", data, new HttpUtils.NetworkListener() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject object = JSONObject.parseObject(data);
                        // Success is decided only by the string "1" in succeed; on success, the
                        // server's new count replaces the one shown.
                        if( object.getString("succeed").equals("1")){
                            String top = object.getString("top");
                            holder.numTv.setText(top);
                            holder.supportImg.setImageResource(R.mipmap.theme_support_pressed);
                        }else{
                            String message = object.getString("message");
                            ToastUtil.showToast(mContext, message);
                        }
                    }

                    @Override
                    public void onError(int resId) {
                        // Errors arrive as a string resource id, which is shown as a toast.
                        ToastUtil.showToast(mContext, resId);
                    }
                });
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }


    private class ViewHolder {
        private ImageView headImg;
        private TextView nikeNameTv;
        private ImageView fireImg;
        private ImageView supportImg;
        private LinearLayout supportLinear;
        private TextView numTv;
        private TextView dateTv;
        private TextView contentTv;
    }
}
