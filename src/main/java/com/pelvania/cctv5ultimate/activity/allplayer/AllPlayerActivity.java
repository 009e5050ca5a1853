package com.pelvania.cctv5ultimate.activity.allplayer;

import android.os.Bundle;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;

/**
 * 全部球员页面
 */
public class AllPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_team);
        leftButton();
        setCenterTitle(getString(R.string.players));
        findView();
    }

    @Override
    protected void findView() {
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new AllTeamPlayerFragment()).commit();
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void rightListener() {
    }
}
