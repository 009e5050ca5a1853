package com.example.paranomicplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.example.paranomicplayer.Cameras.MainCamera;

/**
 * The VR view's options applied to its renderer and camera. Touches on the view go first to the
 * custom listener, then, with hand drag on, turn the camera: the finger's distance from where it
 * went down, in view sizes, is the turning speed.
 */
public class IVRApiIml implements IVRApi {

    public interface OnCustomTouchListener {
        /**
         * @return true when the touch is used up and must not turn the camera
         */
        boolean onTouch(MotionEvent event);
    }

    private final Context mContext;
    private VRRenderer mRenderer;
    private OnCustomTouchListener mCustomTouchListener;
    private VideoMode mVideoMode;

    public IVRApiIml(Context context, GLSurfaceView surfaceView) {
        mContext = context;
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(v, event);
            }
        });
    }

    private boolean handleTouch(View v, MotionEvent event) {
        if (mCustomTouchListener != null && mCustomTouchListener.onTouch(event)) {
            return true;
        }
        if (mRenderer == null || !mRenderer.getIsHandDragEnabled() || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        float x = event.getX() / v.getWidth();
        float y = event.getY() / v.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mRenderer.handleSetNewPosition(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mRenderer.handleTouchRotate(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRenderer.handleTouchUp();
                break;
        }
        return true;
    }

    @Override
    public void setRenderer(VRRenderer renderer) {
        mRenderer = renderer;
    }

    /**
     * The layout of the video for one screen; the players of a renderer keep the mode they were
     * made with.
     */
    @Override
    public void setSingleVideoMode(VideoMode mode) {
        mVideoMode = mode;
    }

    @Override
    public void setDoubleScreenEnabled(boolean enabled) {
        if (mRenderer != null) {
            mRenderer.enableDoubleScreen(enabled);
        }
    }

    @Override
    public boolean getDoubleScreenEnabled() {
        return mRenderer != null && mRenderer.getIsDoubleScreenEnabled();
    }

    @Override
    public void setOnCustomTouchListener(OnCustomTouchListener listener) {
        mCustomTouchListener = listener;
    }

    @Override
    public void setGyroscopeEnabled(boolean enabled) {
        if (mRenderer != null) {
            mRenderer.enableGyroscope(enabled);
        }
    }

    @Override
    public boolean getGyroscopeEnabled() {
        return mRenderer != null && mRenderer.getIsGyroscopeEnabled();
    }

    @Override
    public void setHandDragEnabled(boolean enabled) {
        if (mRenderer != null) {
            mRenderer.enableHandDrag(enabled);
        }
    }

    @Override
    public boolean getHandDragEnabled() {
        return mRenderer != null && mRenderer.getIsHandDragEnabled();
    }

    @Override
    public void setSemiSphereSymetricEnabled(boolean enabled) {
        if (mRenderer != null) {
            mRenderer.setEnableSemiSphereSymetric(enabled);
        }
    }

    /**
     * With a fixed field of view the camera follows the head only inside the front window.
     */
    @Override
    public void setSemiSphereFixedFovEnabled(boolean enabled) {
        if (mRenderer != null) {
            mRenderer.setEnableSemiSphereFixedFov(enabled);
        }
        MainCamera.getInstance().setFixedFovEnabled(enabled);
    }

    @Override
    public void resetScreenOrientation() {
        MainCamera.getInstance().resetScreenOrientation();
    }

    @Override
    public void setBackgroundImage(int leftImgResId, int rightImgResId, boolean isStereo) {
        setBackgroundImage(BitmapFactory.decodeResource(mContext.getResources(), leftImgResId),
                BitmapFactory.decodeResource(mContext.getResources(), rightImgResId), isStereo);
    }

    @Override
    public void setBackgroundImage(Bitmap leftImg, Bitmap rightImg, boolean isStereo) {
        if (mRenderer != null) {
            mRenderer.setBackgroundImage(leftImg, rightImg, isStereo);
        }
    }

    @Override
    public void deleteBackgroundImage() {
        if (mRenderer != null) {
            mRenderer.deleteBackgroundImage();
        }
    }

    @Override
    public void onResume() {
        if (mRenderer != null) {
            mRenderer.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mRenderer != null) {
            mRenderer.onPause();
        }
    }

    @Override
    public void onDestory() {
        if (mRenderer != null) {
            mRenderer.onDestory();
        }
    }
}
