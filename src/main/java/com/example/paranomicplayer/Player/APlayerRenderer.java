/*
 * Renders a decoded video stream onto a 3D mesh chosen by video mode. The constructor builds
 * either one scene or a left/right pair of scenes, all sharing one video material.
 * attachRenderSurface then creates an external OES texture, wrapped in a SurfaceTexture and a
 * Surface that a producer draws into. onFrameAvailable only raises a flag under this object's
 * lock. renderPlayer, on the rendering thread, latches the newest frame, refreshes the texture
 * transform and hands it, with the player-wide model matrix, to the scene for the requested eye.
 */
package com.example.paranomicplayer.Player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.view.Surface;

import com.example.paranomicplayer.IVRApi;
import com.example.paranomicplayer.Materials.Material;
import com.example.paranomicplayer.Materials.VideoTextureMaterial;
import com.example.paranomicplayer.Scenes.Nodes.ANode;
import com.example.paranomicplayer.Scenes.Nodes.FishSphere;
import com.example.paranomicplayer.Scenes.Nodes.Rect;
import com.example.paranomicplayer.Scenes.Nodes.Sphere;
import com.example.paranomicplayer.Util.MathC;
import com.example.paranomicplayer.Util.TextureUtil;
import com.example.paranomicplayer.Util.Video.FishParameters;

public abstract class APlayerRenderer implements IPlayerRenderer {
    protected Material videoProgram;
    protected Context mContext;
    protected Surface mSurface;
    protected SurfaceTexture mSurfaceTexture;
    protected IVRApi.VideoMode mVideoMode;
    protected int videoTexture;
    protected ANode videoScene;
    protected ANode leftVideoScene;
    protected ANode rightVideoScene;

    /**
     * Written in place by getTransformMatrix, and nodes keep a reference to this array, so each
     * update reaches them without another call. It holds all zeros until the first frame is
     * latched.
     */
    protected final float[] surfaceTextureMatrix = new float[16];
    /**
     * Player-wide transform applied to whichever scene is drawn. It starts as identity and is
     * replaced, not combined, by setTranslate or setRotate.
     */
    protected float[] videoModelMatrix = new float[16];

    /**
     * The focal and rect values are static, so every renderer instance shares them.
     */
    protected static float sphereFocal = 150;
    protected static float semiSphereFocal = 90;

    /**
     * Used with rectHeight as a translateRel offset, so the normal-mode quads move by (0, 40,
     * -120) from where create placed them.
     */
    protected static float rectFocal = -120;
    protected static float rectHeight = 40;
    protected static MathC.Size rectSize = new MathC.Size(60, 30);

    /**
     * Set by onFrameAvailable and cleared by renderPlayer, both under this object's lock; true
     * means a frame is waiting to be latched.
     */
    protected boolean isSurfaceTexture;

    protected boolean isModeDirty = false;

    public APlayerRenderer(Context context, IVRApi.VideoMode mode) {
        this.mVideoMode = mode;
        this.mContext = context;
        // Created before selectVideoNode because every branch there attaches this one material to
        // its nodes.
        videoProgram = new VideoTextureMaterial(context);
        // Throws RuntimeException for an unknown mode id, so construction fails instead of leaving
        // the scene fields null.
        selectVideoNode(mVideoMode);
        Matrix.setIdentityM(videoModelMatrix, 0);
        isModeDirty = false;
    }

    public IVRApi.VideoMode getmVideoMode() {
        return mVideoMode;
    }

    @Override
    public abstract void startRenderPlayer();

    @Override
    public abstract void stopRenderPlayer();

    public void setTranslate(float x, float y, float z) {
        // Starting from identity discards any earlier rotation or translation.
        Matrix.setIdentityM(videoModelMatrix, 0);
        Matrix.translateM(videoModelMatrix, 0, x, y, z);
        isModeDirty = true;
    }

    public void setRotate(float alpha, float beta, float gamma) {
        // Rotations are post-multiplied, giving Rx·Ry·Rz, so vertices turn about z first, then y,
        // then x.
        Matrix.setIdentityM(videoModelMatrix, 0);
        Matrix.rotateM(videoModelMatrix, 0, alpha, 1f, 0f, 0f);
        Matrix.rotateM(videoModelMatrix, 0, beta, 0f, 1f, 0f);
        Matrix.rotateM(videoModelMatrix, 0, gamma, 0f, 0f, 1f);
        isModeDirty = true;
    }

    @Override
    public void attachRenderSurface() {
        // The texture id is registered with the shared material before being wrapped, so the
        // material and the SurfaceTexture refer to the same texture.
        videoTexture = TextureUtil.createOESTexture();
        videoProgram.addTexture(videoTexture);
        mSurfaceTexture = new SurfaceTexture(videoTexture);
        // Frames posted to mSurface trigger onFrameAvailable on this renderer.
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mSurface = new Surface(mSurfaceTexture);
        isSurfaceTexture = false;
    }

    @Override
    public void detachRenderSurface() {
        // The null check makes repeated calls harmless.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void renderPlayer(boolean mLeft) {
        // The lock is shared with onFrameAvailable, so testing and clearing the flag cannot
        // interleave with a new frame signal. In stereo, this runs once per eye: the first call
        // latches the frame, so the second eye draws the same frame unless another arrives in
        // between.
        synchronized (this) {
            if (isSurfaceTexture) {
                updateTexture();
                isSurfaceTexture = false;
            }
        }
        // selectVideoNode fills only the pair or only the single scene, so isStereo() must agree
        // with the mode's branch there, or a null field is dereferenced.
        if (mVideoMode.isStereo()) {
            // Passing the matrix each call marks both nodes dirty, so show() picks up any change
            // made by setTranslate or setRotate.
            leftVideoScene.setModelMatrix(videoModelMatrix);
            rightVideoScene.setModelMatrix(videoModelMatrix);
            if (mLeft) {
                leftVideoScene.setTextureMatrix(surfaceTextureMatrix);
                leftVideoScene.show();
            } else {
                rightVideoScene.setTextureMatrix(surfaceTextureMatrix);
                rightVideoScene.show();
            }
        } else {
            // Mono modes ignore mLeft and draw the same scene for either eye.
            videoScene.setModelMatrix(videoModelMatrix);
            videoScene.setTextureMatrix(surfaceTextureMatrix);
            videoScene.show();
        }
    }

