/*
 * Base for dialog fragments that add themselves through a fragment transaction tagged with the
 * subclass's simple name. On start, each dialog gets a transparent window background and is made
 * non-cancelable. Helpers set its size in dp, pin it to the bottom or remove the dim behind it.
 * dismissDialogAndInform posts a DialogDismissEvent carrying that tag and getSelfData() on the
 * default EventBus before dismissing, so listeners can tell which dialog closed and with what
 * data. Lifecycle callbacks report session start and stop to tracing instrumentation, and onDetach
 * unregisters the fragment from the EventBus if a subclass registered it.
 */
package com.pelvania.cctv5ultimate.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvania.cctv5ultimate.entity.event.DialogDismissEvent;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragment
        extends DialogFragment implements View.OnClickListener{
    public NBSTraceUnit _nbs_trace;

    /**
     * This is the runtime subclass's simple name, so it serves as both the fragment tag and the
     * event tag; two dialogs of the same class share it.
     */
    protected final String TAG = this.getClass().getSimpleName();

    protected DialogDismissEvent event;

    private Object data;


    public void showDialog(FragmentManager fm){
        FragmentTransaction transaction = fm.beginTransaction();
        //DialogFragment进栈
            transaction.add(this, TAG);
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where commit would throw; such an add may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            //透明度为0的背景
        }
        // This is applied on every start, so Back and outside touches never cancel the dialog; it
        // has to be closed from code.
        this.setCancelable(false);
    }


    /**
     * 关闭弹窗
     */
    public void dismissDialog(){
        // Dismissing is skipped when no dialog exists yet or any longer.
        if(getDialog() != null)
            dismissAllowingStateLoss();
    }

    /**
     * 關閉弹窗，同時通知用戶
     */
    public void dismissDialogAndInform(){

        event = new DialogDismissEvent();
        event.setTag(TAG);
        // The data is whatever setSelfData last stored, or null if nothing was stored.
        event.setData(getSelfData());

        EventBus.getDefault().post(event);
        dismissAllowingStateLoss();
    }

    /**
     * 自身特殊数据,默认空
     * @return
     */
    public Object getSelfData(){
        return data;
    }

    /**
     * 用于子类dialog重写
     * @param data
     */
    public abstract void refreshView(Object data);


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置布局的宽高
     * @param width
     * @param height
     */
    public void setLayoutWH(float width,float height){
        // Sizes are given in dp and converted to pixels. getDialog() and its window are used
        // without null checks, so call this only once the dialog exists, for example from onStart
        // or later.
        int widthPx = DensityUtils.dpToPx(getContext(),width);
        int heightPx = DensityUtils.dpToPx(getContext(),height);
        getDialog().getWindow().setLayout(widthPx, heightPx);
    }

    /**
     * 设置弹窗的位置，此方法为位于底部
     */
    public void setDialogBottom(){
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * 設置Dialog無陰影
     */
    public void setDialogNotShadow(){
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 leaves the content behind the dialog undarkened.
        params.dimAmount=0f;
        window.setAttributes(params);
    }

    public void setSelfData(Object data) {
        this.data = data;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), (this.isVisible()));
        super.onPause();
    }
}
