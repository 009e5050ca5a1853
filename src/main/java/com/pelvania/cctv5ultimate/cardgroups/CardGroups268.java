/*
 * Renders a vertical list of event cards. Each card has a title, a subtitle, a 16:9 image and a
 * live countdown to the time in its "content" field, and tapping a card forwards to its link. The
 * constructor registers the main-thread handler in CardGroups.timerMap under a key built from the
 * context and this instance. Each row's countdown is driven by setTime, which redraws four numeric
 * fields and posts a delayed message whose what is the row index. handleMessage calls setTime
 * again, so each row runs its own tick loop until its time is reached or the activity finishes.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeIntervalUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CardGroups268 {

    private Context context;
    private JSONArray cards;
    /**
     * Container that the rows are appended to.
     */
    private LinearLayout root;

    public CardGroups268(Context context) {
        this.context = context;

        // The key joins the context's string with this object's string, so two instances on the
        // same screen get different keys unless both strings match.
        String key = context.toString() + toString();
        CardGroups.timerMap.put(key, handler);
    }

    /**
     * Exceptions from showData are logged. A bad card stops the rows after it from being added,
     * but rows already added stay on screen.
     */
    public void set(View view, JSONArray array) {
        cards = array;

        findView(view);

        try {
            showData();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void findView(View view) {
        root = view.findViewById(R.id.root);
    }

    private void showData() throws Exception {
        if (cards.isEmpty()) {
            return;
        }

        for (int i = 0; i < cards.size(); i++) {
            final View itemView = View.inflate(context, R.layout.cardgroups_268_item, null);

            TextView title = itemView.findViewById(R.id.title);
            TextView subTitle = itemView.findViewById(R.id.subtitle);
            TextView timeContent = itemView.findViewById(R.id.time_content);
            ImageView imgMaxAd = itemView.findViewById(R.id.img_max_ad);

            // A card without "photo" throws on the next lines, which ends showData for the
            // remaining cards.
            final JSONObject obj = cards.getJSONObject(i);
            final String titleString = obj.getString("title");
            final String subtitleString = obj.getString("subtitle");
            final String timeString = obj.getString("content");
            final String linkString = obj.getString("link");

            JSONObject photo = obj.getJSONObject("photo");
            final String thumbString = photo.getString("thumb");

            title.setText(titleString == null ? "" : titleString);
            subTitle.setText(subtitleString == null ? "" : subtitleString);
            timeContent.setText("倒计时至" + TimeUtils.format(timeString, "yyyy年MM月dd日 HH:mm"));

            // 计算一个图片的大小
            int[] countScale1 = ScaleUtils.countScale(context, 16, 9, 1.0, 20);
            imgMaxAd.setLayoutParams(new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, countScale1[1]));
            LoadImageUtils.loadImage(context, thumbString, imgMaxAd);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Forward.startActivity(linkString, titleString, context, obj);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            root.addView(itemView);

            // The row index is used as the message what, so each row's timer can be cleared
            // separately.
            setTime(itemView, timeString, i);
        }
    }

    /**
     * The handler runs on the main looper because it updates views. It casts the context to
     * Activity, so the context must be an Activity.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // When the activity is finishing, every row's pending tick is dropped and the loop
            // ends.
            if (((Activity) context).isFinishing()) {
                CardGroups268.this.handler.removeCallbacksAndMessages(null);
                return;
            }
            TimerEntity timerEntity = (TimerEntity) msg.obj;
            setTime(timerEntity.itemView, timerEntity.startTime, timerEntity.what);
        }
    };

    private void setTime(View itemView, String startTime, int what) {
        // Clears this row's pending tick first, so a new call never leaves two loops running for
        // the same row.
        handler.removeMessages(what);

        //一个item
        final LinearLayout countdown = itemView.findViewById(R.id.countdown);

        final RelativeLayout inProgress = itemView.findViewById(R.id.in_progress);

        final TextView year = itemView.findViewById(R.id.year);
        final TextView month = itemView.findViewById(R.id.month);
        final TextView day = itemView.findViewById(R.id.day);
        final TextView time = itemView.findViewById(R.id.time);

        final TextView tvYear = itemView.findViewById(R.id.tv_year);
        final TextView tvMonth = itemView.findViewById(R.id.tv_month);
        final TextView tvDay = itemView.findViewById(R.id.tv_day);
        final TextView tvTime = itemView.findViewById(R.id.tv_time);


        // The six values are read as years, months, days, hours, minutes and seconds.
        int[] timeLeft = TimeIntervalUtils.getTimeIntervalArray(startTime, "", "yyyy-MM-dd HH:mm:ss");
        int y = timeLeft[0];
        int m = timeLeft[1];
        int d = timeLeft[2];
        int h = timeLeft[3];
        int min = timeLeft[4];
        int s = timeLeft[5];

        long len;

        // The four slots show the four largest units still relevant, and len is the delay until
        // the smallest shown unit changes.
        if (y > 0) {
            tvYear.setText("年");
            tvMonth.setText("月");
            tvDay.setText("天");
            tvTime.setText("时");

            year.setText("" + y);
            month.setText("" + m);
            day.setText("" + d);
            time.setText("" + h);
            // Hours are the smallest unit shown, so the redraw waits out the rest of the hour.
            // With min 15 the delay is (3600 - 900) * 1000 = 2,700,000 ms.
            len = (60 * 60 - min * 60) * 1000;
        } else if (m > 0) {
            tvYear.setText("月");
            tvMonth.setText("天");
            tvDay.setText("时");
            tvTime.setText("分");

            year.setText("" + m);
            month.setText("" + d);
            day.setText("" + h);
            time.setText("" + min);
            // Minutes are the smallest unit shown, so the redraw waits out the rest of the minute.
            // With s 20 the delay is 40,000 ms.
            len = (60 - s) * 1000;
        } else {
            tvYear.setText("天");
            tvMonth.setText("时");
            tvDay.setText("分");
            tvTime.setText("秒");

            year.setText("" + d);
            month.setText("" + h);
            day.setText("" + min);
            time.setText("" + s);
            // Under a month, seconds are shown and the row redraws every second.
            len = 1000;
        }

        // Once every field is zero, or the activity is finishing, the item shows in-progress.
        // Only this item's pending tick is cleared; other items on this card keep counting down.
        if ((y < 1 && m < 1 && d < 1 && h < 1 && min < 1 && s < 1)
                || ((Activity) context).isFinishing()) {//正在进行
            handler.removeMessages(what);
            countdown.setVisibility(View.GONE);
            inProgress.setVisibility(View.VISIBLE);
        } else {//倒计时
            countdown.setVisibility(View.VISIBLE);
            inProgress.setVisibility(View.GONE);

            // Carries what handleMessage needs to call setTime again for the same row.
            TimerEntity timerEntity = new TimerEntity();
            timerEntity.itemView = itemView;
            timerEntity.startTime = startTime;
            timerEntity.what = what;

            Message message = new Message();
            message.what = what;
            message.obj = timerEntity;
            handler.sendMessageDelayed(message, len);
        }
    }

    private class TimerEntity {
        public View itemView;
        public String startTime;
        public int what;
    }
}
