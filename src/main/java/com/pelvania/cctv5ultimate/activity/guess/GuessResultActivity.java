/*
 * Shows the questions of one guessing event, fetched by guessid, and posts the user's picks back
 * to the guess endpoint. initData loads the event header and question list, then branches on the
 * first question's type. Type 3 builds a screen where the user picks options across all questions
 * and submits once with the page-level button, through checkData2 and postGuess2. Types 0 and 4
 * build one block per question, each with its own submit button that goes through checkData and
 * postGuess. Picks are held in allData (one request body per question index) or allData2 (one
 * shared body), and idList tracks what was already picked or submitted so that a repeat answer
 * asks for confirmation first. Type 4 questions also store an answered flag per user and question,
 * so their button stays disabled when the list is built again.
 */
package com.pelvania.cctv5ultimate.activity.guess;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.integration.MyIntegrationStrategyActivity;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DialogUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 二三级竞猜
 */
public class GuessResultActivity extends BaseActivity{
    public NBSTraceUnit _nbs_trace;
    private TextView guess_detail_title;//竞猜标题
    private TextView guess_detail_num;//当前积分
    /**
     * Set to INVISIBLE, not GONE, whenever the no-data image is shown, so the layout space it
     * holds is kept.
     */
    private TextView guess_detail_num_tips;
    private TextView guess_detail_brief;//简介
    private ImageView guess_detail_logo;//封面
    /**
     * Parent for the per-question views. Both list builders clear it first, so a rebuild replaces
     * the old questions instead of appending to them.
     */
    private LinearLayout guessLayout;
    private LayoutInflater inflater;
    private Button btn_ok;
    /**
     * Made visible on four paths in initData: an empty list, a reply whose succeed is not "1", an
     * exception while handling the reply, and a network error.
     */
    private ImageView no_data;

    /**
     * Read from the getQuestion reply in initData. It is copied into every submission body, so it
     * is null if a list is built before that reply arrives.
     */
    private String guess_type;
    private String guessid;            //二级竞猜id
    /**
     * Stays null until a type-3 submission succeeds. After that it points at allData2 itself, not
     * at a copy, so checkData2 later sees the current guessdata in that shared body.
     */
    private JSONObject tempData;
    /**
     * Used on the type 0/4 screen. Keys are question indexes as strings ("0", "1", ...), and each
     * value is a full submission body for that question, holding guess_type, question_type,
     * question_typeid and guessdata mapping question_id to [option_id, option_odds].
     */
    private JSONObject allData=new JSONObject();
    /**
     * The single request body for the type-3 screen. initGuessList2 fills its header fields,
     * option taps edit its guessdata map, and postGuess2 adds the stake and uid before sending it.
     */
    private JSONObject allData2=new JSONObject();
    /**
     * Labels for the repeat-answer dialogs. Index 0 means submit again and index 1 means cancel,
     * matching the switch cases in both dialog listeners.
     */
    private String[] items =new String[]{"确定","取消"};
    /**
     * On the type 0/4 screen it gets question_typeid values after each successful postGuess. On
     * the type-3 screen it gets question_id values as options are picked. Each dialog check
     * compares against whichever kind is present.
     */
    private List<String> idList=new ArrayList<>();
    /**
     * -1 means no option has been tapped yet, and the stake watcher skips its return preview until
     * then. The value is never reset to -1 after the first tap, even if that option is deselected.
     */
    private double selectedOdds =-1;//赔率

