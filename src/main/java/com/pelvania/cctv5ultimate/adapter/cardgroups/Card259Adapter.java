/*
 * Binds a JSON array of athlete entries into RecyclerView rows, each showing a background photo, a
 * circular head picture, a name and a content line. Tapping the head area opens
 * SportsManDetailsActivity for that athlete. An "all" section is shown only on the row whose
 * position is one less than the size passed to the constructor, and tapping it opens
 * SportsManListActivity. That size is kept apart from the array length, so the section shows only
 * when the two line up. For example, with size 5 the section appears on row 4.
 */
package com.pelvania.cctv5ultimate.adapter.cardgroups;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.chinasports.dongaohui.SportsManDetailsActivity;
import com.pelvania.cctv5ultimate.activity.chinasports.dongaohui.SportsManListActivity;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Card259Adapter extends RecyclerView.Adapter<Card259Adapter.ViewHolder> {

    private Context context;
    private JSONArray card;
    /**
     * Only used to decide which row shows the "all" section. getItemCount still uses the array
     * length.
     */
    private int size;

    public Card259Adapter(Context context, JSONArray card, int size) {
        this.context = context;
        this.card = card;
        this.size = size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout's root layout params are not applied to
        // the row.
        return new ViewHolder(View.inflate(context, R.layout.cardgroups_259_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        JSONObject jsonObject = card.getJSONObject(i);

        // Each entry must contain a "photo" object, because getString is called on it without a
        // null check.
        String img_bg = jsonObject.getJSONObject("photo").getString("thumb");
        String img_head = jsonObject.getString("headpic");
        final String name = jsonObject.getString("title");
        final String type = jsonObject.getString("content");
        String id = jsonObject.getString("id");
        final String subtitle = jsonObject.getString("subtitle");
        ImageLoader.getInstance().displayImage(img_bg,viewHolder.img_259item_bg);
        ImageLoader.getInstance().displayImage(img_head,viewHolder.img_259item_head);
        viewHolder.tv_259item_name.setText(name);
        viewHolder.tv_259item_type.setText(type);
        // Both branches set the visibility, so a recycled row does not keep the section from an
        // earlier position.
        if(i == size -1) {
            viewHolder.relat_all.setVisibility(View.VISIBLE);
        }else{
            viewHolder.relat_all.setVisibility(View.GONE);
        }

        viewHolder.relat_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                // The "id" extra receives the entry's "subtitle" value, not its "id" field, so the
                // details screen gets whatever the subtitle holds.
                intent.putExtra("id",subtitle);
                intent.putExtra("name",name);
                intent.setClass(context,SportsManDetailsActivity.class);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        viewHolder.relat_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                // The list screen receives only the expeditionToday flag set to true. Nothing
                // about the tapped row is passed on.
                intent.putExtra("expeditionToday",true);
                intent.setClass(context,SportsManListActivity.class);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return card == null ? 0 : card.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relat_head;

        private ImageView img_259item_bg;
        private CircleImageView img_259item_head;
        private TextView tv_259item_name;
        private TextView tv_259item_type;
        private TextView tv_259_title;

        private RelativeLayout relat_all;

        public ViewHolder(View itemView) {
            super(itemView);
            relat_head = (RelativeLayout) itemView.findViewById(R.id.relat_head);

            img_259item_bg = (ImageView) itemView.findViewById(R.id.img_259item_bg);
            img_259item_head = (CircleImageView) itemView.findViewById(R.id.img_259item_head);
            tv_259item_name = (TextView) itemView.findViewById(R.id.tv_259item_name);
            tv_259item_type = (TextView) itemView.findViewById(R.id.tv_259item_type);
            tv_259_title = (TextView) itemView.findViewById(R.id.tv_259_title);

            relat_all = (RelativeLayout) itemView.findViewById(R.id.relat_all);
        }
    }

}
