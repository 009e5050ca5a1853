/*
 * Stereo renderer that fills in the VRRenderer hooks. It forwards scene setup to an optional
 * UICallback and stores each frame's head matrix and elapsed time. On every eye pass it draws its
 * registered sprites. On the right-eye pass only, it also tracks head look-at timing per sprite
 * and sends LookAtEvent updates.
 */
package com.example.paranomicplayer;

import android.content.Context;

import com.example.paranomicplayer.Materials.OfflineTextureMaterial;
import com.example.paranomicplayer.Scenes.Nodes.LookAtEvent;
import com.example.paranomicplayer.Scenes.Nodes.Rect;

import java.util.ArrayList;
import java.util.List;

public class VRNativeRenderer extends VRRenderer implements VRRenderer.StereoListener {
	public static final double ACTION_TIME = 3.0;

	public interface UICallback {
		public void onLoadResources();
		public void onCreateVideoUIs();
		public void onCreateSpriteUIs(OfflineTextureMaterial offTextureProgram);
	}

	/**
	 * Holds the latest head matrix and time from onNewFrame. setMessage keeps the caller's array
	 * reference rather than copying it, so the matrix reflects whatever the camera array holds
	 * later.
	 */
	static class HeadInputMessage {
		private float[] mHeadMatrix = new float[16];
		private double mInputTime;

		public void setMessage(float[] headMatrix, double inputTime) {
			mHeadMatrix = headMatrix;
			mInputTime = inputTime;
		}

		public float[] getmHeadMatrix() {
			return mHeadMatrix;
		}

		public double getInputTime() {
			return mInputTime;
		}
	}

	private UICallback mCallback;

	protected List<Rect> sprites = new ArrayList<Rect>();
	protected double mElapsedTime;

	private HeadInputMessage mHeadInputMessage;
	private LookAtEvent mLookAtEvent;
	private boolean isInLookAtState = false;
	private int action = 0;

	/**
	 * onTime and eventTime are renderer fields shared by all sprites, so a second sprite entering
	 * the look-at state resets onTime for every sprite.
	 */
	private double onTime;
	private double eventTime;

	public VRNativeRenderer(Context context) {
		super(context);
		setStereoListener(this);
		mHeadInputMessage = new HeadInputMessage();
		mLookAtEvent = new LookAtEvent();
	}

	public void setUICallback(UICallback callback) {
		mCallback = callback;
	}


	public void addSprite(Rect sprite) {
		sprites.add(sprite);
	}

	@Override
	public void loadResources() {
		if (mCallback != null) {
			mCallback.onLoadResources();
		}
	}

	@Override
	public void createScenes() {
		if (mCallback != null) {
			mCallback.onCreateVideoUIs();
			mCallback.onCreateSpriteUIs(offTextureProgram);
		}
	}

	@Override
	public void onNewFrame(float[] headMatrix, double elapsedTime) {
		mElapsedTime = elapsedTime;
		mHeadInputMessage.setMessage(headMatrix, elapsedTime);
	}

	@Override
	public void onDrawEye(Eye eye) {
		showSprites(eye);
	}

	@Override
	public void onFinishFrame() {
		// Do nothing for now.
	}

	// Look-at states/actions: 0 = none, 1 = looking on, 2 = held past ACTION_TIME, 4 = looked away
	private void showSprites(Eye eye) {
		for (Rect sprite : sprites) {
			// Look-at tracking runs once per frame on the right-eye pass only; the left pass only
			// draws.
			if (eye.getType() == Eye.EyeType.RIGHT) {
				sprite.offsetCamera(eye.getTranslate().x, eye.getTranslate().y, eye.getTranslate().z);
				if (sprite.intersectAABB()) {
					// A sprite at action 0 starts a new look. For example, first hit at input time
					// 10.0 sets onTime to 10.0 and action 1; at 13.5 the gap 3.5 exceeds
					// ACTION_TIME 3.0, so action becomes 2.
					if (sprite.getAction() == 0) {
						onTime = mHeadInputMessage.getInputTime();
						action = 1;
						sprite.setAction(action);
						sprite.setLookAtState(1);
					}
					eventTime = mHeadInputMessage.getInputTime();
					if (eventTime - onTime > ACTION_TIME) {
						action = 2;
						sprite.setAction(action);
						sprite.setLookAtState(2);
					}
					mLookAtEvent.updateEventTime(onTime, eventTime, sprite.getAction(), null);
					sprite.dispatchLookAtEvent(mLookAtEvent);
				} else {
					// On look-away from state 1 or 2, the sprite receives one event with action 4.
					// Its action then resets to 0, and state 4 stops a repeat event on the next
					// frames.
					if (sprite.getLookAtState() == 1 ||
							sprite.getLookAtState() == 2) {
						action = 4;
						sprite.setAction(action);
						mLookAtEvent.updateEventTime(onTime, eventTime, sprite.getAction(), null);
						sprite.dispatchLookAtEvent(mLookAtEvent);
						action = 0;
						sprite.setAction(action);
						sprite.setLookAtState(4);
					}
				}
			}
			sprite.show();
		}
	}
}
