package www.viewscenestv.com.ijkvideoview;

import android.content.Context;
import android.widget.FrameLayout;

/*
 * Stand-in for the JSWS IjkVideoView (not served). The JSWS player is not available here:
 * setView2 answers -2, which tells the caller to play the address the ordinary way, and nothing
 * ever reports to the listeners.
 */
public class IjkVideoView extends FrameLayout {
    public static final int STATUS_NOT_AVAILABLE = -2;

    public IjkVideoView(Context context) {
        super(context);
    }

    /** The JSWS player never runs here, so there is nothing to report to the listener. */
    public void addIjkVideoViewListener(IjkVideoViewListener listener) {
    }

    public int setView2(String url) {
        return STATUS_NOT_AVAILABLE;
    }

    public void start() {
    }

    public interface IjkVideoViewListener {
        void onIAEvent(String event);

        void onBitRateChanged(String bitRate);

        void onVolumeChanged(int volume);

        void onIJKNeedRetry(int retryStatus);

        void onAudioRenderingStart();

        void onViewChangeEnd(Integer orientation);

        void onRenderingStart();

        void onIjkplayerCompleted();

        void onBufferingUpdate(int percent);

        void onBufferingStart();

        void onBufferingEnd();

        void onClosed();
    }
}
