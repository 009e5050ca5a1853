/*
 * Shows the logged-in user's guessing record. It posts the stored login uid to the guess-list
 * endpoint, then fills the win-rate text, the coin total and a list from the JSON reply. onCreate
 * binds the views and creates the HTTP helper in findView before initData runs, because initData's
 * request and callback use those fields. A reply is applied only when its succeed field is "1". A
 * network error shows a toast and hides the image layout instead.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.BaseActivity;
import com.pelvania.cctv5ultimate.adapter.MyguessAdapter;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.GListView;

/**
 * Describe: 我的竞猜
 */
public class MyGuessActivity extends BaseActivity{
    
    private TextView win, point;
    private LinearLayout pointLayout;
    private GListView mListview;
    private MyguessAdapter adapter;
    private HttpUtils mHttpUtils;
    private ImageView guessImg;
    private RelativeLayout guessImageLayout;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, since findViewById searches this content view.
        setContentView(R.layout.activity_my_guess);
        findView();
        setListener();
        leftButton();
        initData();

    }
    
    /**
     * 初始化数据
     */
    private void initData() {
        setCenterTitle(R.string.my_guess_text);
        // With no stored login the uid is empty and the request still goes out as "uid=".
        String uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        mHttpUtils.post("https://api.example/hudong/api.php/Guess/getUserGuessList", "uid=" + uid, new HttpUtils.NetworkListener() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    // Any exception while parsing or binding lands in the catch below, which only
                    // resets the win rate.
                    try {
                        JSONObject root = JSON.parseObject(data);
                        String succeed = root.getString("succeed");
                        if("1".equals(succeed)){
                            String user_odds = root.getString("user_odds");
                            // The image layout is hidden as soon as a successful reply arrives,
                            // before the other fields are filled.
                            guessImageLayout.setVisibility(View.GONE);
                            // A missing or empty user_odds shows 0%; otherwise a percent sign is
                            // appended, e.g. "62" becomes "62%".
                            if(!TextUtils.isEmpty(user_odds)){
                                win.setText(user_odds + "%");
                            }else{
                                win.setText("0%");
                            }
                            
                            String user_integral = root.getString("user_integral");
                            // The coin total falls back to "0"; e.g. "150" shows as 150金币.
                            if(TextUtils.isEmpty(user_integral)){
                                point.setText("0" + "金币");
                            }else {
                                point.setText(user_integral + "金币");
                            }
                            
                            pointLayout.setVisibility(View.VISIBLE);
                            
                            // A missing or empty list leaves the ListView without an adapter, so
                            // no rows appear; otherwise the fastjson array is handed straight to
                            // MyguessAdapter.
                            JSONArray list = root.getJSONArray("list");
                            if(list == null || list.size() == 0) {
                            }else{
                                adapter = new MyguessAdapter(MyGuessActivity.this, list);
                                mListview.setAdapter(adapter);
                            }
                        }
                        
                    } catch (Exception e) {
                        // A reply that is not valid JSON ends up here; only the win rate is reset,
                        // and the other views keep what they had.
                        win.setText("0%");
                    }
                }
            }

            @Override
            public void onError(int errorType) {
                // errorType is passed straight to ToastUtil, which picks the message to show.
                ToastUtil.showToast(MyGuessActivity.this, errorType);
                guessImageLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void findView() {
        win = (TextView) findViewById(R.id.my_guess_win);
        point = (TextView) findViewById(R.id.my_guess_point);
        pointLayout = (LinearLayout)findViewById(R.id.my_guess_point_layout);
        mListview = (GListView) findViewById(R.id.my_guess_listview);
        guessImg = (ImageView) findViewById(R.id.my_guess_img);
        guessImageLayout = (RelativeLayout) findViewById(R.id.my_guess_img_layout);
        mHttpUtils = new HttpUtils(this);
    }

    /**
     * No listeners to register on this screen.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void rightListener() {

    }

}
