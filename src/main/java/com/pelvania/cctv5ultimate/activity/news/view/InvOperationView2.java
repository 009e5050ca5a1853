/*
 * Renders an investigation poll and submits the user's vote. setData reads the poll's publish and
 * end times; an ended poll goes straight to the result request, and an open one gets a row of
 * selectable options for its first question. Taps on the options record choices in two lists, one
 * for single choice and one for multiple choice, and the submit button turns them into a JSON
 * payload for the submit request. A successful submit, like an ended poll, triggers getInvResult,
 * which swaps the option list (root) for a horizontal bar chart (rootHori). The submit button is
 * passed in from outside through setSubmitBtn and must be set before setData runs.
 */
package com.pelvania.cctv5ultimate.activity.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.InvestigationDetailFragment;
import com.pelvania.cctv5ultimate.activity.news.entity.InverstigatCommentEntity;
import com.pelvania.cctv5ultimate.activity.news.entity.InverstigationStateEntity;
import com.pelvania.cctv5ultimate.activity.news.entity.InvestigationEntity;
import com.pelvania.cctv5ultimate.activity.news.entity.InvestigationResultEntity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvOperationView2 extends RelativeLayout {

    private LinearLayout root;
    private LinearLayout rootHori;
    private String question_type;
    private HttpUtils httpUtils;
    /**
     * True when the current question allows multiple answers (type "2"); any other type, including
     * null, counts as single choice.
     */
    private boolean choice;
    private TextView tv, sub_title;
    private String uid, id;
    /**
     * mListFalse holds the single-choice selection (at most one entry after each tap) and
     * mListTrue the multiple-choice selections; both record option index, icon view, question id
     * and option id.
     */
    private List<InverstigationStateEntity> mListTrue, mListFalse;
    private long sTime, eTime;
    private InvestigationEntity entity;
    /**
     * Status label from TimeUtils.getStyle; it is compared against the ended label both here and
     * when choosing the disabled button text.
     */
    private String style;

    public InvOperationView2(Context context) {
        super(context);
        init();
    }

    public InvOperationView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InvOperationView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.inv_operation_2, this);
        root = findViewById(R.id.root);
        rootHori = findViewById(R.id.root_horizontal);
        sub_title = findViewById(R.id.sub_title);
        this.mListFalse = new ArrayList<>();
        this.mListTrue = new ArrayList<>();
        initParams();
    }

    private void initParams() {
        httpUtils = new HttpUtils(getContext());

    }

    /**
     * Stores the external submit button; setData and the network callbacks change its text, colour
     * and enabled state, so it has to be set first.
     */
    public void setSubmitBtn(TextView tv) {
        this.tv = tv;
    }

    /**
     * Each call clears the option views and both selection lists, so a second call starts a fresh
     * selection instead of adding to the old one.
     */
    public void setData(final InvestigationEntity entity, String id) {
        this.entity = entity;
        this.id = id;
        root.removeAllViews();
        mListFalse.clear();
        mListTrue.clear();
        // Both times are parsed as longs, so a non-numeric value throws NumberFormatException
        // before any view is built.
        sTime = Long.parseLong(entity.getData().getResearch().getResearch_pubtime());
        eTime = Long.parseLong(entity.getData().getResearch().getResearch_endtime());
        style = TimeUtils.getStyle(sTime, eTime, getContext());
        // An ended poll shows no options at all; the button is disabled and the server results are
        // requested right away.
        if ("已结束".equals(style)) {
            setTextSate(tv);
            getInvResult();
        } else {
            //此时投票按钮状态未确定，做默认操作
            setTextSate(tv, true);
            // The loop bound of 1 means only the first question is turned into tappable options,
            // and its title fills the single sub_title view.
            for (int i = 0; i < 1; i++) {
                sub_title.setText(entity.getData().getQuestion().get(i).getQuestion_title());
                sub_title.setVisibility(VISIBLE);
                for (int j = 0; j < entity.getData().getQuestion().get(i).getQuestion_options().size(); j++) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.subject_item, null);
                    ImageView img = view.findViewById(R.id.img);
                    TextView title = view.findViewById(R.id.title);
                    title.setText(entity.getData().getQuestion().get(i).getQuestion_options().get(j).getOption_title());
                    // The question type is read again for each option so that the starting icon
                    // matches single or multiple choice.
                    question_type = entity.getData().getQuestion().get(i).getQuestion_type();
                    choice = setChoice(question_type);
                    setFalseImgType(choice, img);
                    final int finalI = i;
                    final int finalJ = j;
                    // finalI and finalJ hold the question and option index for this listener,
                    // because the loop variables cannot be used inside the anonymous class.
                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            choice = setChoice(entity.getData().getQuestion().get(finalI).getQuestion_type());
                            final String question_id = entity.getData().getQuestion().get(finalI).getQuestion_id();
                            final String option_id = entity.getData().getQuestion().get(finalI).getQuestion_options().get(finalJ).getOption_id();
                            // Single choice: tapping an option that is not already chosen resets
                            // the previous option's icon, empties the list and records only this
                            // one. Tapping the chosen option again does nothing, so a
                            // single-choice answer cannot be cleared.
                            if (!choice && !ifSelectState(mListFalse, finalJ)) {
                                removeImgState(mListFalse, choice);
                                mListFalse.clear();
                                setTrueImgType(false, img);
                                addSelectState(finalJ, img, mListFalse, question_id, option_id);
                            }
                            // Multiple choice toggles: a second tap on a chosen option restores
                            // its icon and drops it from mListTrue.
                            if (choice) {
                                if (ifSelectState(mListTrue, finalJ)) {
                                    setFalseImgType(choice, img);
                                    deleteSelectState(mListTrue, finalJ);
                                } else {
                                    setTrueImgType(choice, img);
                                    addSelectState(finalJ, img, mListTrue, question_id, option_id);
                                }
                            }

                        }
                    });

                    root.addView(view);

                }
            }

            root.setVisibility(VISIBLE);
            // The login check runs at tap time, so a user who signs in later can vote without
            // setData being called again.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    uid = SharedPreferences.getInstance().getString(getContext(), "LOGIN_UID", "");
                    if (TextUtils.isEmpty(uid)) {
                        Forward.goLogin(getContext());
                    } else {
                        String commentData = setCommentInvParams(mListFalse, mListTrue);
                        setCommentInv(commentData);
                        // The button is disabled before the response comes back, which blocks
                        // repeat taps; the callbacks enable it again on failure.
                        setTextSate(tv, false);
                    }
                }
            });

        }
    }

    /**
     * Drops the entries whose recorded index equals finalJ; addSelectState is only reached for
     * indexes not already present, so there is normally one match.
     */
    private void deleteSelectState(List<InverstigationStateEntity> mList, int finalJ) {
        for (int i = 0; i < mList.size(); i++) {
            if (finalJ == mList.get(i).getIndex()) {
                mList.remove(i);
            }
        }
    }

    /**
     * Maps the server question type to the multiple-choice flag: "1" gives false, "2" gives true,
     * and anything else falls back to false.
     */
    private boolean setChoice(String type) {
        if ("1".equals(type)) {//单选
            return false;
        }

        if ("2".equals(type)) {
            return true;//多选
        }

        return false;
    }

    /**
     * Linear search by option index; an empty list gives false.
     */
    private boolean ifSelectState(List<InverstigationStateEntity> question, int pos) {
        for (int i = 0; i < question.size(); i++) {
            if (pos == question.get(i).getIndex()) {
                return true;
            }
        }
        return false;
    }

    //添加选中项的position、状态、控件
    private void addSelectState(int pos, ImageView img, List<InverstigationStateEntity> tList, String question_id, String option_id) {
        InverstigationStateEntity state = new InverstigationStateEntity();
        state.setIndex(pos);
        state.setImg(img);
        state.setState(true);
        state.setQuestion_id(question_id);
        state.setOption_id(option_id);
        tList.add(state);
    }

    //获取选择的答案
    public String setCommentInvParams(List<InverstigationStateEntity> mListFalse, List<InverstigationStateEntity> mListTrue) {
        InverstigatCommentEntity entity = new InverstigatCommentEntity();
        entity.setResearch_id(id);
        entity.setUser_id(uid);
        List<InverstigatCommentEntity.QuestionBean> questions = new ArrayList<>();
        for (int i = 0; i < mListFalse.size(); i++) {
            InverstigatCommentEntity.QuestionBean question = new InverstigatCommentEntity.QuestionBean();
            question.setQuestion_id(mListFalse.get(i).getQuestion_id());
            question.setOption_id(mListFalse.get(i).getOption_id());
            questions.add(question);
            entity.setQuestion(questions);
        }
        // All multiple-choice entries share the question id of the first one, which holds because
        // only one question is rendered.
        if (mListTrue.size() > 0) {
            InverstigatCommentEntity.QuestionBean question = new InverstigatCommentEntity.QuestionBean();
            question.setQuestion_id(mListTrue.get(0).getQuestion_id());
            String option_id = "";
            // Joins option ids in tap order; for selections "a", then "b", then "c" the loop
            // yields "a", "a,b", and finally "a,b,c".
            for (int j = 0; j < mListTrue.size(); j++) {
                if (mListTrue.size() == 1) {
                    option_id = mListTrue.get(j).getOption_id();
                } else if (j == 0) {
                    option_id = mListTrue.get(j).getOption_id();
                } else {
                    option_id = option_id + "," + mListTrue.get(j).getOption_id();
                }
            }
            question.setOption_id(option_id);
            questions.add(question);
            entity.setQuestion(questions);
        }
        return JSON.toJSONString(entity);
    }

    //调查提交接口
    private void setCommentInv(String data) {
        // The whole answer JSON is sent as the single "data" form field.
        HttpParams params = new HttpParams();
        params.put("data", data);
        httpUtils.post("https://activity.example/hudong/researchApi.php/research/submit", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSON.parseObject(s);
                String succeed = json.getString("succeed");
                String message = json.getString("message");
                // The server signals success with succeed equal to "1"; on success the options are
                // cleared and the result chart is fetched.
                if ("1".equals(succeed)) {
                    root.removeAllViews();
                    getInvResult();
                } else {
                    // On rejection the button and option list come back with the user's selections
                    // still in place, so they can submit again.
                    setTextSate(tv, true);
                    root.setVisibility(VISIBLE);
                    rootHori.setVisibility(GONE);
                }
                ToastUtil.showToast(getContext(), message);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.d("互动调查提交接口异常");
                // A transport or parse error restores the same voting state as a rejected submit,
                // without showing a toast.
                setTextSate(tv, true);
                root.setVisibility(VISIBLE);
                rootHori.setVisibility(GONE);
            }
        });
    }


    /**
     * Picks the unselected icon: the checkbox icon when the flag is false (single choice) and the
     * choose icon when it is true.
     */
    private void setFalseImgType(boolean radio, ImageView img) {
        if (!radio) {
            img.setBackgroundResource(R.mipmap.topic_icon_checkbox_false);
        } else {
            img.setBackgroundResource(R.mipmap.topic_icon_choose_false);
        }
    }

    private void setTrueImgType(boolean radio, ImageView img) {
        if (!radio) {
            img.setBackgroundResource(R.mipmap.topic_icon_checkbox_true);
        } else {
            img.setBackgroundResource(R.mipmap.topic_icon_choose_true);
        }
    }

    /**
     * Resets the icons of the previously recorded selections before a new single choice is stored.
     */
    private void removeImgState(List<InverstigationStateEntity> mListFalse, boolean choice) {
        for (InverstigationStateEntity state : mListFalse
        ) {
            setFalseImgType(choice, state.getImg());
        }
    }

    /**
     * true shows the active vote button; false disables it and shows either the ended text or the
     * already-voted text, depending on style.
     */
    private void setTextSate(TextView tv, boolean state) {
        if (state) {
            tv.setText("参与投票");
            tv.setTextColor(getContext().getResources().getColor(R.color.white));
            tv.setBackgroundResource(R.color.normal_red);
            tv.setFocusable(true);
            tv.setEnabled(true);
        } else {
            if ("已结束".equals(style)) {
                tv.setText("调查已结束");
            } else {
                tv.setText("已投票");
            }
            tv.setFocusable(false);
            tv.setEnabled(false);//确保无法使用
            tv.setTextColor(getContext().getResources().getColor(R.color.white));
            tv.setBackgroundResource(R.color.wintergames_gray);
        }
    }

    /**
     * Disabled state used only for a poll that has already ended; unlike the two-argument form it
     * also makes the button non-clickable.
     */
    private void setTextSate(TextView tv) {
        tv.setText("调查已结束");
        tv.setBackgroundResource(R.color.wintergames_gray);
        tv.setClickable(false);
        tv.setFocusable(false);
        tv.setEnabled(false);//确保无法使用
    }

    /**
     * Draws one bar per option across every question in the result. sub_title ends up holding the
     * last question's title, because each pass overwrites it.
     */
    private void getVotingResults(final InvestigationResultEntity entity) {
        rootHori.removeAllViews();
        rootHori.setVisibility(VISIBLE);
        root.setVisibility(GONE);


        for (int i = 0; i < entity.getData().getQuestion().size(); i++) {
            InvestigationResultEntity.DataBean.QuestionBean questionBean = entity.getData().getQuestion().get(i);
            sub_title.setText(entity.getData().getQuestion().get(i).getQuestion_title());
            for (int j = 0; j < questionBean.getQuestion_options().size(); j++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.voting_results_item, null);
                View red = view.findViewById(R.id.red);
                View bg = view.findViewById(R.id.bg);
                TextView percent = view.findViewById(R.id.number);
                TextView title = view.findViewById(R.id.title);
                title.setText(questionBean.getQuestion_options().get(j).getOption_title());

                String option_percentage = questionBean.getQuestion_options().get(j).getOption_percentage();
                // A missing percentage, or one that fails to parse, is shown as "0%".
                String str = "0";
                if (!TextUtils.isEmpty(option_percentage)) {
                    LogUtils.i("百分比：" + option_percentage);
                    try {
                        // The server value is a fraction. For example "0.456" becomes 45.6, is
                        // rounded half-up to one decimal, and is shown as "45.6%".
                        float percentFloat = Float.valueOf(option_percentage) * 100;
                        BigDecimal bigDecimal = new BigDecimal(percentFloat);
                        percentFloat = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        str = percentFloat + "";
                    } catch (Exception e) {
                        LogUtils.e("百分比转double错误：" + option_percentage, e);
                        str = "0";
                    }
                }
                percent.setText(str + "%");

                // The grey background column is a fixed 300 px tall, the same base that
                // getDataHeight scales the red bar against.
                int height = 300;

                // The bar width is 10 dp converted to pixels for the current screen density.
                float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                int width = (int) size;//像素转换
                // The red bar is aligned to the bottom of the grey column, so it grows upward in
                // proportion to the percentage.
                int height2 = getDataHeight(option_percentage);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height2);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bg);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                red.setLayoutParams(params);
                bg.setLayoutParams(params2);
                // Zero width with weight 1 gives every option item an equal share of the
                // horizontal row.
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.weight = 1;
                view.setLayoutParams(params3);
                rootHori.addView(view);
            }

        }

    }

    /**
     * Asks for the results of poll id. Only a response with succeed "1" updates the views; any
     * other response, or a failure, leaves the current views as they are.
     */
    public void getInvResult() {
        HttpParams params = new HttpParams();
        params.put("research_id", id);
        httpUtils.post("https://activity.example/hudong/researchApi.php/research/getResult", params, new SimpleCallBack<InvestigationResultEntity>() {
            @Override
            public void onSuccess(InvestigationResultEntity data) {
                // The button is switched to its disabled state before the chart is drawn, so an
                // ended or voted poll cannot be submitted again.
                if ("1".equals(data.getSucceed())) {
                    root.removeAllViews();
                    setTextSate(tv, false);
                    getVotingResults(data);
                }
            }
        });
    }

    /**
     * Converts a fraction string into a bar height out of 300 px. For example "0.456" rounds to
     * 0.46 and gives 138, and "0.004" is raised to 0.01 and gives 3.
     */
    public int getDataHeight(String str) {
        try {
            float percent = Float.valueOf(str);
            float baseHeight = 300;
            // Any non-zero share below 1% is raised to 1%, so a small vote count still draws a
            // visible bar.
            if (percent > 0 && percent < 0.01) {
                percent = 0.01f;
            }
            BigDecimal bigDecimal = new BigDecimal(percent);
            // Two-decimal half-up rounding makes heights step in 3 px units, one for each whole
            // percent.
            float v = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            return (int) (v * baseHeight);
        } catch (Exception e) {
            // A null, empty or non-numeric string ends up here, which gives a zero-height bar.
            return 0;
        }
    }

    /**
     * Only hides the result row; restoring the option list is left to the caller.
     */
    public void refreshView() {
        rootHori.setVisibility(GONE);
    }

    /**
     * Passes clicks on the refresh button to the fragment's listener; this view does no reloading
     * of its own.
     */
    public void setRefreshBtn(TextView refreshBtn, InvestigationDetailFragment.OnClickRefreshListener onClickRefreshListener) {
        refreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRefreshListener.onRefresh();
            }
        });
    }
}
