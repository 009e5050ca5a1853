/*
 * Builds the combined matrix used to draw a scene from one shared camera, choosing each frame
 * between head tracking from the AntvrSDK rotation matrix, touch-drag rotation and a fixed view.
 * createCamera must run first to set the projection and identity matrices, and initWithGryscope
 * must run before geCameraMatrix, which reads the SDK on every call. Drag input is stored by
 * rotate(x, y, speed) and applied later inside geCameraMatrix, while zoom and translate replace
 * the model matrix. Returned arrays are shared scratch buffers that the next matrix call
 * overwrites.
 */
package com.example.paranomicplayer.Cameras;

import android.opengl.Matrix;

import com.antvr.antvrsdk.AntvrSDK;
import com.example.paranomicplayer.Util.MathC;

public class MainCamera {
    private static MainCamera sInstance = new MainCamera();
    private AntvrSDK antvrSDK;
    private MathC.Vector eye;
    private MathC.Vector up;
    private MathC.Vector yAxis;
    private MathC.Vector optical;
    private MathC.Point mPos; // position for camera eye
    private float mEulerX;
    private float mEulerY;
    private float mXDiffR;
    private float mYDiffR;
    private float mSpeed;
    private float near;
    private float far;
    private float aspect;
    private float fov;
    private float[] viewMatrix = new float[16];
    private float[] modelMatrix = new float[16];
    private float[] projectionMatrix = new float[16];
    private final float[] orthroMatrix_surface = new float[16];
    private float[] angles = new float[3];
    private float[] gryropeMatrix = new float[16];
    private float zoomRatio = 1f;

    private boolean isResetFrame = false;
    private boolean isDragEnabled = false;
    private boolean isGyroscopeEnabled = false;

    /**
     * Orientation captured at the last reset and its inverse; multiplying by the inverse makes
     * head rotation relative to that pose, and it stays identity until a reset is requested.
     */
    private float[] initRotation = new float[16];
    private float[] invertInitRotation = new float[16];

    private boolean fixedFov = false;

    /**
     * Scratch buffers reused by every matrix call; temp is also the array handed back to callers.
     */
    float[] vec = new float[4];
    float[] temp = new float[16];
    float[] temp1 = new float[16];
    float[] temp2 = new float[16];
    float[] ret = new float[16];

    public static MainCamera getInstance() {
        if (sInstance == null) {
            sInstance = new MainCamera();
        }
        return sInstance;
    }

    public void create2DCamera() {
        Matrix.orthoM(orthroMatrix_surface, 0, -1f, 1f, -1f, 1f, -1f, 1f);
    }

    public void createCamera(MathC.Point point, float aspect, float fov, float near, float far) {
        mEulerX = 0.0f;
        mEulerY = 0.0f;
        // Reset the camera basis vectors
        optical = new MathC.Vector(0.0f, 0.0f, 1.0f);
        up = new MathC.Vector(0.0f, 1.0f, 0.0f);
        yAxis = new MathC.Vector(0.0f, 0.0f, 1.0f);
        this.mPos = point;
        // The eye sits one unit along +z from point and looks back at it, so the initial view
        // faces -z.
        this.eye = new MathC.Vector(optical.x + mPos.x, optical.y + mPos.y, optical.z + mPos.z);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setLookAtM(viewMatrix, 0, eye.x, eye.y, eye.z, mPos.x, mPos.y, mPos.z, up.x, up.y, up.z);
        this.near = near;
        this.far = far;
        this.aspect = aspect;
        this.zoomRatio = 1.0f;
        // fov is used only here; updatePerspectiveM reuses the stored aspect, near and far, so it
        // is valid only after this call.
        Matrix.perspectiveM(projectionMatrix, 0, fov, aspect, near, far);
        Matrix.setIdentityM(invertInitRotation, 0);
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(gryropeMatrix, 0);
    }

    public void initWithGryscope(Gyroscope gyroscope) {
        antvrSDK = gyroscope.getGyroscope();
    }

    public void updatePerspectiveM(float fov) {
        Matrix.perspectiveM(projectionMatrix, 0, fov, aspect, near, far);
    }

    public void setDragEnabled(boolean isDragEnabled) {
        this.isDragEnabled = isDragEnabled;
        // Drag and gyroscope modes exclude each other: enabling one clears the other, while
        // disabling leaves both off, so geCameraMatrix uses the fixed view.
        if (isDragEnabled) {
            this.isGyroscopeEnabled = false;
        }
    }

    public boolean isDragEnabled() {
        return isDragEnabled;
    }

    public void setGyroscopeEnabled(boolean isGryroscopeEnabled) {
        this.isGyroscopeEnabled = isGryroscopeEnabled;
        if (isGyroscopeEnabled) {
            this.isDragEnabled = false;
        }
    }

    public boolean isGryroscopeEnabled() {
        return isGyroscopeEnabled;
    }

    public void setFixedFovEnabled(boolean isFixedFov) {
        fixedFov = isFixedFov;
    }

    public void resetScreenOrientation() {
        // Takes effect on the next geCameraMatrix call in gyroscope mode, which captures the
        // current rotation as the new forward pose.
        isResetFrame = true;
    }

    public MathC.Vector getTranslate() {
        Matrix.multiplyMV(vec, 0, getViewMatrix(), 0, new MathC.Vector(1.f, 0.f, 0.f).toFloat(), 0);
        return new MathC.Vector(vec[0], vec[1], vec[2]);
    }

