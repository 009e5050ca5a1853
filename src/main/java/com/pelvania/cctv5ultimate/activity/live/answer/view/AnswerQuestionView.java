/*
 * Displays a quiz question's options as tappable rows, added under the first child of a layout
 * inflated at construction. createOptions inflates one row per option and shows its text with a
 * selected or unselected marker. When the count is not "0", the row also shows a formatted number
 * of people who chose that option. Tapping a row marks its option bean as selected.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerSocketQuestionEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示问题的view
 */

public class AnswerQuestionView extends LinearLayout {

    private List<RelativeLayout> optionViewList = new ArrayList<>();

    public AnswerQuestionView(Context context) {
        super(context);
        init();
    }

    public AnswerQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswerQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_answer_question, this);
    }

    /**
     * Each call appends new rows to optionViewList without clearing it, so repeated calls
     * accumulate rows. Rows are added to the vertical option layout that init inflated.
     */
    public void createOptions(LiveAnswerSocketQuestionEntity liveAnswerSocketQuestionEntity) {
        List<LiveAnswerSocketQuestionEntity.MsgBean.OptionBean> option =
                liveAnswerSocketQuestionEntity.getMsg().getOption();
        // Assumes the first child of this view is the inflated layout's root and is a ViewGroup;
        // otherwise the cast fails.
        ViewGroup optionGroup = (ViewGroup) getChildAt(0);
        for (int i = 0; i < option.size(); i++) {
            final LiveAnswerSocketQuestionEntity.MsgBean.OptionBean optionBean = option.get(i);

            // Inflated against optionGroup without attaching, so the row gets that parent's layout
            // params; it is then added explicitly below.
            RelativeLayout optionLayout = (RelativeLayout)
                    LayoutInflater.from(getContext()).inflate(R.layout.item_user_answer_option, optionGroup, false);
            TextView optionText = (TextView)optionLayout.findViewById(R.id.option_text);
            TextView optionPv = (TextView)optionLayout.findViewById(R.id.option_pv);
            //文本
            String o_title = optionBean.getO_title();
            //已选人数
            String select_num = optionBean.getSelect_num();
            // A count of exactly "0" leaves the count text as the row layout defines it. Any other
            // string, including null, is passed to getNumberStyle.
            if(!"0".equals(select_num)){
                optionPv.setText(CommonUtils.getNumberStyle(select_num));//转换为 x万格式
            }
            //添加点击事件
            optionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //标记为已选
                    optionBean.setSelected(true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            //重新绘制view
            if(optionBean.getSelected()){
                optionText.setText(o_title + "isSelected");
            }else {
                optionText.setText(o_title + "unSelected");
            }
            optionViewList.add(optionLayout);
            optionGroup.addView(optionLayout);
        }
    }

    public void updateView(LiveAnswerSocketQuestionEntity liveAnswerSocketQuestionEntity){

    }
}
