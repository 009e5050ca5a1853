/*
 * Shows a short rolling feed of live quiz chat, where each LiveCommentSocketEntity becomes either
 * a welcome line (kind "2") or a normal comment line. New messages arrive through setData, which
 * keeps only the latest six. setBg then gives each remaining entry a background alpha by its
 * index, so older rows fade, and onBindViewHolder reads that alpha back. getItemViewType and
 * onBindViewHolder branch on the same kind value, so the chosen layout matches the text built for
 * it.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.answer.LiveCommentSocketEntity;
import com.pelvania.cctv5ultimate.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播答案评论
 */
public class LiveAnswerCommentListAdapter extends RecyclerView.Adapter<LiveAnswerCommentListAdapter.AnswerCommentViewHolder> {

    private Context context;
    private List<LiveCommentSocketEntity> list;
    /**
     * Background alpha by list index, oldest first; its six values match the six-entry cap in
     * setData.
     */
    private float[] alphaList = {0.03f, 0.06f, 0.1f, 0.13f, 0.16f, 0.16f};

    /**
     * Starts the feed with a single entry, which gets alpha 0.03 from setBg.
     */
    public LiveAnswerCommentListAdapter(Context context, LiveCommentSocketEntity entity) {
        this.context = context;
        this.list = new ArrayList<>();
        this.list.add(entity);
        setBg();
        notifyDataSetChanged();
    }


    /**
     * Uses the caller's list directly and assigns no alpha here, so entries keep the alpha they
     * already carry until setData runs setBg.
     */
    public LiveAnswerCommentListAdapter(Context context, List<LiveCommentSocketEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(LiveCommentSocketEntity entity) {
        this.list.add(entity);
        // Caps the feed at six entries: adding a seventh removes the oldest at index 0, which
        // keeps every index within alphaList.
        if (this.list.size() > 6) {
            this.list.remove(0);
        }
        // Alphas are reassigned after the shift, so each entry moves one step up the fade. For
        // example, the entry that was at index 1 with 0.06 becomes index 0 with 0.03.
        setBg();
        notifyDataSetChanged();
    }

    @Override
    public AnswerCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root;
        // viewType is 1 for welcome entries and 0 for normal comments, see getItemViewType.
        if (viewType == 1) {//type为2即为进入欢迎
            // Inflating with a null parent means the inflater does not apply the layout params
            // from the item XML's root.
            root = LayoutInflater.from(context).inflate(R.layout.item_comment_welcome, null, false);
        } else {
            root = LayoutInflater.from(context).inflate(R.layout.item_answer_comment, null, false);
        }
        return new AnswerCommentViewHolder(root);
    }

    @Override
    public void onBindViewHolder(AnswerCommentViewHolder holder, int position) {
        LiveCommentSocketEntity entity = this.list.get(position);
        String name = entity.getNickname();
        String type = entity.getKind();
        // A missing nickname becomes an empty span, so setSpan still gets a valid range of 0 to 0.
        SpannableString spanName = !TextUtils.isEmpty(name) ? new SpannableString(name) : new SpannableString("");
        spanName.setSpan(new ForegroundColorSpan(Color.parseColor("#FBF68E")), 0, spanName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text is cleared first because the view is recycled and the code below only appends.
        holder.content.setText("");
        //type为2即为进入欢迎
        if ("2".equals(type)) {
            LogUtils.d("kind", "欢迎");
            SpannableString spanTitle = new SpannableString("欢迎");
            SpannableString spanBody = new SpannableString("进入本场直播答题");
            spanTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBody.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanBody.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.content.append(spanTitle);
            holder.content.append(spanName);
            holder.content.append(spanBody);
        } else {
            //正常评论
            LogUtils.d("kind", "正常评论");
            String content = entity.getContent();
            SpannableString span = !TextUtils.isEmpty(content) ? new SpannableString(content) : new SpannableString("");
            span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.content.append(spanName);
            holder.content.append("  ");
            holder.content.append(span);

            // Only normal comments apply the fade alpha; welcome rows use their own layout and set
            // no alpha.
            float alpha = entity.getAlpha();
            holder.bg.setAlpha(alpha);
        }

    }

    @Override
    public int getItemCount() {
        if (list != null && !list.isEmpty())
            return this.list.size();
        else return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for welcome entries so onCreateViewHolder picks the welcome layout.
        return "2".equals(list.get(position).getKind()) ? 1 : 0;
    }

    class AnswerCommentViewHolder extends RecyclerView.ViewHolder {
        private TextView content;
        private View bg;

        AnswerCommentViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            bg = itemView.findViewById(R.id.bg);
        }
    }

    private void setBg() {
        // setBg relies on the list never holding more than six entries, which is the length of
        // alphaList.
        if (getItemCount() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setAlpha(alphaList[i]);
            }
        }
    }
}
