/*
 * Pointer view that spins a bitmap on a background thread and stops on one of eight wheel sectors.
 * startSpinning loads and scales the pointer image, then starts a thread that adds 15 degrees
 * every 50 ms. A later aimAt sets a target angle; from then on each step shrinks with the
 * remaining distance until the target is met or passed. At that point the loop ends and the
 * listener gets the index. onDraw draws the bitmap rotated by the current angle, and the thread
 * requests each redraw with postInvalidate.
 */
package com.pelvania.cctv5winter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvania.cctv5ultimate.R;

public class Circleview extends ImageView implements Runnable {
	private Bitmap bitmap;

	/**
	 * Written by aimAt on the caller's thread and read by the spin thread, hence volatile.
	 */
	private volatile boolean targeting = false;
	private boolean running = false;

	Paint paint;
	Matrix matrix = new Matrix();

	float targetDegree = 0;
	float rotateDegree = 0;

	private int targetIndex;
	
	private AimListener listener;

	public Circleview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Current angle reduced modulo 360.
	 */
	private float getCurrentRoter() {
		return rotateDegree % 360;
	}

	public void aimAt(int index) {
		targetIndex = index;
		// Example: index 2 gives a sector angle of 112.5. With rotateDegree 1000 (remainder 280),
		// the target is 112.5 − 280 + 1000 + 720 + 90 = 1642.5. That is at least two more turns,
		// and it ends where the angle mod 360 is 202.5, the sector centre plus 90.
		targetDegree = sectorAngle(index) - getCurrentRoter() + (rotateDegree + 2 * 360) + 90f;

		targeting = true;
	}

	/**
	 * Clears the normal image so that only the bitmap drawn in onDraw shows. The view's current
	 * size scales the bitmap, keeping its proportions; for example, a 600x400 image in a 300-wide
	 * view becomes 300x200.
	 */
	public void startSpinning(AimListener listener) {
		setListener(listener);
		this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gift_pointer);
		setImageDrawable(null);
		paint = new Paint();
		int screenWidth = getWidth();
		int screenHeight = getHeight();
		Bitmap bitmap = this.bitmap;
		if (this.bitmap.getWidth() > screenWidth) {
			int height = bitmap.getHeight() * screenWidth / bitmap.getWidth();
			this.bitmap = Bitmap.createScaledBitmap(this.bitmap, screenWidth, height, true);
		} else if (this.bitmap.getHeight() > screenHeight) {
			int width = bitmap.getWidth() * screenHeight / bitmap.getHeight();
			this.bitmap = Bitmap.createScaledBitmap(this.bitmap, width, screenHeight, true);
		}
		running = true;
		targeting = false;
		new Thread(this).start();
	}

	public boolean isRunning() {
		return this.running;
	}

	/**
	 * Centre angle of one of the eight 45-degree sectors, or 0 for an index outside 0..7.
	 */
	float sectorAngle(int i) {
		if (i < 8 && i > -1) {
			return 45f * i + 45f / 2;
		}
		return 0;
	}

	public void stop() {
		this.running = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			matrix.reset();
			canvas.drawColor(Color.TRANSPARENT);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			matrix.postRotate(rotateDegree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}

	@Override
	public void run() {
		try {
			while (isRunning()) {
				if (targeting) {
					// The listener runs on the spin thread, not the UI thread, so any view changes
					// it makes must be posted to the main thread.
					if (rotateDegree >= targetDegree) {
						stop();
						targetDegree = 0;

						listener.onTargetReached(targetIndex);
					} else {
						// The step is 3% of the remaining distance, truncated to an int and
						// clamped to 0.5..15 degrees. For example, 400 degrees left gives 12, and
						// 10 left gives 0, which is raised to 0.5.
						float v = (int) ((targetDegree - rotateDegree) * 0.03);

						if (v > 15)
							v = 15;
						else if (v < 0.5)
							v = (float) 0.5;

						rotateDegree += v;
						setRotate_degree(rotateDegree);
					}
				} else {
					rotateDegree += 15;
					setRotate_degree(rotateDegree);
				}

				postInvalidate();
				// A 50 ms sleep gives about 20 frames per second, so free spinning runs at 300
				// degrees per second.
				Thread.sleep(50);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	public void setListener(AimListener listener) {
		this.listener = listener;
	}

	public void setRotate_degree(float rotate_degree) {
		this.rotateDegree = rotate_degree;
	}
}
