/*
 * Drives a GLSurfaceView frame loop for two-eye panoramic rendering. Settings changes from other
 * threads are wrapped as AFrameTask objects, queued under a lock and drained at the start of each
 * onDrawFrame on the GL thread. The first onSurfaceChanged builds camera, materials, render
 * targets and post-processing, then starts the registered players; later calls only resize. Each
 * frame runs a left pass then a right pass, calling the StereoListener at frame start, per eye and
 * at frame end. With double screen on, both off-screen targets are composited to the screen.
 */
package com.example.paranomicplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.example.paranomicplayer.Cameras.Gyroscope;
import com.example.paranomicplayer.Cameras.MainCamera;
import com.example.paranomicplayer.Materials.Material;
import com.example.paranomicplayer.Materials.OfflineTextureMaterial;
import com.example.paranomicplayer.Materials.OfflineTextureProcessMaterial;
import com.example.paranomicplayer.Player.IPlayerRenderer;
import com.example.paranomicplayer.Scenes.Nodes.ANode;
import com.example.paranomicplayer.Scenes.Nodes.OffSphere;
import com.example.paranomicplayer.Scenes.PostProcess.EffectPass;
import com.example.paranomicplayer.Scenes.PostProcess.PostProcessRender;
import com.example.paranomicplayer.Scenes.PostProcess.RenderTarget;
import com.example.paranomicplayer.Util.MathC;
import com.example.paranomicplayer.Util.TextureUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VRRenderer implements GLSurfaceView.Renderer {
    /**
     * Call order: loadResources then createScenes once inside initScenes. Then, each frame:
     * onNewFrame, onDrawEye for the left and then the right pass, and onFinishFrame.
     */
    public interface StereoListener {
        void loadResources();
        void createScenes();
        void onNewFrame(float[] headMatrix, double elapsedTime);
        void onDrawEye(Eye eye);
        void onFinishFrame();
    }

    public interface FrameCallback {
        void OnRender();
    }


    /**
     * One Eye instance is reused and passed to every onDrawEye call, so its type and translate
     * reflect only the most recent pass.
     */
    static class Eye {
        public enum EyeType {
            RIGHT, LEFT, MIDDLE
        }

        private EyeType type;
        private MathC.Vector translate;

        public Eye() {
        }

        public Eye(EyeType type) {
            this.type = type;
        }

        public void setState(EyeType type, MathC.Vector translate) {
            this.type = type;
            this.translate = translate;
        }

        public MathC.Vector getTranslate() {
            return translate;
        }

        public EyeType getType() {
            return type;
        }
    }

    private StereoListener stereoListener;
    private FrameCallback frameCallback;
    protected Context mContext;
    /**
     * The copy-on-write list iterates over a snapshot, so players added from another thread during
     * a frame do not throw ConcurrentModificationException in the render loops.
     */
    protected List<IPlayerRenderer> mPlayerRenders;
    protected ScheduledExecutorService mTimer;
    protected SurfaceView mSurfaceView;
    /**
     * Becomes true at the end of the first onSurfaceChanged; it gates startRendering and picks
     * between full init and resize.
     */
    protected boolean mSceneInitialized = false;
    protected boolean canRenderering = false;

    protected OfflineTextureMaterial offTextureProgram;
    private RenderTarget targetLeft;
    private RenderTarget targetRight;
    protected Eye eye;

    PostProcessRender mPostRender;
    private int mWidth;
    private int mHeight;

    /**
     * A LinkedList is not thread-safe, so every offer and poll synchronizes on the queue itself.
     */
    private final Queue<AFrameTask> mFrameTaskQueue;

    /**
     * Static, so it is shared by every renderer instance and rewritten by each onSurfaceChanged.
     */
    public static float aspectRatio;

    private boolean isDoubleScreenEnabled = false;
    private boolean semiParanoSphereMode = false;
    private boolean stereoSemiParanoSphereMode = false;

    public static float initFov = 90.0f;

    public static Object synObj = new Object();
    private Gyroscope mGyroscope;
    private long mRenderStartTime;
    private boolean isSemiSphereSymetric = false;
    private boolean isSemiSphereFixedFov = false;

    private ANode backgroundLeftScene;
    private ANode backgroundRightScene;
    private boolean isBackgroundSet = false;
    protected int backTexture;
    protected int leftBackTexture;
    protected int rightBackTexture;
    /**
     * Last touch position; handleTouchRotate measures its delta from here.
     */
    private float oldX;
    private float oldY;

    public VRRenderer(Context context) {
        mContext = context;
        mFrameTaskQueue = new LinkedList<AFrameTask>();
        mPlayerRenders = Collections
                .synchronizedList(new CopyOnWriteArrayList<IPlayerRenderer>());
        mSceneInitialized = false;
        mGyroscope = new Gyroscope(mContext);
        eye = new Eye();
    }

    public void setStereoListener(StereoListener l) {
        stereoListener = l;
    }

    public void setFrameCallback(FrameCallback fc) {
        frameCallback = fc;
    }

    public void attachSurfaceView(SurfaceView sv) {
        mSurfaceView = sv;
    }

    /**
     * Null renderers are ignored. Only players present at the first onSurfaceChanged are started
     * by startPlayer here.
     */
    public void addPlayerRenderer(IPlayerRenderer render) {
        if (render != null) {
            mPlayerRenders.add(render);
        }
    }

    /**
     * Before the first surface change, startRendering does nothing because mSceneInitialized is
     * still false.
     */
    public void onResume() {
        mGyroscope.onResume();
        startRendering();
    }

    public void onPause() {
        mGyroscope.onPause();
        stopRendering();
    }

    public void destroyPlayer() {
        for (IPlayerRenderer iPlayerRenderer : mPlayerRenders) {
            iPlayerRenderer.stopRenderPlayer();
        }
    }

    public void surfaceReleased() {
        for (IPlayerRenderer iPlayerRenderer : mPlayerRenders) {
            iPlayerRenderer.detachRenderSurface();
        }
    }

    /**
     * Surfaces are detached from every player before the players are stopped.
     */
    public void onDestory() {
        surfaceReleased();
        destroyPlayer();
    }

    public void enableDoubleScreen(final boolean enabled) {
        // The change is applied on the GL thread at the next frame, so getIsDoubleScreenEnabled
        // can return the old value until then.
        AFrameTask task = new AFrameTask() {
            @Override
            protected void doTask() {
                isDoubleScreenEnabled = enabled;
            }

        };
        internalOfferTask(task);
    }

    public synchronized boolean getIsDoubleScreenEnabled() {
        return isDoubleScreenEnabled;
    }

    public void enableGyroscope(final boolean enabled) {
        AFrameTask task = new AFrameTask() {
            @Override
            protected void doTask() {
                MainCamera.getInstance().setGyroscopeEnabled(enabled);
            }
        };
        internalOfferTask(task);
    }

    public void enableHandDrag(final boolean enabled) {
        AFrameTask task = new AFrameTask() {
            @Override
            protected void doTask() {
                MainCamera.getInstance().setDragEnabled(enabled);
            }
        };
        internalOfferTask(task);
    }

    public synchronized boolean getIsGyroscopeEnabled() {
        return MainCamera.getInstance().isGryroscopeEnabled();
    }

    public synchronized boolean getIsHandDragEnabled() {
        return MainCamera.getInstance().isDragEnabled();
    }

    public void setEnableSemiSphereSymetric(boolean enabled) {
        isSemiSphereSymetric = enabled;
    }

    public void setEnableSemiSphereFixedFov(boolean enabled) {
        isSemiSphereFixedFov = enabled;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Texture uploads need the GL context, so the work is queued for the GL thread. If either
     * bitmap is null, nothing changes. Both spheres use radius 200 and the shared
     * offTextureProgram.
     */
    public void setBackgroundImage(final Bitmap leftimg, final Bitmap rightimg,
                                   final boolean isStereo) {
        AFrameTask task = new AFrameTask() {
            @Override
            protected void doTask() {
                if (leftimg != null && rightimg != null) {
                    isBackgroundSet = true;
                    if (isStereo) {
                        leftBackTexture = TextureUtil
                                .loadTexture(mContext, leftimg);
                        rightBackTexture = TextureUtil.loadTexture(mContext,
                                leftimg);
                    } else {
                        leftBackTexture = TextureUtil
                                .loadTexture(mContext, leftimg);
                        rightBackTexture = TextureUtil.loadTexture(mContext,
                                rightimg);
                    }

                    backgroundLeftScene = new OffSphere(
                            "Background Right Scene", true).create(200.0f, isStereo);
                    backgroundLeftScene.setTexture(leftBackTexture);
                    backgroundLeftScene.addShaderProgram(offTextureProgram);
                    backgroundRightScene = new OffSphere(
                            "Background Left Scene", false)
                            .create(200.0f, isStereo);
                    backgroundRightScene.addShaderProgram(offTextureProgram);
                    backgroundRightScene.setTexture(rightBackTexture);
                }
            }
        };
        internalOfferTask(task);
    }

    /**
     * Runs on the calling thread, not through the frame queue. The flag is cleared first and set
     * again only if the image and both spheres exist, so a null image hides the background.
     */
    public void switchBackgroundImage(Bitmap useImg) {
        isBackgroundSet = false;
        if (useImg != null && backgroundLeftScene != null && backgroundRightScene != null) {
            backTexture = TextureUtil.loadTexture(mContext, useImg);
            backgroundLeftScene.setTexture(backTexture);
            backgroundRightScene.setTexture(backTexture);
            isBackgroundSet = true;
        }
    }

    /**
     * Only hides the background; the spheres and textures are kept, so switchBackgroundImage can
     * reuse the spheres.
     */
    public void deleteBackgroundImage() {
        isBackgroundSet = false;
    }

    public void handleTouchUp() {
        MainCamera.getInstance().rotate(0.0f, 0.0f, 1000.0f);
    }

    public void handleSetNewPosition(float x, float y) {
        oldX = x;
        oldY = y;
    }

    /**
     * Rotates by the offset from the last stored position, scaled by 0.3. For example, stored
     * (100, 200) and new (130, 190) give rotate(30, -10, 0.3).
     */
    public void handleTouchRotate(float x, float y) {
        MainCamera.getInstance().rotate(x - oldX, y - oldY, 0.3f);
    }

    /**
     * Resets the frame clock on every call after initialization. The executor is created only if
     * none exists, and canRenderering is set only at that point.
     */
    public void startRendering() {
        if (mSceneInitialized) {
            mRenderStartTime = System.nanoTime();
            if (mTimer == null) {
                mTimer = Executors.newScheduledThreadPool(1);
                canRenderering = true;
            }
        }
    }

    /**
     * Returns true only when an executor existed and was shut down. Calling it again returns
     * false.
     */
    public boolean stopRendering() {
        canRenderering = false;
        if (mTimer != null) {
            mTimer.shutdown();
            mTimer = null;
            return true;
        }

        return false;
    }

    /**
     * Order matters here: the camera comes before the listener callbacks, which may use it.
     */
    protected void initScenes() {
        initFov = 65.0f;
        MainCamera.getInstance().createCamera(new MathC.Point(0.0f, 0.0f, 0.0f),
                aspectRatio, initFov, 1.0f, 1000.0f);
        MainCamera.getInstance().create2DCamera();
        MainCamera.getInstance().initWithGryscope(mGyroscope);

        // Must exist before createScenes, because its value is passed to onCreateSpriteUIs.
        offTextureProgram = new OfflineTextureProcessMaterial(mContext,
                Material.ProcMethod.NONE);

        if (stereoListener != null) {
            stereoListener.loadResources();
            stereoListener.createScenes();
        }

        // Sized from mWidth and mHeight, which onSurfaceChanged sets before calling this method.
        targetLeft = new RenderTarget("ScreenLeft", mWidth, mHeight,
                RenderTarget.FilterType.LINEAR);

        targetRight = new RenderTarget("ScreenRight", mWidth, mHeight,
                RenderTarget.FilterType.LINEAR);

        mPostRender = new PostProcessRender(mWidth, mHeight);
        EffectPass pass = new EffectPass(mContext);
        pass.setRenderToScreen(true);
        mPostRender.addPass(pass);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Queued setting changes run first, so they take effect within this frame's drawing.
        performFrameTask();

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                | GLES20.GL_DEPTH_BUFFER_BIT);

        long now = System.nanoTime();
        // Seconds since startRendering; for example, a difference of 2,500,000,000 ns gives 2.5.
        double elapsedTime = (now - mRenderStartTime) / 1000000000.0;

        if (stereoListener != null) {
            stereoListener.onNewFrame(MainCamera.getInstance().getViewMatrix(),
                    elapsedTime);
        }

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // Left pass: bind the left target, or the screen when double screen is off, then draw the
        // background and every player for the left side.
        offScreenRendering(targetLeft.getTarget());
        showStereoBackground(true);

        for (IPlayerRenderer iPlayerRenderer : mPlayerRenders) {
            iPlayerRenderer.renderPlayer(true);
        }

        if (stereoListener != null) {
            MathC.Vector center = MainCamera.getInstance().getTranslate();
            // The camera is shifted by its own translation for the eye pass. The Eye gets the
            // negated offset, and the camera is returned to the origin afterward.
            MainCamera.getInstance().translate(center.x, center.y, center.z);

            eye.setState(Eye.EyeType.LEFT, new MathC.Vector(-center.x, -center.y,
                    -center.z));
            stereoListener.onDrawEye(eye);

            MainCamera.getInstance()
                    .translate(0.0f, 0.0f, 0.0f);
        }

        // offScreenRendering returns true in every case, so the right pass always runs.
        if (offScreenRendering(targetRight.getTarget())) {
            showStereoBackground(false);
            for (IPlayerRenderer iPlayerRenderer : mPlayerRenders) {
                if (iPlayerRenderer != null) {
                    iPlayerRenderer.renderPlayer(false);
                }
            }

            if (stereoListener != null) {
                // The right eye uses the reversed camera translation, mirroring the left pass.
                MathC.Vector reverseCenter = MainCamera.getInstance().getTranslate()
                        .reverse();
                MainCamera.getInstance().translate(reverseCenter.x,
                        reverseCenter.y, reverseCenter.z);
                eye.setState(Eye.EyeType.RIGHT, new MathC.Vector(-reverseCenter.x,
                        -reverseCenter.y, -reverseCenter.z));
                stereoListener.onDrawEye(eye);

                MainCamera.getInstance()
                        .translate(0.0f, 0.0f, 0.0f);
            }

            // Composition to the screen happens only with double screen on; otherwise both passes
            // already drew to the default framebuffer.
            showStereo3D();
        }

        if (stereoListener != null) {
            stereoListener.onFinishFrame();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // Width over height: 1920x1080 gives about 1.78, 1080x1920 about 0.56.
        aspectRatio = (float) width / height;

        mWidth = width;
        mHeight = height;

        // The first call builds everything; later calls resize the targets and post-process size
        // and rebuild the camera for the new aspect ratio.
        if (!mSceneInitialized) {
            initScenes();
        } else {
            targetLeft.reSize(width, height);
            targetLeft.reload();
            targetRight.reSize(width, height);
            targetRight.reload();

            // aspectRatio change
            MainCamera.getInstance().createCamera(new MathC.Point(0.0f, 0.0f, 0.0f),
                    aspectRatio, initFov, 1.0f, 1000.0f);

            mPostRender.setSize(width, height);
        }

        // Start players after scene is initialized
        if (!mSceneInitialized) {
            for (IPlayerRenderer iPlayerRenderer : mPlayerRenders) {
                startPlayer(iPlayerRenderer);
            }
        }

        mSceneInitialized = true;
        // Safe to call on every surface change; the executor is only created the first time.
        startRendering();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }

    protected boolean internalOfferTask(AFrameTask task) {
        synchronized (mFrameTaskQueue) {
            // LinkedList is unbounded, so offer always returns true.
            return mFrameTaskQueue.offer(task);
        }
    }

    protected void performFrameTask() {
        synchronized (mFrameTaskQueue) {
            // The lock is held for the whole drain, so other threads offering tasks wait until it
            // ends. Each task's exceptions are caught inside AFrameTask.run, so one failing task
            // does not stop the rest.
            for (AFrameTask task = mFrameTaskQueue.poll(); task != null; task = mFrameTaskQueue
                    .poll()) {
                task.run();
            }
        }
    }

    private void showStereoBackground(boolean isLeft) {
        // Draws nothing until a background has been set, and nothing after deleteBackgroundImage.
        if (isBackgroundSet) {
            if (isLeft) {
                backgroundLeftScene.show();
            } else {
                backgroundRightScene.show();
            }
        }
    }

    private void showFocusRay(int offset) {
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // Clears a 20 by 20 pixel yellow square whose lower-left corner is at the screen center
        // shifted by offset. The clear color is restored to black so later clears stay black.
        GLES20.glScissor(mWidth / 2 + offset, mHeight / 2, 20, 20);
        GLES20.glClearColor(1.0f, 1.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }

    private void showStereo3D() {
        if (isDoubleScreenEnabled) {
            // The left target is composited first, then the right one.
            mPostRender.setTarget(targetLeft);
            mPostRender.show(true);
            mPostRender.setTarget(targetRight);
            mPostRender.show(false);
        }
    }

    private void startPlayer(IPlayerRenderer render) {
        if (render != null) {
            // The renderer is detached before it starts, so attachRenderSurface always follows a
            // started player.
            render.detachRenderSurface();
            render.startRenderPlayer();
            render.attachRenderSurface();
        }
    }

    private boolean offScreenRendering(final int fbo) {
        // With double screen off, both passes bind framebuffer 0, and each bind clears it, so the
        // right pass clears what the left pass drew.
        if (isDoubleScreenEnabled) {
            bindFrameBuffer(fbo);
        } else {
            bindFrameBuffer(0);
        }

        return true;
    }

    private void bindFrameBuffer(int buffer) {
        // The viewport is reset to the full surface size on every bind, then color and depth are
        // cleared for the new target.
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buffer);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }
}
