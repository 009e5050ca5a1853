/*
 * Picks a 2D shader pair from a processing method and compiles it, reusing
 * OfflineTextureMaterial's sampler setup.
 */
package com.example.paranomicplayer.Materials;

import android.content.Context;

import com.example.paranomicplayer.R;

public class OfflineTextureProcessMaterial extends OfflineTextureMaterial {

    public OfflineTextureProcessMaterial(Context context, ProcMethod method) {
        // Uses the empty super constructor so the ids below are set before initProgram runs,
        // unlike the constructor path that compiles at once.
        mContext = context;
        this.method = method;
        if (method == ProcMethod.NONE) {
            this.vertexResourceId = R.raw.offscreen_vertex_shader;
            this.fragResourceId = R.raw.offscreen_frag_shader;
        } else if(method == ProcMethod.AA) {
            this.vertexResourceId = R.raw.offscreen_vertex_aa_shader;
            this.fragResourceId = R.raw.offscreen_frag_aa_shader;
        } else if(method == ProcMethod.BLUR_MANI) {
            // BLUR_MANI keeps the plain vertex shader.
            this.vertexResourceId = R.raw.offscreen_vertex_shader;
            this.fragResourceId = R.raw.offscreen_frag_blurmani_shader;
        }
        initProgram();
    }

    @Override
    protected void initProgram() {
        super.initProgram();
    }
}
