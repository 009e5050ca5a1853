package com.example.paranomicplayer.Scenes.Nodes;

import android.opengl.Matrix;

import com.example.paranomicplayer.Cameras.MainCamera;
import com.example.paranomicplayer.Util.MathC;

/**
 * A flat quad: in the 3D scene (seen through the camera) or on the screen plane (orthographic,
 * the 2 by 2 default size then covers it). A stereo quad takes the left or right half of a
 * side-by-side frame. As a sprite it can tell whether the viewer looks at it.
 */
public class Rect extends ANode {
    private final boolean is3D;
    private MathC.Size size;

    public Rect(String name, boolean leftMesh, boolean is3D) {
        super(name, leftMesh);
        this.is3D = is3D;
    }

    public Rect create(boolean isStereo) {
        return create(new MathC.Size(2f, 2f), isStereo);
    }

    public Rect create(MathC.Size size, boolean isStereo) {
        this.size = size;
        float w = size.width / 2f;
        float h = size.height / 2f;
        float u0 = 0f;
        float u1 = 1f;
        if (isStereo) {
            u0 = mLeft ? 0f : 0.5f;
            u1 = u0 + 0.5f;
        }
        vertexGeometry = new Geometry(new float[]{
                -w, -h, 0f, u0, 0f,
                w, -h, 0f, u1, 0f,
                -w, h, 0f, u0, 1f,
                w, h, 0f, u1, 1f
        });
        create(new MathC.Point(0f, 0f, 0f));
        return this;
    }

    /**
     * Whether the line of sight (from the camera, along its view direction) hits the box around
     * the quad as last placed by offsetCamera.
     */
    public boolean intersectAABB() {
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        float[] corner = new float[4];
        float w = size.width / 2f;
        float h = size.height / 2f;
        for (float[] local : new float[][]{{-w, -h, 0f, 1f}, {w, -h, 0f, 1f}, {-w, h, 0f, 1f}, {w, h, 0f, 1f}}) {
            Matrix.multiplyMV(corner, 0, modelMatrixOffset, 0, local, 0);
            for (int k = 0; k < 3; k++) {
                min[k] = Math.min(min[k], corner[k]);
                max[k] = Math.max(max[k], corner[k]);
            }
        }
        float[] view = MainCamera.getInstance().getViewMatrix().clone();
        float[] inverse = new float[16];
        if (!Matrix.invertM(inverse, 0, view, 0)) {
            return false;
        }
        float[] direction = new float[4];
        Matrix.multiplyMV(direction, 0, inverse, 0, new float[]{0f, 0f, -1f, 0f}, 0);

        // Slab test of the ray from the origin.
        float near = 0f;
        float far = Float.MAX_VALUE;
        for (int k = 0; k < 3; k++) {
            if (direction[k] == 0f) {
                if (min[k] > 0f || max[k] < 0f) {
                    return false;
                }
                continue;
            }
            float t1 = min[k] / direction[k];
            float t2 = max[k] / direction[k];
            near = Math.max(near, Math.min(t1, t2));
            far = Math.min(far, Math.max(t1, t2));
            if (near > far) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void show() {
        super.show();
        spriteProgram.useProgram();
        float[] camera = is3D ? MainCamera.getInstance().geCameraMatrix() : MainCamera.getInstance().getOrthoMatrix();
        Matrix.multiplyMM(transformMatrix, 0, camera, 0, modelMatrix, 0);
        spriteProgram.setModleUniform(transformMatrix);
        if (curTexture != 0) {
            spriteProgram.addTexture(curTexture);
        }
        spriteProgram.setTextureUniform(surfaceTextureMatrix);
        vertexGeometry.draw(spriteProgram);
    }
}
