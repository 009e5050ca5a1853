/*
 * Shows a read-only dialog with the delivery name, phone and address already filled in for an
 * award, and a tap on the close icon dismisses it. The caller passes the award's info object to
 * setSelfData, and onCreateView then reads it to fill the three text views. So that call has to
 * come before the view is built.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.entity.AwardDetileBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 答题页已填地址弹框
 */
public class DeliveryMsgFragment extends BaseDialogFragment {

    private TextView name, phone, address;
    private ImageView close;
    private AwardDetileBean.ListBean.InfoBean bean;

    public DeliveryMsgFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_look_address, container, false);
        initView(view);
        setView();
        return view;
    }

    private void initView(View view) {
        name = (TextView) view.findViewById(R.id.address_name);
        phone = (TextView) view.findViewById(R.id.address_phone);
        address = (TextView) view.findViewById(R.id.address_what);
        // Selected state is what lets a TextView with marquee ellipsizing scroll, so a long
        // address can move across instead of staying cut off.
        address.setSelected(true);
        close = (ImageView) view.findViewById(R.id.close_dialog);
        close.setOnClickListener(this);
    }

    /**
     * This relies on bean having been set by setSelfData; with no bean, the first getter call
     * fails while the view is being created.
     */
    private void setView() {
        name.setText(bean.getName());
        phone.setText(bean.getPhone());
        address.setText(bean.getAddress());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismissDialog();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void refreshView(Object data) {

    }

    @Override
    public void onStart() {
        super.onStart();
        setLayoutWH(292, 220);
    }

    @Override
    public void setSelfData(Object data) {
        bean = (AwardDetileBean.ListBean.InfoBean) data;
    }
}