    public void translate(float xValue, float yValue, float zValue) {
        // Replaces the model matrix rather than adding to it, so this and zoom overwrite each
        // other.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, xValue, yValue, zValue);
    }

    public float[] getFrustrum() {
        // getViewMatrix writes temp, so the product goes to ret first and is then copied back into
        // temp.
        Matrix.multiplyMM(ret, 0, projectionMatrix, 0, this.getViewMatrix(), 0);
        System.arraycopy(ret, 0, temp, 0, 16);
        return temp;
    }

    public float[] getOrthoMatrix() {
        return orthroMatrix_surface;
    }

    public float[] geCameraMatrix() {
        // Read on every call, even outside gyroscope mode, so getViewMatrix sees the latest sensor
        // rotation.
        gryropeMatrix = antvrSDK.getRotationMatrix();
        if (this.isGyroscopeEnabled) {
            if (isResetFrame) {
                // initRotation shares the SDK's array; its inverse turns the current pose into
                // identity, so the view faces forward again.
                Matrix.setIdentityM(invertInitRotation, 0);
                initRotation = gryropeMatrix;
                isResetFrame = false;
                Matrix.invertM(invertInitRotation, 0, initRotation, 0);
            }
            // A NaN first element triggers an SDK stop and resume; this frame still uses the
            // matrix already read.
            Float interrupt = new Float(gryropeMatrix[0]);
            if (interrupt.isNaN()) {
                antvrSDK.onStop();
                antvrSDK.onResume();
            }
            angles = antvrSDK.getEulerAngles();
            if (this.fixedFov) {
                // Only follow the head while it stays inside the 55 degree window
                if (Math.abs(Math.toDegrees(angles[1])) < 55) {
                    double anglesSum = Math.toDegrees(angles[2]) + Math.toDegrees(angles[1]);
                    if (Math.abs(Math.toDegrees(angles[0])) < Math.cos(Math.toRadians(anglesSum)) * 55) {
                        Matrix.multiplyMM(temp1, 0, projectionMatrix, 0, this.gryropeMatrix, 0);
                    }
                }
            } else {
                Matrix.multiplyMM(temp1, 0, projectionMatrix, 0, gryropeMatrix, 0);
            }
            // Order is projection, sensor rotation, inverse reset pose, then model.
            Matrix.multiplyMM(temp2, 0, temp1, 0, invertInitRotation, 0);
            Matrix.multiplyMM(temp, 0, temp2, 0, modelMatrix, 0);
        } else if (isDragEnabled) {
            // Applies the stored drag delta again on each call until rotate(x, y, speed) replaces
            // it.
            rotate();
            Matrix.multiplyMM(temp1, 0, projectionMatrix, 0, viewMatrix, 0);
            Matrix.multiplyMM(temp, 0, temp1, 0, modelMatrix, 0);
        } else {
            Matrix.multiplyMM(temp, 0, projectionMatrix, 0, modelMatrix, 0);
        }
        return temp;
    }

    public float[] getViewMatrix() {
        // Uses the rotation last read in geCameraMatrix, identity until then.
        Matrix.multiplyMM(temp, 0, this.gryropeMatrix, 0, invertInitRotation, 0);
        return temp;
    }

    public void changeZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public void zoom() {
        float depthSensity = 5.0f;
        Matrix.setIdentityM(modelMatrix, 0);
        // Example: zoomRatio 1 gives z offset 0, 0.5 gives -2.5, 0 gives -5.
        Matrix.translateM(modelMatrix, 0, 0.f, 0f, -5f + zoomRatio * depthSensity);
    }

    private void rotate() {
        float sensitive = 5.0f;
        // Small deltas are ignored: with speed 10 the delta length must exceed 4; each accepted
        // unit of y delta shifts mEulerX by 5 degrees.
        if (Math.sqrt(mXDiffR * mXDiffR + mYDiffR * mYDiffR) > 0.4 * mSpeed) {
            this.mEulerX -= mYDiffR * sensitive;
            this.mEulerY -= mXDiffR * sensitive;
        }
        // Clamping keeps the view direction off the up vector, where setLookAtM has no defined
        // orientation.
        if (this.mEulerX > 89.9f) {
            this.mEulerX = 89.9f;
        }
        if (this.mEulerX < -89.9f) {
            this.mEulerX = -89.9f;
        }
        // Spherical direction from the two angles; mEulerY 90 and mEulerX 0 give (1, 0, 0).
        optical.z = (float) Math.cos(Math.toRadians(this.mEulerY)) * (float) Math.cos(Math.toRadians(this.mEulerX));
        optical.x = (float) Math.sin(Math.toRadians(this.mEulerY)) * (float) Math.cos(Math.toRadians(this.mEulerX));
        optical.y = (float) Math.sin(Math.toRadians(this.mEulerX));
        optical = optical.copy(optical);
        this.eye = new MathC.Vector(optical.x + mPos.x, optical.y + mPos.y, optical.z + mPos.z).normalize();
        Matrix.setLookAtM(viewMatrix, 0, eye.x, eye.y, eye.z, mPos.x, mPos.y, mPos.z, up.x, up.y, up.z);
    }

    public void rotate(float xDiffR, float yDiffR, float speed) {
        // Only stores input; the rotation is applied inside geCameraMatrix while drag mode is on.
        this.mXDiffR = xDiffR;
        this.mYDiffR = yDiffR;
        this.mSpeed = speed;
    }
}
