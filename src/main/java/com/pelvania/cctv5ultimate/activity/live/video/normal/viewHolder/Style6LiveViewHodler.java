/*
 * Binds a hot-spot group as a guessing-vote card whose content comes from a network request rather
 * than from the bound bean. setData passes the group id to reqData, which posts the holder's vid,
 * that id and the stored user token. The callback then fills the title, icon, options list and
 * avatar row from the first data entry of the reply. A reply without success, a request error or
 * an exception while filling the views hides the item view. reqSeq is shared by reqData and its
 * callbacks so that only the reply to the newest request changes the views.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.adapter.live.LiveGuessAdapter;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.entity.LiveGuessEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class Style6LiveViewHodler extends BaseViewHolder<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> {

    private CommonTextView title;
    private CommonImageView icon;
    private CommonImageView end;
    private RecyclerView optionRv;
    private RelativeLayout bottomLayout;
    private LinearLayout headLayout;

    /**
     * Comes from the constructor and is sent with every request and given to every
     * LiveGuessAdapter.
     */
    private String vid;

    /**
     * Incremented once per request. Each callback holds its own value and returns early when the
     * two differ.
     */
    private int reqSeq;

    public Style6LiveViewHodler(Context context, ViewGroup parent, String vid) {
        super(context, parent, R.layout.view_normal_style6);
        this.vid = vid;
    }

    @Override
    public void findView(View v) {
        optionRv = v.findViewById(R.id.option_rv);
        // The layout manager and divider are set up once per holder. Each successful reply only
        // swaps the adapter.
        optionRv.setLayoutManager(new LinearLayoutManager(mContext));
        optionRv.setHasFixedSize(true);
        optionRv.setNestedScrollingEnabled(false);
        // Puts a 12dp white gap between option rows.
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(mContext)
                .color(mContext.getResources().getColor(R.color.white))
                .size(DensityUtils.dpToPx(mContext, 12))
                .build();
        optionRv.addItemDecoration(divider);
        title = v.findViewById(R.id.title);
        icon = v.findViewById(R.id.icon);
        end = v.findViewById(R.id.end);
        bottomLayout = v.findViewById(R.id.bottom_layout);
        headLayout = v.findViewById(R.id.head_layout);
    }

    @Override
    public void setData(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean bean, int position, List<Object> payloads, String typeName) {
        // A new request goes out on every bind. Replies to earlier requests are ignored once the
        // holder has been rebound.
        reqData(bean.getId());
    }

    private void reqData(String gid) {
        final int seq = ++reqSeq;
        HttpParams params = new HttpParams();
        params.put("vid", vid);
        params.put("unique_id", gid);
        // Falls back to an empty string when no token is stored under USERTOKEN_KEY.
        params.put("usertoken", SharedPreferences.getInstance().getString(mContext, "USERTOKEN_KEY", ""));

        SimpleCallBack<LiveGuessEntity> callBack = new SimpleCallBack<LiveGuessEntity>() {
            @Override
            public void onSuccess(LiveGuessEntity info) {
                super.onSuccess(info);
                if (seq != reqSeq) {
                    return;
                }
                try {
                    JSON.toJSONString(info);
                    if (1 == info.getSucceed()) {
                        // Visibility is restored here because an earlier failed reply for this
                        // holder may have hidden the item.
                        mItemView.setVisibility(View.VISIBLE);
                        // Only the first data entry is used. If the data list is empty or missing,
                        // this throws and the catch below hides the item.
                        LiveGuessEntity.DataBean dataBean = info.getData().get(0);
                        title.setText(dataBean.getTitle());
                        String is_answer = dataBean.getIs_answer();
                        // An is_answer of "0" shows the king icon and hides the end mark and the
                        // avatar row. Any other value, including null, shows the question icon and
                        // the end mark and builds the avatars.
                        if ("0".equals(is_answer)) {
                            end.setVisibility(View.INVISIBLE);
                            icon.setImageResource(R.mipmap.ic_guess_king);
                            bottomLayout.setVisibility(View.GONE);
                        } else {
                            end.setVisibility(View.VISIBLE);
                            icon.setImageResource(R.mipmap.ic_guess_wenhao);
                            addHeads(dataBean.getUser_list());
                        }
                        // A new adapter is built for each reply from the options, the user's
                        // selection, is_answer and both ids.
                        LiveGuessAdapter adapter = new LiveGuessAdapter(mContext, dataBean.getOptions(),
                                dataBean.getUser_select(), is_answer, vid, gid);
                        optionRv.setAdapter(adapter);
                    } else {
                        // Any succeed value other than 1 hides the item. A later successful bind
                        // makes it visible again.
                        mItemView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LogUtils.e(getClass().getSimpleName(), e.toString());
                    mItemView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (seq != reqSeq) {
                    return;
                }
                LogUtils.e(getClass().getSimpleName(), e.toString());
                mItemView.setVisibility(View.GONE);
            }
        };
        HttpUtils httpUtils = new HttpUtils(mContext);
        // Posts to the vote list endpoint through a new HttpUtils for each call.
        httpUtils.post("https://api.example/hudong/activitiesApi.php/vote/list", params, callBack);
    }

    private void addHeads(List<LiveGuessEntity.DataBean.UserListBean> list) {
        // A null or empty user list hides the avatar row.
        if (CommonUtils.isListNull(list)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            // The row is cleared first so that avatars from an earlier reply do not pile up when
            // the holder is rebound.
            headLayout.removeAllViews();
            LinearLayout.LayoutParams layoutParams;
            CircleImageView circleImageView;
            for (int i = 0; i < list.size(); i++) {
                LiveGuessEntity.DataBean.UserListBean userListBean = list.get(i);
                layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(mContext, 25),
                        DensityUtils.dpToPx(mContext, 25));
                circleImageView = new CircleImageView(mContext);

                // overlap avatars slightly
                if (i != 0) {
                    // Each avatar is 25dp wide, and each one after the first shifts 5dp left. For
                    // example, three avatars take 25 + 20 + 20 = 65dp.
                    layoutParams.leftMargin = DensityUtils.dpToPx(mContext, -5);
                }

                LoadImageUtils.loadImageAndSetDefaultPic(mContext, userListBean.getUser_logo(), circleImageView,
                        R.mipmap.defalut_circle, R.mipmap.defalut_circle);
                headLayout.addView(circleImageView, layoutParams);
            }
        }
    }

}
