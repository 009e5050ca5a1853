/*
 * Base for deferred work: run calls doTask and logs any Exception instead of throwing it.
 */
package com.example.paranomicplayer;

import android.util.Log;

public abstract class AFrameTask implements Runnable {
	@Override
	public void run() {
		try {
			doTask();
		} catch (Exception e) {
			Log.e("AFrameTask",
					"Execution Failed: " + e.getMessage());
		}
	}

	protected abstract void doTask();
}
