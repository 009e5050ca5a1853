/*
 * Shows the guessing (竞猜) panel of a live video detail page. It fetches a match's questions from a
 * server, renders each question and its options as rows, tracks the options the user picks and
 * posts bets back. setData decides whether the panel shows and calls initData, whose response
 * picks one of two modes from the first question's type. Type "3" builds a combined form sent once
 * through the shared bottom button (initGuessList2, guessdata, allData2, postGuess2); types "0"
 * and "4" build per-question forms, each with its own button (initGuessList, allData, postGuess).
 * Both modes use idList to spot questions already answered, ask before resubmitting, and send the
 * user to login when no LOGIN_UID preference is stored.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.integration.MyIntegrationStrategyActivity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.activity.live.video.worldcup.VideoLiveWorldCupDetailsActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.guess.GuessCommitEntity;
import com.pelvania.cctv5ultimate.entity.guess.GuessDetailEntity;
import com.pelvania.cctv5ultimate.utils.AdUtils;
import com.pelvania.cctv5ultimate.utils.DialogUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播详情竞猜view
 */
public class GuessView extends RelativeLayout implements View.OnClickListener {


    private Context mContext;

    /**
     * Container that receives one item_guess row per question; both list builders clear it before
     * refilling it.
     */
    private LinearLayout guessLayout;
    private TextView guess_detail_title, guess_detail_num;
    private LayoutInflater inflater;
    /**
     * Shared submit button of the combined type "3" mode; the per-question modes hide it and use
     * each row's own btn_ok instead.
     */
    private Button btn_ok;
    private VideoLiveDetailsEntity.VideoliveBean videoliveBean;
    /**
     * Per-question picks for initGuessList, keyed by the question's position in the list as a
     * string ("0", "1", …); each value is the request body that postGuess later sends.
     */
    private JSONObject allData = new JSONObject();//数据
    /**
     * Request body of the combined mode; option clicks fill it with guessid, guess_type, the
     * question fields and guessdata, and a successful postGuess2 replaces it with a new empty
     * object.
     */
    private JSONObject allData2 = new JSONObject();//数据
    /**
     * Item labels of both re-answer dialogs; index 0 confirms and index 1 cancels, matching the
     * which values handled there.
     */
    private String[] items = {"确定", "取消"};
    //题型
    private String guess_type;
    /**
     * Question ids used for repeat checks: postGuess adds question_typeid after a success, while
     * combined-mode clicks add and remove question_id as picks change; checkData and checkData2
     * scan it before posting.
     */
    private List<String> idList = new ArrayList<>();
    /**
     * Combined-mode picks: question_id maps to a two-element array [option_id, option_odds];
     * option clicks store this same object under allData2's guessdata until postGuess2 swaps in a
     * sorted copy.
     */
    private JSONObject guessdata = new JSONObject();
    private RelativeLayout relat_guess_title;
    private RelativeLayout fragment_live_guess;
    private ImageButton imgBtn_show;
    private ImageView img_btn_guess_explain, img_guess_logo_bg, img_btn_shrink, img_btn_shrinks;
    /**
     * Popup that shows the server's guess_info text under the explain icon.
     */
    private PopupWindow mPopupWindow;
    /**
     * Match id sent as guessid with every request; setData stores it before initData runs.
     */
    private String mGuessid;
    private String mGuessImage;
    private TextView tv_popup_content, tv_title_count, tv_titles;
    private ImageView no_data;
    private View viewOk;
    private TextView tv_open_cloce;
    private TextView tv_open_cloces;
    private ImageView img_ad;

    private RelativeLayout rl_ad;

    /**
     * Exposes the explain icon, whose clicks this view also handles itself to show the rules
     * popup.
     */
    public View getExplainBtn() {
        return img_btn_guess_explain;
    }

    /**
     * When false, both list builders hide the option title and odds text.
     */
    private boolean flag = true;
    /**
     * Every option row built by either list builder; a successful postGuess whitens all of them.
     */
    private List<View> vList = new ArrayList<>();
    private List<GuessDetailEntity.ListBean> zuheList;
    /**
     * Next number for the "Q<n>." labels; initData resets it to 1 before each rebuild so numbering
     * starts again.
     */
    private int count = 1;
    private int title_counts;
    private RelativeLayout rl_ok;
    private String title_name;

    /**
     * All three constructors run init, so the layout, listeners and popup exist whether the view
     * is inflated from XML or built in code.
     */
    public GuessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GuessView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Shows the panel only when ifguess is "0". On a world cup details screen the ad is requested
     * first, and a non-"0" ifguess returns without changing visibility; on any other screen it
     * hides the view. Example: ifguess "1" elsewhere hides the view; ifguess "0" stores the id and
     * image, shows the view and loads the questions.
     */
    public void setData(String guess_id, String ifguess, String guessimage) {
        if (getContext() instanceof VideoLiveWorldCupDetailsActivity) {
            initAD();
        } else if (!"0".equals(ifguess)) {
            setVisibility(GONE);
            return;
        }
        // Repeats the check for the world cup branch, which did not return above.
        if(!"0".equals(ifguess)) {
            return;
        }
        mGuessid = guess_id;
        mGuessImage = guessimage;
        setVisibility(VISIBLE);
        initData();
    }

