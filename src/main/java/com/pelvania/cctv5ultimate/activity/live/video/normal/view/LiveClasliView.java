/*
 * Shows a support bar for a live match with two sides, each holding a count and a tappable area.
 * setData shows it only for a bean whose ifdz is 1 and whose ateam is non-empty, stores the live
 * id and calls getSupport to fetch the counts. A fetch with status 1 attaches the tap handlers,
 * reads the team ids and counts, and ifLength sets each side's layout weight from the vote shares.
 * A tap raises that side's local count, reweighs the sides and posts an addsupport request, then
 * shows the returned msg as a toast. The team ids, live id and counts are fields shared by the
 * fetch, the tap handlers and ifLength.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.math.BigDecimal;

public class LiveClasliView extends RelativeLayout {
    /**
     * Kept from the last accepted setData call; only its video live id is read again.
     */
    private VideoLiveDetailsEntity.VideoliveBean videoliveBean;

    /**
     * 支持 我 对手
     */
    private TextView tv_liveing_a, tv_liveing_b;
    private LinearLayout linear_liveing_a, linear_liveing_b;
    private ImageView img_liveing_a, img_liveing_b;
    private TextView tv_ateam_name, tv_bteam_name;

    /**
     * 支持 我 对手 liveId
     */
    private String A_ID, B_ID;
    private String liveId;

    public LiveClasliView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The view starts hidden, so only a setData call that passes every check shows it.
        inflate(getContext(), R.layout.view_live_clasli, this);
        setVisibility(GONE);
        tv_liveing_a = (TextView) findViewById(R.id.tv_liveing_a);
        tv_liveing_b = (TextView) findViewById(R.id.tv_liveing_b);
        linear_liveing_a = (LinearLayout) findViewById(R.id.linear_liveing_a);
        linear_liveing_b = (LinearLayout) findViewById(R.id.linear_liveing_b);
        img_liveing_a = (ImageView) findViewById(R.id.img_liveing_a);
        img_liveing_b = (ImageView) findViewById(R.id.img_liveing_b);
        tv_ateam_name = (TextView) findViewById(R.id.tv_ateam_name);
        tv_bteam_name = (TextView) findViewById(R.id.tv_bteam_name);
    }

    public LiveClasliView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveClasliView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setData(VideoLiveDetailsEntity.VideoliveBean videoliveBean) {
        if (videoliveBean == null) {
            setVisibility(GONE);
            return;
        }

        int isIfdzVer = videoliveBean.getIfdz();

        // Any ifdz other than 1 returns without touching visibility, so a view fresh from init
        // stays GONE.
        if (1 != isIfdzVer) {
            return;
        }

        String ateam = videoliveBean.getAteam();
        String bteam = videoliveBean.getBteam();
        // Only ateam is checked; an empty bteam still shows the view with a blank name.
        if (TextUtils.isEmpty(ateam)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        this.videoliveBean = videoliveBean;
        liveId = this.videoliveBean.getVideoliveid();
        // The request is asynchronous, so the team names below are set before the counts arrive.
        getSupport();

        tv_ateam_name.setText(ateam);
        tv_bteam_name.setText(bteam);
    }

    /**
     * 获取支持
     */
    private void getSupport() {
        String params = "match_id=" + liveId;

        HttpParams httpParams = new HttpParams();
        httpParams.put("match_id", liveId);
        HttpUtils httpUtils = new HttpUtils(getContext());
        httpUtils.post("https://activity.service.example/hudong/api.php/Support/getsupport", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // Empty responses, non-1 statuses and parse failures all return without attaching
                // tap handlers, so taps do nothing until a fetch succeeds.
                try {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    JSONObject resultJo = JSON.parseObject(response);
                    int status = resultJo.getInteger("status");
                    if (status != 1) {
                        return;
                    }
                    addSupport();
                    setVisibility(VISIBLE);
                    // The data object carries hteam_id and gteam_id, and the count for each team
                    // under that team's id as key.
                    JSONObject jo = resultJo.getJSONObject("data");
                    A_ID = jo.getString("hteam_id");
                    B_ID = jo.getString("gteam_id");

                    String asp = jo.getString(A_ID);
                    String bsp = jo.getString(B_ID);
                    // The text is set before parsing, so a non-numeric count is still shown;
                    // parseInt then throws and the catch skips the rest, including ifLength.
                    if (!TextUtils.isEmpty(asp)) {
                        tv_liveing_a.setText(asp);
                        support_a = Integer.parseInt(asp);
                    }

                    if (!TextUtils.isEmpty(bsp)) {
                        tv_liveing_b.setText(bsp);
                        support_b = Integer.parseInt(bsp);
                    }

                    ifLength();

                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }

            }
        });
    }

    /**
     * Vote counts for the two sides; sum is their total from the last unequal reweigh.
     */
    private int support_a, support_b, sum;

    /**
     * 增加支持
     */
    private void addSupport() {
        linear_liveing_a.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // The area is made unclickable before anything else, so repeated taps cannot send
                // a second vote.
                linear_liveing_a.setClickable(false);

                // Without a team id the tap is undone and the area becomes clickable again.
                if (TextUtils.isEmpty(A_ID)) {
                    linear_liveing_a.setClickable(true);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The count and bar widths change locally before the request, and they stay raised
                // whatever the server answers.
                support_a = support_a + 1;
                ifLength();
                tv_liveing_a.setText(support_a + "");
                img_liveing_a.setImageResource(R.mipmap.dianzanbais);

                String url = "https://activity.service.example/hudong/api.php/Support/addsupport";
                HttpParams httpParams = new HttpParams();
                httpParams.put("match_id", liveId);
                httpParams.put("team_id", A_ID);

                HttpUtils httpUtils = new HttpUtils(getContext());
                httpUtils.post(url, httpParams, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // A null or non-JSON response, or a missing status, is caught and logged,
                        // as in getSupport.
                        try {
                            JSONObject resultJo = JSON.parseObject(response);
                            int status = resultJo.getInteger("status");
                            if (status == 1) {
                                ToastUtil.showToast(resultJo.getString("msg"));
                            } else {
                                ToastUtil.showToast(resultJo.getString("msg"));
                            }
                        } catch (Exception e) {
                            LogUtils.e(e.toString());
                        }

                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        linear_liveing_b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // Disabled at once, so taps that come while or after this vote is sent are
                // ignored.
                linear_liveing_b.setClickable(false);

                if (TextUtils.isEmpty(B_ID)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                support_b = support_b + 1;
                ifLength();
                tv_liveing_b.setText(support_b + "");
                img_liveing_b.setImageResource(R.mipmap.dianzanbais);
                String params = "match_id=" + liveId + "&team_id=" + B_ID;

                HttpParams httpParams = new HttpParams();
                httpParams.put("match_id", liveId);
                httpParams.put("team_id", B_ID);

                String url = "https://activity.service.example/hudong/api.php/Support/addsupport";
                HttpUtils httpUtils = new HttpUtils(getContext());
                httpUtils.post(url, httpParams, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject resultJo = JSON.parseObject(response);
                            int status = resultJo.getInteger("status");
                            if (status == 1) {
                                ToastUtil.showToast(resultJo.getString("msg"));
                            } else {
                                ToastUtil.showToast(resultJo.getString("msg"));
                            }
                        } catch (Exception e) {
                            LogUtils.e(e.toString());
                        }
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Equal counts, including both zero, give each side weight 5, which also keeps div from
     * dividing by a zero sum.
     */
    private void ifLength() {
        if (support_a == support_b) {
            linear_liveing_a.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5.0f));
            linear_liveing_b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5.0f));
        } else {
            // Example: 3 and 1 give a sum of 4 and shares 0.75 and 0.25. The weights are crossed:
            // side A's layout gets 0.25 × 10 = 2.5 and side B's gets 7.5.
            sum = support_a + support_b;
            double a = div(support_a, sum, 2);
            double b = div(support_b, sum, 2);
            double a_float = a;
            double b_float = b;
            // A share below 0.15 is replaced by a 0.25/0.75 split. For 1 and 19, A's share 0.05
            // becomes 0.25 and B's becomes 0.75, so A's layout gets weight 7.5.
            if (a < 0.15) {
                a_float = 0.25;
                b_float = 0.75;
            }
            // The second check reads b_float, which the first check may already have changed; for
            // 18 and 2, B's share 0.1 gives A 0.75 and B 0.25.
            if (b_float < 0.15) {
                a_float = 0.75;
                b_float = 0.25;
            }
            linear_liveing_a.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Float.parseFloat(b_float * 10 + "")));
            linear_liveing_b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Float.parseFloat(a_float * 10 + "")));
        }
    }

    /**
     * 除法运算
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位
     * @return 两个参数的商
     */

    public double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive" + " integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
