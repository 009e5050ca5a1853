/*
 * Binds one live-list entry to a compact row with two team logos, team names, scores and a status
 * area. setData reads the bean and asks TimeUtils.getStyle for a state label, which picks one of
 * three looks: a booking icon for "未开始", red "直播中" text for "正在直播", or grey "已结束" text for any
 * other label. The booking icon holds its current booked flag in its view tag. Its click handler
 * reads that tag, and changeTextOrderState flips it, so repeated taps alternate between booking
 * and cancelling. A tap on the row opens the entry's link, first posting a request when the link
 * starts with "http".
 */
package com.pelvania.cctv5ultimate.activity.live.list.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.LiveListEntity.VideolivelistBean;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.util.List;

public class LiveListStyle002 extends BaseViewHolder<VideolivelistBean> {

    private RelativeLayout text_live_root;
    private TextView text_ascore;
    private TextView text_bscore;
    private RelativeLayout text_state_layout;
    private ImageView text_ateam_logo;
    private ImageView text_bteam_logo;
    private TextView text_title;
    private TextView text_live_state;
    private TextView text_ateam;
    private TextView text_bteam;
    private ImageView text_state_icon;
    private TextView score_tips;
    private TextView textDay;


    public LiveListStyle002(Context mContext, ViewGroup parent) {
        super(mContext, parent, R.layout.view_live_list_002);
    }

    @Override
    public void findView(View itemView) {
        text_live_root = itemView.findViewById(R.id.text_live_layuout);
        text_ascore = itemView.findViewById(R.id.ascore);
        text_bscore = itemView.findViewById(R.id.bscore);
        text_state_layout = itemView.findViewById(R.id.live_state);
        text_ateam_logo = itemView.findViewById(R.id.ateam_logo);
        text_bteam_logo = itemView.findViewById(R.id.bteam_logo);
        text_title = itemView.findViewById(R.id.text_title);
        text_live_state = itemView.findViewById(R.id.text_state);
        text_ateam = itemView.findViewById(R.id.ateam);
        text_bteam = itemView.findViewById(R.id.bteam);
        text_state_icon = itemView.findViewById(R.id.state_icon);
        score_tips = itemView.findViewById(R.id.score_tips);
        textDay = itemView.findViewById(R.id.text_day);
    }

