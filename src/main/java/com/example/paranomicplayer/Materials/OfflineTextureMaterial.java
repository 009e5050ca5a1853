/*
 * Draws an ordinary 2D texture, by default with the offscreen shader pair, adding the sampler
 * uniform lookup to the base locations.
 */
package com.example.paranomicplayer.Materials;

import android.content.Context;
import android.opengl.GLES20;

import com.example.paranomicplayer.R;

public class OfflineTextureMaterial extends Material {

    public OfflineTextureMaterial() {
    }

    public OfflineTextureMaterial(Context context) {
        super(context, R.raw.offscreen_vertex_shader, R.raw.offscreen_frag_shader);
    }

    public OfflineTextureMaterial(Context context, int VertexResourceId, int FragResourceId) {
        super(context, VertexResourceId, FragResourceId);
    }

    @Override
    protected void initProgram() {
        super.initProgram();
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_UNIT);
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

    @Override
    public void setTextureUniform(float[] stMatrix) {
        // stMatrix is ignored; unbinds on the current unit, then binds curTexture to unit 0 and
        // points the sampler there, which needs useProgram first because the uniform targets the
        // current program.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,curTexture);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }
}