    /**
     * Positive action of the not-enough-gold dialog. It opens the integration strategy screen and
     * then closes the dialog.
     */
    private DialogInterface.OnClickListener getGoldListenr=new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent=new Intent();
            intent.setClass(GuessResultActivity.this, MyIntegrationStrategyActivity.class);
            startActivity(intent);
            dialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts a trace for this activity. The exitMethod call at the end of onCreate closes it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_result);
        // The launching intent must carry extras that hold guessid. Without extras, getString is
        // called on null and onCreate fails.
        guessid=getIntent().getExtras().getString("guessid");
        // Views must be bound before setListener attaches the button listener and before
        // initData's callback writes into them.
        findView();
        setListener();
        leftButton();
        setCenterTitle("竞猜详情");
        // The request is asynchronous, so the screen first shows only the static layout and the
        // question list is built later in the success callback.
        initData();
        NBSTraceEngine.exitMethod();
    }
    @Override
    protected void findView() {
        guessLayout= (LinearLayout) findViewById(R.id.lv_answer);
        inflater=LayoutInflater.from(this);
        guess_detail_title= (TextView) findViewById(R.id.guess_detail_title);
        guess_detail_num= (TextView) findViewById(R.id.guess_detail_num);
        guess_detail_num_tips= (TextView) findViewById(R.id.guess_detail_num_tips);
        btn_ok= (Button) findViewById(R.id.btn_ok);
        no_data= (ImageView) findViewById(R.id.no_data);
        guess_detail_brief= (TextView) findViewById(R.id.guess_detail_brief);
        guess_detail_logo= (ImageView) findViewById(R.id.guess_detail_logo);
    }

    /**
     * Decides whether a per-question submission needs a confirmation first. An empty idList, or a
     * question_typeid that is not in the list, posts at once. A match opens the confirm dialog and
     * passes along the match's index so that the entry can be removed.
     */
    private void checkData(JSONObject allData,Button btn, final JSONArray jsonArray, final int k) {
        if (idList.size()==0) {
            postGuess(allData,btn,jsonArray,k);
            return;
        }
        // Linear scan. With typeids "7" and "9" already submitted, question_typeid "9" matches at
        // j = 1 and the dialog receives position 1.
        String id=allData.getString("question_typeid");
        for (int j = 0; j < idList.size(); j++) {
            if (id.equals(idList.get(j))){
                showGuessDialog(allData,btn,j,jsonArray,k);
                return;
            }
        }
        postGuess(allData,btn,jsonArray,k);
    }

    /**
     * Confirmation for a per-question resubmission. Picking "submit again" posts the same body.
     * Picking cancel only closes the dialog and leaves idList as it is.
     */
    private void showGuessDialog(final JSONObject allData, final Button btn,final int position, final JSONArray jsonArray,final int k) {
        new AlertDialog.Builder(this).setTitle("您已经答过此题，确认要再次回答吗？").setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                postGuess(allData,btn,jsonArray,k);
                                // postGuess only starts the request, so this removal runs before
                                // any reply arrives. A successful reply adds the typeid back
                                // through postGuess, which keeps a single entry for that question.
                                idList.remove(position);
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                        }
                    }

                }).show();
    }

    /**
     * Two-button dialog with no message body. The cancel label has no listener, and the get-gold
     * label runs getGoldListenr.
     */
    private void showGoldDialog() {
        DialogUtils.showDoubleDialog(this,getResources().getString(R.string.not_enough_gold),
                null,
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.get_gold),
                getGoldListenr);
    }

    //二级竞猜提交答案2
    private void checkData2() {
        // tempData is null before the first successful type-3 submission, so the first submit
        // never asks for confirmation.
        if (tempData==null){
            postGuess2();
            return;
        }
        // tempData is the same object as allData2, so this reads the live guessdata that option
        // taps are changing right now.
        JSONObject guessdata=tempData.getJSONObject("guessdata");
        for (int i = 0; i < idList.size(); i++) {
            // Asks for confirmation if any tracked question_id still has a non-empty pick. Because
            // idList entries on this screen come from picks, any current pick after one successful
            // submit leads to the dialog.
            JSONArray array= (JSONArray) guessdata.get(idList.get(i));
            if (array!=null&&array.size()>0) {
                showGuessDialog2();
                return;
            }
        }
        postGuess2();
    }

    /**
     * Confirmation for resubmitting the whole type-3 body. Unlike showGuessDialog, it changes
     * nothing in idList.
     */
    private void showGuessDialog2() {
        new AlertDialog.Builder(this).setTitle("您已经答过此题，确认要再次回答吗？").setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                postGuess2();
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                        }
                    }

                }).show();
    }

    /**
     * Sends every type-3 pick in one request. The page button stays disabled until the reply or
     * error callback enables it again.
     */
    private void postGuess2() {
        btn_ok.setEnabled(false);
        // The stake on this path is always the fixed string "500". No input field is read.
        allData2.put("invest","500");
        //投注的金币
        String uid=SharedPreferences.getInstance().getString(this,"LOGIN_UID","");
        allData2.put("uid",uid);
        // Keeps a handle on the original guessdata map, because the option listeners built in
        // initGuessList2 captured that same object.
        JSONObject liveGuessdata=allData2.getJSONObject("guessdata");
        // Replaces allData2's guessdata with a copy ordered by numeric key, so the serialized
        // request lists the questions in ascending id order.
        sortGuessdataByQuestionId(liveGuessdata);
        HttpParams params=new HttpParams();
        // The request body is serialized here, while the sorted copy is in place.
        params.put("data",allData2.toJSONString());
        // Puts the original map back so that later option taps, which edit the captured map, are
        // still reflected in allData2 and in checkData2.
        allData2.put("guessdata",liveGuessdata);
        new HttpUtils(this).post("https://guess.example/hudong/api.php/Guess/userGuess", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                btn_ok.setEnabled(true);
                try {
                    JSONObject obj=JSON.parseObject(t);
                    // This endpoint marks failure with succeed "0". Any other value, including a
                    // missing one, is treated as success.
                    if ("0".equals(obj.getString("succeed"))){
                        String msg=obj.getString("message");
                        // When the message equals this fixed text, the gold dialog is shown
                        // instead of a toast.
                        if ("金豆不足".equals(msg)){
                            showGoldDialog();
                        }else {
                            ToastUtil.showToast(GuessResultActivity.this,msg);
                        }
                    }else{
                        // Records that a submission succeeded. From now on checkData2 checks for
                        // repeat picks before posting.
                        tempData=allData2;
                        ToastUtil.showLongToast(GuessResultActivity.this,"竞猜成功");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The button is enabled again on network failure as well, so the user can retry.
                btn_ok.setEnabled(true);
            }
        });
    }

    // 按题目id数值升序重排guessdata
    private void sortGuessdataByQuestionId(JSONObject jsonObject) {
        // Rebuilds the map in ascending numeric key order. Keys "12", "3" and "7" come out as 3,
        // 7, 12, not in their string order "12", "3", "7". A LinkedHashMap keeps that insertion
        // order when the map is serialized.
        Map<String,Object> sortedGuessdata=new LinkedHashMap<String,Object>();
        int[] questionIds=new int[jsonObject.size()];
        Set<String> keys = jsonObject.keySet();
        int k=0;
        for (String str :keys) {
            // Every key must parse as an int, or Integer.parseInt throws out of this method and
            // out of postGuess2.
            questionIds[k]=Integer.parseInt(str);
            k++;
        }
        Arrays.sort(questionIds);
        for (int i = 0; i < questionIds.length; i++) {
            // The numeric value is turned back into a string to look up the array. This matches
            // the original key only when that key had no leading zeros or sign.
            JSONArray array=jsonObject.getJSONArray(""+questionIds[i]);
            sortedGuessdata.put(questionIds[i]+"", array);
        }
        JSONObject json=new JSONObject(sortedGuessdata);
        // The result is written into allData2, not into the argument, which this method only
        // reads.
        allData2.remove("guessdata");
        allData2.put("guessdata",json);
    }

    /**
     * Posts one question's body and updates the state linked to that question when the reply comes
     * back. jsonArray and k locate the question object, so its type and question_id can be read
     * for the type-4 answered flag.
     */
    private void postGuess(final JSONObject obj,final Button btn,final JSONArray jsonArray,final int k) {
        btn.setEnabled(false);
        // Adds guessid to the shared body object stored in allData, so it stays there for any
        // later resubmission.
        obj.put("guessid",guessid);
        String data=obj.toJSONString();
        HttpParams params=new HttpParams();
        params.put("data",data);
        new HttpUtils(this).post("https://guess.example/hudong/api.php/Guess/userGuess", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                btn.setEnabled(true);
                try {
                    JSONObject result=JSON.parseObject(t);
                    // This endpoint is treated as successful only when succeed is "1". Anything
                    // else shows the server message.
                    if ("1".equals(result.getString("succeed"))){
                        ToastUtil.showLongToast(GuessResultActivity.this,"竞猜成功");
                        //竞猜成功之后去重
                        String id=obj.getString("question_typeid");
                        // Records the typeid so that the next submission of this question goes
                        // through the confirm dialog in checkData.
                        idList.add(id);
                        //竞猜成功之后不可再点 单选===4
                        JSONObject unData=jsonArray.getJSONObject(k);
                        // Only type 4 locks its button after success. Types 0 and 3 can be
                        // submitted again.
                        if ("4".equals(unData.getString("question_type"))){
                            unablebtn(btn);
                            //记住之前选择话题
                            String question_id=unData.getString("question_id");
                            String uid= SharedPreferences.getInstance().getString(GuessResultActivity.this,"LOGIN_UID","");
                            // The flag key is the uid followed by the question_id with no
                            // separator. For example, uid "1001" and question "25" give "100125".
                            // initGuessList reads this same key to disable the button on a
                            // rebuild.
                            String key=uid+question_id;
                            SharedPreferences.getInstance().putBoolean(GuessResultActivity.this,key,true);
                        }
                    }else{
                        String msg=result.getString("message");
                        if ("金豆不足".equals(msg)){
                            showGoldDialog();
                        }else {
                            ToastUtil.showToast(GuessResultActivity.this,msg);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply enables the button again and shows
                    // nothing to the user.
                    btn.setEnabled(true);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                btn.setEnabled(true);
            }
        });
    }

    @Override
    protected void setListener() {
        // This page-level button is only made visible for type-3 lists, so this path serves only
        // the multi-question screen.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String uid= SharedPreferences.getInstance().getString(GuessResultActivity.this, "LOGIN_UID", "");
                // Without a stored uid the user is sent to login. The exit call before each early
                // return keeps the instrumentation enter and exit calls balanced.
                if (TextUtils.isEmpty(uid)){
                    Forward.goLogin(GuessResultActivity.this);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // guessdata is missing until initGuessList2 runs, and it is empty when every pick
                // has been deselected. Both cases are refused with a toast.
                JSONObject obj=allData2.getJSONObject("guessdata");
                if (obj==null||obj.size()==0){
                    ToastUtil.showToast(GuessResultActivity.this,"选项不能为空");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                checkData2();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * No action is attached to the right title button on this screen.
     */
    @Override
    protected void rightListener() {
    }
    /**
     * 获取2级竞猜列表
     */
    private void initData() {
        // Loads the header and the questions for guessid. On success it fills the header views and
        // picks the list builder from the first question's type. Every failure path shows the
        // no-data image instead.
        HttpParams params=new HttpParams();
        params.put("guessid",guessid);
        new HttpUtils(this).post("https://guess.example/hudong/api.php/Guess/getQuestion", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject obj=JSON.parseObject(t);
                    if ("1".equals(obj.getString("succeed"))){
                        String content=obj.getString("guess_title");
                        // Stored in a field because both list builders copy it into the submission
                        // bodies.
                        guess_type=obj.getString("guess_type");
                        String guess_amount=obj.getString("guess_amount");
                        guess_detail_title.setText(content);
                        String brief=obj.getString("guess_brief");
                        if (!TextUtils.isEmpty(brief)) {
                            guess_detail_brief.setText(brief);
                            guess_detail_brief.setVisibility(View.VISIBLE);
                        } else {
                            guess_detail_brief.setVisibility(View.GONE);
                        }
                        //封面
                        String imgUrl=obj.getString("guesslogo");
                        if (!TextUtils.isEmpty(imgUrl)) {
                            // 16 and 9 are passed with the other arguments to
                            // ScaleUtils.countScale, and the two returned values are used as the
                            // logo's width and height.
                            int logoWidth=16,logoRation=9;
                            int[] wh = ScaleUtils.countScale(GuessResultActivity.this, logoWidth, logoRation, 1.0, 20);
                            RelativeLayout.LayoutParams logoParams=new RelativeLayout.LayoutParams(wh[0], wh[1]);
                            int defaultMargin = DensityUtils.dpToPx(GuessResultActivity.this,10);
                            int leftMargin = defaultMargin;
                            int rightMargin = defaultMargin;
                            logoParams.setMargins(leftMargin,DensityUtils.dpToPx(GuessResultActivity.this,5),rightMargin,0);
                            // Places the logo under the brief text, with 10dp side margins and a
                            // 5dp top margin.
                            logoParams.addRule(RelativeLayout.BELOW,R.id.guess_detail_brief);
                            guess_detail_logo.setLayoutParams(logoParams);
                            ImageLoader.getInstance().displayImage(imgUrl,guess_detail_logo);
                            guess_detail_logo.setVisibility(View.VISIBLE);
                        } else {
                            guess_detail_logo.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(guess_amount)){
                            guess_detail_num.setText(guess_amount);
                        }
                        guess_detail_num.setText(guess_amount);
                        // A missing or empty list shows the no-data image and returns before any
                        // list is built.
                        JSONArray jsonArray=obj.getJSONArray("list");
                        //空数据
                        if (null==jsonArray||jsonArray.size()==0){
                            no_data.setVisibility(View.VISIBLE);
                            guess_detail_num_tips.setVisibility(View.INVISIBLE);
                            return;
                        }
                        // Only the first question's type is checked. The whole list is built as
                        // one kind even if later questions have other types.
                        JSONObject qaObject=jsonArray.getJSONObject(0);
                        String question_type=qaObject.getString("question_type");
                        // Type 3 gets the shared page button and the multi-question builder. Types
                        // 0 and 4 hide it and rely on per-question buttons. Any other type builds
                        // nothing and does not show the no-data image.
                        if ("3".equals(question_type)){
                            btn_ok.setVisibility(View.VISIBLE);
                            initGuessList2(jsonArray);
                        }else if ("0".equals(question_type)||"4".equals(question_type)){//单选 多选
                            btn_ok.setVisibility(View.GONE);
                            initGuessList(jsonArray);
                        }
                    }else{
                        no_data.setVisibility(View.VISIBLE);
                        guess_detail_num_tips.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    no_data.setVisibility(View.VISIBLE);
                    guess_detail_num_tips.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                no_data.setVisibility(View.VISIBLE);
                guess_detail_num_tips.setVisibility(View.INVISIBLE);
            }
        });
    }

    //竞猜问问列表 选项多选
    private void initGuessList2(final JSONArray array) {
        // Builds the type-3 screen. It resets allData2 with header fields from the first question
        // and an empty guessdata map, then adds one block per question. Option taps edit that map,
        // with at most one pick per question.
        guessLayout.removeAllViews();
        JSONObject obj=array.getJSONObject(0);
        final String question_typeid=obj.getString("question_typeid");
        final String question_type=obj.getString("question_type");
        // Overwrites the header fields on every build, so the shared body always describes the
        // list built most recently.
        allData2.put("guessid", guessid);
        allData2.put("guess_type", guess_type);
        allData2.put("question_type", question_type);
        allData2.put("question_typeid", question_typeid);
        // Created once and captured by every option listener below. postGuess2 relies on putting
        // this same object back after sorting.
        final JSONObject guessdata=new JSONObject();
        allData2.put("guessdata",guessdata);
        for (int i = 0; i < array.size(); i++) {
            final List<ImageView> logos=new ArrayList<ImageView>();
            JSONObject optionObject=array.getJSONObject(i);
            String title=optionObject.getString("question_title");
            JSONArray optionsArray=optionObject.getJSONArray("optionlist");
            final String question_id=optionObject.getString("question_id");
            // Reuses the per-question layout, but hides its return preview and its own submit
            // button, because this screen submits everything through the page button.
            View view=inflater.inflate(R.layout.item_guess,null);
            TextView text= (TextView) view.findViewById(R.id.title);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dpToPx(this,10);// 转换dp为px值
            params.topMargin=margin;
            text.setLayoutParams(params);
            //问题 描述
            RelativeLayout return_layout= (RelativeLayout) view.findViewById(R.id.return_layout);
            return_layout.setVisibility(View.GONE);
            text.setText(title);
            final LinearLayout layout= (LinearLayout) view.findViewById(R.id.layout);
            //提交按钮
            Button btn_ok= (Button) view.findViewById(R.id.btn_ok);
            //多选不需要提交按钮
            btn_ok.setVisibility(View.GONE);
            //增加对应选项
            for (int k = 0; k < optionsArray.size(); k++) {
                final View option=inflater.inflate(R.layout.item_option,null);
                // Each option's view id is its index in the question's option list. The listener
                // compares this id with child indexes to find the tapped row.
                option.setId(k);//选项id
                TextView text_option= (TextView) option.findViewById(R.id.guess_option);
                TextView text_odds= (TextView) option.findViewById(R.id.guess_odds);
                ImageView guess_logo = (ImageView) option.findViewById(R.id.guess_logo);
                // Logo k belongs to option k. This relies on the layout container holding only
                // these option rows, so child index, logo index and view id all line up.
                logos.add(guess_logo);
                JSONObject guessObject=optionsArray.getJSONObject(k);
                String option_title=guessObject.getString("option_title");
                final String option_odds=guessObject.getString("option_odds");
                final String option_id=guessObject.getString("option_id");
                text_option.setText(option_title);
                text_odds.setText("("+option_odds+")");
                final LinearLayout finalLayout=layout;
                final List<ImageView> finalLogos=logos;
                final JSONObject finalGuessdata=guessdata;
                // The tap handler walks every row of this question. It highlights or toggles the
                // tapped row and greys out all the others.
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        for (int i = 0; i < finalLayout.getChildCount(); i++) {
                            final int tag = option.getId();//传入的ID
                            final View v1 = finalLayout.getChildAt(i);//依次返回容器中的组件
                            final ImageView image=finalLogos.get(i);
                            if (tag == i) {
                                JSONArray t= (JSONArray) finalGuessdata.get(question_id);
                                // No pick stored yet for this question: the tapped option is
                                // stored as [option_id, odds], and question_id is recorded for the
                                // repeat check in checkData2.
                                if (t==null||t.size()==0){//没选中过该选项
                                    v1.setBackgroundColor(getResources().getColor(R.color.olm_less_blue));
                                    image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpai));
                                    JSONArray array=new JSONArray();
                                    array.add(option_id);
                                    array.add(option_odds);
                                    finalGuessdata.put(question_id,array);
                                    idList.add(question_id);
                                }else{
                                    String optionId=(String) t.get(0);
                                    // Tapping the selected option again deselects it. Tapping a
                                    // different option swaps the stored id and odds in place.
                                    if (option_id.equals(optionId)){//重复点了  删除该选项
                                        finalGuessdata.remove(question_id);
                                        v1.setBackgroundColor(getResources().getColor(R.color.white));
                                        image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpaihui));
                                        // remove(Object) takes out the first matching question_id,
                                        // so each deselect undoes one earlier add.
                                        idList.remove(question_id);
                                    }else{
                                        // Worked example: ["11","1.5"] with option "12" at odds
                                        // 2.0 becomes ["1.5"], then ["12","1.5"], and finally
                                        // ["12","2.0"].
                                        t.remove(0);
                                        t.add(0, option_id);
                                        t.set(1, option_odds);
                                        v1.setBackgroundColor(getResources().getColor(R.color.olm_less_blue));
                                        image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpai));
                                    }
                                }
                            } else {
                                // Rows other than the tapped one are always reset to white with a
                                // grey logo, whatever happened to the tapped row.
                                image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpaihui));//换回灰色
                                v1.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                layout.addView(option);
            }
            guessLayout.addView(view);
        }
    }
    /**
     * Locks a per-question submit button and shows that it has been answered. This is used after a
     * successful type-4 post and when the stored flag is found on a rebuild.
     */
    private void unablebtn(Button btn) {
        btn.setEnabled(false);
        btn.setText("已答题");
        btn.setBackgroundColor(getResources().getColor(R.color.normal_text_gray));
    }
    //竞猜问问列表  单选 多选
    private void initGuessList(final JSONArray array) {
        // Builds the type 0/4 screen. Each question gets its option rows, a stake field with a
        // return preview, and its own submit button. Picks go into allData under the question's
        // index, and the button submits that entry through checkData.
        guessLayout.removeAllViews();
        for (int i = 0; i < array.size(); i++) {
            final List<ImageView> logos=new ArrayList<ImageView>();
            final JSONObject optionObject=array.getJSONObject(i);
            final String question_id=optionObject.getString("question_id");
            String title=optionObject.getString("question_title");
            final JSONArray optionsArray=optionObject.getJSONArray("optionlist");
            final String question_typeid=optionObject.getString("question_typeid");
            final String question_type=optionObject.getString("question_type");
            // Used as the stake only for type 4. For other types the stake is typed by the user.
            final String question_invest=optionObject.getString("question_invest");
            View view=inflater.inflate(R.layout.item_guess,null);
            TextView text= (TextView) view.findViewById(R.id.title);
            final EditText inputText= (EditText) view.findViewById(R.id.post_input);
            final TextView returnText= (TextView) view.findViewById(R.id.return_input);
            text.setText(title);
            final LinearLayout layout= (LinearLayout) view.findViewById(R.id.layout);
            //提交按钮
            final Button btn_ok= (Button) view.findViewById(R.id.btn_ok);
            // Type 4 hides the odds and the return preview. If this user already answered the
            // question, its button is disabled as soon as the block is built.
            if ("4".equals(question_type)) {
                //判断是否答过此题
                String currentUserId = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
                String key = currentUserId + question_id;
                boolean isAnswered = SharedPreferences.getInstance().getBoolean(this ,key, false);
                if (isAnswered) {
                    unablebtn(btn_ok);
                }
                RelativeLayout return_layout= (RelativeLayout) view.findViewById(R.id.return_layout);
                return_layout.setVisibility(View.GONE);
            }
            //增加对应选项
            for (int k = 0; k < optionsArray.size(); k++) {
                // As in initGuessList2, the option's id is its index, and that index is matched
                // against the container's child indexes.
                final View option=inflater.inflate(R.layout.item_option,null);
                option.setId(k);//选项id
                TextView text_option= (TextView) option.findViewById(R.id.guess_option);
                TextView text_odds= (TextView) option.findViewById(R.id.guess_odds);
                if ("4".equals(question_type)) {
                    text_odds.setVisibility(View.GONE);
                }
                ImageView guess_logo = (ImageView) option.findViewById(R.id.guess_logo);
                logos.add(guess_logo);
                JSONObject guessObject=optionsArray.getJSONObject(k);
                String option_title=guessObject.getString("option_title");
                final String option_odds=guessObject.getString("option_odds");
                final String option_id=guessObject.getString("option_id");
                text_option.setText(option_title);
                text_odds.setText("("+option_odds+")");
                final List<ImageView> finalLogos=logos;
                final int finalI = i;
                // i, finalLayout and finalLogos are captured per question, so each tap handler
                // touches only its own question's rows and its own allData entry.
                final LinearLayout finalLayout=layout;
                //选择某个选项
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // First tap stores a new body for this question. Tapping the same option
                        // again removes it and clears the preview. Tapping another option swaps
                        // the stored id and odds. Each path that selects an option also refreshes
                        // the return preview.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        for (int j = 0; j < finalLayout.getChildCount(); j++) {
                            final int tag = option.getId();//传入的ID
                            final View v1 = finalLayout.getChildAt(j);//依次返回容器中的组件
                            final ImageView image=finalLogos.get(j);
                            if (tag == j) {
                                // Looks up this question's body by index. A missing entry means
                                // nothing is selected in this question yet.
                                JSONObject t= (JSONObject) allData.get(""+finalI);
                                if (t==null) {
                                    v1.setBackgroundColor(getResources().getColor(R.color.olm_less_blue));
                                    image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpai));
                                    //发送
                                    JSONObject obj=new JSONObject();
                                    obj.put("guess_type",guess_type);
                                    obj.put("question_type",question_type);
                                    obj.put("question_typeid",question_typeid);
                                    JSONObject gussObj=new JSONObject();
                                    JSONArray optionArray=new JSONArray();
                                    optionArray.add(option_id);
                                    optionArray.add(option_odds);
                                    gussObj.put(question_id,optionArray);
                                    obj.put("guessdata",gussObj);
                                    // The body is stored under the question index, and the submit
                                    // button reads it back from there.
                                    allData.put(""+finalI,obj);
                                    String inputStr=inputText.getText().toString();
                                    // selectedOdds is shared by every question on screen. It holds the
                                    // odds of the option tapped most recently, in any question.
                                    selectedOdds = Double.parseDouble(option_odds);
                                    if (!TextUtils.isEmpty(inputStr)){
                                        try {
                                            int inputNum=Integer.parseInt(inputStr.toString());
                                            // The preview is the stake times the odds, rounded by
                                            // Math.round. For example, 100 at odds 1.85 shows 185,
                                            // and 3 at odds 2.5 shows 8, because halves round up.
                                            returnText.setText(""+(Math.round(inputNum*selectedOdds)));
                                        } catch (NumberFormatException e) {
                                            returnText.setText("");
                                        }
                                    }
                                }else{
                                    JSONObject obj=t.getJSONObject("guessdata");
                                    JSONArray optionArray=obj.getJSONArray(question_id);
                                    String optionId=optionArray.getString(0);
                                    // Compares the tapped option with the stored id at index 0 to
                                    // decide between deselecting and swapping.
                                    if (option_id.equals(optionId)){
                                        allData.remove(""+finalI);
                                        v1.setBackgroundColor(getResources().getColor(R.color.white));
                                        image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpaihui));
                                        // Clears the preview on deselect, but selectedOdds keeps
                                        // the last odds, so typing afterwards still shows a
                                        // preview.
                                        returnText.setText("");
                                    }else{
                                        //remove
                                        optionArray.remove(0);
                                        // The option id and its odds are both swapped in place.
                                        optionArray.add(0, option_id);
                                        optionArray.set(1, option_odds);
                                        v1.setBackgroundColor(getResources().getColor(R.color.olm_less_blue));
                                        image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpai));
                                        String inputStr=inputText.getText().toString();
                                        selectedOdds = Double.parseDouble(option_odds);
                                        if (!TextUtils.isEmpty(inputStr)){
                                            try {
                                                int inputNum=Integer.parseInt(inputStr.toString());
                                                returnText.setText(""+(Math.round(inputNum*selectedOdds)));
                                            } catch (NumberFormatException e) {
                                                returnText.setText("");
                                            }
                                        }
                                    }
                                }
                            } else {
                                image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpaihui));//换回灰色
                                v1.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                layout.addView(option);
                final int finalI1 = i;
                // This listener is set again on each pass of the option loop, and the last one
                // stays. Every version captures the same question-level values, so they all behave
                // the same.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        String invest="";
                        // Type 4 sends the server-provided stake, and other types send the typed
                        // amount.
                        if ("4".equals(question_type)) {
                            invest=question_invest;
                        }else{
                            invest=inputText.getText().toString();
                        }
                        // An empty stake becomes "0". The zero check below then rejects it for
                        // every type except 4.
                        if (TextUtils.isEmpty(invest)){
                            invest="0";
                        }
                        String uid=SharedPreferences.getInstance().getString(GuessResultActivity.this,"LOGIN_UID","");
                        // Fetched before the login check. Login is checked first, and a missing
                        // pick is reported only for logged-in users.
                        JSONObject obj2=(JSONObject) allData.get(""+finalI1);
                        if (TextUtils.isEmpty(uid)) {
                            Forward.goLogin(GuessResultActivity.this);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (obj2==null) {
                            ToastUtil.showToast(GuessResultActivity.this,"竞猜选项不能为空");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (TextUtils.isEmpty(invest)) {
                            ToastUtil.showToast(GuessResultActivity.this,"请输入投注金豆");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // A zero stake is rejected except for type 4. A stake that does not parse
                        // as an int is rejected with a prompt.
                        int investNum;
                        try {
                            investNum=Integer.parseInt(invest);
                        } catch (NumberFormatException e) {
                            ToastUtil.showToast(GuessResultActivity.this,"请输入投注金豆");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // Example: typing "0" on a type-0 question is refused here, while a type-4
                        // question whose stake is "0" is allowed.
                        if (investNum==0&&!"4".equals(question_type)){
                            ToastUtil.showToast(GuessResultActivity.this,"投入金豆数不能为0");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // Stake and uid are written into the stored body, so a later resubmission
                        // sends the newest values.
                        obj2.put("invest",invest);//投注的金币
                        obj2.put("uid",uid);//用户id
                        // i is used here both as the allData key and as the question's position in
                        // array, which postGuess reads for type and question_id.
                        checkData(obj2,btn_ok,array,finalI1);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Refreshes the return preview as the stake is typed, using the odds of the option
                // tapped most recently on the screen. One watcher is added on each pass of the
                // option loop, and all of them compute the same text.
                inputText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Does nothing until any option has been tapped, because there are no odds
                        // to multiply yet.
                        if (selectedOdds==-1) {
                            return;
                        }
                        if (TextUtils.isEmpty(s)) {
                            returnText.setText("");
                            return;
                        }
                        // The entry is parsed as an int. Input too long for an int clears the
                        // preview.
                        int inputNum;
                        try {
                            inputNum=Integer.parseInt(s.toString());
                        } catch (NumberFormatException e) {
                            returnText.setText("");
                            return;
                        }
                        // Same rounding as in the tap handler. For example, typing 250 with odds
                        // 1.2 shows 300.
                        returnText.setText(""+(Math.round(inputNum*selectedOdds)));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
            // The whole block is added only after all of its option rows are in place.
            guessLayout.addView(view);
        }
    }

    /**
     * Each lifecycle override below reports its event to the instrumentation agent and calls the
     * platform method. onRestart also reports when the restart ends.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
