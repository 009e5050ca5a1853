/*
 * Binds a topic's comment list to RecyclerView rows, showing each comment's author, avatar,
 * formatted time, like count, text and an optional image or video thumbnail chosen by the comment
 * type. Tapping an image opens it through MJavascriptInterface. The like button reads a stored
 * flag keyed by topic and comment to show the liked state. Tapping it first requires a stored
 * login uid and otherwise opens LoginActivity; when logged in, it posts to the topic API, and on
 * success it saves the flag and increments the displayed count. The entity and topic id passed at
 * construction are read on every bind.
 */
package com.pelvania.cctv5ultimate.activity.news.adaper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.entity.TopicCommentEntity;
import com.pelvania.cctv5ultimate.activity.photobrowser.MJavascriptInterface;
import com.pelvania.cctv5ultimate.activity.user.LoginActivity;
import com.pelvania.cctv5ultimate.utils.HttpUtils2;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class TopicCommentAdapter extends RecyclerView.Adapter<TopicCommentAdapter.ViewHolder> {

    private Context context;
    /**
     * getItemCount and every bind read entity.getList() directly, so any change to that list must
     * be followed by a RecyclerView notify call.
     */
    private TopicCommentEntity entity;
    /**
     * Sent as topic_id and joined with Config.CLICK_PRAISE and the comment id to form the stored
     * like-flag key.
     */
    private String mTopicId;

    public TopicCommentAdapter(Context context, TopicCommentEntity entity, String topicId) {
        this.context = context;
        this.entity = entity;
        this.mTopicId = topicId;
    }

    @Override
    public TopicCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the root's XML layout attributes are not applied and
        // RecyclerView gives the item default layout params.
        View view = View.inflate(context, R.layout.tipic_comment_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TopicCommentAdapter.ViewHolder viewHolder, int position) {
        viewHolder.nickname.setText(entity.getList().get(position).getUser().getUser_name());
        ImageLoader.getInstance().displayImage(entity.getList().get(position).getUser().getUser_head(), viewHolder.head);
        setTime(entity.getList().get(position).getComment().getComment_time(), viewHolder);
        viewHolder.praise_number.setText(entity.getList().get(position).getComment().getComment_support());
        viewHolder.tv_content.setText(entity.getList().get(position).getComment().getComment_content());

        // The image size is recomputed on each bind; index 0 of the result becomes the width of
        // img and index 1 its height.
        int[] countPlayerSize = ScaleUtils.countScale(context, 16, 9, 1.0, 20);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(countPlayerSize[0], countPlayerSize[1]);
        viewHolder.img.setLayoutParams(layoutParams);

        //1无图 2图片 3视频
        final String urlImg = entity.getList().get(position).getComment().getComment_image().isEmpty()
                ? null : entity.getList().get(position).getComment().getComment_image().get(0).getImg_url();
        // Holders are recycled, so the listener and visibilities are reset before the switch;
        // without this a text-only row could keep an earlier row's click handler or video icon.
        // urlImg is null when the image list is empty.
        viewHolder.img.setOnClickListener(null);
        viewHolder.img.setVisibility(View.VISIBLE);
        viewHolder.video_icon.setVisibility(View.GONE);
        // A null type throws a NullPointerException here; any type other than "1", "2" or "3"
        // leaves img visible with no new image loaded.
        switch (entity.getList().get(position).getComment().getComment_type()) {
            case "1":
                viewHolder.img.setVisibility(View.GONE);
                break;
            case "2":
                LoadImageUtils.loadImage(context, urlImg, viewHolder.img);
                // The one-element array is the image set handed to MJavascriptInterface, and
                // urlImg is the entry opened.
                final String[] imageUrls = new String[1];
                imageUrls[0] = urlImg;
                viewHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        MJavascriptInterface mJavascriptInterface = new MJavascriptInterface(context, imageUrls);
                        mJavascriptInterface.openImage(urlImg);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            case "3":
                viewHolder.video_icon.setVisibility(View.VISIBLE);
                LoadImageUtils.loadImage(context, urlImg, viewHolder.img);
                break;
        }

        // Captured as finals so the like listener uses the comment from this bind.
        final TopicCommentEntity.ListBean.CommentBean mComment = entity.getList().get(position).getComment();
        final String comment_id = mComment.getComment_id();
        // The key is CLICK_PRAISE, topic id and comment id concatenated with no separator; it is
        // the same key written in onClickPraised.
        boolean isClicked = SharedPreferences.getInstance().getBoolean(context, Config.CLICK_PRAISE + mTopicId + comment_id, false);
        // Liked rows get a disabled icon with the liked drawable; other rows are re-enabled, since
        // recycled holders keep the previous state.
        if (isClicked) {
            viewHolder.praise_icon.setEnabled(false);
            viewHolder.praise_icon.setImageResource(R.mipmap.dianzanhong2x);
        } else {
            viewHolder.praise_icon.setEnabled(true);
            viewHolder.praise_icon.setImageResource(R.mipmap.dianzan2x);
        }
        viewHolder.praise_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The icon is disabled at once to block repeat taps while a request is pending; on
                // the login redirect it stays disabled until the row is bound again.
                viewHolder.praise_icon.setEnabled(false);
                // Login is judged only by a non-empty stored "LOGIN_UID".
                if (TextUtils.isEmpty(SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID"))) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    // The exit call is made before returning so both paths close the
                    // instrumentation bracket opened above.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                onClickPraised(viewHolder, mTopicId, comment_id, mComment.getComment_class());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Sends topic_id, comment_id and comment_class, then updates the given holder from the
     * callback that matches the outcome.
     */
    private void onClickPraised(final ViewHolder viewHolder, final String topic_id, final String comment_id, String comment_class) {
        Map<String, String> params = new HashMap<>(3);
        params.put("topic_id", topic_id);
        params.put("comment_id", comment_id);
        params.put("comment_class", comment_class);
        new HttpUtils2().request("https://api.example/hudong/topicApi.php/topic/topWords", params, null, new HttpUtils2.NetworkListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String succeed = jsonObject.getString("succeed");
                    String message = jsonObject.getString("message");
                    // The flag is stored and the count incremented only when succeed is "1"; any
                    // other value shows the server message and leaves the icon disabled.
                    if ("1".equals(succeed)) {
                        SharedPreferences.getInstance().putBoolean(context, Config.CLICK_PRAISE + topic_id + comment_id, true);
                        // The count is read back from the TextView, with unparsable or empty text
                        // counting as 0, so "12" becomes "13" and "" becomes "1".
                        String beforeNumber = viewHolder.praise_number.getText().toString();
                        int number = 0;
                        if (!TextUtils.isEmpty(beforeNumber)) {
                            try {
                                number = Integer.parseInt(beforeNumber);
                            } catch (Exception e) {
                            }
                        }
                        number++;
                        viewHolder.praise_number.setText(number + "");
                        viewHolder.praise_icon.setImageResource(R.mipmap.dianzanhong2x);
                    }
                    ToastUtil.showCenterToast(context, message);
                } catch (Exception e) {
                    ToastUtil.showCenterToast(context, "点赞失败");
                    viewHolder.praise_icon.setEnabled(true);
                }
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showCenterToast(context, "点赞失败");
                // The icon is re-enabled after a network error so the user can tap again.
                viewHolder.praise_icon.setEnabled(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read live from the entity on each call.
        return entity.getList().size();
    }

    // Timestamps shorter than 11 digits are in seconds, otherwise in milliseconds
    private void setTime(String comment_time, ViewHolder mViewHolder) {
        try {
            if (!TextUtils.isEmpty(comment_time)) {
                // For example, "1500000000" (10 digits) becomes 1500000000000 ms, while a 13-digit
                // value is used as it is; an empty string leaves the date text untouched.
                long time = (comment_time.length() < 11) ? (Long.parseLong(comment_time) * 1000) : Long.parseLong(comment_time);
                mViewHolder.date.setText(TimeUtils.getStampToString(time) + "");
            }
        } catch (Exception e) {
            // Non-numeric input makes parseLong throw, so the raw string is shown instead.
            mViewHolder.date.setText(comment_time);
        }
    }

    /**
     * Each view is looked up once per holder so that binds don't repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout praise_layout;
        private CircleImageView head;
        private TextView nickname;
        private TextView date;
        private TextView praise_number;
        private ImageView praise_icon;

        private TextView tv_content;
        private ImageView img, video_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            praise_layout = (RelativeLayout) itemView.findViewById(R.id.praise_layout);
            head = (CircleImageView) itemView.findViewById(R.id.head);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            date = (TextView) itemView.findViewById(R.id.date);
            praise_number = (TextView) itemView.findViewById(R.id.praise_number);
            praise_icon = (ImageView) itemView.findViewById(R.id.praise_icon);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            img = (ImageView) itemView.findViewById(R.id.img);
            video_icon = (ImageView) itemView.findViewById(R.id.video_icon);
        }
    }
}
