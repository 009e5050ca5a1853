/*
 * Base for single post-processing passes. It holds the flags, shader material and context that
 * subclasses such as EffectPass set in their constructors, and exposes them through the IPass
 * getters that PostProcessRender reads each frame; only render is left to subclasses.
 */
package com.example.paranomicplayer.Scenes.PostProcess;

import android.content.Context;

import com.example.paranomicplayer.Materials.Material;

public abstract class APass implements IPass
{
    protected boolean mEnabled;
    protected boolean renderToScreen;
    protected boolean mNeedSwap;
    protected Material program;
    protected Context mContext;
    protected PassType passType;

    public boolean isRenderToScreen() {
        return renderToScreen;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean needsSwap()
    {
        return mNeedSwap;
    }

    public PassType getPassType()
    {
        return passType;
    }

    public Material getProgram()
    {
        return program;
    }

    public void setProgram(Material program)
    {
        this.program = program;
    }

    public void setRenderToScreen(boolean renderToScreen)
    {
        this.renderToScreen = renderToScreen;
    }


    /**
     * Fixed to PASS, so PostProcessRender.updatePassesList adds any subclass as one pass rather
     * than expanding it as a group.
     */
    public PostProcessingType getType()
    {
        return PostProcessingType.PASS;
    }

    abstract public void render(ScreenQuard screen,RenderTarget dstRT,RenderTarget srcRT);
}
