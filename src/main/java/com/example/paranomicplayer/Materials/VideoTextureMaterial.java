/*
 * Draws from an external OES texture, uploading a texture coordinate transform with each draw
 * alongside the base transform and attributes.
 */
package com.example.paranomicplayer.Materials;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.example.paranomicplayer.R;

public class VideoTextureMaterial extends Material {
    private static final String U_STMATRIX = "u_STMatrix";
    private static final String U_TEXTURE_OES_UNIT = "sTexture";

    public VideoTextureMaterial() {

    }

    public VideoTextureMaterial(Context context) {
        super(context, R.raw.video_vertex_shader, R.raw.video_frag_shader);
    }

    @Override
    protected void initProgram() {
        super.initProgram();
        uSTMatrixLocation = GLES20.glGetUniformLocation(program, U_STMATRIX);
        // The sampler uniform is named sTexture here rather than u_TextureUnit.
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_OES_UNIT);
    }

    @Override
    public void setTextureUniform(float[] stMatrix) {
        // Clears the external binding on the current unit, uploads stMatrix as the texture
        // transform, then binds curTexture to unit 0 as an external texture; curTexture must name
        // an external texture, and useProgram must come first.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUniformMatrix4fv(uSTMatrixLocation, 1, false, stMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, curTexture);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    @Override
    public void useProgram() {
        super.useProgram();
    }

    @Override
    public int getPosAttribute() {
        return super.getPosAttribute();
    }

    @Override
    public int getTexCoordsAttribute() {
        return super.getTexCoordsAttribute();
    }
}
