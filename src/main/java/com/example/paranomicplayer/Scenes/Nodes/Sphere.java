package com.example.paranomicplayer.Scenes.Nodes;

import android.opengl.Matrix;

import com.example.paranomicplayer.Cameras.MainCamera;
import com.example.paranomicplayer.Constants;
import com.example.paranomicplayer.Util.MathC;

/**
 * A sphere seen from inside, textured with an equirectangular frame. The vertical factor limits
 * the latitudes and the horizontal one the longitudes it covers (a camber or a half sphere); a
 * stereo mesh takes the left or right half of a side-by-side frame.
 */
public class Sphere extends ANode {
    protected int longtitude = Constants.MAX_CIRCLE_POINTS;
    protected int latitude = Constants.MAX_CIRCLE_POINTS;
    protected float radius;
    protected float[] floatData;
    protected short[] shortData;
    protected int sStep;
    protected int fStep;
    protected double theta;
    protected double phi;

    private float verticalFactor = 1f;
    private float horizontalFactor = 1f;

    public Sphere(String name, boolean leftMesh) {
        super(name, leftMesh);
    }

    public Sphere create(float radius, boolean isStereo) {
        return create(new MathC.Point(0, 0, 0), radius, isStereo, 1f, 1f);
    }

    /**
     * The half sphere in front of the viewer.
     */
    public Sphere createSemi(float radius, boolean isStereo) {
        return create(new MathC.Point(0, 0, 0), radius, isStereo, 1f, 0.5f);
    }

    public Sphere createCamber(float radius, boolean isStereo, float verticalFactor, float horizontalFactor) {
        return create(new MathC.Point(0, 0, 0), radius, isStereo, verticalFactor, horizontalFactor);
    }

    protected Sphere create(MathC.Point position, float radius, boolean isStereo, float verticalFactor,
                            float horizontalFactor) {
        this.radius = radius;
        this.verticalFactor = verticalFactor;
        this.horizontalFactor = horizontalFactor;
        floatData = new float[longtitude * (latitude + 1) * 5];
        shortData = new short[(longtitude - 1) * latitude * 6];
        generate3D(isStereo);
        create(position);
        return this;
    }

    protected void generate3D(boolean isStereo) {
        sStep = 0;
        fStep = 0;
        for (int i = 0; i < longtitude; i++) {
            phi = (-(Math.PI / 2) + i / (0. + longtitude - 1) * Math.PI) * verticalFactor;
            for (int j = 0; j < latitude + 1; j++) {
                theta = (-j / (0. + latitude) * 2 * Math.PI + Math.PI) * horizontalFactor;
                double za = -radius * Math.cos(phi);
                floatData[fStep++] = (float) (za * Math.sin(theta));
                floatData[fStep++] = (float) (radius * Math.sin(phi));
                floatData[fStep++] = (float) (za * Math.cos(theta));
                float u = j / (float) latitude;
                if (isStereo) {
                    u = mLeft ? u * 0.5f : 0.5f + u * 0.5f;
                }
                floatData[fStep++] = u;
                floatData[fStep++] = textureV(i / (float) (longtitude - 1));
            }
        }
        for (int i = 0; i < longtitude - 1; i++) {
            for (int j = 0; j < latitude; j++) {
                short topLeft = (short) ((latitude + 1) * i + j);
                short bottomLeft = (short) ((latitude + 1) * (i + 1) + j);
                shortData[sStep++] = topLeft;
                shortData[sStep++] = bottomLeft;
                shortData[sStep++] = (short) (topLeft + 1);
                shortData[sStep++] = bottomLeft;
                shortData[sStep++] = (short) (bottomLeft + 1);
                shortData[sStep++] = (short) (topLeft + 1);
            }
        }
        vertexGeometry = new Geometry(floatData, shortData);
    }

    /**
     * v of the vertex at the given height (0 bottom, 1 top).
     */
    protected float textureV(float height) {
        return height;
    }

    @Override
    public void show() {
        super.show();
        spriteProgram.useProgram();
        Matrix.multiplyMM(transformMatrix, 0, MainCamera.getInstance().geCameraMatrix(), 0, modelMatrix, 0);
        spriteProgram.setModleUniform(transformMatrix);
        if (curTexture != 0) {
            spriteProgram.addTexture(curTexture);
        }
        spriteProgram.setTextureUniform(surfaceTextureMatrix);
        vertexGeometry.draw(spriteProgram);
    }
}
