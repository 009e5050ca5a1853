/*
 * Shows the guessing questions for a live match and sends the user's picks to a guess endpoint.
 * getData takes a JSON array of questions and builds one of two layouts. When question_type is
 * "0", each question row has its own stake field and OK button (initListView2). Otherwise rows of
 * toggle buttons feed one shared submit button (initListView). Picks are held in JSON maps:
 * guessData for the shared button, and data, entityData and questionId keyed by row position for
 * per-row submission. Either path fetches the user's current points and refuses when they are
 * below the stake. It then checks a local xUtils table of UserGuessEntity rows, asks before a
 * repeat, posts the guess and records it on success.
 */
package com.pelvania.cctv5ultimate.activity.live;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.guess.GuessInsActivity;
import com.pelvania.cctv5ultimate.activity.integration.MyIntegrationStrategyActivity;
import com.pelvania.cctv5ultimate.activity.user.MyInteractActivity;
import com.pelvania.cctv5ultimate.adapter.LiveGuessAdapter;
import com.pelvania.cctv5ultimate.adapter.LiveGuessAdapter2;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.UserGuessEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.DialogUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.ScrollGListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * getData needs the views and inflater that onViewCreated looks up, so it has to be called after
 * the view has been created.
 */
public class VideoLiveDetailGuessFragment extends Fragment {

    /**
     * Picks for the shared submit path: each question_id maps to a two-item array of option_id and
     * option_odds, and the points listener sends the whole map as "guessdata".
     */
    private JSONObject guessData = new JSONObject();
    private TextView my, guessPage, tips;
    private ScrollGListView listView;
    private LiveGuessAdapter adapter;
    private LiveGuessAdapter2 adapter2;
    private String typeid;
    private View line;
    private UserGuessEntity entity;
    /**
     * These hold only the latest pick from putData, and commitData and the points listener use
     * them even when guessData holds several questions.
     */
    private String match_id, uid, question_id, option_id;
    /**
     * Local store of submitted guesses, created in onViewCreated. It is searched for repeats
     * before a post and written after a successful one.
     */
    private DbUtils db;
    private Button okBtn;
    private RelativeLayout okBtnLayout, tipsLayout;
    private TextView title;
    /**
     * Choices for both confirm dialogs: the handlers treat index 0 as confirm and index 1 as
     * dismiss.
     */
    private String[] items = new String[]{"确定", "取消"};
    private LinearLayout listView2, contentLayout;
    private LayoutInflater inflater;
    /**
     * Per-row entities for the staking layout, keyed by the row index as a string. The entity for
     * a row is saved once that row's post succeeds.
     */
    private JSONObject entityData = new JSONObject();

    /**
     * Static, so one map is shared by every instance of this class. It holds each row's request
     * object under the row index string and is cleared whenever initListView2 rebuilds.
     */
    private static JSONObject data = new JSONObject();