    /**
     * Same gating as the string overload, with the match id taken from getVideoliveid and the
     * image from getGuessimage; a null bean hides the view except on the world cup screen, where
     * only the ad is requested.
     */
    public void setData(VideoLiveDetailsEntity.VideoliveBean data) {
        if (getContext() instanceof VideoLiveWorldCupDetailsActivity) {
            initAD();
        } else if (data == null) {
            setVisibility(GONE);
            return;
        } else if (!"0".equals(data.getIfguess())) {
            setVisibility(GONE);
            return;
        }
        // Reached with a null bean only on the world cup screen, returning before any getter is
        // called on it.
        if (data == null) {
            return;
        }
        if (!"0".equals(data.getIfguess())) {
            return;
        }

        mGuessid = data.getVideoliveid();
        mGuessImage = data.getGuessimage();
        setVisibility(VISIBLE);
        initData();
    }

    /**
     * Loads the banner ad: the stored "guess" preference holds the ad request config, AdUtils
     * fetches and filters the result, and an empty config or a null filter result leaves the
     * banner untouched.
     */
    private void initAD() {
        String data = SharedPreferences.getInstance().getString(getContext(), "guess", "");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        AdUtils adUtils = new AdUtils(getContext());
        adUtils.getADInfo(data, new AdUtils.ADNetworkListner() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = adUtils.filterAD(result);
                if (jsonObject == null) {
                    return;
                }
                String ad_url = jsonObject.getString("ad_url");
                String click_url = jsonObject.getString("click_url");
                LoadImageUtils.loadImage(getContext(), ad_url, img_ad);
                rl_ad.setVisibility(VISIBLE);
                // A click reports the ad event with code "1" and opens click_url, but only when
                // both click_url and adviseId are non-empty.
                rl_ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(click_url) && jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("adviseId"))) {
                            adUtils.requestADEvent("1", jsonObject.toJSONString());
                            Forward.startActivity(click_url, "", mContext, null);
                        }
                    }
                });
            }

            // Ad failures are ignored and leave rl_ad as it was.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * Inflates view_guess into this view, then looks up the children before setListener and
     * setGuess attach listeners to them; running those two first would find null views.
     */
    private void init(Context context) {
        LogUtils.e("guess init");
        LayoutInflater.from(context).inflate(R.layout.view_guess, this, true);
        mContext = context;
        findView();
        setListener();
        setGuess();
    }

    private void findView() {
        guessLayout = (LinearLayout) findViewById(R.id.lv_answer);
        inflater = LayoutInflater.from(mContext);
        guess_detail_title = (TextView) findViewById(R.id.guess_detail_title);
        guess_detail_num = (TextView) findViewById(R.id.guess_detail_num);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        rl_ok = (RelativeLayout) findViewById(R.id.rlll_ok);
        rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);

        no_data = (ImageView) findViewById(R.id.no_data);
        img_btn_guess_explain = (ImageView) findViewById(R.id.img_btn_guess_explain);
        img_btn_shrink = (ImageView) findViewById(R.id.img_btn_shrink);
        img_btn_shrinks = (ImageView) findViewById(R.id.img_btn_shrinks);
        img_guess_logo_bg = (ImageView) findViewById(R.id.img_guess_logo_bg);
        //竞猜题目区域
        relat_guess_title = (RelativeLayout) findViewById(R.id.relat_guess_title);
        fragment_live_guess = (RelativeLayout) findViewById(R.id.fragment_live_guess);

        tv_open_cloce = (TextView) findViewById(R.id.tv_open_cloce);
        tv_open_cloces = (TextView) findViewById(R.id.tv_open_cloces);
        tv_titles = (TextView) findViewById(R.id.tv_titles);
        tv_title_count = (TextView) findViewById(R.id.tv_title_count);
        img_ad = (ImageView) findViewById(R.id.ad);
    }

    /**
     * Registers the header icons with this view's onClick and builds the explanation popup; a
     * background drawable together with outside-touchable is the usual PopupWindow setup that lets
     * a touch outside dismiss it, and focusable lets it take key events.
     */
    private void setGuess() {
        img_btn_guess_explain.setOnClickListener(this);
        img_btn_shrink.setOnClickListener(this);
        img_btn_shrinks.setOnClickListener(this);
        View view = View.inflate(mContext, R.layout.popupwindoew_item, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_popup_content = (TextView) view.findViewById(R.id.tv_popup_content);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

    }

    //检查重复
    private void checkData(JSONObject comData, Button btn_ok, List<GuessDetailEntity.ListBean> data, int questionIndex) {
        // Per-question repeat check: if comData's question_typeid is already in idList, the
        // confirmation dialog gets its position; otherwise the bet is posted at once. An empty
        // idList skips the scan.
        if (idList.size() == 0) {
            postGuess(comData, btn_ok, data, questionIndex);
            return;
        }
        String question_typeid = comData.getString("question_typeid");
        for (int i = 0; i < idList.size(); i++) {
            String id = idList.get(i);
            if (question_typeid.equals(id)) {
                showGuessDialog(comData, btn_ok, i, data, questionIndex);
                return;
            }
        }
        postGuess(comData, btn_ok, data, questionIndex);
    }

    /**
     * Confirmation dialog for a repeated per-question answer. On confirm it posts and removes the
     * idList entry at position right away; the asynchronous postGuess adds the type id back only
     * on success. Example: with idList ["7"] a confirm starts the post and empties the list, and a
     * success makes it ["7"] again.
     */
    private void showGuessDialog(final JSONObject comData, final Button btn_ok, final int position, final List<GuessDetailEntity.ListBean> data, final int questionIndex) {
        new AlertDialog.Builder(mContext)
                .setTitle("您已经答过此题，确认要再次回答吗？")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0://确定
                                postGuess(comData, btn_ok, data, questionIndex);
                                idList.remove(position);
                                break;
                            case 1://取消
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .show();
    }


    /**
     * Opens MyIntegrationStrategyActivity and dismisses the dialog; handed to the not-enough-gold
     * dialog as its click listener.
     */
    private DialogInterface.OnClickListener getGoldListenr = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setClass(mContext, MyIntegrationStrategyActivity.class);
            mContext.startActivity(intent);
            dialog.dismiss();
        }

    };

    /**
     * Two-button dialog shown when the server reports insufficient beans; the message and button
     * labels come from string resources, and getGoldListenr handles the click.
     */
    private void showGoldDialog() {
        DialogUtils.showDoubleDialog(mContext, getResources().getString(R.string.not_enough_gold), null, getResources().getString(R.string.cancel), getResources().getString(R.string.get_gold), getGoldListenr);
    }

    /**
     * Combined-mode repeat check against tempData, the last body postGuess2 sent successfully.
     * With none it posts straight away; otherwise any id in idList that has a non-empty array in
     * that earlier guessdata opens the confirmation dialog.
     */
    private void checkData2() {
        if (tempData == null) {
            postGuess2();
            return;
        }
        JSONObject guessdata = tempData.getJSONObject("guessdata");
        for (int i = 0; i < idList.size(); i++) {
            JSONArray data = (JSONArray) guessdata.get(idList.get(i));
            if (data != null && data.size() > 0) {
                showGuessDialog2();
                return;
            }
        }
        postGuess2();
    }

    /**
     * Last successful combined request body, kept only for checkData2's repeat check; null until
     * the first success.
     */
    private JSONObject tempData;

    /**
     * Same confirmation as showGuessDialog but for the combined mode; confirming posts the whole
     * combined body and leaves idList unchanged.
     */
    private void showGuessDialog2() {
        new AlertDialog.Builder(mContext)
                .setTitle("您已经答过此题，确认要再次回答吗？")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0://确定
                                postGuess2();
                                break;
                            case 1://取消
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Submits the combined bet with a fixed invest of "500" and the stored uid. guessdata is
     * rebuilt with keys in numeric order, so keys must be integer strings or parseInt throws.
     * Example: keys "12" and "3" sort to 3, 12, giving {"3":…, "12":…}, where string order would
     * put "12" first.
     */
    private void postGuess2() {
        // Disabled while the request runs; both callbacks enable it again.
        btn_ok.setEnabled(false);
        allData2.put("invest", "500");//投注金额
        String uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
        allData2.put("uid", uid);//用户id

        JSONObject all = allData2.getJSONObject("guessdata");
        // LinkedHashMap keeps insertion order, so the sorted key order carries into the JSON
        // string.
        Map map = new LinkedHashMap();
        int[] questionIds = new int[all.size()];
        int k = 0;
        for (String key : all.keySet()) {
            questionIds[k] = Integer.parseInt(key);
            k++;
        }

        //进行排序
        Arrays.sort(questionIds);
        for (int i = 0; i < questionIds.length; i++) {
            JSONArray value = all.getJSONArray(questionIds[i] + "");
            map.put(questionIds[i] + "", value);
        }
        JSONObject sortedGuessdata = new JSONObject(map);
        allData2.remove("guessdata");
        allData2.put("guessdata", sortedGuessdata);//投注id
        HttpParams params = new HttpParams();
        String data = allData2.toJSONString();
        params.put("data", data);
        HttpUtils httpUtils = new HttpUtils(getContext());
        httpUtils.post("https://guess.example/hudong/api.php/Guess/userGuess", params, new SimpleCallBack<GuessCommitEntity>() {

            @Override
            public void onSuccess(GuessCommitEntity guessCommitEntity) {
                super.onSuccess(guessCommitEntity);
                btn_ok.setEnabled(true);
                try {
                    String succeed = guessCommitEntity.getSucceed();
                    // Only "0" counts as failure here; any other succeed value takes the success
                    // branch.
                    if ("0".equals(succeed)) {//竞猜失败

                        String message = guessCommitEntity.getMessage();
                        // The server's insufficient-beans message opens the get-gold dialog
                        // instead of a toast.
                        if ("金豆不足".equals(message)) {//提示弹框
                            showGoldDialog();
                            return;
                        }
                        ToastUtil.showToast(mContext, message);
                    } else {
                        // Keeps the sent body for later repeat checks and starts an empty one.
                        // Clearing guessdata drops the old picks from the next submit, and the
                        // rows in mViews are whitened to match.
                        tempData = allData2;
                        allData2 = new JSONObject();
                        guessdata.clear();
                        ToastUtil.showLongToast(mContext, "竞猜成功");

                        for (int i = 0; i < mViews.size(); i++) {
                            View v = mViews.get(i);
                            v.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                btn_ok.setEnabled(true);
            }
        });
    }

    /**
     * Per-question submit: adds the match id to the question's comData and posts it as the data
     * parameter. The btn_ok passed in is that question's own button, disabled while the request
     * runs.
     */
    private void postGuess(JSONObject comData, final Button btn_ok, final List<GuessDetailEntity.ListBean> data, final int questionIndex) {
        btn_ok.setEnabled(false);
        comData.put("guessid", mGuessid);
        String data_post = comData.toJSONString();
        HttpParams params = new HttpParams();
        params.put("data", data_post);
        HttpUtils httpUtils = new HttpUtils(mContext);
        httpUtils.post("https://guess.example/hudong/api.php/Guess/userGuess", params, new SimpleCallBack<GuessCommitEntity>() {
            @Override
            public void onSuccess(GuessCommitEntity guessCommitEntity) {
                super.onSuccess(guessCommitEntity);
                btn_ok.setEnabled(true);
                try {
                    String succeed = guessCommitEntity.getSucceed();
                    // Unlike postGuess2, only "1" counts as success here.
                    if ("1".equals(succeed)) {//竞猜成功
                        // Resets every option row of every question to white, though allData still
                        // holds the pick.
                        for (int j = 0; j < vList.size(); j++) {
                            View sp = vList.get(j);
                            sp.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                        ToastUtil.showLongToast(mContext, guessCommitEntity.getMessage());
                        String question_typeid = comData.getString("question_typeid");
                        // Marks this question type as answered for checkData's next repeat check.
                        idList.add(question_typeid);
                        // A type "4" question can be answered once: its button is locked, and a
                        // flag is saved under uid + question_id, which initGuessList reads to lock
                        // it again on the next load. Example: uid "100" and question_id "25" give
                        // the key "10025".
                        if ("4".equals(data.get(questionIndex).getQuestion_type())) {
                            unablebtn(btn_ok);//禁用按钮
                            String question_id = data.get(questionIndex).getQuestion_id();
                            String uId = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
                            String key = uId + question_id;
                            SharedPreferences.getInstance().putBoolean(mContext, key, true);
                        }
                    } else {
                        String message = guessCommitEntity.getMessage();
                        if ("金豆不足".equals(message)) {//提示弹框
                            showGoldDialog();
                            return;
                        }
                        ToastUtil.showToast(mContext, message);
                    }

                } catch (Exception e) {
                    // An exception while handling the response still leaves the button usable.
                    btn_ok.setEnabled(true);

                }

            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                btn_ok.setEnabled(true);
            }

        });

    }


    /**
     * Fetches the match's questions by guessid and rebuilds the panel. On success it fills the
     * header (guess_info in the popup, the logo image, the title and the amount) and picks a
     * builder from the first question's type; other types leave the list as it was. A failed
     * succeed, an exception or a network error shows no_data and hides the submit area, while an
     * empty list hides every section.
     */
    public void initData() {
        HttpParams params = new HttpParams();
        params.put("guessid", mGuessid);//赛程id
        HttpUtils httpUtils = new HttpUtils(mContext);
        httpUtils.post("https://guess.example/hudong/api.php/Guess/getQuestion", params, new SimpleCallBack<GuessDetailEntity>() {
            @Override
            public void onSuccess(final GuessDetailEntity guessDetailEntity) {
                super.onSuccess(guessDetailEntity);
                try {
                    String succeed = guessDetailEntity.getSucceed();
                    if ("1".equals(succeed)) {
                        count = 1;
                        guessDetailEntity.getGuess_title();

                        // guess_type is copied into every request body built later.
                        guess_type = guessDetailEntity.getGuess_type();

                        String guess_info = guessDetailEntity.getGuess_info();
                        if (!TextUtils.isEmpty(guess_info)) {
                            tv_popup_content.setText(guess_info);
                            tv_popup_content.setVisibility(VISIBLE);
                        }
                        if (!TextUtils.isEmpty(mGuessImage)) {
                            ImageLoader.getInstance().displayImage(mGuessImage, img_guess_logo_bg);
                        }

                        String guess_amount = guessDetailEntity.getGuess_amount();
                        guess_detail_title.setText("竞猜");


                        if (!TextUtils.isEmpty(guess_amount)) {
                            guess_detail_num.setText(guess_amount);
                        }
                        guess_detail_num.setText(guess_amount);

                        List<GuessDetailEntity.ListBean> data = guessDetailEntity.getList();
                        if (data == null || data.size() == 0) {
                            String message = guessDetailEntity.getMessage();
                            no_data.setVisibility(GONE);
                            rl_ok.setVisibility(GONE);
                            relat_guess_title.setVisibility(GONE);
                            fragment_live_guess.setVisibility(GONE);
                        } else {
                            no_data.setVisibility(GONE);
                            fragment_live_guess.setVisibility(VISIBLE);
                            relat_guess_title.setVisibility(VISIBLE);
                            // Only the first question sets the mode, so every question of the
                            // match is laid out by that type's builder.
                            String question_type = data.get(0).getQuestion_type();
                            if ("3".equals(question_type)) {
                                btn_ok.setVisibility(VISIBLE);
                                rl_ok.setVisibility(View.VISIBLE);
                                initGuessList2(data);
                            } else if ("0".equals(question_type) || "4".equals(question_type)) {
                                btn_ok.setVisibility(GONE);
                                rl_ok.setVisibility(View.GONE);
                                initGuessList(data);
                            }
                        }
                    } else {
                        no_data.setVisibility(VISIBLE);
                        rl_ok.setVisibility(View.GONE);
                        String message = guessDetailEntity.getMessage();
                    }
                } catch (Exception e) {
                    no_data.setVisibility(VISIBLE);
                    rl_ok.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(final ApiException e) {
                super.onError(e);
                no_data.setVisibility(VISIBLE);
                rl_ok.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Shared submit button of the combined mode. It needs a stored LOGIN_UID (otherwise it opens
     * login) and at least one pick in allData2's guessdata. That field is null after a successful
     * submit until the next pick.
     */
    private void setListener() {
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
                if (TextUtils.isEmpty(uid)) {
                    Forward.goLogin(mContext);
                    return;
                }
                JSONObject guessdata = allData2.getJSONObject("guessdata");
                if (guessdata == null || guessdata.size() == 0) {
                    ToastUtil.showToast(mContext, "选项不能为空");
                    return;
                }
                checkData2();
            }
        });


    }

    /**
     * Builds the combined-mode list: one item_guess row per question with its own input, return
     * text and button hidden, plus one item_option row per option. Picks go into guessdata and
     * allData2, and the shared button sends them together.
     */
    private void initGuessList2(List<GuessDetailEntity.ListBean> data) {

        zuheList = data;
        guessLayout.removeAllViews();
        // img_logo_list holds the logos of all questions in one list, indexed across questions.
        // The click loop reads each row's own logo instead.
        final List img_logo_list = new ArrayList();
        title_counts = data.size();
        for (int i = 0; i < data.size(); i++) {
            GuessDetailEntity.ListBean zuhe = data.get(i);
            String question_title = zuhe.getQuestion_title();
            final List<GuessDetailEntity.ListBean.OptionlistBean> optionList = zuhe.getOptionlist();

            final String question_id = zuhe.getQuestion_id();
            viewOk = inflater.inflate(R.layout.item_guess, null);
            TextView title = (TextView) viewOk.findViewById(R.id.title);
            TextView title_counts = (TextView) viewOk.findViewById(R.id.title_count);
            RelativeLayout relat_return_input = (RelativeLayout) viewOk.findViewById(R.id.return_layout);//隐藏输入框
            relat_return_input.setVisibility(View.GONE);
            title.setText(question_title);
            // The "Q<n>." label shows only for matches with more than one question; INVISIBLE
            // still reserves its space.
            if (data.size() > 1) {//一级标题题号显示
                title_counts.setVisibility(View.VISIBLE);
            } else {
                title_counts.setVisibility(View.INVISIBLE);
            }
            title_counts.setText("Q" + count + ".");
            title.setText(question_title);
            // The first question's title also goes into the header tv_titles.
            if (count == 1) {
                tv_titles.setText(question_title);
            }
            count++;

            final LinearLayout layout = (LinearLayout) viewOk.findViewById(R.id.layout);
            final Button btn_ok = (Button) viewOk.findViewById(R.id.btn_ok);
            btn_ok.setVisibility(View.GONE);

            for (int optionIndex = 0; optionIndex < optionList.size(); optionIndex++) {
                //inflate option
                View option = inflater.inflate(R.layout.item_option, null);
                // The id is the option's index inside its question, which equals its child
                // position in layout because rows are added in order; the click handler compares
                // the two to find the clicked row.
                option.setId(optionIndex);
                TextView guess_option = (TextView) option.findViewById(R.id.guess_option);
                TextView guess_odds = (TextView) option.findViewById(R.id.guess_odds);
                final ImageView img_logo = (ImageView) option.findViewById(R.id.guess_logo);
                img_logo_list.add(img_logo);

                GuessDetailEntity.ListBean.OptionlistBean optionBean = optionList.get(optionIndex);
                final String option_title = optionBean.getOption_title();
                final String option_odds = optionBean.getOption_odds();
                final String option_id = optionBean.getOption_id();
                guess_option.setText(option_title);
                guess_odds.setText("");
                if (!flag) {
                    guess_odds.setVisibility(View.GONE);
                    guess_option.setVisibility(View.GONE);
                }
                //记录所属题目的位置
                option.setTag(i);
                LogUtils.e("" + option.getTag());
                View.OnClickListener onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The tag holds the question index, so the handler looks the question up
                        // in data.
                        int questionIndex = (int) v.getTag();
                        GuessDetailEntity.ListBean zuhe = data.get(questionIndex);

                        final String question_typeid = zuhe.getQuestion_typeid();
                        final String question_type = zuhe.getQuestion_type();

                        // Every click rewrites these top-level fields, so the body carries the
                        // type fields of the last clicked question while guessdata holds the picks
                        // of all questions.
                        allData2.put("guessid", mGuessid);//赛程id
                        allData2.put("guess_type", guess_type);//竞猜类型
                        allData2.put("question_type", question_type);
                        allData2.put("question_typeid", question_typeid);
                        allData2.put("guessdata", guessdata);//投注id
                        // Walks only this question's rows: the clicked row toggles or switches the
                        // pick, and every other row goes back to white with the grey medal icon.
                        for (int i = 0; i < layout.getChildCount(); i++) {
                            int id = option.getId();
                            View sp = layout.getChildAt(i);
                            ImageView logo = (ImageView) sp.findViewById(R.id.guess_logo);
                            if (id == i) {
                                JSONArray savedOption = (JSONArray) guessdata.get(question_id);
                                // With no saved pick, this option is selected and recorded.
                                // Example: option "A1" with odds "2.5" under question "9" gives
                                // guessdata {"9":["A1","2.5"]} and adds "9" to idList.
                                if (savedOption == null || savedOption.size() == 0) {
                                    sp.setBackgroundColor(getResources().getColor(R.color.olm_less_blue));
                                    logo.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpai));
                                    JSONArray op = new JSONArray();
                                    op.add(option_id);
                                    op.add(option_odds);

                                    guessdata.put(question_id, op);
                                    idList.add(question_id);
                                } else {
                                    String savedOptionId = savedOption.getString(0);

                                    // Tapping the option already picked clears the pick for this
                                    // question.
                                    if (option_id.equals(savedOptionId)) {//相等是未选
                                        guessdata.remove(question_id);
                                        sp.setBackgroundColor(getResources().getColor(R.color.white));
                                        logo.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpaihui));
                                        idList.remove(question_id);
                                    } else {//不相等是选中
                                        // Another option replaces the pick with a new array for
                                        // this question.
                                        savedOption.remove(0);
                                        JSONArray op = new JSONArray();
                                        op.add(option_id);
                                        op.add(option_odds);

                                        guessdata.put(question_id, op);
                                        savedOption.add(0, option_id);
                                        sp.setBackgroundColor(getResources().getColor(R.color.olm_less_blue));
                                        logo.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpai));
                                    }
                                }
                            } else {
                                sp.setBackgroundColor(getResources().getColor(R.color.white));
                                logo.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpaihui));
                            }
                            // Collected so postGuess2 can whiten the rows after a successful
                            // submit; rows are appended again on every click.
                            mViews.add(sp);
                        }
                    }
                };

                option.setOnClickListener(onClickListener);
                vList.add(option);
                layout.addView(option);
            }
            guessLayout.addView(viewOk);
        }
    }

    /**
     * Rows touched by combined-mode clicks; postGuess2 reads it to reset their colours.
     */
    final List<View> mViews = new ArrayList();

    /**
     * Locks a question's button as answered: disabled, relabelled and greyed.
     */
    private void unablebtn(Button btn_ok) {
        btn_ok.setEnabled(false);
        btn_ok.setText("已答题");
        btn_ok.setBackgroundColor(getResources().getColor(R.color.normal_text_gray));
    }

    /**
     * Builds the per-question list for types "0" and "4". Each question row has its own bet input,
     * estimated-return text and submit button. A pick is stored in allData under the question's
     * index, and the row's button posts it through checkData.
     */
    private void initGuessList(final List<GuessDetailEntity.ListBean> data) {
        guessLayout.removeAllViews();
        final List img_logo_list = new ArrayList();
        title_counts = data.size();
        for (int i = 0; i < data.size(); i++) {
            // Copy of the loop index for the click handlers, used as the allData key.
            final int j = i;
            GuessDetailEntity.ListBean zuhe = data.get(i);
            final String question_id = zuhe.getQuestion_id();

            String question_title = zuhe.getQuestion_title();
            final List<GuessDetailEntity.ListBean.OptionlistBean> optionList = zuhe.getOptionlist();

            final String question_typeid = zuhe.getQuestion_typeid();
            final String question_type = zuhe.getQuestion_type();
            final String question_invest = zuhe.getQuestion_invest();


            viewOk = inflater.inflate(R.layout.item_guess, null);

            TextView title_count = (TextView) viewOk.findViewById(R.id.title_count);
            TextView title = (TextView) viewOk.findViewById(R.id.title);
            final EditText post_input = (EditText) viewOk.findViewById(R.id.post_input);
            final TextView return_input = (TextView) viewOk.findViewById(R.id.return_input);
            post_input.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                }
            });

            if (data.size() > 1) {//一级标题题号显示
                title_count.setVisibility(View.VISIBLE);
                title_count.setText("Q" + count + ".");
            } else {
                title_count.setVisibility(View.INVISIBLE);
            }

            title.setText(question_title);
            if (count == 1) {
                tv_titles.setText(question_title);
            }
            count++;

            final LinearLayout layout = (LinearLayout) viewOk.findViewById(R.id.layout);
            final Button btn_ok = (Button) viewOk.findViewById(R.id.btn_ok);
            //禁用按钮
            if ("4".equals(question_type)) {
                // Type "4" uses a fixed stake from question_invest, so its input area is hidden,
                // and a question this uid already answered (flag saved by postGuess) starts with
                // its button locked.
                String uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
                String key = uid + question_id;
                boolean questions = SharedPreferences.getInstance().getBoolean(mContext, key, false);
                if (questions) {
                    unablebtn(btn_ok);
                }
                RelativeLayout relat_return_input = (RelativeLayout) viewOk.findViewById(R.id.return_layout);//隐藏输入框
                relat_return_input.setVisibility(View.GONE);
            }


            for (int optionIndex = 0; optionIndex < optionList.size(); optionIndex++) {
                // Equals i; the submit handler uses it to find this question's comData in allData.
                final int questionIndex = i;
                final List vOptionList = new ArrayList();
                //inflate option
                View option = inflater.inflate(R.layout.item_option, null);
                option.setId(optionIndex);
                TextView guess_option = (TextView) option.findViewById(R.id.guess_option);
                TextView guess_odds = (TextView) option.findViewById(R.id.guess_odds);
                // Odds are never shown in this mode; they only feed the return estimate.
                guess_odds.setVisibility(View.GONE);
                final ImageView img_logo = (ImageView) option.findViewById(R.id.guess_logo);
                img_logo_list.add(img_logo);

                GuessDetailEntity.ListBean.OptionlistBean optionBean = optionList.get(optionIndex);
                final String option_title = optionBean.getOption_title();
                final String option_odds = optionBean.getOption_odds();
                final String option_id = optionBean.getOption_id();
                guess_option.setText(option_title);
                guess_odds.setText("");
                //开关
                if (!flag) {
                    guess_odds.setVisibility(View.GONE);
                    guess_option.setVisibility(View.GONE);
                }

                View.OnClickListener onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each pick clears the stake input, so the stake is entered after
                        // choosing.
                        post_input.setText("");
                        for (int i = 0; i < layout.getChildCount(); i++) {
                            int id = option.getId();
                            View sp = layout.getChildAt(i);
                            ImageView logo = (ImageView) sp.findViewById(R.id.guess_logo);

                            if (id == i) {
                                // This question's allData entry, or null when nothing is picked
                                // yet.
                                JSONObject jsonObject = (JSONObject) allData.get("" + j);
                                if (jsonObject == null) {
                                    sp.setBackgroundColor(getResources().getColor(R.color.olm_less_blue));
                                    logo.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpai));
                                    // Builds the request body for this question: the type fields
                                    // plus guessdata {question_id: [option_id, option_odds]};
                                    // invest and uid are added at submit time.
                                    JSONObject comData = new JSONObject();
                                    comData.put("guess_type", guess_type);
                                    comData.put("question_type", question_type);
                                    comData.put("question_typeid", question_typeid);
                                    JSONObject guessdata = new JSONObject();
                                    JSONArray op = new JSONArray();
                                    op.add(option_id);
                                    op.add(option_odds);
                                    guessdata.put(question_id, op);
                                    comData.put("guessdata", guessdata);

                                    allData.put("" + j, comData);//投注id
                                    String edit = post_input.getText().toString();
                                    // Stores the picked odds in the shared dNew, which the input
                                    // watchers read; non-numeric odds throw here.
                                    dNew = Double.parseDouble(option_odds);

                                    if (!TextUtils.isEmpty(edit)) {
                                        // The estimated return is stake × odds rounded up, e.g.
                                        // odds 1.5 and stake 7 give ceil(10.5) = 11, which
                                        // trimPointZero then formats.
                                        return_input.setText(StringUtils.trimPointZero(Math.ceil(dNew * Integer.parseInt(edit.toString()))) + "金豆");
                                    }
                                } else {

                                    JSONObject savedGuessdata = jsonObject.getJSONObject("guessdata");
                                    JSONArray savedOption = savedGuessdata.getJSONArray(question_id);
                                    String savedOptionId = savedOption.getString(0);
                                    // Tapping the picked option again removes this question's
                                    // entry and clears its estimate; dNew keeps the last odds.
                                    if (option_id.equals(savedOptionId)) {//相等是未选
                                        allData.remove("" + j);
                                        sp.setBackgroundColor(getResources().getColor(R.color.white));
                                        logo.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpaihui));
                                        return_input.setText("");
                                    } else {//不相等是选中
                                        savedOption.remove(0);
                                        savedOption.add(0, option_id);
                                        // Picking another option replaces the whole entry with a
                                        // newly built body.
                                        JSONObject comData = new JSONObject();
                                        comData.put("guess_type", guess_type);
                                        comData.put("question_type", question_type);
                                        comData.put("question_typeid", question_typeid);
                                        JSONObject guessdata = new JSONObject();
                                        JSONArray op = new JSONArray();
                                        op.add(option_id);
                                        op.add(option_odds);
                                        guessdata.put(question_id, op);
                                        comData.put("guessdata", guessdata);
                                        allData.put("" + j, comData);//投注id
                                        sp.setBackgroundColor(getResources().getColor(R.color.olm_less_blue));
                                        logo.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpai));
                                        String edit = post_input.getText().toString();
                                        dNew = Double.parseDouble(option_odds);
                                        if (!TextUtils.isEmpty(edit)) {
                                            return_input.setText(StringUtils.trimPointZero(Math.ceil(dNew * Integer.parseInt(edit.toString()))) + "金豆");
                                        }


                                    }
                                }
                            } else {
                                logo.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiangpaihui));
                                sp.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                            vOptionList.add(sp);
                        }
                    }
                };
                option.setOnClickListener(onClickListener);

                // Submit handler for this question. The stake is the server's question_invest for
                // type "4" and the typed input otherwise, with empty treated as "0". The checks
                // then require login, a pick, and a non-zero stake except for type "4";
                // non-numeric text makes parseInt throw.
                View.OnClickListener onClickListener1 = new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String question_invest1 = null;
                        if ("4".equals(question_type)) {
                            question_invest1 = question_invest;
                        } else {
                            question_invest1 = post_input.getText().toString();
                        }

                        if (TextUtils.isEmpty(question_invest1)) {
                            question_invest1 = "0";
                        }
                        String uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
                        JSONObject comData = (JSONObject) allData.get("" + questionIndex);
                        if (TextUtils.isEmpty(uid)) {
                            Forward.goLogin(mContext);
                            return;
                        }
                        if (comData == null) {
                            ToastUtil.showToast(mContext, "竞猜选项不能为空");
                            return;
                        }
                        if (TextUtils.isEmpty(question_invest1)) {
                            ToastUtil.showToast(mContext, "请输入投注金豆");
                            return;
                        }
                        if (Integer.parseInt(question_invest1) == 0 && !"4".equals(question_type)) {
                            ToastUtil.showToast(mContext, "投入金豆数不能为0");
                            return;
                        }
                        // invest and uid are written into the stored allData entry itself, so they
                        // remain there for later submits.
                        comData.put("invest", question_invest1);//投注金额
                        comData.put("uid", uid);//用户id
                        //清空输入框
                        post_input.setText("");
                        // Goes through the repeat check before posting.
                        checkData(comData, btn_ok, data, questionIndex);
                    }
                };
                // Set once per option, each call replacing the previous listener; all of them
                // capture the same question, so the end result is one handler.
                btn_ok.setOnClickListener(onClickListener1);

                TextWatcher li = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    // Recomputes the estimate as the stake changes: nothing while no option has
                    // been picked yet (dNew still -1), an empty input clears it, otherwise
                    // ceil(dNew × stake), e.g. odds 2 and stake 3 give 6.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (dNew == -1) {
                            return;
                        }
                        if (TextUtils.isEmpty(s)) {
                            return_input.setText("");
                        } else {
                            return_input.setText(StringUtils.trimPointZero(Math.ceil(dNew * Integer.parseInt(s.toString()))) + "金豆");

                        }


                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };

                post_input.addTextChangedListener(li);
                vList.add(option);
                layout.addView(option);
            }
            guessLayout.addView(viewOk);
        }
    }

    private void setCloceState(boolean state) {
        if (state) {
            tv_open_cloce.setVisibility(View.GONE);
            img_btn_shrink.setVisibility(View.GONE);
            img_btn_shrinks.setVisibility(View.VISIBLE);
            tv_open_cloces.setVisibility(VISIBLE);
        } else {
            tv_open_cloce.setVisibility(View.VISIBLE);
            img_btn_shrink.setVisibility(View.VISIBLE);
            img_btn_shrinks.setVisibility(View.GONE);
            tv_open_cloces.setVisibility(GONE);
        }

    }






    //当前选中选项的赔率，-1 表示尚未选择
    private double dNew = -1.0;

    /**
     * Only the explain icon is handled: it drops the popup down from the icon with the given x and
     * y offsets and gravity value.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_btn_guess_explain) {
            mPopupWindow.showAsDropDown(img_btn_guess_explain, 17, -40, 20);

        }
    }
}
