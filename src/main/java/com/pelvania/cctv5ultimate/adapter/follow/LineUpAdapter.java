package com.pelvania.cctv5ultimate.adapter.follow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.widget.CircleImageView;

/**
 * 球队阵容：球员头像、号码和名字，点开球员页；收起时只显示前几名（setUpdateData）
 */
public class LineUpAdapter extends RecyclerView.Adapter<LineUpAdapter.MyViewHolder> {

    private static final int FOLD_COUNT = 4;

    private Context mContext;
    private JSONArray array;
    private int showCount = FOLD_COUNT;

    public LineUpAdapter(Context context, JSONArray array) {
        this.mContext = context;
        this.array = array;
    }

    /**
     * 显示前count名球员
     */
    public void setUpdateData(int count) {
        showCount = count;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(mContext, R.layout.item_line_up, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        JSONObject player = array.getJSONObject(position);
        final String playerId = player.getString("player_id");
        final String playerName = player.getString("player_name");
        holder.name.setText(playerName);
        holder.number.setText(player.getString("shirt_number"));
        ImageLoader.getInstance().displayImage(Interface.getPlayerAvatarUrl(playerId), holder.head);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forward.startActivity("player://" + playerId, playerName, mContext, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (array == null) {
            return 0;
        }
        return Math.min(showCount, array.size());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView head;
        TextView number;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.head);
            number = (TextView) itemView.findViewById(R.id.number);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
