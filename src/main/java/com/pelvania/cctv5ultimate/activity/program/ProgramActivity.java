package com.pelvania.cctv5ultimate.activity.program;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;

/**
 * 节目单页面（program://program）：标题栏下放节目单ProgramFragment
 */
public class ProgramActivity extends BaseActivity {

    private ProgramFragment programFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        findView();
        setListener();
        setCenterTitle(getIntent().getStringExtra("title"));
        if (savedInstanceState == null) {
            programFragment = ProgramFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.program_frame, programFragment);
            transaction.commitAllowingStateLoss();
        } else {
            programFragment = (ProgramFragment) getSupportFragmentManager().findFragmentById(R.id.program_frame);
        }
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void setListener() {
        leftButton();
    }

    @Override
    protected void rightListener() {
    }
}
