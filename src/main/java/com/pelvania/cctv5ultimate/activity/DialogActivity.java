package com.pelvania.cctv5ultimate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;

/**
 * The booking reminder shown over the app when a booked live is about to start while the app is
 * in front (OrderReceiver starts it with the extras title, ateam, bteam and link): "去观看" opens the
 * live through its link, "关闭" only closes the reminder.
 */
public class DialogActivity extends BaseActivity {

    private TextView titleTv;
    private TextView teamsTv;
    private Button watchBtn;
    private Button cancelBtn;

    private String title;
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        setFinishOnTouchOutside(false);
        title = getIntent().getStringExtra("title");
        link = getIntent().getStringExtra("link");
        findView();
        setListener();

        titleTv.setText(title);
        String ateam = getIntent().getStringExtra("ateam");
        String bteam = getIntent().getStringExtra("bteam");
        if (!TextUtils.isEmpty(ateam) && !TextUtils.isEmpty(bteam)) {
            teamsTv.setText(ateam + " VS " + bteam);
            teamsTv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(link)) {
            watchBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void findView() {
        titleTv = (TextView) findViewById(R.id.dialog_title);
        teamsTv = (TextView) findViewById(R.id.dialog_teams);
        watchBtn = (Button) findViewById(R.id.dialog_watch);
        cancelBtn = (Button) findViewById(R.id.dialog_cancel);
    }

    @Override
    protected void setListener() {
        watchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forward.startActivity(link, title, DialogActivity.this, null);
                finish();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void rightListener() {

    }
}
