/*
 * Wraps an OpenGL ES 2.0 offscreen target: a framebuffer with an RGBA texture as its color
 * attachment and a 16-bit depth renderbuffer, both sized width by height. create allocates all
 * three on construction, so the constructor must run on a thread with a current GL context. Size
 * changes take two steps: reSize or the setters update only the stored size, and reload then
 * reallocates texture and depth storage at that size while keeping the same ids and attachments.
 */
package com.example.paranomicplayer.Scenes.PostProcess;

import android.opengl.GLES20;

public class RenderTarget {
    /**
     * LINEAR picks linear filtering and any other value picks the NEAREST variants in create and
     * reload; the constructor overwrites this default.
     */
    FilterType filterType = FilterType.LINEAR;
    private String name;
    private int mWidth;
    private int mHeight;
    private int renderTargetId;
    private int renderTargetTexture;
    /**
     * Kept so reload can reallocate depth storage without rebuilding the framebuffer.
     */
    private int renderBufferId;

    public RenderTarget(String name, int width, int height, FilterType filterType) {
        this.name = name;
        this.mWidth = width;
        this.mHeight = height;
        this.filterType = filterType;
        create();
    }

    public RenderTarget(String name, int width, int height) {
        this(name, width, height, FilterType.LINEAR);
    }


    public void create() {
        // A one-slot array reused for the texture, framebuffer and renderbuffer ids; each id is
        // read out before the next generate call overwrites it.
        int[] buffers = new int[1];

        //target texture
        GLES20.glGenTextures(1, buffers, 0);
        renderTargetTexture = buffers[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderTargetTexture);
        // Null data allocates storage without uploading pixels, so contents are undefined until
        // something renders into the target.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mWidth, mHeight,
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filterType == FilterType.LINEAR ? GLES20.GL_LINEAR : GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filterType == FilterType.LINEAR ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_NEAREST_MIPMAP_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // glGenerateMipmap runs while the texture is still bound.
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        //frame buffer;
        GLES20.glGenFramebuffers(1, buffers, 0);
        int frameBuffer = buffers[0];
        // The framebuffer must stay bound while the attachments below are made, since those calls
        // act on the bound framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);

        //render buffer
        GLES20.glGenRenderbuffers(1, buffers, 0);
        int renderBuffer = buffers[0];
        renderBufferId = renderBuffer;
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBuffer);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, mWidth, mHeight);

        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, renderTargetTexture, 0);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderBuffer);

        // Restores the default framebuffer so later draws are not redirected here until bind is
        // called.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        renderTargetId = frameBuffer;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    //绑定FRAMEBUFFER
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTargetId);
    }

    //取消绑定FRAMEBUFFER
    public void unBind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    //删除FRAMEBUFFER
    public void remove() {
        int buffers[] = {renderTargetId};
        GLES20.glDeleteFramebuffers(1, buffers, 0);
    }

    /**
     * Reallocates the texture and the depth renderbuffer at the current size.
     */
    public void reload() {
        // Reuses the texture id from create, so getTargetTexture stays valid and the framebuffer
        // attachment still points to it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderTargetTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mWidth, mHeight,
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filterType == FilterType.LINEAR ? GLES20.GL_LINEAR : GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filterType == FilterType.LINEAR ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_NEAREST_MIPMAP_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBufferId);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, mWidth, mHeight);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * Updates the stored size only; GL storage keeps the old size until reload.
     */
    public void reSize(int width, int height) {
        this.mHeight = height;
        this.mWidth = width;
    }

    public String getName() {
        return name;
    }

    public int getTargetTexture() {
        return renderTargetTexture;
    }

    public int getTarget() {
        return renderTargetId;
    }

    public enum FilterType {
        LINEAR,
        NEARST,
    }
}
