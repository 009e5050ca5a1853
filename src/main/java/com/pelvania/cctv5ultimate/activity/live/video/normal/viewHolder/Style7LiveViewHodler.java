/*
 * Shows a two-option vote for one hotspot group and lets the user vote on one side per bind.
 * setData posts the vid, the stored user token and the group id to the vote list endpoint. The
 * reply fills in the title, the two option names and counts, sizes the two bars through
 * countLength, and sets click listeners on the two option layouts. A click raises that side's
 * count and calls reqestPkVote; when the reply's succeed field is "1", that method shows the new
 * count, resizes the bars, disables the layout and sets the voted icon. reqSeq is shared between
 * setData and its callback, so only the latest bind's reply is applied.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VoteListEntity;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;

import java.math.BigDecimal;
import java.util.List;

public class Style7LiveViewHodler extends BaseViewHolder<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> {
    private CommonImageView mSupportProgressSpaceView;
    private LinearLayout a_layout;
    private RelativeLayout b_layout;
    private TextView titleTv;
    private TextView tv_liveing_a;
    private TextView tv_liveing_b;
    private CommonImageView linear_liveing_a;
    private CommonImageView linear_liveing_b;
    private CommonImageView img_liveing_a;
    private CommonImageView img_liveing_b;
    /**
     * Current counts for the first and second option: set from the vote list reply, raised by one
     * on each click, and read together by countLength to weight the bars.
     */
    private int support_a;
    private int support_b;
    private int sum;
    private String A_ID;
    private String B_ID;
    private String liveId;
    private String vid;
    private String userToken;
    /**
     * Bind counter: each setData raises it, and a callback whose captured value no longer matches
     * belongs to an older bind.
     */
    private int reqSeq;
    private CommonTextView tv_ateam_name;
    private CommonTextView tv_bteam_name;

    /**
     * vid comes from the caller and goes into every request; the token is read once here under
     * USERTOKEN_KEY, with an empty string as the default.
     */
    public Style7LiveViewHodler(Context context, ViewGroup parent,String vid) {
        super(context, parent, R.layout.view_normal_style7_new);
        this.vid = vid;
        userToken = SharedPreferences.getInstance().getString(mContext, "USERTOKEN_KEY", "");
    }

    @Override
    public void findView(View itemView) {
        titleTv = itemView.findViewById(R.id.title_tv);
        tv_ateam_name = itemView.findViewById(R.id.tv_ateam_name);
        tv_bteam_name = itemView.findViewById(R.id.tv_bteam_name);
        img_liveing_a = itemView.findViewById(R.id.img_liveing_a);
        img_liveing_b = itemView.findViewById(R.id.img_liveing_b);
        tv_liveing_a = itemView.findViewById(R.id.tv_liveing_a);
        tv_liveing_b = itemView.findViewById(R.id.tv_liveing_b);
        linear_liveing_a = itemView.findViewById(R.id.linear_liveing_a);
        linear_liveing_b = itemView.findViewById(R.id.linear_liveing_b);
        mSupportProgressSpaceView = itemView.findViewById(R.id.supportProgressSpace);
        a_layout = itemView.findViewById(R.id.a_layout);
        b_layout = itemView.findViewById(R.id.b_layout);
    }

    @Override
    public void setData(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean data, int position, List<Object> payloads, String liveId) {
        String unique_id = data.getId();
        final int seq = ++reqSeq;
        // Both option layouts are re-enabled on every bind, because a successful vote disables one
        // and that state would otherwise carry over to the next bind of this holder.
        a_layout.setEnabled(true);
        b_layout.setEnabled(true);

        HttpParams params = new HttpParams();
        params.put("usertoken", userToken);
        params.put("vid", vid);
        params.put("unique_id", unique_id);

        new HttpUtils(mContext).post("https://votes.example/hudong/activitiesApi.php/vote/list", params, new SimpleCallBack<VoteListEntity>() {
            @Override
            public void onSuccess(VoteListEntity result) {
                // A reply to an earlier bind is ignored once the holder has been rebound.
                if(seq != reqSeq) return;
                // A null result or an empty vote list is skipped, and so is a first vote with fewer
                // than two options, since the code reads the first vote and its first two options by index.
                if(result == null || result.getData().isEmpty()) return;
                List<VoteListEntity.DataBean> allentity = result.getData();
                String title = allentity.get(0).getTitle();
                titleTv.setText(title);
                List<VoteListEntity.DataBean.OptionsBean> options = allentity.get(0).getOptions();
                if(options.size() < 2) return;
                String a_id = options.get(0).getO_id();
                String a_title = options.get(0).getO_title();
                tv_ateam_name.setText(a_title);
                support_a = options.get(0).getO_num();
                tv_liveing_a.setText(support_a + "");
                // Each click raises support_a first and passes the new value, so the shown count
                // changes only when the vote reply succeeds.
                a_layout.setOnClickListener(v -> {
                    support_a ++;
                    reqestPkVote(unique_id,a_id,a_layout,tv_liveing_a,img_liveing_a,support_a,"a");
                });

                String b_title = options.get(1).getO_title();
                String b_id = options.get(1).getO_id();
                tv_bteam_name.setText(b_title);
                support_b = options.get(1).getO_num();
                tv_liveing_b.setText(support_b + "");
                // Called only after both counts are set, because countLength reads support_a and
                // support_b together.
                countLength();
                b_layout.setOnClickListener(v -> {
                    support_b++;
                    reqestPkVote(unique_id,b_id,b_layout,tv_liveing_b,img_liveing_b,support_b,"b");
                });
            }
        });


    }

    /**
     * Splits the row between the two bar views by layout weight out of 10. Equal counts give
     * weights 5 and 5. Otherwise each side's share is rounded to two places, and a share below
     * 0.15 becomes 0.25 with the other side set to 0.75. For example, counts 1 and 9 give 0.10 and
     * 0.90, which become 0.25 and 0.75, so the weights are 2.5 and 7.5.
     */
    private void countLength(){
        if(support_a == support_b){
            LinearLayout.LayoutParams aParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,5);
            LinearLayout.LayoutParams bParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,5);
            linear_liveing_a.setLayoutParams(aParams);
            linear_liveing_b.setLayoutParams(bParams);
        }else{
            sum = support_a +support_b;
            double a = div(support_a,sum,2);
            double b = div(support_b,sum,2);
            if(a<0.15){
                a = 0.25;
                b = 0.75;
            }
            if(b<0.15){
                a = 0.75;
                b = 0.25;
            }
            LinearLayout.LayoutParams aParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat((a*10)+""));
            LinearLayout.LayoutParams bParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,Float.parseFloat((b*10)+""));
            linear_liveing_a.setLayoutParams(bParams);
            linear_liveing_b.setLayoutParams(aParams);
        }
    }

    /**
     * Divides with BigDecimal, rounding half up to scale places, after passing both values through
     * Double.toString. div(1, 3, 2) gives 0.33 and div(2, 3, 2) gives 0.67; a negative scale
     * throws IllegalArgumentException.
     */
    public double div(double v1,double v2,int scale){
        if(scale<0){
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Posts one vote for option _id in group unique_id. layout, textView and imageView are the
     * clicked side's views, and count is the already-raised total to show; type "a" picks the red
     * voted icon and any other value picks the blue one.
     */
    private void reqestPkVote(String unique_id,String _id,View layout,TextView textView,ImageView imageView,int count,String type){
        HttpParams params = new HttpParams();
        params.put("vid", vid);
        params.put("unique_id", unique_id);
        params.put("option_id", _id);

        new HttpUtils(mContext).post("https://votes.example/hudong/activitiesApi.php/vote/PkVote", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                String succeed = object.getString("succeed");
                String message = object.getString("message");
                // Only a reply whose succeed field is the string "1" updates the count, the bars
                // and the icon; disabling the layout stops further votes on that side until the
                // next setData.
                if(succeed.equals("1")){
                    textView.setText(count+"");
                    countLength();
                    layout.setEnabled(false);
                    if(type.equals("a")){
                        imageView.setImageResource(R.mipmap.ic_zaned_red);
                    }else{
                        imageView.setImageResource(R.mipmap.ic_zaned_blue);
                    }
                }
                // The server's message is toasted whether or not the vote was accepted.
                ToastUtil.showCenterToast(mContext,message);
            }
        });
    }
}
