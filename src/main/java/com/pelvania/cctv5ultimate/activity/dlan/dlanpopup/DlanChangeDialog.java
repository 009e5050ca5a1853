/*
 * Offers to switch casting to a device whose UDN contains "cctv". The dialog receives the
 * candidate device list at construction. On the details tap it passes the first matching device to
 * a callback registered statically through setCallBack, then closes. The close icon only
 * dismisses.
 */
package com.pelvania.cctv5ultimate.activity.dlan.dlanpopup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.dlan.DlanOnClickListener;
import com.selvezo.dlna.moudle.dmp.DeviceItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class DlanChangeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView changeDetails;
    private ImageView dlanCloseImg;
    /**
     * Because this field is static, one callback serves every instance and the last setCallBack
     * wins; it must be set before the details tap.
     */
    private static DlanOnClickListener dlanOnClickListener;
    private List<DeviceItem> list;

    public DlanChangeDialog(Context mContext,int style, List<DeviceItem> list) {
        super(mContext,style);
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindow_dlna_change);
        initView();
        setListeners();
    }


    private void initView() {
        changeDetails = (TextView)findViewById(R.id.change_details);
        dlanCloseImg = (ImageView)findViewById(R.id.dlan_close_img);
    }

    private void setListeners() {
        changeDetails.setOnClickListener(this);
        dlanCloseImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.change_details:
                // Scans in list order and takes the first match; with no match the loop ends and
                // the dialog stays open.
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).getDevice().getIdentity().getUdn().toString().indexOf("cctv") != -1){
                        dlanOnClickListener.dlanCCTVOnClick(list.get(i));
                        dismiss();
                        // The exit hook runs before the early return so it stays paired with the
                        // enter hook above.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                }
                break;
            case R.id.dlan_close_img:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public static void setCallBack(DlanOnClickListener listener) {
        dlanOnClickListener = listener;
    }

}