    /**
     * Maps a row index string to the question_id of that row's current pick, so the stake watcher
     * can find the odds inside the row's guessdata.
     */
    private JSONObject questionId = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here, before any view setup, because every post uses it, including posts started
        // from listeners attached later.
        mHttpUtils = new HttpUtils(getActivity());
        return inflater.inflate(R.layout.fragment_live_guess, container, false);
    }

    /**
     * Records a toggle pick from initListView. The single fields keep only the latest pick, while
     * guessData gathers one entry per question_id and a second pick in the same question
     * overwrites that entry. For example, picks in q1 then q2 leave both keys in guessData but
     * question_id equal to q2.
     */
    public void putData(String match_id, String option_id, String question_id, String option_odds, String typeid) {
        this.match_id = match_id;
        this.typeid = typeid;
        this.option_id = option_id;
        this.question_id = question_id;
        // The entity is built only when uid is already known, set either by setUserVisibleHint or
        // by getData.
        if (!TextUtils.isEmpty(uid)) {
            entity = new UserGuessEntity();
            entity.setId(uid + question_id);
            entity.setOption_id(option_id);
            entity.setQuestionnaire_id(question_id);
            entity.setUid(uid);
        }

        // Fixed order matters: index 0 is the option id and index 1 is its odds string, which the
        // readers of guessdata fetch by position.
        JSONArray array = new JSONArray();
        array.add(option_id);
        array.add(option_odds);
        guessData.put(question_id, array);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // uid is refreshed only when the fragment becomes visible. putData reads this field
            // rather than reading the preference again.
            uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        db = DbUtils.create(getActivity());
        try {
            // Emptying the table here means the repeat prompt appears only for guesses saved since
            // this view was created. A failure to clear is only logged.
            db.deleteAll(UserGuessEntity.class);
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        tips = (TextView) view.findViewById(R.id.guess_data_tips);

        listView = (ScrollGListView) view.findViewById(R.id.lv_live_guess);
        listView.setFocusable(false);

        listView2 = (LinearLayout) view.findViewById(R.id.lv_live_guess_2);

        line = view.findViewById(R.id.line);

        inflater = LayoutInflater.from(getActivity());

        contentLayout = (LinearLayout) view.findViewById(R.id.guess_content_layout);

        okBtnLayout = (RelativeLayout) view.findViewById(R.id.submit_btn_layout);

        tipsLayout = (RelativeLayout) view.findViewById(R.id.ll_live_guess_instruction_a);

        title = (TextView) view.findViewById(R.id.tv_live_guess_title);

        okBtn = (Button) view.findViewById(R.id.submit_btn);

        // One listener serves the submit, rules-page and my-guesses buttons, chosen by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                // Read at click time so that a login made after the fragment appeared is counted.
                String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");

                switch (v.getId()) {
                    case R.id.submit_btn:
                        commitData();
                        break;

                    case R.id.guess_page:
                        intent.setClass(getActivity(), GuessInsActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.guess_my:
                        // Viewing one's own guesses needs a login, so without a uid the login
                        // screen opens instead.
                        if (TextUtils.isEmpty(uid)) {
                            Forward.goLogin(getActivity());
                        } else {
                            intent.setClass(getActivity(), MyInteractActivity.class);
                            startActivity(intent);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        my = (TextView) view.findViewById(R.id.guess_my);
        guessPage = (TextView) view.findViewById(R.id.guess_page);

        okBtn.setOnClickListener(clickListener);
        my.setOnClickListener(clickListener);
        guessPage.setOnClickListener(clickListener);
    }

    /**
     * Entry point of the shared submit button. It checks the login, then that a pick exists
     * (match_id set and guessData not empty), then compares a fresh entity keyed by uid plus
     * question_id against the saved rows. A match asks for confirmation through showDialog, and
     * every other case goes straight to reqGuessData. A failed database read is only logged and
     * nothing is sent.
     */
    private void commitData() {

        String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");

        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(getActivity());
        } else {
            // match_id stays null until the first putData, so this catches a submit made before
            // any pick.
            if (TextUtils.isEmpty(match_id)) {
                ToastUtil.showToast(getActivity(), R.string.live_guess_no_select_tips);
                return;
            }
            // guessData can be empty again after clearData has removed every deselected question.
            if (guessData.size() == 0) {
                ToastUtil.showToast(getActivity(), R.string.live_guess_no_select_tips);
                return;
            }

            entity = new UserGuessEntity();
            entity.setId(uid + question_id);
            entity.setOption_id(option_id);
            entity.setQuestionnaire_id(question_id);
            entity.setUid(uid);

            try {
                List<UserGuessEntity> dbList = db.findAll(UserGuessEntity.class);
                if (dbList != null) {
                    if (dbList.size() > 0) {
                        // contains relies on UserGuessEntity's equals. The id is uid followed by
                        // question_id, so uid "42" with question "7" gives "427".
                        if (dbList.contains(entity)) {
                            showDialog();
                        } else {
                            reqGuessData();
                        }
                    } else {
                        // An empty table and a null list both mean nothing was saved yet, so the
                        // request goes out without a prompt.
                        reqGuessData();
                    }
                } else {
                    reqGuessData();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirm dialog for the shared path: the first item resends through reqGuessData, and the
     * second only closes the dialog.
     */
    private void showDialog() {
        new AlertDialog.Builder(getActivity()).setTitle("您已经答过此题，确认要再次回答吗？")
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                reqGuessData();
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * The same confirm step for the per-row path. It carries the prepared request object and its
     * row index through to the two-argument reqGuessData.
     */
    private void showDialog(final JSONObject object, final int position) {
        new AlertDialog.Builder(getActivity()).setTitle("已参与过竞猜，确认继续参与吗？")
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                reqGuessData(object, position);
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Posts one row's request, which already holds uid, match_id, typeid, guessdata and invest, as
     * a form field named data. When succeed is "1" it saves the row's entity from entityData, so a
     * later post of the same row prompts first. The server message is shown either way, and a
     * reply that cannot be parsed is only logged.
     */
    private void reqGuessData(JSONObject object, final int position) {
        mHttpUtils.post("https://api.sports-app.example/appserver/api.php/Guess/userGuess",
                "data=" + object.toJSONString(), new HttpUtils.NetworkListener() {

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject root = JSON.parseObject(data);
                    String succeed = root.getString("succeed");
                    if ("1".equals(succeed)) {
                        // The entity is looked up by the row index captured at click time, not by
                        // whichever row was tapped last.
                        UserGuessEntity entity = (UserGuessEntity) entityData.get(position + "");
                        try {
                            db.save(entity);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    String message = root.getString("message");
                    if (message.contains("金豆")) {
                        message = message.replaceAll("金豆", "金豆");
                    }
                    ToastUtil.showLongToast(getActivity(), message);
                } catch (Exception e) {
                    LogUtils.println(data);
                }
            }

            @Override
            public void onError(int resId) {
                ToastUtil.showToast(getActivity(), resId);
            }
        });
    }

    /**
     * State carried from a per-row OK click to pointsNetworkListener2, which all rows share and
     * which therefore cannot capture the row itself.
     */
    private JSONObject mObject;
    private String mPoints;
    private int mCurrposition;
    private HttpUtils mHttpUtils;

    /**
     * Submit stays disabled until the balance reply and then the guess post finish, so a second
     * tap cannot start a parallel submission.
     */
    private void reqGuessData() {
        okBtn.setEnabled(false);
        String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");
        mHttpUtils.post("https://api.sports-app.example/appserver/api.php/Integral/getUserIntegralCurrent",
                "uid=" + uid, pointsNetworkListener);
    }

    /**
     * Second stage of the shared path: it compares the balance with a fixed stake of 500 and, if
     * the balance is enough, posts guessData. A balance of 480 shows the not-enough dialog and
     * re-enables the button, while 500 or more goes ahead. If the balance reply cannot be parsed,
     * the check is skipped and the guess is still posted.
     */
    private HttpUtils.NetworkListener pointsNetworkListener = new HttpUtils.NetworkListener() {

        @Override
        public void onSuccess(String data) {
            int goldSum = 500;
            try {
                JSONObject object = JSON.parseObject(data);
                long points = object.getJSONObject("list").getLong("integral");
                if (points < goldSum) {
                    // The dialog's confirm action, getGoldListenr, opens the page for earning
                    // points.
                    DialogUtils.showDoubleDialog(getActivity(), getResources().getString(R.string.not_enough_gold),
                        null, getResources().getString(R.string.cancel),
                        getResources().getString(R.string.get_gold), getGoldListenr);
                    okBtn.setEnabled(true);
                    return;
                }
            } catch (Exception e) {

            }

            String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");
            // Request body: uid, the latest match_id and typeid, the whole guessData map, and
            // invest as the string "500".
            JSONObject object = new JSONObject();
            object.put("uid", uid);
            object.put("match_id", match_id);
            object.put("typeid", typeid);
            object.put("guessdata", guessData);
            object.put("invest", goldSum + "");
            mHttpUtils.post("https://api.sports-app.example/appserver/api.php/Guess/userGuess",
                    "data=" + object.toJSONString(), new HttpUtils.NetworkListener() {

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject root = JSON.parseObject(data);
                        String succeed = root.getString("succeed");
                        if ("1".equals(succeed)) {
                            // The recorded entity carries only the latest question_id and
                            // option_id, even when guessData sent several questions.
                            UserGuessEntity entity = new UserGuessEntity();
                            entity.setUid(uid);
                            entity.setId(uid + question_id);
                            entity.setOption_id(option_id);
                            entity.setQuestionnaire_id(question_id);
                            try {
                                db.save(entity);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        String message = root.getString("message");
                        if (message.contains("金豆")) {
                            message = message.replaceAll("金豆", "金豆");
                        }
                        ToastUtil.showLongToast(getActivity(), message);
                        // The button is re-enabled only after the message toast has been shown.
                        okBtn.setEnabled(true);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(int resId) {
                    ToastUtil.showToast(getActivity(), resId);
                    okBtn.setEnabled(true);
                }
            });
        }

        @Override
        public void onError(int resId) {
            // A failed balance request re-enables the button without showing any message.
            okBtn.setEnabled(true);
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sets the submit area to one visibility value. GONE also drops every inflated question row
     * and shows the empty-state tips, while any other value hides the tips and leaves the rows as
     * they are.
     */
    public void setGuessLayout(int visilbe) {
        line.setVisibility(visilbe);
        okBtn.setVisibility(visilbe);
        if (View.GONE == visilbe) {
            listView2.removeAllViews();
            tips.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
        } else {
            tips.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the question UI from a JSON array, where the first element's question_type picks the
     * layout for the whole array. uid is refreshed from preferences first. Any exception, such as
     * one from an empty array, is swallowed and the current layout stays.
     */
    public void getData(JSONArray list) {
        try {
            uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");

            JSONObject o = list.getJSONObject(0);
            String question_type = o.getString("question_type");

            // Type "0" rows submit themselves, so the shared submit area, divider and title are
            // hidden.
            if ("0".equals(question_type)) {
                okBtnLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);

                title.setVisibility(View.GONE);

                listView.setVisibility(View.GONE);
                listView2.setVisibility(View.VISIBLE);
                initListView2(list);
            } else {
                // On the shared path the type name heads the list, and an empty name hides the
                // title.
                String question_typename = o.getString("question_typename");
                if (TextUtils.isEmpty(question_typename)) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setText(question_typename);
                    title.setVisibility(View.VISIBLE);
                }
                okBtnLayout.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);

                // Both branches render into the LinearLayout listView2, and the ScrollGListView
                // stays hidden.
                listView.setVisibility(View.GONE);
                listView2.setVisibility(View.VISIBLE);
                initListView(list);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Inflates one row per question, each with a grid of option buttons. Tapping an option toggles
     * it through the view tag: an empty tag means unselected and "tag" means selected. Selecting
     * calls putData and deselecting calls clearData. The other options in the same row are reset,
     * while rows of other questions keep their picks.
     */
    private void initListView(final JSONArray list) {
        listView2.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            View v = inflater.inflate(R.layout.item_live_guess, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(params);
            listView2.addView(v);
            TextView title = (TextView) v.findViewById(R.id.live_guess_title);
            final GridLayout optionLayout = (GridLayout) v.findViewById(R.id.live_guess_btn_layout);
            final JSONObject object = list.getJSONObject(position);
            String question_title = object.getString("question_title");
            title.setText(question_title);
            final JSONArray optionlist = object.getJSONArray("optionlist");
            // The column count is the option count capped at 4: 3 options give 3 columns, and 7
            // options give 4 columns over two rows.
            int optionCount = optionlist.size();
            int columnNum;
            if (optionCount >= 4) {
                columnNum = 4;
            } else {
                columnNum = optionCount;
            }
            optionLayout.setColumnCount(columnNum);

            final List<TextView> tempOptionList = new ArrayList<>(4);
            for (int j = 0; j < optionlist.size(); j++) {
                final int j2 = j;
                final View btnView = inflater.inflate(R.layout.guess_btn_layout, null);
                final TextView btn = (TextView) btnView.findViewById(R.id.guess_option_btn);
                GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
                // Each cell is a quarter of the screen width minus two 20 dp margins, whatever the
                // column count. If the screen is 1080 px and each margin converts to 60 px, a cell
                // is (1080-60-60)/4 = 240 px.
                gridParams.width = (DeviceUtils.getScreenWH(getActivity())[0] - DensityUtils.dpToPx(getActivity(), 20)
                    - DensityUtils.dpToPx(getActivity(), 20)) / 4;
                gridParams.leftMargin = DensityUtils.dpToPx(getActivity(), 5f);
                gridParams.bottomMargin = DensityUtils.dpToPx(getActivity(), 5f);
                btn.setTextColor(getActivity().getResources().getColor(R.color.white));
                btn.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_bg2));
                // An empty tag marks the button as unselected. The click handler calls toString on
                // the tag, so it has to be set here before any click.
                btn.setTag("");
                btn.setTextSize(14);
                optionLayout.addView(btnView, gridParams);
                final int curPosition = j;
                JSONObject object2 = optionlist.getJSONObject(j);
                String option_title = object2.getString("option_title");
                btn.setText(option_title);

                // Give every option in a row of four the height of the tallest one.
                final ViewTreeObserver vto = btnView.getViewTreeObserver();
                // The listener removes itself first so that it runs once per button, using the
                // deprecated method name below API 16.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            vto.removeGlobalOnLayoutListener(this);
                        } else {
                            vto.removeOnGlobalLayoutListener(this);
                        }
                        int height = btnView.getMeasuredHeight();
                        // maxHeight is a field, so the tallest height carries across buttons until
                        // the row is flushed below.
                        if (height > maxHeight) {
                            maxHeight = height;
                        }
                        tempOptionList.add(btn);
                        // A row is flushed at every fourth option or at the last one. With 6
                        // options, index 3 gives the first four the tallest of their heights and
                        // index 5 does the same for the last two, and maxHeight goes back to 0
                        // after each flush.
                        if ((j2 + 1) % 4 == 0 || (j2 + 1) == optionlist.size()) {
                            for (TextView t : tempOptionList) {
                                t.setHeight(maxHeight);
                            }
                            tempOptionList.clear();
                            maxHeight = 0;
                        }
                    }
                });

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("===|" + curPosition);
                        for (int j = 0; j < optionLayout.getChildCount(); j++) {
                            TextView btn = (TextView) optionLayout.getChildAt(j);
                            if (j == curPosition) {
                                String tag = btn.getTag().toString();
                                String match_id = object.getString("match_id");
                                String typeid = object.getString("question_typeid");
                                JSONObject object1 = optionlist.getJSONObject(curPosition);
                                String option_id = object1.getString("option_id");
                                String question_id = object1.getString("question_id");
                                String option_odds = object1.getString("option_odds");
                                if (TextUtils.isEmpty(tag)) {
                                    btn.setBackgroundColor(VideoLiveDetailGuessFragment.this.getActivity().getResources().getColor(R.color.yellow_bg));
                                    // putData is called only when the host is
                                    // VideoLiveDetailActivity; under any other host the option is
                                    // highlighted but not recorded.
                                    if (VideoLiveDetailGuessFragment.this.getActivity() instanceof VideoLiveDetailActivity) {
                                        VideoLiveDetailGuessFragment.this.putData(match_id, option_id, question_id, option_odds, typeid);
                                    }
                                    btn.setTag("tag");
                                } else {
                                    btn.setBackgroundColor(VideoLiveDetailGuessFragment.this.getActivity().getResources().getColor(R.color.blue_bg2));
                                    btn.setTag("");
                                    // Deselecting removes the question from guessData, but
                                    // match_id and the other single fields keep the last pick.
                                    clearData(question_id);
                                }
                            } else {
                                // Every other option of this question is reset, so a row shows at
                                // most one selection.
                                btn.setTag("");
                                btn.setBackgroundColor(VideoLiveDetailGuessFragment.this.getActivity().getResources().getColor(R.color.blue_bg2));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the per-row staking layout, where each row has its own options, stake input, payout
     * label and OK button. Row state lives in the data, entityData and questionId maps under the
     * row index as a string, for example "0" for the first question. Clearing data here drops
     * requests left from an earlier list, since that map is static.
     */
    private void initListView2(final JSONArray list) {
        listView2.removeAllViews();
        data.clear();

        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            View v = inflater.inflate(R.layout.item_live_guess2, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(params);
            listView2.addView(v);
            final EditText input = (EditText) v.findViewById(R.id.live_guess_input);
            Button ok = (Button) v.findViewById(R.id.live_guess_ok);
            TextView title = (TextView) v.findViewById(R.id.live_guess_title);
            final TextView points = (TextView) v.findViewById(R.id.live_guess_return);
            final GridLayout optionLayout = (GridLayout) v.findViewById(R.id.live_guess_btn_layout);
            final JSONObject object = list.getJSONObject(i);
            String question_title = object.getString("question_title");
            title.setText(question_title);
            final JSONArray optionlist = object.getJSONArray("optionlist");
            // The question's questionnaire_id is stored in the entity, while the entity id is
            // built from the option's question_id.
            final String questionnaire_id = object.getString("questionnaire_id");
            int optionCount = optionlist.size();
            int columnNum;
            if (optionCount >= 4) {
                columnNum = 4;
            } else {
                columnNum = optionCount;
            }
            optionLayout.setColumnCount(columnNum);

            for (int j = 0; j < optionlist.size(); j++) {
                final int j2 = j;
                RelativeLayout optionView = (RelativeLayout) View.inflate(getActivity(),
                    R.layout.live_guess_option_2, null);
                GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
                gridParams.width = (DeviceUtils.getScreenWH(getActivity())[0] - DensityUtils.dpToPx(getActivity(), 20)
                    - DensityUtils.dpToPx(getActivity(), 20)) / 4;
                gridParams.leftMargin = DensityUtils.dpToPx(getActivity(), 5f);
                gridParams.bottomMargin = DensityUtils.dpToPx(getActivity(), 5f);
                optionLayout.addView(optionView, gridParams);
                final TextView optionName = (TextView) optionView.findViewById(R.id.option_name);
                TextView optionOdds = (TextView) optionView.findViewById(R.id.option_odds);
                final int curPosition = j;
                JSONObject object2 = optionlist.getJSONObject(j);
                String option_title = object2.getString("option_title");
                String option_odds = object2.getString("option_odds");
                optionName.setText(option_title);
                optionOdds.setText("(" + option_odds + ")");

                // Give every option name in a row of four the height of the tallest one.
                ViewTreeObserver vto = optionName.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            optionName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            optionName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        int height = optionName.getMeasuredHeight();
                        if (height > maxHeight) {
                            maxHeight = height;
                        }

                        textList.add(optionName);
                        if ((j2 + 1) % 4 == 0 || (j2 + 1) == optionlist.size()) {
                            for (TextView t : textList) {
                                t.setHeight(maxHeight);
                            }
                            textList.clear();
                            maxHeight = 0;
                        }
                    }
                });

                // Requires a login. Selecting highlights the option, shows a payout estimate if a
                // stake has been typed, and stores this row's request, entity and question id
                // under the row index. Deselecting removes only the request in data, which is
                // enough for OK to report that no pick exists.
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");
                        if (TextUtils.isEmpty(uid)) {
                            Forward.goLogin(getActivity());
                        } else {
                            for (int j = 0; j < optionLayout.getChildCount(); j++) {
                                RelativeLayout option = (RelativeLayout) optionLayout.getChildAt(j);
                                if (j == curPosition) {
                                    String tag = (String) option.getTag();
                                    if (TextUtils.isEmpty(tag)) {
                                        option.setBackgroundColor(getActivity().getResources().getColor(R.color.yellow_bg));

                                        String match_id = object.getString("match_id");
                                        String typeid = object.getString("question_typeid");
                                        JSONObject object2 = optionlist.getJSONObject(j);
                                        String option_id = object2.getString("option_id");
                                        String question_id = object2.getString("question_id");
                                        String option_odds = object2.getString("option_odds");
                                        String mPoints = input.getText().toString();
                                        // The estimate is skipped while the stake field is empty,
                                        // so the label keeps its previous text until the watcher
                                        // runs.
                                        if (!TextUtils.isEmpty(mPoints) && !TextUtils.isEmpty(option_odds)) {
                                            double point = Double.parseDouble(mPoints);
                                            double odd = Double.parseDouble(option_odds);
                                            // The estimated return is odds times stake rounded to
                                            // a whole number: odds "1.85" with a stake of "100"
                                            // gives 185, followed by the unit text.
                                            points.setText(Math.round(odd * point) + "金豆");
                                        }

                                        // This local guessData holds only this row's single pick
                                        // and hides the field that the shared path uses.
                                        JSONObject guessData = new JSONObject();
                                        JSONArray array = new JSONArray();
                                        array.add(option_id);
                                        array.add(option_odds);
                                        guessData.put(question_id, array);

                                        JSONObject object1 = new JSONObject();
                                        object1.put("uid", uid);
                                        object1.put("match_id", match_id);
                                        object1.put("typeid", typeid);
                                        object1.put("guessdata", guessData);

                                        UserGuessEntity entity = new UserGuessEntity();
                                        entity.setId(uid + question_id);
                                        entity.setQuestionnaire_id(questionnaire_id);
                                        entity.setOption_id(option_id);
                                        entity.setUid(uid);
                                        // Each pick replaces the row's entry, so entityData holds
                                        // one entity per row, the last option picked.
                                        entityData.put(position + "", entity);

                                        data.put(position + "", object1);
                                        questionId.put(position + "", question_id);
                                        option.setTag("tag");
                                    } else {
                                        option.setTag("");
                                        option.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_bg2));

                                        // entityData and questionId keep their old values, but the
                                        // watcher and the OK button both check data first and so
                                        // treat the row as having no pick.
                                        data.remove(position + "");

                                        points.setText("0金豆");
                                    }
                                } else {
                                    option.setTag("");
                                    option.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_bg2));
                                }
                            }
                        }
                    }
                });
            }

            // Recalculates the payout as the stake changes, using the odds stored in the row's
            // guessdata under its question_id. Nothing changes when the field is emptied or the
            // row has no pick.
            input.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject object = data.get(position + "") != null ? (JSONObject) data.get(position + "")
                            : null;
                        if (object != null) {
                            JSONObject guessdata = object.getJSONObject("guessdata");
                            String question_id = questionId.get(position + "") != null ? (String) questionId
                                .get(position + "") : null;
                            if (!TextUtils.isEmpty(question_id)) {
                                String odds = guessdata.getJSONArray(question_id).getString(1);
                                double odd = Double.parseDouble(odds);
                                double mPoints = Double.parseDouble(s.toString());
                                points.setText(Math.round(odd * mPoints) + "金豆");
                            }
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }
            });

            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPoints = input.getText().toString();
                    // An empty stake or exactly "0" is refused before any request is made.
                    if (TextUtils.isEmpty(mPoints) || mPoints.equals("0")) {
                        ToastUtil.showToast(getActivity(), R.string.interact_no_points_tips);
                    } else {
                        // mObject is the same object held in data, so the invest added later stays
                        // on the row's stored request.
                        mObject = data.get(position + "") != null ? (JSONObject) data.get(position + "") : null;
                        if (mObject == null) {
                            ToastUtil.showToast(getActivity(), R.string.live_guess_no_select_tips);
                        } else {
                            final String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");

                            // These fields hold only the most recent tap's row, stake and request
                            // until the balance reply arrives.
                            mCurrposition = position;
                            mHttpUtils.post("https://api.sports-app.example/appserver/api.php/Integral/getUserIntegralCurrent",
                                    "uid=" + uid, pointsNetworkListener2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the points-earning page from the not-enough-points dialog and then closes the dialog.
     */
    private DialogInterface.OnClickListener getGoldListenr = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MyIntegrationStrategyActivity.class);
            startActivity(intent);
            dialog.dismiss();
        }
    };

    /**
     * Balance check for the per-row path, comparing the balance with the stake in mPoints: a
     * balance of 300 with a stake of "500" shows the not-enough dialog. Otherwise it adds invest
     * to mObject and searches the local table for the row's entity, asking before a repeat or
     * posting directly. An empty reply does nothing, and parse failures are only logged.
     */
    private HttpUtils.NetworkListener pointsNetworkListener2 = new HttpUtils.NetworkListener() {

        @Override
        public void onSuccess(String data) {

            try {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject object = JSON.parseObject(data);
                    long points = object.getJSONObject("list").getLong("integral");
                    if (points < Integer.parseInt(mPoints)) {
                        DialogUtils.showDoubleDialog(getActivity(),
                            getActivity().getResources().getString(R.string.not_enough_gold), null,
                            getActivity().getResources().getString(R.string.cancel),
                            getActivity().getResources().getString(R.string.get_gold), getGoldListenr);
                        return;
                    }

                    db = DbUtils.create(getActivity());
                    mObject.put("invest", mPoints);
                    try {
                        List<UserGuessEntity> list = db.findAll(UserGuessEntity.class);
                        UserGuessEntity entity = (UserGuessEntity) entityData.get(mCurrposition + "");
                        // A null list means nothing has been saved, so the request is posted
                        // without a prompt.
                        if (list == null) {
                            reqGuessData(mObject, mCurrposition);
                        } else {
                            if (list.contains(entity)) {
                                showDialog(mObject, mCurrposition);
                            } else {
                                reqGuessData(mObject, mCurrposition);
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                LogUtils.println(data);
            }
        }

        @Override
        public void onError(int resId) {
        }
    };

    /**
     * Running tallest height of the option row being measured, reset to 0 after each row is
     * equalised. Both layouts use it.
     */
    private int maxHeight = 0;
    /**
     * Option names in initListView2 that are waiting to receive the shared height of their row of
     * four.
     */
    private List<TextView> textList = new ArrayList<>();

    /**
     * Removes a question's pick from guessData. An unknown question_id leaves the map unchanged.
     */
    public void clearData(String question_id) {
        guessData.remove(question_id);
    }

}
