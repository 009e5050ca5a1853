/*
 * A compound view that shows a survey's first question as tappable options, submits the user's
 * answers, and then switches to a bar chart of the results. setData reads the research start and
 * end times and either requests results straight away or builds one option row per option. Taps
 * are recorded in mListFalse for single-choice questions or mListTrue for multi-choice ones. The
 * vote button turns both lists into JSON with setCommentInvParams and posts it. After a successful
 * post, getInvResult fetches the tallies and getVotingResults draws one column per option in the
 * horizontal container.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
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

public class InvOperationView extends RelativeLayout {
    private LinearLayout root,rootHori;
    private TextView tv, sub_title;
    /**
     * mListFalse holds the single-choice pick and never has more than one entry, because it is
     * cleared before each add; mListTrue holds every ticked multi-choice option.
     */
    private List<InverstigationStateEntity> mListFalse, mListTrue;
    /**
     * Shared flag: false means single-choice and true means multi-choice; every option row
     * rewrites it while it is being built and again when it is clicked.
     */
    private boolean choice;
    /**
     * style is the label TimeUtils.getStyle returns for the survey's time window; setTextSate
     * reads it later to choose the disabled button text.
     */
    private String uid, style, question_type;
    private InvestigationEntity entity;
    private String id;
    /**
     * scrollView holds the option rows and horiScrollView holds the results chart; the code always
     * shows one and hides the other.
     */
    private ScrollView scrollView,horiScrollView;
    private long sTime, eTime;
    private HttpUtils httpUtils;
    public InvOperationView(Context context) {
        super(context);
        init();
    }
    public InvOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public InvOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Every constructor calls this, so the child views, the two selection lists and httpUtils
     * exist before setData or getInvResult runs.
     */
    private void init() {
        inflate(getContext(), R.layout.inv_operation, this);
        root = (LinearLayout) findViewById(R.id.root);
        tv = (TextView) findViewById(R.id.btn);
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        horiScrollView= (ScrollView) findViewById(R.id.horiScrollView);
        rootHori= (LinearLayout) findViewById(R.id.root_horizontal);
        sub_title = (TextView) findViewById(R.id.sub_title);
        mListFalse = new ArrayList<>();
        mListTrue = new ArrayList<>();
        initParams();
    }

    private void initParams() {
        httpUtils = new HttpUtils(getContext());
    }

    /**
     * Requires the research pubtime and endtime to be numeric strings, and, for an open survey, at
     * least one question; otherwise parsing or get(0) throws.
     */
    public void setData(final InvestigationEntity entity, String id) {
        this.entity = entity;
        this.id = id;
        // Clearing the rows first stops a second setData call from adding a duplicate set of
        // options.
        root.removeAllViews();
        sTime = Long.parseLong(entity.getData().getResearch().getResearch_pubtime());
        eTime = Long.parseLong(entity.getData().getResearch().getResearch_endtime());
         style = TimeUtils.getStyle(sTime, eTime, getContext());
        // A survey in the "已结束" state gets no option rows; only the ended button style and a
        // results request.
        if ("已结束".equals(style)) {
//            设置点击按钮样式
            setTextSate(tv);
            //说明已结束，结束后去调查结果接口，
            getInvResult();
        } else {
//                设置正常状态样式
            setTextSate(tv,true);
            // Only index 0 is processed, so sub_title and the rows always come from the first
            // question.
            for (int i = 0; i < 1; i++) {
                sub_title.setText(entity.getData().getQuestion().get(i).getQuestion_title());
                sub_title.setVisibility(View.VISIBLE);
                for (int j = 0; j < entity.getData().getQuestion().get(i).getQuestion_options().size(); j++) {
                    View subject = LayoutInflater.from(getContext()).inflate(R.layout.subject_item, null);
                    ImageView img = (ImageView) subject.findViewById(R.id.img);
                    TextView title = (TextView) subject.findViewById(R.id.title);
                    title.setText(entity.getData().getQuestion().get(i).getQuestion_options().get(j).getOption_title());
                    // The question type is read for each row so the starting icon matches: a
                    // checkbox icon for single-choice, a choose icon for multi-choice.
                    question_type =entity.getData().getQuestion().get(i).getQuestion_type();
                    choice = setChoice(question_type);
                    setFalseImgType(choice, img);
                    // The loop indexes are copied into finals so each click listener keeps its own
                    // question and option position.
                    final int finalI = i;
                    final int finalJ = j;
                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //单选还是多选
                            choice = setChoice(entity.getData().getQuestion().get(finalI).getQuestion_type());
                            final String question_id = entity.getData().getQuestion().get(finalI).getQuestion_id();
                            final String option_id = entity.getData().getQuestion().get(finalI).getQuestion_options().get(finalJ).getOption_id();
                            //当前选中的选项是否是单选中选中过的
                            if (!choice && !ifSelectState(mListFalse, finalJ)) {
                                removeImgState(mListFalse, choice);//如果不是，则去除以前选择的某一个选项
                                mListFalse.clear();
                                setTrueImgType(false, img);
                                addSelectState(finalJ, img, mListFalse, question_id, option_id);
                            }
                            
                            // 每次单击，则保存
                            if (choice) {
                                // Multi-choice toggles. For example, tapping options 0 and 2
                                // leaves indexes 0 and 2 in mListTrue; tapping 0 again restores
                                // its icon and removes it.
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
                    root.addView(subject);
                }
            }
            root.setVisibility(View.VISIBLE);
//                参与投票，就把选中的选项的id拼接集合，提交给接口，注意，此时有可能是单选，也可能是多选。
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The login uid is read at click time; if it is empty the user is sent to
                    // login and nothing is submitted.
                    uid = SharedPreferences.getInstance().getString(getContext(), "LOGIN_UID", "");
                    if (TextUtils.isEmpty(uid)){
                        Forward.goLogin(getContext());
                    }else {
                        // The button is greyed out straight after the request is sent, without
                        // waiting for the reply; setCommentInv turns it back on if the server
                        // rejects the vote or the request fails.
                        String commentInvParams = setCommentInvParams(mListFalse, mListTrue);
                        setCommentInv(commentInvParams);
                        //已投票后置灰参与按钮
                        setTextSate(tv,false);
                    }
                }
            });
        }
    }
    
    /**
     * Shows the option list again and forgets all selections; the rows themselves are kept.
     */
    public void refreshView() {
        horiScrollView.setVisibility(GONE);
        scrollView.setVisibility(VISIBLE);
        mListFalse.clear();
        mListTrue.clear();
    }
    

    //删除选中
    private void deleteSelectState(List<InverstigationStateEntity> list, int finalV) {
        // An option is only added after ifSelectState finds its index missing, so at most one
        // entry matches here.
        for (int j = 0; j < list.size(); j++) {
            if (finalV == list.get(j).getIndex()) {
                list.remove(j);
            }
        }
    }

    //单选还是多选
    private boolean setChoice(String question_type) {
        // "1" means single-choice and "2" means multi-choice; any other value, null included, is
        // treated as single-choice.
        if ("1".equals(question_type)) {
            return false;
        } else if ("2".equals(question_type)) {
            //多选使用
            return true;
        }
        return false;
    }

    //判断当前选中的选项，是否是单选中选中过的。
    private boolean ifSelectState(List<InverstigationStateEntity> list, int v) {
        for (int j = 0; j < list.size(); j++) {
            if (v == list.get(j).getIndex()) {
                return true;
            }
        }
        return false;
    }

    //添加选中
    private void addSelectState(int v, ImageView img, List<InverstigationStateEntity> list, String question_id,
            String option_id) {
        // The ImageView is kept in the entry so removeImgState can reset that option's icon when a
        // different single-choice option is picked.
        InverstigationStateEntity entity1 = new InverstigationStateEntity();
        entity1.setIndex(v);
        entity1.setImg(img);
        entity1.setState(true);
        entity1.setQuestion_id(question_id);
        entity1.setOption_id(option_id);
        list.add(entity1);
    }

    //组装提交参与投票的参数
    public String setCommentInvParams(List<InverstigationStateEntity> mListFalse,
            List<InverstigationStateEntity> mListTrue) {
        // Each single-choice entry becomes its own QuestionBean. All multi-choice entries share
        // one bean that takes the first entry's question_id and a comma-joined option id string.
        // If both lists are empty, setQuestion is never called.
        InverstigatCommentEntity entity = new InverstigatCommentEntity();
        entity.setResearch_id(id);
        entity.setUser_id(uid);
        List<InverstigatCommentEntity.QuestionBean> os = new ArrayList<>();
        for (int i = 0; i < mListFalse.size(); i++) {
            InverstigatCommentEntity.QuestionBean oneEntity = new InverstigatCommentEntity.QuestionBean();
            oneEntity.setQuestion_id(mListFalse.get(i).getQuestion_id());
            oneEntity.setOption_id(mListFalse.get(i).getOption_id());
            os.add(oneEntity);
            entity.setQuestion(os);
        }
        if (mListTrue.size() > 0) {
            InverstigatCommentEntity.QuestionBean oneTrueEntity = new InverstigatCommentEntity.QuestionBean();
            oneTrueEntity.setQuestion_id(mListTrue.get(0).getQuestion_id());
            String option_id = "";
            // The first id goes in without a separator and each later id is prefixed with a comma;
            // for example, option ids 11 and 13 give "11,13".
            for (int i = 0; i < mListTrue.size(); i++) {
                if (mListTrue.size() == 1) {
                    option_id = mListTrue.get(i).getOption_id();
                } else if (i == 0) {
                    option_id = mListTrue.get(i).getOption_id();
                } else {
                    option_id += "," + mListTrue.get(i).getOption_id();
                }

            }
            oneTrueEntity.setOption_id(option_id);
            os.add(oneTrueEntity);
            //全部加入此集合
            entity.setQuestion(os);
        }

        return JSON.toJSONString(entity);
    }

    private void setCommentInv(String s) {
        HttpParams params = new HttpParams();
        // The whole JSON document is sent as the single form field "data".
        params.put("data", s);
        httpUtils.post("https://activity.example/hudong/researchApi.php/research/submit", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                // Only the succeed value "1" counts as accepted; anything else re-enables voting
                // and shows the option list again.
                JSONObject object = JSON.parseObject(o);
                String succeed = object.getString("succeed");
                String message = object.getString("message");
                if ("1".equals(succeed)) {
                    //参与调查成功，则显示投票结束，实际上就是去调用结果接口
                    root.removeAllViews();
                    //取调查结果
                    getInvResult();
                } else {
                    setTextSate(tv,true);
                    scrollView.setVisibility(VISIBLE);
                    horiScrollView.setVisibility(GONE);
                }
                // The server's message is shown as a toast for both outcomes.
                ToastUtil.showToast(getContext(), message);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A network or API failure undoes the early greying of the button, so the user can
                // vote again.
                com.pelvania.cctv5ultimate.utils.LogUtils.d("互动调查提交接口异常");
                setTextSate(tv,true);
                scrollView.setVisibility(VISIBLE);
                horiScrollView.setVisibility(GONE);
            }
        });

    }

    //设置情感调查点击样式
    private void setFalseImgType(boolean choice, ImageView img) {
        // false picks the checkbox icons used for single-choice questions, and true picks the
        // choose icons used for multi-choice ones; setTrueImgType uses the same mapping.
        if (!choice) {
            img.setBackgroundResource(R.mipmap.topic_icon_checkbox_false);
        } else {
            img.setBackgroundResource(R.mipmap.topic_icon_choose_false);

        }
    }

    private void setTrueImgType(boolean choice, ImageView img) {
        if (!choice) {
            img.setBackgroundResource(R.mipmap.topic_icon_checkbox_true);
        } else {
            img.setBackgroundResource(R.mipmap.topic_icon_choose_true);
        }
    }

    /**
     * Puts every stored option back to its unselected icon; this works only because addSelectState
     * keeps the ImageView.
     */
    private void removeImgState(List<InverstigationStateEntity> list, boolean choice) {
        for (InverstigationStateEntity entity : list) {
            ImageView img = entity.getImg();
            setFalseImgType(choice,img);
        }
    }

    //设置当前投票按钮的样式
    private void setTextSate(TextView btn, boolean b) {
        // true restores the active red button. false disables it and labels it by style: the ended
        // text if the survey has closed, otherwise the already-voted text.
        if (b) {
            //正常样式
            btn.setText("参与投票");
            btn.setTextColor(getContext().getResources().getColor(R.color.white));
            btn.setBackgroundResource(R.color.normal_red);
            btn.setFocusable(true);
            btn.setEnabled(true);
        } else {
            
            //置灰样式，同时修改文案。正常过程中这个按钮是不可点击的。
            if ("已结束".equals(style)){
                btn.setText("调查已结束");
            }else {
                btn.setText("已投票");
            }

            btn.setFocusable(false);
            btn.setEnabled(false);
            btn.setTextColor(getContext().getResources().getColor(R.color.white));
            btn.setBackgroundResource(R.color.wintergames_gray);
        }
    }
    //设置结束样式
    private void setTextSate(TextView btn) {
        //置灰样式，同时修改文案。正常过程中这个按钮是不可点击的。
        btn.setText("调查已结束");
        btn.setBackgroundResource(R.color.wintergames_gray);
        btn.setClickable(false);
        //设置不可聚焦
        btn.setFocusable(false);
        btn.setEnabled(false);
    }

    // 设置投票结果
    private void getVotingResults(InvestigationResultEntity entity) {
        // Clears any earlier chart and swaps the visible scroll view. sub_title is overwritten on
        // each question pass, so it ends up showing the last question's title.
        rootHori.removeAllViews();
        horiScrollView.setVisibility(VISIBLE);
        scrollView.setVisibility(GONE);
        for (int i=0;i<entity.getData().getQuestion().size();i++){
            InvestigationResultEntity.DataBean.QuestionBean questionBean = entity.getData().getQuestion().get(i);
            sub_title.setText( entity.getData().getQuestion().get(i).getQuestion_title());
            for (int j=0;j<questionBean.getQuestion_options().size();j++){
                View view= LayoutInflater.from(getContext()).inflate(R.layout.voting_results_item,null,true);
                View  red=view.findViewById(R.id.red);
                View  bg=view.findViewById(R.id.bg);

                TextView number= (TextView) view.findViewById(R.id.number);
                TextView result= (TextView) view.findViewById(R.id.title);
                result.setText(questionBean.getQuestion_options().get(j).getOption_title());
                String option_percentage = questionBean.getQuestion_options().get(j).getOption_percentage();
                String percentText;
                if (!TextUtils.isEmpty(option_percentage)){
                    LogUtils.i("百分比："+option_percentage);
                    try {
                        // The percentage arrives as a fraction. For example, "0.2567" becomes
                        // 25.67, rounds half-up to 25.7 and is shown as "25.7%". Empty or
                        // non-numeric input shows "0%".
                        float x=Float.valueOf(option_percentage)*100;
                        BigDecimal bg2=new BigDecimal(x).setScale(1,BigDecimal.ROUND_HALF_UP);
                        percentText=""+bg2.floatValue();

                    }catch (Exception e){
                        LogUtils.e("百分比转double错误："+option_percentage,e);
                        percentText="0";
                    }

                }else {
                    percentText="0";
                }
                number.setText(percentText+"%");
//                设置显示高度

                LayoutParams lpred = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        getResources().getDisplayMetrics()), getDataHeight(option_percentage));
                LayoutParams lpbg = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        getResources().getDisplayMetrics()), 300);
                lpred.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.bg);
                lpred.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lpbg.addRule(RelativeLayout.CENTER_HORIZONTAL);
                red.setLayoutParams(lpred);
                bg.setLayoutParams(lpbg);

                // A width of zero with weight 1 makes every option column share the row width
                // equally.
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(0
                        ,LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.weight=1;
                view.setLayoutParams(lp);
                rootHori.addView(view);
            }

        }
    }

    // 取调查结果
    public void  getInvResult(){
        // Results are requested by research_id only. The view is redrawn only when succeed is "1":
        // the option rows are removed, the button is disabled and the chart is built.
        HttpParams httpParams = new HttpParams();
        httpParams.put("research_id",id);
        httpUtils.post("https://activity.example/hudong/researchApi.php/research/getResult", httpParams, new SimpleCallBack<InvestigationResultEntity>() {
            @Override
            public void onSuccess(InvestigationResultEntity entity) {
                if ("1".equals(entity.getSucceed())){
                    root.removeAllViews();
                    //显示结果
                    setTextSate(tv,false);
                    getVotingResults(entity);
                }
            }
        });
    }

    /**
     * Scales a fraction onto the 300px track after rounding it to two decimals. "0.5" gives 150.
     * Any positive value below 0.01 is raised to 0.01 and gives 3, so it still shows a sliver.
     * Null, empty or non-numeric input gives 0.
     */
    public int getDataHeight(String option_percentage) {
        try {
            float v = Float.valueOf(option_percentage);
            if(v>0&&v<0.01f){
                v=0.01f;
            }
            BigDecimal bg = new BigDecimal(v);
            return (int) (bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()*300);
        } catch (Exception e) {
        }

        return 0;
    }
}
