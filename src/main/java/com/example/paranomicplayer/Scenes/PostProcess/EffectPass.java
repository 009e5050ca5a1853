/*
 * Draws a quad with a material that samples the read target's texture, writing into the write
 * target or, when rendering to screen, into the default framebuffer. render stores both targets
 * and hands itself to the ScreenQuard, whose show then calls back setShaderPramas to feed the read
 * target's texture and size into the program.
 */
package com.example.paranomicplayer.Scenes.PostProcess;

import android.content.Context;

import com.example.paranomicplayer.Materials.Material;
import com.example.paranomicplayer.Materials.OfflineTextureProcessMaterial;
import com.example.paranomicplayer.Util.Capabilities;

public class EffectPass extends APass {
    protected RenderTarget mWriteTarget;
    protected RenderTarget mReadTarget;


    public EffectPass(Context context) {
        passType = PassType.EFFECT;
        mNeedSwap = true;
        renderToScreen = false;
        mEnabled = true;
        mContext = context;
        createProgram();
    }

    /**
     * this(context) first builds the default material, which setProgram then replaces.
     */
    public EffectPass(Context context, Material shaderProgram) {
        this(context);


        setProgram(shaderProgram);
    }


    //创建默认程序
    protected void createProgram() {
        if (Capabilities.getGLESMajorVersion() > 2) {
            setProgram(new OfflineTextureProcessMaterial(mContext, Material.ProcMethod.NONE));
        } else {
            setProgram(new OfflineTextureProcessMaterial(mContext, Material.ProcMethod.NONE));
        }
    }

    /**
     * mReadTarget is null until render has run at least once, so this must not be called before
     * that.
     */
    public void setShaderPramas() {
        program.addTexture(mReadTarget.getTargetTexture());
        program.setTextureUniform(null);
        program.setRTSize(mReadTarget.getWidth(), mReadTarget.getHeight());
    }


    @Override
    public void render(ScreenQuard screen, RenderTarget writeTarget, RenderTarget readTarget) {

        mReadTarget = readTarget;
        mWriteTarget = writeTarget;
        screen.setProgram(program);
        // Must precede show, which calls setShaderPramas on this pass while the program is in use.
        screen.setEffectPass(this);
        if (isRenderToScreen()) {
            screen.show(null);
        } else {
            screen.show(mWriteTarget);
        }
    }

}
