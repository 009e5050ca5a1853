/*
 * Draws a textured quad for each effect pass and for output to the screen. Which half is fixed at
 * construction: the left quad's vertices span x from -1 to 0 and the right's from 0 to 1 before
 * the camera's ortho matrix is applied, and both sample u from 0.25 to 0.75 across the full v
 * range. show binds the target, applies the program, lets the current effect pass upload its
 * inputs, and draws the quad as a four-vertex triangle strip.
 */
package com.example.paranomicplayer.Scenes.PostProcess;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.example.paranomicplayer.Cameras.MainCamera;
import com.example.paranomicplayer.Materials.Material;
import com.example.paranomicplayer.Materials.OfflineTextureMaterial;
import com.example.paranomicplayer.Scenes.Nodes.Geometry;

public class ScreenQuard {
	private final Geometry vertexGeometry;
	protected float[] modelMatrix = new float[16];

	protected float[] transformMatrix = new float[16];
	private Material program;
	private EffectPass mEffectPass;
	private final float[] FULL_RECTANGLE_LEFT = {
			// X, Y, Z,
			// U, V
			-1.0f, -1.0f, 0, 0.25f, 0.f,
			-0.f, -1.f, 0, 0.75f, 0.f,
			-1.0f, 1.0f, 0, 0.25f, 1.f,
			-0.f, 1.0f, 0, 0.75f, 1.f
	};
	private final float[] FULL_RECTANGLE_RIGHT = {
			// X, Y, Z,
			// U, V
			0f, -1.0f, 0, 0.25f, 0.f,
			1.0f, -1.f, 0, 0.75f, 0.f,
			0f, 1.0f, 0, 0.25f, 1.f,
			1.f, 1.f, 0, 0.75f, 1f,
	};

	public ScreenQuard(OfflineTextureMaterial offTextureProgram, boolean isLeft) {
		if (isLeft) {
			vertexGeometry = new Geometry(FULL_RECTANGLE_LEFT);
		} else {
			vertexGeometry = new Geometry(FULL_RECTANGLE_RIGHT);
		}
		program = offTextureProgram;
	}

	/**
	 * program stays null here until setProgram is called, and show uses it unconditionally.
	 */
	public ScreenQuard(boolean isLeft) {
		if (isLeft) {
			vertexGeometry = new Geometry(FULL_RECTANGLE_LEFT);
		} else {
			vertexGeometry = new Geometry(FULL_RECTANGLE_RIGHT);
		}
	}


	public void setEffectPass(EffectPass effectPass) {
		mEffectPass = effectPass;
	}

	public void setProgram(Material shaderprogram) {
		program = shaderprogram;
	}

	public void show(RenderTarget rt) {
		if (rt != null) {
			rt.bind();
		} else {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		}
		program.useProgram();
		{
			Matrix.setIdentityM(modelMatrix, 0);

			Matrix.multiplyMM(this.transformMatrix, 0, MainCamera.getInstance().getOrthoMatrix(), 0, modelMatrix, 0);
			program.setModleUniform(transformMatrix);

			if (mEffectPass != null) {
				mEffectPass.setShaderPramas();
			}
			// Depth testing is off so depth left by earlier drawing cannot reject the quad; it is
			// turned back on after the draw, whatever its earlier state.
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
			// 5 floats per vertex (20 bytes): position at 0, texture coordinates at 3
			vertexGeometry.setAttributePointerData(program.getPosAttribute(), 3, 20, 0);
			vertexGeometry.setAttributePointerData(program.getTexCoordsAttribute(), 2, 20, 3);

			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		}

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);

		if (rt != null) {
			rt.unBind();
		}
	}

}
