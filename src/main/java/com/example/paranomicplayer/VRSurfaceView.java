/*
 * A GLSurfaceView that accepts a VRRenderer and forwards its vr-prefixed settings calls to an
 * IVRApi created in init. The GLSurfaceView lifecycle calls (onResume, onPause, surfaceDestroyed)
 * reach the base class only after a renderer has been set, because the GL thread exists only from
 * then on. The EGL client version is chosen from the device's GLES major version, and the context
 * is kept across pauses.
 */
package com.example.paranomicplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.example.paranomicplayer.Util.Capabilities;

public class VRSurfaceView extends GLSurfaceView {
	private IVRApi vrApi;
	private boolean rendererIsSet = false;

	private VRRenderer mRenderer;

	public VRSurfaceView(Context context) {
		this(context, null);
	}

	public VRSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The renderer goes to vrApi even when null. Only a non-null one is installed on
	 * GLSurfaceView, whose setRenderer may be called only once, and rendering then runs
	 * continuously.
	 */
	public void setRenderer(VRRenderer renderer) {
		vrApi.setRenderer(renderer);

		if (renderer != null) {
			mRenderer = renderer;
			mRenderer.attachSurfaceView(this);
			super.setRenderer(renderer);
			super.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			rendererIsSet = true;
		}
	}

	public void vrSetVideoMode(final IVRApi.VideoMode mode) {
		vrApi.setSingleVideoMode(mode);
	}

	public void vrEnableDoubleScreen(boolean enabled) {
		vrApi.setDoubleScreenEnabled(enabled);
	}

	public void vrSetOnCustomTouchListener(IVRApiIml.OnCustomTouchListener listener) {
		vrApi.setOnCustomTouchListener(listener);
	}

	public boolean vrGetIsDoubleScreenEnabled() {
		return vrApi.getDoubleScreenEnabled();
	}

	public void vrEnableGyroscope(boolean enabled) {
		vrApi.setGyroscopeEnabled(enabled);
	}

	/**
	 * Enabling one semi-sphere mode first disables the other. The nested call passes false, so the
	 * two methods do not recurse further.
	 */
	public void vrEnableSemiSphereSymetric(boolean enabled) {
		if (enabled)
		{
			//make sure the other mode is not enable
			vrEnableSemiSphereFixedFov(false);
		}

		vrApi.setSemiSphereSymetricEnabled(enabled);

	}

	public void vrEnableSemiSphereFixedFov(boolean enabled) {
		if (enabled)
		{
			//make sure the other mode is not enable
			vrEnableSemiSphereSymetric(false);
		}

		vrApi.setSemiSphereFixedFovEnabled(enabled);
	}

	public void vrEnableHandDrag(boolean enbaled) {
		vrApi.setHandDragEnabled(enbaled);
	}

	public boolean vrGetIsGyroscopeEnabled() {
		return vrApi.getGyroscopeEnabled();
	}

	public boolean vrGetIsHandDragEnabled() {
		return vrApi.getHandDragEnabled();
	}

	public void vrResetScreenOrientation() {
		vrApi.resetScreenOrientation();
	}

	public void vrSetBackgroundImg(int leftImgResId, int rightImgResId,
			boolean isStereo) {
		vrApi.setBackgroundImage(leftImgResId, rightImgResId, isStereo);
	}

	public void vrSetBackgroundImg(Bitmap leftimg, Bitmap rightimg,
			boolean isStereo) {
		vrApi.setBackgroundImage(leftimg, rightimg, isStereo);
	}

	public void vrDeleteBakgroundImg() {
		vrApi.deleteBackgroundImage();
	}

	@Override
	public void onResume() {
		// The GL thread is resumed before vrApi, so rendering can restart once vrApi starts it.
		if (rendererIsSet) {
			super.onResume();
		}

		vrApi.onResume();
	}

	@Override
	public void onPause() {
		// vrApi pauses first, stopping the gyroscope and the render executor, before the GL thread
		// is paused.
		vrApi.onPause();

		if (rendererIsSet) {
			super.onPause();
		}
	}

	public void onDestory() {
		vrApi.onDestory();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Without a renderer there is no GL thread, so the base class handler is skipped.
		if (rendererIsSet) {
			super.surfaceDestroyed(holder);
		}

		Log.i("VRSurfaceView", "Surface vrsurfaceview surfacedestroyed");
	}

	private void init(Context context) {
		// vrApi is created before the EGL setup because the setRenderer and lifecycle methods all
		// use it.
		vrApi = VRApiCreator.createVRApi(context, this);
		int esVersion = Capabilities.getGLESMajorVersion();

		// Devices reporting a GLES major version below 3 get a version 2 context; all others get
		// version 3.
		if (esVersion < 3) {
			super.setEGLContextClientVersion(2);
		} else {
			super.setEGLContextClientVersion(3);
		}

		// Keeping the EGL context across pauses lets textures and render targets survive onPause
		// where the device allows it.
		super.setPreserveEGLContextOnPause(true);
	}
}
