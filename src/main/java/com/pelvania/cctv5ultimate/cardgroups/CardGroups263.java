/*
 * Shows the title of the first element of arr. A tap on either the calendar or the icon posts a
 * sticky ChangeBottomNavEvent on the default EventBus. Exceptions are swallowed, so an empty array
 * leaves the title unset and no listeners attached.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.event.ChangeBottomNavEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

/**
 * 中间半导航
 */

public class CardGroups263 {

    private Context context;

    public CardGroups263(Context context) {
        this.context = context;
    }

    public void set(View view, JSONArray arr) {
        try {
            TextView title = (TextView)view.findViewById(R.id.title);
            ImageView icon = (ImageView)view.findViewById(R.id.icon);
            TextView date = (TextView)view.findViewById(R.id.calendar);

            JSONObject object = arr.getJSONObject(0);
            final String subTitle = object.getString("title");
            final String link = object.getString("link");

            title.setText(subTitle);

            // One listener serves both views and branches on the clicked view's id. Any other id
            // does nothing apart from the instrumentation calls.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    switch (v.getId()) {
                        case R.id.calendar:
                        case R.id.icon:
                            // Posted as sticky, so a subscriber that registers later still
                            // receives the latest event.
                            EventBus.getDefault().postSticky(new ChangeBottomNavEvent());
                            break;

                        default:
                            break;
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            };

            date.setOnClickListener(listener);
            icon.setOnClickListener(listener);
        } catch (Exception e) {
        }
    }
}
