/*
 * Lists teams so the user can choose a single favourite, marking the row whose country id matches
 * the saved country_id. Tapping a row posts the choice to the favourite endpoint. On a success
 * reply it notifies the static LikeTeamCallback if one is set and reorders the subscription from
 * the old country to the new one. It then saves the new id, name and flag in preferences and
 * closes LikeTeamActivity with result code 1 and the choice in the intent. A failed reply shows
 * the server message, and a request error is only logged.
 */
package com.pelvania.cctv5ultimate.adapter.follow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.follow.LikeTeamActivity;
import com.pelvania.cctv5ultimate.common.LikeTeamCallback;
import com.pelvania.cctv5ultimate.entity.TeamLikeEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 喜爱的球队列表适配器
 */
public class LikeTeamAdapter extends RecyclerView.Adapter<LikeTeamAdapter.MyViewHolder> {
    private Context mContext;
    private TeamLikeEntity teamLikeEntity;
    /**
     * Public and static, so one callback is shared by every instance and may stay null. The
     * success path checks it before use.
     */
    public static LikeTeamCallback callback;

    public static void setOnClickLikeTeamCallback(LikeTeamCallback likeTeamCallback) {
        callback = likeTeamCallback;
    }

    public LikeTeamAdapter(Context context, TeamLikeEntity teamLikeEntity) {
        this.mContext = context;
        this.teamLikeEntity = teamLikeEntity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(mContext, R.layout.fragment_follow_item, null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String id = teamLikeEntity.getCards().get(position).getCountry_id();
        final String imgUrl = teamLikeEntity.getCards().get(position).getNational_flag();
        final String teamName = teamLikeEntity.getCards().get(position).getCountryname_cn();
//        用国家id比对喜爱球队
        final String countryId = SharedPreferences.getInstance().getString(mContext, "country_id", "");
        // With no saved favourite or no row id, the mark's visibility is left as it was, so a
        // recycled row keeps its earlier state.
        if (!TextUtils.isEmpty(countryId) && !TextUtils.isEmpty(id)) {
            setLikeStyle(id, countryId, holder.item_img_checked);
        }

        if (!TextUtils.isEmpty(teamName)) {
            holder.item_team_nama.setText(teamLikeEntity.getCards().get(position).getCountryname_cn());
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(teamLikeEntity.getCards().get(position).getNational_flag(), holder.item_team_head);
        }

//        点击球队即调用喜爱球队接口
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                HttpUtils httpUtils = new HttpUtils(mContext);
                // The request sends the small flag, while preferences and the result intent keep
                // the full-size flag held in imgUrl.
                String smallImgUrl = teamLikeEntity.getCards().get(position).getNational_flag_small();
                String uid = SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", "");
                String url_Like_team = "https://subscribe.example/hudong/api.php/favorite/setfavorite";
                HttpParams httpParams = new HttpParams();
                httpParams.put("uid", uid);
                httpParams.put("state_id", id);
                httpParams.put("state_flag", smallImgUrl);
                //state_flag统一用小图
                httpParams.put("state_name", teamName);
                httpParams.put("registrationid", PushManager.getInstance().getClientid(mContext));
//                球队喜爱为单选，state_type传1
                httpParams.put("state_type", "1");
                // The reply is parsed as JSON. Only succeed equal to 1 counts as success, and
                // message is shown in either toast.
                httpUtils.post(url_Like_team, httpParams, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (response == null) return;
                        JSONObject jsonObject = JSON.parseObject(response);
                        String success = jsonObject.getString("succeed");
                        String msg = jsonObject.getString("message");
                        if (success.equals("1")) {
                            ToastUtil.showSucceedIconToast(msg);
//                            点击喜爱球队后关闭当前activity，并回调喜爱球队信息
                            if (callback != null) {
                                callback.callbackData(id, teamName, imgUrl, true);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("result", "1");
                            intent.putExtra("country_id", id);
                            intent.putExtra("countryname_cn", teamName);
                            intent.putExtra("national_flag", imgUrl);
                            // The previous favourite is read before the new one is saved below; in
                            // the reverse order the new id would be passed as both old and new.
                            // When nothing is saved yet, no reorder runs.
                            String foDtCountryId = SharedPreferences.getInstance().getString(mContext, "country_id", "");
                            if (!TextUtils.isEmpty(foDtCountryId)) {
                                OrderUtils.countryToCountryOrder(mContext, foDtCountryId, id);
                            }

                            // Overwrites the three saved favourite keys. country_id decides which
                            // row shows the mark on later binds.
                            SharedPreferences.getInstance().putString(mContext, "country_id", id);
                            SharedPreferences.getInstance().putString(mContext, "countryname_cn", teamName);
                            SharedPreferences.getInstance().putString(mContext, "national_flag", imgUrl);
                            // Reaches the open LikeTeamActivity through its static getInstance,
                            // sets result code 1 with the intent and finishes it. This hands the
                            // chosen team back to the screen that started the activity.
                            LikeTeamActivity.getInstance().setResult(1, intent);
                            SharedPreferences.getInstance().putBoolean(mContext, "like_state", true);
                            LikeTeamActivity.getInstance().finish();
                        } else {
                            ToastUtil.showErrorIconToast(msg);
                            return;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The error is only logged: no toast is shown and the activity stays open.
                        super.onError(e);
                        LogUtils.e("世界杯 - 喜爱球队接口请求失败");
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    @Override
    public int getItemCount() {
        // Both branches return the card count, so an empty card list gives 0 rows.
        return teamLikeEntity.getCards().size() == 0 ? 0 : teamLikeEntity.getCards().size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        CircleImageView item_team_head;
        TextView item_team_nama;
        ImageView item_img_checked;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_team_head = (CircleImageView) itemView.findViewById(R.id.item_team_head);
            item_team_nama = (TextView) itemView.findViewById(R.id.item_team_nama);
            item_img_checked = (ImageView) itemView.findViewById(R.id.item_img_checked);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }
    }

    /**
     * 改变喜爱标记的显示状态（隐藏或显示）
     *
     * @param itemCountryId 喜爱球队列表子item的国家id，根据此id判断哪一项需要标记喜欢
     * @param countryId     保存的喜爱球队的国家id
     * @param view          需要显示隐藏的喜爱view
     */
    private void setLikeStyle(String itemCountryId, String countryId, ImageView view) {
        // Ids are compared as exact strings. A match shows the mark, and anything else hides it
        // with GONE.
        if (itemCountryId.equals(countryId)) {
            view.setVisibility(View.VISIBLE);
        } else
            view.setVisibility(View.GONE);
    }
}
