/*
 * Turns a JSONArray of interaction records into RecyclerView rows. Every row inflates one layout
 * that holds both a topic block and a guess block, and onBindViewHolder shows one of them based on
 * the record's "tag" before filling its fields. The activity creates the adapter once and
 * afterwards passes updated arrays through setAdapterList. ViewHolder looks up the views of both
 * blocks once per inflated row.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

public class MyInteractiveAdapter extends RecyclerView.Adapter<MyInteractiveAdapter.ViewHolder> {
    private Context context;
    /**
     * The array passed in is stored, not copied, so the activity appends to the same instance the
     * adapter reads.
     */
    private JSONArray list;

    public MyInteractiveAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
    }

    /**
     * notifyDataSetChanged rebinds all visible rows and gives no per-item change events.
     */
    public void setAdapterList(JSONArray list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyInteractiveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_interactive_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyInteractiveAdapter.ViewHolder holder, int position) {
        JSONObject jsonObject = list.getJSONObject(position);
        String tag = jsonObject.getString("tag");
        // "AECOM" shows the topic block and "AEGSS" the guess block. For any other tag neither
        // branch runs, so a recycled row keeps whatever its previous binding showed.
        if ("AECOM".equals(tag)) {
            holder.topicLayout.setVisibility(View.VISIBLE);
            holder.guessLayout.setVisibility(View.GONE);
            String vid = jsonObject.getString("vid");
            String title = jsonObject.getString("title");
            String ateam = jsonObject.getString("ateam");
            String bteam = jsonObject.getString("bteam");
            String commentContent = jsonObject.getString("comment_content");
            String videoTitle = jsonObject.getString("video_title");
            // getLong returns a boxed value, so a record without add_time fails when it is unboxed
            // into the long here.
            long addTime = jsonObject.getLong("add_time");
            String support = jsonObject.getString("support");
            String isDisplay = jsonObject.getString("is_display");

            holder.topicTitle.setText(title);
            holder.topicContent.setText(commentContent);

            // The headline is the video title alone unless both teams are present. Example:
            // video_title "X", ateam "A", bteam "B" gives "X  A—B".
            if (TextUtils.isEmpty(ateam) || TextUtils.isEmpty(bteam)) {
                holder.topicMain.setText(videoTitle);
            } else {
                holder.topicMain.setText(videoTitle + "  " + ateam + "—" + bteam);
            }
            holder.joinTime.setText(TimeUtils.getChinaDay(addTime));
            // The support count is shown only when is_display is exactly "0"; any other value,
            // including a missing one, hides it.
            if ("0".equals(isDisplay)) {
                holder.recommendLayout.setVisibility(View.VISIBLE);
                holder.recommendNum.setText(support);
            } else {
                holder.recommendLayout.setVisibility(View.GONE);
            }

        } else if ("AEGSS".equals(tag)) {
            holder.topicLayout.setVisibility(View.GONE);
            holder.guessLayout.setVisibility(View.VISIBLE);
            String vid = jsonObject.getString("vid");
            String title = jsonObject.getString("title");
            String videoTitle = jsonObject.getString("video_title");
            String ateam = jsonObject.getString("ateam");
            String bteam = jsonObject.getString("bteam");
            String isAnswer = jsonObject.getString("is_answer");
            String userSelect = jsonObject.getString("user_select");
            long addTime = jsonObject.getLong("add_time");
            JSONArray options = jsonObject.getJSONArray("options");
            // With is_answer "0", only the user's chosen option is shown, with no result image and
            // no correct-answer row.
            if ("0".equals(isAnswer)) {//未公布答案
                holder.rightLayout.setVisibility(View.GONE);
                holder.selectedLayout.setVisibility(View.VISIBLE);
                holder.rightOrErrorImg.setVisibility(View.GONE);
                if (!CommonUtils.isJSONArrayNull(options)) {
                    String selectTitle = "";
                    // Scans every option and keeps the title of the last one whose o_id matches
                    // user_select; it stays empty if none matches.
                    for (int j = 0; j < options.size(); j++) {
                        if (options.getJSONObject(j).getString("o_id").equals(userSelect)) {
                            selectTitle = options.getJSONObject(j).getString("o_title");
                        }
                    }
                    holder.selectOption.setText(selectTitle);
                }
            } else {//已经公布答案
                // Once published, is_answer is compared with user_select as an option id, and
                // further down it is looked up among the options' o_id values.
                if (userSelect.equals(isAnswer)) {
                    // A correct pick shows the chosen option with the right image and hides the
                    // correct-answer row.
                    if (!CommonUtils.isJSONArrayNull(options)) {
                        String selectTitle = "";
                        for (int j = 0; j < options.size(); j++) {
                            if (options.getJSONObject(j).getString("o_id").equals(userSelect)) {
                                selectTitle = options.getJSONObject(j).getString("o_title");
                            }
                        }
                        holder.selectOption.setText(selectTitle);
                        holder.rightLayout.setVisibility(View.GONE);
                        holder.rightOrErrorImg.setVisibility(View.VISIBLE);
                        holder.rightOrErrorImg.setImageResource(R.mipmap.guess_right_img);
                    }
                } else {
                    // A wrong pick shows both the chosen option and the correct one, plus the
                    // error image. Example: user_select "1" and is_answer "2" display the o_title
                    // values of options 1 and 2.
                    if (!CommonUtils.isJSONArrayNull(options)) {
                        String selectTitle = "";
                        for (int j = 0; j < options.size(); j++) {
                            if (options.getJSONObject(j).getString("o_id").equals(userSelect)) {
                                selectTitle = options.getJSONObject(j).getString("o_title");
                            }
                        }
                        holder.selectOption.setText(selectTitle);
                        String rightTitle = "";
                        for (int j = 0; j < options.size(); j++) {
                            if (options.getJSONObject(j).getString("o_id").equals(isAnswer)) {
                                rightTitle = options.getJSONObject(j).getString("o_title");
                            }
                        }
                        holder.rightOption.setText(rightTitle);
                        holder.rightLayout.setVisibility(View.VISIBLE);
                        holder.rightOrErrorImg.setVisibility(View.VISIBLE);
                        holder.rightOrErrorImg.setImageResource(R.mipmap.guess_error_img);
                    }
                }
            }
            holder.guessTitle.setText(title);
            if (TextUtils.isEmpty(ateam) || TextUtils.isEmpty(bteam)) {
                holder.guessMain.setText(videoTitle);
            } else {
                holder.guessMain.setText(videoTitle + "  " + ateam + "—" + bteam);
            }
            holder.guessTime.setText(TimeUtils.getChinaDay(addTime));
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; the activity only hands over arrays that have at least one
        // row.
        return list.size();
    }

    /**
     * Holds the views of both blocks, so one layout type serves every tag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout topicLayout;
        CommonTextView topicTitle, topicContent, topicMain, joinTime;
        RelativeLayout recommendLayout;
        CommonTextView recommendNum;

        RelativeLayout guessLayout;
        CommonTextView guessTitle;
        CommonImageView rightOrErrorImg;
        LinearLayout selectedLayout, rightLayout;
        CommonTextView selectOption, rightOption;
        CommonTextView guessMain;
        CommonTextView guessTime;

        public ViewHolder(View itemView) {
            super(itemView);

            topicLayout = itemView.findViewById(R.id.topic_layout);
            topicTitle = itemView.findViewById(R.id.topic_title);
            topicContent = itemView.findViewById(R.id.topic_content);
            topicMain = itemView.findViewById(R.id.topic_main);
            joinTime = itemView.findViewById(R.id.join_time);
            recommendLayout = itemView.findViewById(R.id.recommend_layout);
            recommendNum = itemView.findViewById(R.id.recommend_num);

            guessLayout = itemView.findViewById(R.id.guess_layout);
            guessTitle = itemView.findViewById(R.id.guess_topic_title);
            rightOrErrorImg = itemView.findViewById(R.id.right_error_img);
            selectedLayout = itemView.findViewById(R.id.selected_ll);
            rightLayout = itemView.findViewById(R.id.right_ll);
            selectOption = itemView.findViewById(R.id.selected_option);
            rightOption = itemView.findViewById(R.id.right_option);
            guessMain = itemView.findViewById(R.id.guess_main);
            guessTime = itemView.findViewById(R.id.guess_join_time);
        }
    }
}