    @Override
    public void setData(final VideolivelistBean bean, int position, List<Object> payloads,final String type) {
            try {
                final String title = bean.getTitle();
                final String shorttitle = bean.getShorttitle();
                final String ateam = bean.getAteam();
                final String bteam = bean.getBteam();
                final String ateamid = bean.getAteamid();
                final String bteamid = bean.getBteamid();
                String ateamscore = bean.getAteamscore();
                String bteamscore = bean.getBteamscore();
                final String id = bean.getId();
                final String link = bean.getLink();
                String alogo = bean.getAlogo();
                String blogo = bean.getBlogo();
                String headerName = bean.getHeaderName();
                final long sTime = bean.getStarttime();
                final long eTime = bean.getEndtime();
                // The label chooses the branch below. Only the exact strings "未开始" and "正在直播" are
                // matched; every other value, including an unexpected one, takes the ended look.
                String state = TimeUtils.getStyle(sTime, eTime,mContext);
                LoadImageUtils.loadImage(mContext, alogo, text_ateam_logo);
                LoadImageUtils.loadImage(mContext, blogo, text_bteam_logo);


                // A header that begins with "今天" loses those two characters and only the rest is
                // shown. Any other header is shown in full.
                if (headerName.startsWith("今天")) {
                    String dataText = headerName.substring(2, headerName.length());
                    textDay.setText(dataText);
                } else {
                    textDay.setText(headerName);
                }
                // Only search results force the day label visible. For other types its visibility
                // is left as the layout or an earlier bind of this row set it.
                if (type.equals("liveSearch")) {
                    textDay.setVisibility(View.VISIBLE);
                }

                text_title.setText(title);
                text_ateam.setText(ateam);
                text_bteam.setText(bteam);
                text_ascore.setText(ateamscore);
                text_bscore.setText(bteamscore);

                // The tip beside the scores depends on the a-team score alone. INVISIBLE keeps its
                // space, so the row does not shift between scored and unscored entries.
                if (!TextUtils.isEmpty(ateamscore)) {
                    score_tips.setVisibility(View.VISIBLE);
                } else {
                    score_tips.setVisibility(View.INVISIBLE);
                }
                if ("未开始".equals(state)) {
                    boolean ordered = OrderUtils.checkOrdered(id);
                    if (ordered) {
                        text_state_icon.setImageResource(R.mipmap.yiyuyue);
                    } else {
                        text_state_icon.setImageResource(R.mipmap.yuyue);
                    }
                    // The Boolean stored here is the only place the click handler learns the
                    // booked state. It must be set before any tap, or the cast in onClick fails.
                    text_state_icon.setTag(ordered);
                    text_state_icon.setVisibility(View.VISIBLE);
                    // A not-started row shows the icon instead of text, so any status text left by
                    // an earlier entry in this row is cleared.
                    text_live_state.setText("");
                } else if ("正在直播".equals(state)) {
                    text_state_icon.setVisibility(View.GONE);
                    // The colour is set in each branch, so a row reused from the other branch does
                    // not keep the wrong colour.
                    text_live_state.setTextColor(mContext.getResources().getColor(R.color.normal_red));
                    text_live_state.setText("直播中");
                } else {
                    text_state_icon.setVisibility(View.GONE);
                    text_live_state.setTextColor(mContext.getResources().getColor(R.color.live_black_light));
                    text_live_state.setText("已结束");
                }
                text_state_layout.setVisibility(View.VISIBLE);
                // A new listener is attached on every bind and captures this bean's fields, so a
                // reused row books the entry it currently shows.
                text_state_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = (boolean) text_state_icon.getTag();
                        // The order entity is built from the captured fields at tap time.
                        // changeTextOrderState then decides whether it is added or removed.
                        OrderEntity entity = OrderUtils.putOrderEntity(id, link, title, shorttitle, ateam, bteam, ateamid, bteamid, sTime, eTime);
                        changeTextOrderState(text_state_icon, checked, entity);
                    }
                });
                text_live_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (link.startsWith("http")){
                            String path = link.substring(link.indexOf("://")+3);
                            HttpUtils httpUtils = new HttpUtils(mContext);
                            CardGroups group = new CardGroups(mContext);
                            HttpParams params = new HttpParams();
                            params.put("json", group.getParams("videolive", path));
                            httpUtils.post("https://api.livehub.example/mobileinf/rest/oly/videolive", params, new SimpleCallBack<String>() {
                                @Override
                                public void onError(ApiException e) {
                                    super.onError(e);
                                }

                                @Override
                                public void onSuccess(String response) {

                                }
                            });
                        }
                        // Runs for every link, whether or not the request above was sent.
                        Forward.startActivity(link,title ,mContext,null);
                    }
                });
            }catch (Exception e){

            }

    }
    /**
     * A booked icon (checked true) returns to the unbooked image with tag false and order type
     * "2". An unbooked icon becomes booked with tag true and type "1". The local order store then
     * receives the entity with that type, and a toast reports the result.
     */
    private void changeTextOrderState(ImageView text_state_layout, boolean checked, OrderEntity entity) {
        String type = "";
        String tip = "";
        if (checked) {
            text_state_layout.setImageResource(R.mipmap.yuyue);
            text_state_layout.setTag(false);
            type = "2";
            tip = "取消成功";
        } else {
            text_state_layout.setImageResource(R.mipmap.yiyuyue);
            text_state_layout.setTag(true);
            type = "1";
            tip = "预约成功";
        }
        OrderUtils.operateLocalOrder(mContext,entity,type);
        ToastUtil.showToast(tip);
    }
}
