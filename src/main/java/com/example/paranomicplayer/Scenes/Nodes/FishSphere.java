/*
 * Builds a sphere section whose texture coordinates come from projecting each vertex direction
 * through a fisheye calibration for the node's eye. create chooses angular range factors by
 * resolution and passes them to Sphere.create. generate3D fills floatData with x, y, z, u, v per
 * vertex and shortData with two triangles per grid cell, then wraps both in a Geometry. The left
 * eye maps into the left texture half (u 0 to 0.5) and the right eye into the right half (0.5 to
 * 1).
 */
package com.example.paranomicplayer.Scenes.Nodes;

import com.example.paranomicplayer.Util.MathC;
import com.example.paranomicplayer.Util.Video.FishParameters;
import com.example.paranomicplayer.Util.Video.FishParameters1280;

public class FishSphere extends Sphere {

    private FishParameters leftFishParams;
    private FishParameters rightFishParams;

    private FishParameters.Resolution resolution;

    /**
     * The 0.75 defaults are kept for any resolution other than HIGH or MEDIUM.
     */
    private float factor1 = 0.75f, factor2 = 0.75f;

    public FishSphere(String name, boolean mLeft) {
        super(name, mLeft);
    }

    public FishSphere(boolean mLeft) {
        this("FishScene", mLeft);
    }

    public FishSphere create(float focal, boolean isStereo, FishParameters.Resolution resolution) {
        // be careful with the following three lines in different resolution
        this.resolution = resolution;
        // HIGH uses 0.7 and 1.0; MEDIUM uses 0.7 and 0.75.
        if (resolution == FishParameters.Resolution.HIGH) {
            factor1 = 0.7f;
            factor2 = 1.f;
        } else if (resolution == FishParameters.Resolution.MEDIUM) {
            factor1 = 0.7f;
            factor2 = 0.75f;
        }
        super.create(new MathC.Point(0, 0, 0), focal, isStereo, factor1, factor2);
        return this;
    }

    @Override
    protected void generate3D(boolean isStereo) {
        leftFishParams = new FishParameters1280(true, resolution);
        rightFishParams = new FishParameters1280(false, resolution);

        int index1;
        int index2;

        int index3;
        int index4;
        int index5;
        int index6;

        double[] pointUV = new double[2];
        double[] pointCam = new double[3];

        // Counters reset, so each call rewrites the buffers from the start.
        sStep = 0;
        fStep = 0;
        theta = 0; phi = 0;
        for (int i = 0; i < longtitude; i++) {
            // With factor1 0.7, phi spans -0.35π to 0.35π (about ±63°); negative phi gives
            // negative y, so row 0 is lowest.
            phi = (-(Math.PI / 2) + i / (0. + longtitude - 1) * Math.PI) * factor1;
            for (int j = 0; j < latitude + 1; j++) {
                // theta runs from (π/2)·factor2 at j = 0 to -(π/2)·factor2 at j = latitude, so
                // HIGH spans 180° and MEDIUM 135°.
                theta = (-j / (0. + latitude) * Math.PI + Math.PI / 2) * factor2;
                // At phi = theta = 0 the vertex is (0, 0, -radius), straight ahead along -z.
                double za = -radius * (float) Math.cos(phi);
                floatData[fStep++] = (float) za * (float) Math.sin(theta);   // x
                floatData[fStep++] = radius * (float) Math.sin(phi);          // y
                floatData[fStep++] = (float) za * (float) Math.cos(theta);   // z
                // The camera-frame point negates x and y and keeps z.
                pointCam[0] = -1 * za * Math.sin(theta);
                pointCam[1] = -1 * radius * Math.sin(phi);
                pointCam[2] = za * Math.cos(theta);
                if (mLeft) {
                    doubleMapUV(true, pointCam, pointUV);
                } else {
                    doubleMapUV(false, pointCam, pointUV);
                }

                // wordPMapUV writes the column to index 1 and the row to index 0, hence the swap.
                floatData[fStep++] = (float) pointUV[1]; // u
                floatData[fStep++] = (float) pointUV[0]; // v
            }
        }

        for (int i = 0; i < longtitude - 1; i++) {
            for (int j = 0; j < latitude; j++) {
                // With latitude 10, cell (0, 0) yields triangles 0, 11, 1 and 11, 12, 1; index4
                // equals index2 and index6 equals index3.
                index1 = (latitude + 1) * i + j;
                index2 = (i + 1) * (latitude + 1) + j;

                index3 = (latitude + 1) * i + j + 1;
                index4 = (i + 1) * (latitude + 1) + j;
                index5 = (i + 1) * (latitude + 1) + j + 1;
                index6 = (latitude + 1) * i + j + 1;

                shortData[sStep++] = (short) index1;
                shortData[sStep++] = (short) index2;
                shortData[sStep++] = (short) index3;
                shortData[sStep++] = (short) index4;
                shortData[sStep++] = (short) index5;
                shortData[sStep++] = (short) index6;
            }
        }
        vertexGeometry = new Geometry(floatData, shortData);
    }

