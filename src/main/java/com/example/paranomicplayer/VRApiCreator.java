/*
 * Factory that builds a new IVRApiIml from a context and GL surface view.
 */
package com.example.paranomicplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class VRApiCreator {
	public static IVRApiIml createVRApi(Context context, GLSurfaceView surfaceView)
	{
		return new IVRApiIml(context, surfaceView);
	}
}
