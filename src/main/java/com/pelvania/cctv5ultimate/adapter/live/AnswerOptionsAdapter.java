/*
 * Shows the options of one live quiz question, lets the user pick one option, and at the end of
 * the countdown marks it right or wrong and reports the result. Each option's look lives in its
 * bean as a background drawable id and a colour resource id. Handlers change the beans and call
 * notifyDataSetChanged instead of touching views. lastIndex holds the picked position and is
 * passed to the commit listener by commitAnswer and turned into a result event by
 * onAnswerCountDownEvent. The question status sets the default style and whether options can be
 * tapped.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment.UserAnswerDialogFragment;
import com.pelvania.cctv5ultimate.entity.answer.AnswerOptionBase;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerSocketQuestionEntity;
import com.pelvania.cctv5ultimate.entity.event.AnswerCheckResultEvent;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LiveAnswerUserInfoUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class AnswerOptionsAdapter extends RecyclerView.Adapter<AnswerOptionsAdapter.AnswerOptionsViewHolder> {

    private Context context;
    private List<LiveAnswerSocketQuestionEntity.MsgBean.OptionBean> optionList;
    /**
     * Position of the option the user picked, or -1 when nothing is picked. Only the click handler
     * and onAnswerCountDownEvent change it.
     */
    private int lastIndex = -1;

    private int defaultBgResId;
    private int defaultTextColor;
    /**
     * Stays -1 until an option with is_key "1" is found. findBingoIndex resets it first, so a
     * list without a key leaves it at -1.
     */
    private int bingoIndex = -1;
    private boolean itemEnable = true;
    private UserAnswerDialogFragment.OnAnswerResultListener onAnswerResultListener;
    /**
     * Only the value "6" is checked, in onBindViewHolder, where it turns on the per-option pick
     * counts.
     */
    private String type;
    private UserAnswerDialogFragment.OnUserAnswerCommitListener onUserAnswerCommitListener;

    public AnswerOptionsAdapter(Context context, List<LiveAnswerSocketQuestionEntity.MsgBean.OptionBean> optionList,
                                String questionStatus,
                                UserAnswerDialogFragment.OnAnswerResultListener onAnswerResultListener,
                                UserAnswerDialogFragment.OnUserAnswerCommitListener onUserAnswerCommitListener) {
        this.optionList = optionList;
        this.context = context;
        this.onAnswerResultListener = onAnswerResultListener;
        this.onUserAnswerCommitListener = onUserAnswerCommitListener;
        //寻找正确答案的下标
        findBingoIndex();
        //设置默认样式
        setDefaultResId(questionStatus);
        //是否可以点击
        setItemEnable(questionStatus);
    }

    /**
     * Follows the constructor's order: the key is found and styles are set on the new list before
     * the refresh. lastIndex is left as it was.
     */
    public void setData(List<LiveAnswerSocketQuestionEntity.MsgBean.OptionBean> data, String status) {
        this.optionList = data;
        findBingoIndex();
        setDefaultResId(status);
        setItemEnable(status);
        notifyDataSetChanged();
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<LiveAnswerSocketQuestionEntity.MsgBean.OptionBean> getData() {
        return optionList;
    }

    /**
     * Copies pick counts onto the current options by position, so data must list options in the
     * same order. If data holds more entries than optionList, the exception is swallowed, the
     * extra counts are dropped and no refresh happens.
     */
    public void updateOptionResult(List<LiveAnswerSocketQuestionEntity.MsgBean.OptionBean> data) {
        if (data != null && !data.isEmpty()) {
            try {
                for (int i = 0; i < data.size(); i++) {
                    String pv = data.get(i).getSelect_num();
                    optionList.get(i).setSelectNum(pv);
                }
                notifyDataSetChanged();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Status "2" or "3" disables tapping; any other value, null included, enables it.
     */
    private void setItemEnable(String status) {
        if ("3".equals(status)) {
            setItemEnable(false);
        } else if ("2".equals(status)) {
            setItemEnable(false);
        } else {
            setItemEnable(true);
        }
    }

    @Override
    public AnswerOptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_user_answer_option, null, false);
        return new AnswerOptionsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AnswerOptionsViewHolder holder, int position) {
        // The bean is looked up by the holder's current adapter position and captured for the
        // click handler below.
        final LiveAnswerSocketQuestionEntity.MsgBean.OptionBean bean = optionList.get(holder.getAdapterPosition());
        String optionTitle = bean.getOptionTitle();
        String select_num = bean.getSelectNum();
        holder.option_text.setText(optionTitle);
        LogUtils.d("AnswerOptionsAdapter",select_num);
        // Counts show only for type "6". An empty count shows 0, and any other count is formatted
        // by CommonUtils.getNumberStyle. For other types the field is cleared, so a recycled row
        // shows nothing.
        if ("6".equals(type)) {
            if (!TextUtils.isEmpty(select_num)) {
                String text = CommonUtils.getNumberStyle(select_num);
                holder.option_pv.setText(text);
            } else {
                holder.option_pv.setText("0");
            }
        } else {
            holder.option_pv.setText("");
        }

        // With root disabled, taps do not reach the click listener; this is how statuses "2" and
        // "3" and the end of the countdown lock the choice.
        holder.root.setEnabled(itemEnable);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only one option is highlighted at a time, so the earlier pick goes back to the
                // default style. Tapping the same row again skips this, and the row simply stays
                // selected.
                if (lastIndex > -1 && lastIndex != holder.getAdapterPosition()) {
                    optionList.get(lastIndex).setBgResId(defaultBgResId);
                    optionList.get(lastIndex).setTextColor(defaultTextColor);
                }
                bean.setBgResId(R.drawable.answer_option_select_bg);
                bean.setTextColor(R.color.white);
                lastIndex = holder.getAdapterPosition();
                // Everything is redrawn because two rows can change at once.
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.root.setBackgroundResource(bean.getBgResId());
        // getTextColor holds a colour resource id, which is resolved here for both texts.
        holder.option_text.setTextColor(context.getResources().getColor(bean.getTextColor()));
        holder.option_pv.setTextColor(context.getResources().getColor(bean.getTextColor()));
    }

    @Override
    public int getItemCount() {
        return (optionList != null && !optionList.isEmpty()) ? optionList.size() : 0;
    }

    class AnswerOptionsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView option_text;
        TextView option_pv;

        AnswerOptionsViewHolder(View view) {
            super(view);
            root = (RelativeLayout) view.findViewById(R.id.root);
            option_text = (TextView) view.findViewById(R.id.option_text);
            option_pv = (TextView) view.findViewById(R.id.option_pv);
        }
    }

    /**
     * Stops at the first option whose is_key is "1".
     */
    private void findBingoIndex() {
        bingoIndex = -1;
        for (int i = 0; i < optionList.size(); i++) {
            if ("1".equals(optionList.get(i).getIs_key())) {
                bingoIndex = i;
                break;
            }
        }
    }

    /**
     * Status "3" uses the unable look as the default; every other status uses the normal look.
     */
    private void setDefaultResId(String status) {
        if ("3".equals(status)) {
//            无法答题
            defaultBgResId = R.drawable.answer_option_unable_bg;
            defaultTextColor = R.color.text_unable_color;
        } else {
            defaultBgResId = R.drawable.answer_option_normal_bg;
            defaultTextColor = R.color.text_normal_color;
        }
        //设置默认颜色样式
        setDefaultStyle();
    }

    /**
     * A background or colour id of 0 means the bean has no style yet, so only those beans get the
     * defaults. A bean that already carries a style, such as a picked or marked option, keeps it.
     */
    private void setDefaultStyle() {
        for (int i = 0; i < optionList.size(); i++) {
            LiveAnswerSocketQuestionEntity.MsgBean.OptionBean bean = optionList.get(i);
            int bgResId = bean.getBgResId();
            int textColor = bean.getTextColor();
            int defaultBgId = 0;
            if (bgResId == defaultBgId) {
                bean.setBgResId(defaultBgResId);
            }
            if (textColor == defaultBgId) {
                bean.setTextColor(defaultTextColor);
            }
            optionList.set(i, bean);
        }
    }

    /**
     * With nothing picked, the listener receives option id "0" and index -1.
     */
    public void commitAnswer() {
        String optionId = "0";
        if (lastIndex != -1) {
            optionId = optionList.get(lastIndex).getO_id();
        }

        if (null != onUserAnswerCommitListener) {
            onUserAnswerCommitListener.onCommit(optionId, lastIndex);
        }
    }

    /**
     * Called when the countdown ends for question qid. A saved answer whose qid matches overrides
     * lastIndex, so an answer committed earlier counts even if this adapter's own pick was lost.
     * Taps are then disabled.
     */
    public void onAnswerCountDownEvent(String qid) {

        String result;
        String o_id;
        JSONObject userOptionData = LiveAnswerUserInfoUtils.getUserOptionData();


        if (userOptionData != null && qid.equals(userOptionData.getString("qid"))) {
//            如果用户在倒计时完成之前已经回答
            lastIndex = userOptionData.getInteger("lastIndex");
        }
        setItemEnable(false);
        // Result codes sent out: "1" correct, "2" wrong, "3" not answered. The last two also
        // highlight the option at bingoIndex, if there is one.
        if (lastIndex != -1) {
//            用户已经提交答案
            AnswerOptionBase bean = optionList.get(lastIndex);
            o_id = optionList.get(lastIndex).getO_id();
            String optionKey = bean.getOptionKey();
            // Correctness is read from the picked bean's option key here, not from bingoIndex.
            // Example: with four options, the key at 0 and option 2 picked, option 2 gets the
            // wrong style, option 0 the bingo style, and 1 and 3 the unable style. The event
            // carries result "2" with option 2's o_id.
            if ("1".equals(optionKey)) {
//                选择正确
                result = "1";
                optionList.get(lastIndex).setBgResId(R.drawable.answer_option_bingo_bg);
                optionList.get(lastIndex).setTextColor(R.color.white);
            } else {
                result = "2";
//                选择错误
                optionList.get(lastIndex).setBgResId(R.drawable.answer_option_wrong_bg);
                optionList.get(lastIndex).setTextColor(R.color.white);
//                同时标出正确答案
                if (bingoIndex != -1) {
                    optionList.get(bingoIndex).setBgResId(R.drawable.answer_option_bingo_bg);
                    optionList.get(bingoIndex).setTextColor(R.color.white);
                }
            }
        } else {
//            用户没答题
            result = "3";
//            显示正确答案
            o_id = "0";
            if (bingoIndex != -1) {
                optionList.get(bingoIndex).setBgResId(R.drawable.answer_option_bingo_bg);
                optionList.get(bingoIndex).setTextColor(R.color.white);
            }
        }
        setResultDefault();
        sendCheckResultEvent(result, o_id);
        notifyDataSetChanged();
    }

    /**
     * Options still in the default style turn to the unable look, so after the result only the
     * marked options stand out. With status "3" the default already is the unable look, so nothing
     * changes.
     */
    private void setResultDefault() {
        for (int i = 0; i < optionList.size(); i++) {
            LiveAnswerSocketQuestionEntity.MsgBean.OptionBean bean = optionList.get(i);
            int bgResId = bean.getBgResId();
            if (bgResId == defaultBgResId) {
                bean.setBgResId(R.drawable.answer_option_unable_bg);
                bean.setTextColor(R.color.text_unable_color);
            }
            optionList.set(i, bean);
        }
    }

    public void setItemEnable(boolean enable) {
        itemEnable = enable;
    }

    /**
     * The result listener is called without a null check, so one must be passed to the
     * constructor.
     */
    private void sendCheckResultEvent(String result, String o_id) {
        AnswerCheckResultEvent event = new AnswerCheckResultEvent();
        event.setResult(result);
        event.setO_id(o_id);
        onAnswerResultListener.onAnswerResult(event);
    }
}