    private void doubleMapUV(boolean mLeft, double[] pointCam, double[] pointUV) {
        if (mLeft) {
            wordPMapUV(pointUV, pointCam, leftFishParams);
            // u is divided by twice the width because each eye fills one half of the texture; a
            // column of width/2 gives u 0.25 for the left eye and 0.75 for the right.
            pointUV[0] = pointUV[0] / leftFishParams.height;    //  clamped to 0 - 1
            pointUV[1] = pointUV[1] / (leftFishParams.width * 2);  //  clamped to 0 - 0.5
            if (pointUV[0] > 1.) {
                pointUV[0] = 1.;
            } else if (pointUV[0] < 0) {
                pointUV[0] = 0.;
            }
            if (pointUV[1] > 0.5) {
                pointUV[1] = 0.5;
            } else if (pointUV[1] < 0.0) {
                pointUV[1] = 0.0;
            }
        } else {
            wordPMapUV(pointUV, pointCam, rightFishParams);
            pointUV[0] = pointUV[0] / rightFishParams.height;       //  clamped to 0 - 1
            pointUV[1] = pointUV[1] / (rightFishParams.width * 2);
            pointUV[1] += 0.5;          //  clamped to 0.5 - 1
            if (pointUV[0] > 1.) {
                pointUV[0] = 1.;
            } else if (pointUV[0] < 0) {
                pointUV[0] = 0.;
            }
            if (pointUV[1] > 1) {
                pointUV[1] = 1.;
            } else if (pointUV[1] < 0.5) {
                pointUV[1] = 0.5;
            }
        }
    }

    private void wordPMapUV(double[] pointUV, double[] pointCam, FishParameters fishParams) {

        double[] invpol = fishParams.invpol;
        double xc = fishParams.xc;
        double yc = fishParams.yc;
        double c = fishParams.c;
        double d = fishParams.d;
        double e = fishParams.e;
        int width = fishParams.width;
        int height = fishParams.height;
        int length_invpol = fishParams.length_invpol;

        double[] M_c = pointCam;
        double[] m_u = pointUV;
        double norm = Math.sqrt(M_c[0] * M_c[0] + M_c[1] * M_c[1]);
        // theta is computed before the norm check but used only when norm is nonzero.
        double theta = Math.atan(M_c[2] / norm);
        double t, t_i;
        double rho, invnorm;
        int i;

        // A zero norm means the ray lies on the optical axis, so division is avoided and a fixed
        // point (xc/2, yc) is used.
        if (norm != 0) {
            invnorm = 1 / norm;
            t = theta;
            rho = invpol[0];
            t_i = 1;

            // evaluate the inverse polynomial at theta
            for (i = 1; i < length_invpol; i++) {
                // Accumulates powers: with length 3, rho = invpol[0] + invpol[1]·θ + invpol[2]·θ².
                t_i *= t;
                rho += t_i * invpol[i];
            }
            // The unit direction in the xy plane is scaled to image radius rho.
            double x = M_c[0] * invnorm * rho;
            double y = M_c[1] * invnorm * rho;

            // Affine step: u = c·x + d·y + xc and v = e·x + y + yc.
            m_u[1] = x * c + y * d + xc; // u
            m_u[0] = x * e + y + yc;     // v
            return;
        } else {
            m_u[1] = xc / 2;
            m_u[0] = yc;
        }
    }
}
