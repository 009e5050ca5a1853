/*
 * Shows a live quiz before it starts: banner image, title, subscriber count, a countdown to the
 * start and a subscribe toggle. setData fills the views, takes the gap between the server time and
 * the start time, and starts a countdown. The main-thread handler calls countDownTime once per
 * second; each call subtracts 1000 and schedules the next. When the remainder drops below 1, the
 * countdown stops, the not-started dialog is closed and a CloseEvent is posted. The subscribe
 * button flips isOrdered: subscribing saves the order locally and on the server, while
 * unsubscribing only saves locally.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerDialogFragmentManager;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.entity.answer.AnswerLiveNotStartEntity;
import com.pelvania.cctv5ultimate.entity.answer.AnswerOrderEntity;
import com.pelvania.cctv5ultimate.entity.event.CloseEvent;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

/**
 * 答题未开始UI
 */

public class AnswerOrderView extends RelativeLayout {

    private RelativeLayout centerLayout;
    private ImageView topImg;
    private Button order;
    private TextView pv;
    private TextView timeTv;
    private TextView title;
    private String id;
    /**
     * Current subscription state, shared by setData and the button listener. It is seeded from
     * OrderUtils and flipped on each tap before any server reply arrives.
     */
    private boolean isOrdered;
    /**
     * Bound to the main looper, so countDownTime runs on the UI thread and may update views.
     * Message code 1 carries the remaining time as a boxed Long.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countDownTime((Long)msg.obj);
            }
        }
    };

    public AnswerOrderView(Context context) {
        super(context);
        init();
    }

    public AnswerOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswerOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_answer_order, this);
        order = (Button)findViewById(R.id.order);
        topImg = (ImageView)findViewById(R.id.top_img);
        pv = (TextView)findViewById(R.id.pv);
        timeTv = (TextView)findViewById(R.id.time);
        title = (TextView)findViewById(R.id.title);

        centerLayout = (RelativeLayout)findViewById(R.id.center_layout);
    }

    public void setData(final AnswerLiveNotStartEntity.LiveBean liveBean, final String mLink) {
        //主图
        String top_img = liveBean.getTop_img();
        String sub_num = liveBean.getSub_num();
        String start_time = liveBean.getStart_time();
        String server_time = liveBean.getServer_time();
        // This local hides the title field, so the view is reached through this.title below.
        String title = liveBean.getTitle();
        id = liveBean.getId();
        isOrdered = OrderUtils.checkOrdered(id);
        if (isOrdered) {
            order.setText("已预约");
        } else {
            order.setText("预约");
        }
        order.setVisibility(VISIBLE);
        centerLayout.setVisibility(VISIBLE);
        this.title.setText(title);
        if(!TextUtils.isEmpty(top_img)){
            //加载图片,做动态適配
            LoadImageUtils.loadImage(getContext(), top_img, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    topImg.setImageBitmap(changeBitmapSize(resource));
                }
            });
        }
        pv.setText("已有" + sub_num+"人预约");
        //根据时间戳计算剩余时间
        setTime(server_time, start_time);
        order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancelling only updates local storage with operation "2"; the server subscribe
                // call is made only when subscribing.
                if(isOrdered){
                    //已预约，点击取消预约
                    isOrdered = false;
                    order.setText("预约");
                    OrderUtils.operateLocalOrder(getContext(),
                            id, "2");
                    ToastUtil.showCenterToast(getContext(), "取消成功");
                }else {
                    // The state and label switch before the server answers; toOrder only refreshes
                    // the count on success.
                    isOrdered = true;
                    order.setText("已预约");
                    //未预约，点击预约
                    orderToLocal(liveBean, mLink);
                    //调服务端预约接口
                    toOrder();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Both times go through Long.parseLong, so a missing or non-numeric end time throws before
     * anything is stored. The entity is then saved with operation "1".
     */
    private void orderToLocal(AnswerLiveNotStartEntity.LiveBean data, String mLink) {
        //本地预约
        long mLiveStartTime = TimeUtils.cover(Long.parseLong(data.getStart_time()));
        long mLiveEndTime = TimeUtils.cover(Long.parseLong(data.getEnd_time()));
        OrderEntity orderEntity = OrderUtils.putOrderEntity(data.getId(),
                mLink, data.getTitle(), data.getShorttitle(), "", "", "", "", mLiveStartTime, mLiveEndTime);
        OrderUtils.operateLocalOrder(getContext(), orderEntity,
                "1");
        ToastUtil.showCenterToast(getContext(), "预约成功");
    }

