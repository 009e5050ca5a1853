/*
 * Shows a notice about high-definition casting, with a link to the casting help page and a close
 * icon. Tapping the details link starts the help activity from the dialog's context and leaves the
 * dialog open, while the close icon dismisses it.
 */
package com.pelvania.cctv5ultimate.activity.dlan.dlanpopup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.dlan.activity.DlanHelpActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class DlanIsHDDialog extends Dialog implements View.OnClickListener {
    private TextView seeDetails;
    private ImageView dlanCloseImg;

    public DlanIsHDDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so its lookups find the link and the close icon.
        setContentView(R.layout.popwindow_dlan_hd);
        initView();
        setListeners();
    }

    private void initView() {
        seeDetails = (TextView) findViewById(R.id.see_details);
        dlanCloseImg = (ImageView) findViewById(R.id.dlan_close_img);
    }

    private void setListeners() {
        seeDetails.setOnClickListener(this);
        dlanCloseImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.see_details:
                Intent intent = new Intent(getContext(), DlanHelpActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.dlan_close_img:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
