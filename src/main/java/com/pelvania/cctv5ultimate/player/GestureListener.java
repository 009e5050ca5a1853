/*
 * Turns drags on the video area into seeking, volume and brightness changes, and shows a centred
 * overlay describing each change. onTouch feeds every event to the GestureDetector; onDown caches
 * the screen size, and onScroll classifies the drag from its down point. A horizontal drag goes to
 * onFastForward; a vertical drag goes to onVolumeSlide on the right half or onBrightnessSlide on
 * the left half. On ACTION_UP, endGesture resumes playback after a seek and resets the per-gesture
 * starting values. One second later the handler hides the overlay and sets endGesture back to
 * true, which isEndGesture reports.
 */
package com.pelvania.cctv5ultimate.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.utils.BrightnessUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.VolumeUtils;

public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;
    private VolumeUtils volumeUtils;
    private BrightnessUtils brightnessUtils;
    private Context context;

    /** 当前视频播放控件 */
    private VideoPlayer videoPlayer;
    /** 当前系统音量 */
    private int curVolume = -1;
    /** 音量最大值 */
    private int maxVolume;
    /** 亮度值 */
    private float brightness = -1;

    /** 手势提示布局 */
    private View gestureLayout;
    /** 快进快退布局 */
    private RelativeLayout fastforwardLayout;
    /** 视频播放时间 */
    private TextView startTimeView;
    /**
     * Shows the seek direction as an arrow drawable plus a label.
     */
    private TextView fastforwardArrowView;
    /** 音量亮度布局 */
    private RelativeLayout lightVolLayout;
    /** 亮度音量图标 */
    private ImageView lightVolIcon;
    /** 亮度音量百分比背景图标 */
    private ImageView lightVolPercentBg;
    /** 亮度音量百分比图标 */
    private ImageView lightVolPercent;

    /** 如果为真，表示当前状态为非手势状态 */
    private boolean endGesture = true;
    /** 手势快进播放标识 */
    private boolean fastForward;
    /** 当前快进播放方向，后退方向：1；前进方向：2 */
    private int fastOrientation;

    /**
     * Refreshed on every onDown; onScroll reads index 0 as the screen width, so it depends on
     * onDown having run first.
     */
    private Integer[] screenWH;

    public GestureListener(Context context, VideoPlayer videoPlayer, RelativeLayout videoParentView) {
        this.context = context;
        this.videoPlayer = videoPlayer;
        gestureDetector = new GestureDetector(context, this);
        volumeUtils = new VolumeUtils(context);
        brightnessUtils = new BrightnessUtils(context);
        maxVolume = volumeUtils.getMaxVolume();
        // The overlay is inflated once, and addView centres it in videoParentView.
        gestureLayout = makeView();
        initView(gestureLayout);
        addView(videoParentView);
    }

    /** 添加手势布局 */
    private void addView(RelativeLayout videoParentView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoParentView.addView(gestureLayout, params);
    }

    public boolean isEndGesture() {
        return endGesture;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Read again on each down, so a rotation between gestures is reflected in the left/right
        // split.
        screenWH = DeviceUtils.getScreenWH(context);
        return super.onDown(e);
    }

    // 滚动：这是1个touch_move事件，在屏幕上滚动时触发。
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1
        // the first down motion event that started the scrolling.
        // e2 the move motion event that triggered the current onScroll.

        float downX;
        try {
            // If the first event cannot be read, the scroll is handed to the base class without
            // any action.
            downX = e1.getX();
        } catch (Exception e) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        float downY = e1.getY();

        float curX = e2.getX();
        float curY = e2.getY();

        // The split is at screenW / 2 using integer division, e.g. 1080 → 540. A down at exactly x
        // = 540 is neither left nor right, so a vertical drag there does nothing.
        int screenW = screenWH[0];
        int videoH = videoPlayer.getHeight();

        int action = -1;

        // Pixel distances are measured from the down point, and horizontal wins. A drag 130 px
        // right and 60 px down seeks, 100 px right and 60 px down is vertical, and under both
        // thresholds action stays −1 and nothing changes.
        if (curX - downX >= 120 || downX - curX >= 120) {
            // 水平滑动（快进、快退）
            action = 1;
        } else if (curY - downY >= 50 || downY - curY >= 50) {
            // 垂直滑动（调节亮度、调节音量）
            action = 2;
        }

        // 水平滑动（快进、快退）
        if (action == 1) {
            // distanceX is the previous x minus the current x, so a positive value means the
            // finger moved left.
            onFastForward(distanceX);
        } else if (downX > screenW / 2) {
            // 屏幕右边，调节音量
            // 垂直滑动（调节亮度、调节音量）
            if (action == 2) {
                // The value is the fraction of the player height dragged upward since the down
                // point, e.g. 200 px up on a 600 px player gives 0.333; dragging down gives a
                // negative value.
                onVolumeSlide((downY - curY) / videoH);
            }
        } else if (downX < screenW / 2) {
            // 屏幕左边，调节亮度
            if (action == 2) {
                onBrightnessSlide((downY - curY) / videoH);
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    private void setLoading() {
        // Marks a gesture as active; it stays false until the handler message after endGesture.
        endGesture = false;
    }

    /** 快进标记 */
    private void onFastForward(float distanceX) {
        setLoading();
        fastForward = true;
        lightVolLayout.setVisibility(View.GONE);
        fastforwardLayout.setVisibility(View.VISIBLE);
        gestureLayout.setVisibility(View.VISIBLE);
        String startTime, endTime;
        if (videoPlayer.isLive()) {
            long start, end;
            end = TimeUtils.getServerTimeStamp(context);
            // fastOrientation still holds the direction from the previous scroll event, because it
            // is only updated further down. Its initial 0 takes the forward branch.
            if (fastOrientation == 1) {
                // For live streams the player is stepped by ±1000 and returns the new position
                // timestamp, shown against the current server time.
                start = videoPlayer.gestureFastForward(-1000);
                startTime = TimeUtils.formatTime("HH:mm:ss", start);
                endTime = TimeUtils.formatTime("HH:mm:ss", end);
            } else {
                start = videoPlayer.gestureFastForward(1000);
                startTime = TimeUtils.formatTime("HH:mm:ss", start);
                endTime = TimeUtils.formatTime("HH:mm:ss", end);
            }
        } else {
        	// For on-demand video the overlay shows the shared player's current position against
        	// its duration.
        	startTime = TimeUtils.formatDuration(VideoMediaManager.intance(context).mediaPlayer.getCurrentPosition(), 1);
            endTime = TimeUtils.formatDuration(VideoMediaManager.intance(context).mediaPlayer.getDuration(), 1);
        }
        this.startTimeView.setText(Html.fromHtml("<font color='#008aff'>" + startTime + "</font> / " + endTime));
        // Each onScroll call seeks by a further 1000 ms, so the total seek depends on how many
        // scroll events arrive, not on the drag length.
        if (distanceX > 0) {
            fastOrientation = 1;// 后退
            if (!videoPlayer.isLive()) {
            	VideoMediaManager.intance(context).mediaPlayer.seekTo(VideoMediaManager.intance(context).mediaPlayer.getCurrentPosition() - 1000);
            }
            Drawable drawable_left = context.getResources().getDrawable(
                    context.getResources().getIdentifier("video_arrow_left", "mipmap", context.getPackageName()));
            // setCompoundDrawables draws nothing without bounds, so the arrow is sized explicitly
            // to 25 × 15 dp.
            drawable_left.setBounds(0, 0, DensityUtils.dpToPx(context, 25), DensityUtils.dpToPx(context, 15));
            this.fastforwardArrowView.setCompoundDrawables(drawable_left, null, null, null);// 方向向左
            this.fastforwardArrowView.setText("后退到");
        } else if (distanceX < 0) {
            fastOrientation = 2;// 前进

            if (!videoPlayer.isLive()) {
            	VideoMediaManager.intance(context).mediaPlayer.seekTo(VideoMediaManager.intance(context).mediaPlayer.getCurrentPosition() + 1000);
            }
            Drawable drawable_right = context.getResources().getDrawable(
                    context.getResources().getIdentifier("video_arrow_right", "mipmap", context.getPackageName()));
            drawable_right.setBounds(0, 0, DensityUtils.dpToPx(context, 25), DensityUtils.dpToPx(context, 15));
            this.fastforwardArrowView.setCompoundDrawables(drawable_right, null, null, null);// 方向向右
            this.fastforwardArrowView.setText("前进到");
        }
    }

    /** 滑动改变亮度：percent亮度变化百分比 */
    private void onBrightnessSlide(float percent) {
        setLoading();

        // 设置当前亮度
        if (brightness < 0) {
            // The starting brightness is captured only on the first call of a gesture, and the
            // overlay is switched to brightness mode then. A reading ≤ 0 becomes 0.5; one in (0,
            // 0.01) is raised to 0.01.
            brightness = brightnessUtils.getBrightness();
            if (brightness <= 0.00f) {
                brightness = 0.50f;
            }
            if (brightness < 0.01f) {
                brightness = 0.01f;
            }
            fastforwardLayout.setVisibility(View.GONE);
            lightVolIcon.setImageResource(context.getResources().getIdentifier("video_light_intensity", "mipmap", context.getPackageName()));
            lightVolLayout.setVisibility(View.VISIBLE);
            gestureLayout.setVisibility(View.VISIBLE);
        }

        // Passes the captured start value and the total drag fraction from the down point, not a
        // per-event delta.
        brightnessUtils.changeBrightness(brightness, percent);
        float p = brightnessUtils.getBrightness();
        // Values at or below 0.01 are drawn as an empty bar.
        if (p <= 0.01f) {
            p = 0;
        }

        // 更新亮度进度条布局参数
        ViewGroup.LayoutParams lp = lightVolPercent.getLayoutParams();
        // The bar width is the background width times p, e.g. 300 px × 0.4 = 120 px.
        lp.width = (int) (lightVolPercentBg.getLayoutParams().width * p);
        lightVolPercent.setLayoutParams(lp);
    }

    /** 音量滑动：percent音量变化百分比 */
    private void onVolumeSlide(float percent) {
        setLoading();
        // −1 means the starting volume for this gesture has not been read yet; endGesture resets
        // it so the next gesture reads it again.
        if (curVolume == -1) {
            curVolume = volumeUtils.getCurVolume();
            fastforwardLayout.setVisibility(View.GONE);
            lightVolIcon.setImageResource(context.getResources().getIdentifier("video_volume", "mipmap", context.getPackageName()));
            lightVolLayout.setVisibility(View.VISIBLE);
            gestureLayout.setVisibility(View.VISIBLE);
        }
        // Example: maxVolume 15, curVolume 5, percent 0.333 → (int) 4.995 = 4 → index 9. With
        // percent −0.5 → (int) −7.5 = −7 → −2, which is then clamped to 0.
        int index = (int) (maxVolume * percent) + curVolume;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 1) {
            index = 0;
            // 静音
            lightVolIcon.setTag("1");
            // The "1" tag records that the mute icon is showing, so the normal icon is restored
            // only once, when the volume rises above zero again.
            lightVolIcon.setImageResource(context.getResources().getIdentifier("video_volume_mute", "mipmap", context.getPackageName()));
        } else if (lightVolIcon.getTag() != null) {
            // 取消静音
            lightVolIcon.setTag(null);
            lightVolIcon.setImageResource(context.getResources().getIdentifier("video_volume", "mipmap", context.getPackageName()));
        }
        // 更新系统音量
        volumeUtils.setVolume(index);
        // 更新音量进度条布局参数
        ViewGroup.LayoutParams lp = lightVolPercent.getLayoutParams();
        // Multiplying before dividing keeps integer precision, e.g. 300 × 9 / 15 = 180 px.
        lp.width = lightVolPercentBg.getLayoutParams().width * index / maxVolume;
        lightVolPercent.setLayoutParams(lp);
    }

    public void endGesture() {
        // Only a gesture that sought is followed by playback changes. Volume and brightness drags
        // just reset their state.
        if (fastForward) {
            if (videoPlayer.isLive()) {
                // Live playback is moved to liveProgressMax after a seek gesture.
                videoPlayer.liveFastForward(VideoPlayer.liveProgressMax);
            } else if (!VideoMediaManager.intance(context).mediaPlayer.isPlaying()) {// 暂停
            	VideoMediaManager.intance(context).mediaPlayer.start();
                // A paused on-demand player is started after seeking, its state is set to 2, and
                // the stored VIDEO_CLICK_PAUSE preference is removed.
                videoPlayer.setState(2);
                SharedPreferences.getInstance().remore(context, "VIDEO_CLICK_PAUSE");
            }
        }
        fastForward = false;
        curVolume = -1;
        brightness = -1f;

        // Removing the pending message first means only the latest lift's timer hides the overlay,
        // so lifts within a second postpone hiding.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /** 手势处理 */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any message to this handler ends the gesture; message what is not checked.
            endGesture = true;
            gestureLayout.setVisibility(View.GONE);
        }
    };

    /** 初始化手势布局 */
    private View makeView() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout and view ids are resolved by name at runtime. A missing name yields id 0, and
        // inflate then fails.
        return li.inflate(context.getResources().getIdentifier("video_gesture", "layout", context.getPackageName()), null);
    }

    /** 初始化控件 */
    private void initView(View v) {
        lightVolIcon = (ImageView) v.findViewById(context.getResources().getIdentifier("video_light_vol_icon", "id", context.getPackageName()));
        lightVolPercentBg = (ImageView) v.findViewById(context.getResources().getIdentifier("video_light_vol_percent_bg", "id", context.getPackageName()));
        lightVolPercent = (ImageView) v.findViewById(context.getResources().getIdentifier("video_light_vol_percent", "id", context.getPackageName()));
        lightVolLayout = (RelativeLayout) v.findViewById(context.getResources().getIdentifier("video_light_vol", "id", context.getPackageName()));
        // 快进
        fastforwardLayout = (RelativeLayout) v.findViewById(context.getResources().getIdentifier("video_fastforward", "id", context.getPackageName()));
        startTimeView = (TextView) v.findViewById(context.getResources().getIdentifier("video_fastforward_starttime", "id", context.getPackageName()));
        fastforwardArrowView = (TextView) v.findViewById(context.getResources().getIdentifier("video_fastforward_arrow", "id", context.getPackageName()));
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves each event to the view's own onTouchEvent. Later events of the
        // gesture keep arriving here only if the view consumes ACTION_DOWN.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            // In full screen, every finger lift also hides the right-side and danmu panels.
            if (context instanceof FullScreenActivity) {
                ((FullScreenActivity) context).rightLayoutHidden();
                ((FullScreenActivity) context).danmuLayoutHidden();
            }
            endGesture();
            break;
        default:
            break;
        }
        return false;
    }
}
