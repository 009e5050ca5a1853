/*
 * Shows a full-screen slot-machine picker that spins through user nicknames and then closes
 * itself. setPickerList fills the nickname list that initView hands to the picker, so names added
 * before the view is created are what the picker receives. A second after creation the picker
 * starts an automatic scroll; once it reports a selection the dialog closes ten seconds later, and
 * the close image closes it at once.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.view.ScrollPickerView;
import com.pelvania.cctv5ultimate.activity.live.answer.view.StringScrollPicker;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerPushSlotMachineEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Package:com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment
 * Description:老虎机弹窗
 */

public class SlotMachineFragment extends BaseDialogFragment {
    private StringScrollPicker pickerView;
    /**
     * Shared list of nicknames: setPickerList appends to it and initView passes it to the picker.
     */
    private List<String> pickerText=new ArrayList<>();
    private ImageView closeImg;

    public SlotMachineFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView=inflater.inflate(R.layout.fragment_slot_machine,container,false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setting the window to match_parent both ways makes the dialog cover the screen; it runs
        // in onStart, once the dialog window exists.
        WindowManager.LayoutParams layoutParams=getDialog().getWindow().getAttributes();
        layoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    private void initView(View rootView) {
        pickerView= (StringScrollPicker) rootView.findViewById(R.id.picker_view);
        closeImg= (ImageView) rootView.findViewById(R.id.close_dialog);
        closeImg.setOnClickListener(this);
        pickerView.setData(pickerText);
        // The automatic scroll starts after a 1000 ms delay rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pickerView.autoScrollFast(1,3000);
            }
        },1000);
        pickerView.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView spv, int position) {
                // The selected name stays on screen for 10000 ms before the dialog closes.
                dimissSlotDialog();
            }
        });
    }

    @Override
    public void refreshView(Object model) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismissDialog();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void dimissSlotDialog(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        },10000);
    }

    /**
     * Null or empty input is ignored; otherwise each nickname is appended in order, so calling it
     * twice adds the names twice.
     */
    public void setPickerList(List<LiveAnswerPushSlotMachineEntity.MsgBean> users) {
        if(users==null||users.size()==0)
        return;
        for(int i=0;i<users.size();i++){
            pickerText.add(users.get(i).getNickname());
        }
    }
}
