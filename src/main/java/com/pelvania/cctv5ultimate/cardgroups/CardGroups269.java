/*
 * Lays out cards two per row as square cells. Each cell has a title, a subtitle, an image and a
 * countdown to the time in its "content" field, and tapping a cell forwards to its link. The
 * constructor puts the main-thread handler into CardGroups.timerMap under a key built from the
 * context and this instance. setTime redraws a cell's countdown and posts a delayed message whose
 * what is the cell index. handleMessage calls setTime again, so each cell repeats until its time
 * is reached or the activity finishes.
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
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeIntervalUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CardGroups269 {

    private Context context;

    public CardGroups269(Context context) {
        this.context = context;

        String key = context.toString() + toString();
        CardGroups.timerMap.put(key, handler);
    }

    public void set(View view, JSONArray array) {
        // An empty array adds nothing.
        if (array.isEmpty()) {
            return;
        }

        final LinearLayout root = view.findViewById(R.id.root);

        // The first value is used as both width and height, which makes every cell square.
        int[] countScale = ScaleUtils.countScale(context, 1, 1, 2.0, 10);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                countScale[0], countScale[0]);

        // Holds the cells of the row being filled until it is added to root.
        LinearLayout itemLinear = new LinearLayout(context);
        itemLinear.setOrientation(LinearLayout.HORIZONTAL);

        int size = array.size();
        for (int i = 0; i < size; i++) {
            final View itemView = View.inflate(context, R.layout.cardgroups_269_item, null);

            TextView title = itemView.findViewById(R.id.title);
            TextView subTitle = itemView.findViewById(R.id.subtitle);
            ImageView imgLeft = itemView.findViewById(R.id.img_left);

            final JSONObject obj = array.getJSONObject(i);
            final String titleString = obj.getString("title");
            final String subtitleString = obj.getString("subtitle");
            final String mLink = obj.getString("link");

            JSONObject photo = obj.getJSONObject("photo");
            final String thumbString = photo.getString("thumb");

            final String timeString = obj.getString("content");

            title.setText(titleString == null ? "" : titleString);
            subTitle.setText(subtitleString == null ? "" : subtitleString);

            imgLeft.setScaleType(ImageView.ScaleType.FIT_XY);
            LoadImageUtils.loadImage(context, thumbString, imgLeft);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Forward.startActivity(mLink, titleString, context, obj);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Cells are added to the row before the row is flushed, so the flush check sees the
            // current cell.
            itemLinear.addView(itemView, params);

            // A row is added after every second cell and a new one is started, and an odd last
            // cell gets a row of its own. With size 3, i=1 adds the row of cells 0 and 1, and i=2
            // adds a row holding only cell 2.
            if ((i + 1) % 2 == 0) {
                root.addView(itemLinear);
                itemLinear = new LinearLayout(context);
            } else if (i + 1 == size) {
                root.addView(itemLinear);
            }

            // The cell index is the message what, so each cell's timer can be cleared separately.
            setTime(itemView, timeString, i);
        }
    }

    /**
     * Runs on the main looper because it updates views. The context is cast to Activity, so it
     * must be an Activity.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // When the activity is finishing, every cell's pending tick is dropped and the loop
            // ends.
            if (((Activity) context).isFinishing()) {
                CardGroups269.this.handler.removeCallbacksAndMessages(null);
                return;
            }
            CardGroups269.TimerEntity timerEntity = (CardGroups269.TimerEntity) msg.obj;
            setTime(timerEntity.itemView, timerEntity.startTime, timerEntity.what);
        }
    };

    private void setTime(View itemView, String startTime, int what) {
        // Clears this cell's pending tick first, so repeated calls keep only one loop per cell.
        handler.removeMessages(what);

        //一个item
        final LinearLayout countdown = itemView.findViewById(R.id.countdown_time);

        final RelativeLayout inProgress = itemView.findViewById(R.id.progressing);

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
            // Hours are the smallest unit shown. With min 45 the delay is (3600 - 2700) * 1000 =
            // 900,000 ms.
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
            // Minutes are the smallest unit shown. With s 5 the delay is 55,000 ms.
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
            // Under a month, seconds are shown and the cell redraws every second.
            len = 1000;
        }

        // Once every field is zero, or the activity is finishing, the cell shows in-progress. This
        // also clears any pending tick of this cell.
        if ((y < 1 && m < 1 && d < 1 && h < 1 && min < 1 && s < 1)
                || ((Activity) context).isFinishing()) {//正在进行
            handler.removeMessages(what);
            countdown.setVisibility(View.GONE);
            inProgress.setVisibility(View.VISIBLE);
        } else {//倒计时
            countdown.setVisibility(View.VISIBLE);
            inProgress.setVisibility(View.GONE);

            // Carries the cell view, its time string and its index back to handleMessage.
            CardGroups269.TimerEntity timerEntity = new CardGroups269.TimerEntity();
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