    @Override
    synchronized public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        isSurfaceTexture = true;
    }

    private void updateTexture() {
        // Before attachRenderSurface there is no texture to update.
        if (mSurfaceTexture != null) {
            // updateTexImage latches the newest frame and must run on the thread owning the GL
            // context. getTransformMatrix then writes the matching 4x4 texture transform.
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(surfaceTextureMatrix);
        }
    }

    private void selectVideoNode(IVRApi.VideoMode mode) {
        // Mono cases build only videoScene and pass false as the last create argument. Stereo
        // cases build a left node (constructor flag true) and a right node (false) and pass true.
        switch (mode.getId()) {
            case "paranomic":
                videoScene = new Sphere("SphereScene", true).create(sphereFocal, false);
                videoScene.addShaderProgram(videoProgram);
                break;

            case "semi_paranomic":
                videoScene = new Sphere("Semi SphereScene", true).createCamber(semiSphereFocal, false, 0.6f, 1f);
                videoScene.addShaderProgram(videoProgram);

                break;

            case "planar":
                videoScene = new Rect("PlanarScene", true, false).create(false);
                // rotateAbs rebuilds the local transform from the node position, so it must come
                // before scale, or the scale is lost.
                videoScene.rotateAbs(0, 180, 0);
                videoScene.scale(0.5f, 1f, 1f);
                videoScene.addShaderProgram(videoProgram);

                break;

            case "normal":
                videoScene = new Rect("NormalScene", true, true).create(rectSize, false);
                // The translation precedes rotateAbs, which rebuilds from the updated position, so
                // the (0, 40, -120) offset survives; scale then acts in the rotated local frame.
                videoScene.translateRel(0, rectHeight, rectFocal);
                videoScene.rotateAbs(0, 180, 0);
                videoScene.scale(2f, 2f, 1f);
                videoScene.addShaderProgram(videoProgram);

                break;

            case "antvr_high":
                // The constructor boolean chooses the eye; FishSphere uses it to pick the
                // calibration and the texture half.
                leftVideoScene = new FishSphere("Stereo Left FishScene", true).create(semiSphereFocal, true, FishParameters.Resolution.HIGH);
                leftVideoScene.addShaderProgram(videoProgram);
                rightVideoScene = new FishSphere("Stereo Left FishScene", false).create(semiSphereFocal, true, FishParameters.Resolution.HIGH);
                rightVideoScene.addShaderProgram(videoProgram);
                break;

            case "antvr_medium":
                leftVideoScene = new FishSphere("Stereo Left FishScene", true).create(semiSphereFocal, true, FishParameters.Resolution.MEDIUM);
                leftVideoScene.addShaderProgram(videoProgram);
                rightVideoScene = new FishSphere("Stereo Left FishScene", false).create(semiSphereFocal, true, FishParameters.Resolution.MEDIUM);
                rightVideoScene.addShaderProgram(videoProgram);
                break;

            case "stereo_paranomic":
                leftVideoScene = new Sphere("Stereo Left SphereScene", true).create(sphereFocal, true);
                leftVideoScene.addShaderProgram(videoProgram);

                rightVideoScene = new Sphere("Stereo Right SphereScene", false).create(sphereFocal, true);
                rightVideoScene.addShaderProgram(videoProgram);

                break;

            case "stereo_semi_paranomic":
                leftVideoScene = new Sphere("Stereo Left Semi SphereScene", true).createSemi(semiSphereFocal, true);
                leftVideoScene.addShaderProgram(videoProgram);

                rightVideoScene = new Sphere("Stereo Right Semi SphereScene", false).createSemi(semiSphereFocal, true);
                rightVideoScene.addShaderProgram(videoProgram);

                break;

            case "stereo_planar":
                leftVideoScene = new Rect("Stereo Left PlanarScene", true, false).create(true);
                leftVideoScene.rotateAbs(0, 180, 0);
                leftVideoScene.scale(0.5f, 1f, 1f);
                leftVideoScene.addShaderProgram(videoProgram);

                rightVideoScene = new Rect("Stereo Right PlanarScene", false, false).create(true);
                rightVideoScene.rotateAbs(0, 180, 0);
                rightVideoScene.scale(0.5f, 1f, 1f);
                rightVideoScene.addShaderProgram(videoProgram);

                break;

            case "stereo_normal":
                // Same layout as "normal" but scaled by 1.5 instead of 2.
                leftVideoScene = new Rect("NormalScene", true, true).create(rectSize, true);
                leftVideoScene.translateRel(0, rectHeight, rectFocal);
                leftVideoScene.rotateAbs(0, 180, 0);
                leftVideoScene.scale(1.5f, 1.5f, 1f);
                leftVideoScene.addShaderProgram(videoProgram);

                rightVideoScene = new Rect("NormalScene", false, true).create(rectSize, true);
                rightVideoScene.translateRel(0, rectHeight, rectFocal);
                rightVideoScene.rotateAbs(0, 180, 0);
                rightVideoScene.scale(1.5f, 1.5f, 1f);
                rightVideoScene.addShaderProgram(videoProgram);

                break;

            default:
                throw new RuntimeException("No Appropriate video mode");
        }
    }
}
