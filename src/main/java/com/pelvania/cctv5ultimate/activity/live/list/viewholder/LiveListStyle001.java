package com.pelvania.cctv5ultimate.activity.live.list.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.LiveListEntity.VideolivelistBean;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;

import java.util.List;

/**
 * Binds one live-list row of style 001: a live without teams, with its photo, title, start time,
 * commentator and a state area that is a reservation toggle before start, a red "live" label
 * during and a grey "ended" label after.
 */
public class LiveListStyle001 extends BaseViewHolder<VideolivelistBean> {

    private ImageView photo;
    private TextView textTitle;
    private TextView textTime;
    private TextView narrator;
    private RelativeLayout stateLayout;
    private TextView textState;
    private ImageView stateIcon;
    private TextView textDay;

    public LiveListStyle001(Context mContext, ViewGroup parent) {
        super(mContext, parent, R.layout.view_live_list_001);
    }

    @Override
    public void findView(View itemView) {
        photo = itemView.findViewById(R.id.photo);
        textTitle = itemView.findViewById(R.id.text_title);
        textTime = itemView.findViewById(R.id.text_time);
        narrator = itemView.findViewById(R.id.narrator);
        stateLayout = itemView.findViewById(R.id.live_state);
        textState = itemView.findViewById(R.id.text_state);
        stateIcon = itemView.findViewById(R.id.state_icon);
        textDay = itemView.findViewById(R.id.text_day);
    }

    @Override
    public void setData(final VideolivelistBean bean, int position, List<Object> payloads, String type) {
        try {
            final String id = bean.getId();
            final String title = bean.getTitle();
            final String shorttitle = bean.getShorttitle();
            final String link = bean.getLink();
            final long sTime = bean.getStarttime();
            final long eTime = bean.getEndtime();
            String state = TimeUtils.getStyle(sTime, eTime, mContext);

            String headerName = bean.getHeaderName();
            if (headerName != null && headerName.startsWith("今天")) {
                textDay.setText(headerName.substring(2, headerName.length()));
            } else {
                textDay.setText(headerName);
            }
            if ("liveSearch".equals(type)) {
                textDay.setVisibility(View.VISIBLE);
            } else {
                textDay.setVisibility(View.GONE);
            }

            LoadImageUtils.loadImage(mContext, bean.getPhoto(), photo);
            textTitle.setText(title);
            textTime.setText(bean.getChanneltype() == null ? TimeUtils.getTime(sTime)
                    : bean.getChanneltype() + " " + TimeUtils.getTime(sTime));
            String commentator = bean.getCommentator();
            if (TextUtils.isEmpty(commentator)) {
                narrator.setVisibility(View.GONE);
            } else {
                narrator.setVisibility(View.VISIBLE);
                narrator.setText("解说：" + commentator);
            }

            if ("未开始".equals(state)) {
                textState.setText("");
                boolean ordered = OrderUtils.checkOrdered(id);
                stateIcon.setImageResource(ordered ? R.mipmap.yiyuyue : R.mipmap.yuyue);
                stateIcon.setTag(ordered);
                stateIcon.setVisibility(View.VISIBLE);
            } else if ("正在直播".equals(state)) {
                stateIcon.setVisibility(View.GONE);
                textState.setTextColor(mContext.getResources().getColor(R.color.normal_red));
                textState.setText("直播中");
            } else {
                stateIcon.setVisibility(View.GONE);
                textState.setTextColor(mContext.getResources().getColor(R.color.live_black_light));
                textState.setText("已结束");
            }
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = (boolean) stateIcon.getTag();
                    OrderEntity entity = OrderUtils.putOrderEntity(id, link, title, shorttitle, "", "", "", "", sTime, eTime);
                    if (checked) {
                        stateIcon.setImageResource(R.mipmap.yuyue);
                        stateIcon.setTag(false);
                        OrderUtils.operateLocalOrder(mContext, entity, "2");
                        ToastUtil.showToast("取消成功");
                    } else {
                        stateIcon.setImageResource(R.mipmap.yiyuyue);
                        stateIcon.setTag(true);
                        OrderUtils.operateLocalOrder(mContext, entity, "1");
                        ToastUtil.showToast("预约成功");
                    }
                }
            });
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Forward.startActivity(link, title, mContext, null);
                }
            });
        } catch (Exception e) {

        }
    }
}
