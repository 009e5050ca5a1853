package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.hdodenhof.circleimageview.CircleImageView;

public class AllTeamAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private JSONArray arrayList;

    public AllTeamAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only replaces the array; the caller has to notify the RecyclerView for the rows to refresh.
     */
    public void setData(JSONArray array) {
        this.arrayList = array;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_team, parent, false);
        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Reads team_id and teamname_cn; any parse or view error is caught and logged, and the
            // row keeps what it showed before.
            JSONObject jsonObject = arrayList.getJSONObject(position);
            String country_id = jsonObject.getString("team_id");
            String countryname_cn = jsonObject.getString("teamname_cn");

            String avatarImagerUrl = Interface.getAvatarImagerUrl(country_id);

            TeamViewHolder vh = (TeamViewHolder) holder;

            // The image arrives asynchronously; it is only applied if this holder still shows
            // the row it was requested for.
            vh.nameImg.setTag(R.id.nameImg, avatarImagerUrl);
            // Keying the tag by R.id.nameImg keeps it apart from any plain tag on the view.
            // Rebinding overwrites it with the new URL, so an older callback's bitmap is ignored.
            LoadImageUtils.loadImage(mContext, avatarImagerUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
                    if (avatarImagerUrl.equals(vh.nameImg.getTag(R.id.nameImg))) {
                        vh.nameImg.setImageBitmap(bitmap);
                    }
                }
            });

            vh.countryTv.setText(countryname_cn);
            vh.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Reads the position at click time rather than at bind time, so it reflects
                    // moves since binding; it can be NO_POSITION while the row is being removed.
                    Forward.setPosition(vh.getAdapterPosition());
                    Forward.startActivity("country://" + country_id, countryname_cn, mContext, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } catch (Exception e) {
            LogUtils.e("数据解析错误", e);
        }
    }

    @Override
    public int getItemCount() {
        // A null array, as before setData is first called, shows no rows.
        return arrayList != null ? arrayList.size() : 0;
    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView countryTv;
        public CircleImageView nameImg;

        public TeamViewHolder(View view) {
            super(view);
            mView = view;
            nameImg = (CircleImageView) view.findViewById(R.id.nameImg);
            countryTv = (TextView) view.findViewById(R.id.tv_country);
        }
    }
}