    /** 按适配尺寸缩放主图，并同步修改布局高度 */
    private Bitmap changeBitmapSize(Bitmap bitmap) {
        // Each axis is scaled on its own to the size from ScaleUtils, so the output ratio follows
        // that size, not the source. With a 300 x 21 target, a 600 x 42 bitmap gets factors 0.5
        // and 0.5, while a 600 x 60 bitmap gets 0.5 and 0.35.
        int width = bitmap.getWidth();
        int hight = bitmap.getHeight();
        //适配计算
        int[] scale = ScaleUtils.countScale(ScaleUtils.scanForActivity(getContext()),
                300, 21, 1, 10);
        //修改布局
        LayoutParams layoutParams = (LayoutParams)topImg.getLayoutParams();
        // The layout height is written into the existing params object from inside the image-load
        // callback, so it changes only once a bitmap arrives.
        layoutParams.height = scale[1];
        //目标宽高
        int newWidth = scale[0];
        int newHeight = scale[1];
        Matrix matrix = new Matrix();
        //设置宽高的放大或缩放比例
        float scaleWidth = newWidth / (float)width;
        float scaleHeight = newHeight / (float)hight;
        // The matrix starts as identity, so it holds only these two factors. createBitmap applies
        // it to the full source rectangle with filtering on.
        matrix.postScale(scaleWidth, scaleHeight);
        //通过matrix变换得到新的bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, width, hight, matrix, true);
    }

    /**
     * 直播答题预约
     */
    private void toOrder(){
        HttpParams params = new HttpParams();
        String usertoken = SharedPreferences.getInstance().getString(getContext(),
                "USERTOKEN_KEY", "");
        params.put("usertoken", usertoken);
        params.put("liveid", id);
        HttpUtils httpUtils = new HttpUtils(getContext());
        String baseUrl = "https://activity.sports-club.example/hudong/liveApi.php/exam/subscribe";
        // Only success is handled. A null body is ignored; otherwise the displayed subscriber
        // count is replaced with the server's value.
        httpUtils.post(baseUrl, params, new SimpleCallBack<AnswerOrderEntity>() {
            @Override
            public void onSuccess(AnswerOrderEntity data) {
                super.onSuccess(data);
                if(data == null){
                    return;
                }
                String sub_num = data.getSub_num();
                pv.setText("已有" + sub_num+"人预约");
            }
        });
    }

    /**
     * 时间转换
     *
     * @param currentTime 服务器当前时间
     * @param liveTime    直播开始时间
     */
    private void setTime(String currentTime, String liveTime) {
        // Both values go through TimeUtils.cover before subtraction. If the start time has passed,
        // differ is negative and the countdown still starts; its first tick then sees a value
        // below 1 and closes the dialog.
        long mServerTime = TimeUtils.cover(Long.parseLong(currentTime));
        long mLiveTime = TimeUtils.cover(Long.parseLong(liveTime));
        long differ = mLiveTime - mServerTime;
        //格式化时间
        timeTv.setText(TimeUtils.formatDurationDay(differ, 1));
        startCountDownTime(differ);
    }

    /**
     * @param result 距离直播开始还有00小时00分00秒
     */
    private void countDownTime(long result) {
        //数据处理
        result = result - 1000;
        //最后一秒交给直播开始的通知处理
        int day = (int)(result / 1000) / 60 / 60 / 24;
        // day is computed from the already reduced value by integer division. For example, 90,000
        // gives 0, so the hour format is used; 90,000,000 gives 1, so the earlier label stays. A
        // value of 1000 on entry becomes 0 and ends the countdown instead of rescheduling.
        if (result < 1) {
            // Closing happens two ways: directly through AnswerDialogFragmentManager by tag, and
            // by posting a CloseEvent with the same tag for any subscriber.
            AnswerDialogFragmentManager.closeDialogFragments("LiveAnswerNotStartDialogFragment",
                    false);
            CloseEvent closeEvent = new CloseEvent();
            closeEvent.setMessage("LiveAnswerNotStartDialogFragment");
            EventBus.getDefault().post(closeEvent);
            return;
        } else {
            result = result < 1 ? 1000 : result;
        }
        if (day < 1) {
            //对时间做特殊处理
            timeTv.setText(TimeUtils.formatDurationHour(result, 1));
        }
        startCountDownTime(result);
    }

    /**
     * 开启定时器
     */
    private void startCountDownTime(long result) {
        LogUtils.i("开启定时...");
        // Dropping any pending code-1 message first keeps a single countdown chain, so calling
        // setData again restarts the ticking instead of doubling it.
        mHandler.removeMessages(1);
        final Message message = new Message();
        message.what = 1;
        message.obj = result;
        mHandler.sendMessageDelayed(message, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every pending message when the view leaves the window, so the countdown stops
        // firing on a detached view. It does not restart on reattach unless setData runs again.
        mHandler.removeCallbacksAndMessages(null);
    }
}
