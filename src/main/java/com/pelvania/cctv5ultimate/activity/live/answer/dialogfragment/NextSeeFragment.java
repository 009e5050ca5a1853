/*
 * Shows a small dialog announcing the next session. initView shows the date from the time stored
 * by setSelfData, or hides the date line when no time was set. setSelfData must run before the
 * view is created, because time is read only once in initView. Any click handled here dismisses
 * the dialog.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NextSeeFragment extends BaseDialogFragment {

    private TextView nextTime;
    private Button close;
    /**
     * Epoch value passed to TimeUtils.getMonthDay; 0 means no time was given.
     */
    private long time = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_next, container, false);
        initView(view);
        return view;
    }

    @Override
    public void refreshView(Object obj) {

    }


    private void initView(View view) {
        nextTime = view.findViewById(R.id.next_time);
        close = view.findViewById(R.id.close_btn);
        close.setOnClickListener(this);
        if (0 != time) {
            // append keeps the label text already present from the layout and adds the formatted
            // date after it.
            nextTime.append(TimeUtils.getMonthDay(time));
            nextTime.setVisibility(View.VISIBLE);
        } else {
            nextTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resizes the dialog through the base-class helper every time it starts.
        this.setLayoutWH(292, 192);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismissDialog();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public Object getSelfData() {
        return super.getSelfData();
    }

    @Override
    public void setSelfData(Object selfData) {
        // The cast unboxes the value, so selfData must be a Long.
        time = (long) selfData;
    }
}
