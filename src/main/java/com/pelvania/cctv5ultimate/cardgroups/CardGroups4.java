/*
 * Binds a text-only card: title, tag and source come from the first object of the array. A row
 * click sets the static card id to "4" and passes the link, title and whole card object to
 * Forward. There is no try block, so an empty array throws out of set to the caller.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CardGroups4 {

    private Context context;

    public CardGroups4(Context context) {
        this.context = context;
    }

    /**
     * Only element 0 of item is used, and the new click listener replaces any listener already set
     * on v.
     */
    public void set(View v, JSONArray item) {

        TextView title = v.findViewById(R.id.title);
        TextView tag = v.findViewById(R.id.tag);
        TextView source = v.findViewById(R.id.source);

        JSONObject o = item.getJSONObject(0);
        final String link = o.getString("link");

        final String t = o.getString("title");
        title.setText(t);
        tag.setText(o.getString("tag"));
        source.setText(o.getString("source"));

        final JSONObject finalO = o;
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                Config.UmEvent.CARDID="4";
                Forward.startActivity(link, t, context, finalO);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

}
