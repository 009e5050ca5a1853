/*
 * Holds the transform and look-at state shared by scene nodes. Transform calls build a local
 * transform in tempMatrix and mark the node dirty; the player-wide and texture matrices are handed
 * in by reference. show() then recomputes modelMatrix as videoModelMatrix × tempMatrix, adding a
 * 180-degree turn about z for a VideoTextureMaterial. create(position) must run before
 * translateRel, translateAbs or rotateAbs, which read mPosition. Order matters: rotateAbs resets
 * tempMatrix, so earlier transform calls are lost and later ones build on it.
 */
package com.example.paranomicplayer.Scenes.Nodes;

import android.opengl.Matrix;

import com.example.paranomicplayer.Materials.Material;
import com.example.paranomicplayer.Materials.VideoTextureMaterial;
import com.example.paranomicplayer.Util.MathC;

public abstract class ANode implements INode {

    protected boolean isLookAtable = false;

    protected int curTexture;
    protected int isInLookAtState;

    protected float[] transformMatrix = new float[16];
    protected float[] modelMatrix = new float[16];
    /**
     * After setModelMatrix, this refers to the caller's array; until then it is the node's own
     * identity matrix.
     */
    protected float[] videoModelMatrix = new float[16];
    /**
     * Filled only by offsetCamera; holds zeros until then.
     */
    protected float[] modelMatrixOffset = new float[16];
    protected float[] surfaceTextureMatrix = new float[16];
    /**
     * Local transform edited by create, translate, rotate and scale; starts as identity.
     */
    private float[] tempMatrix = new float[16];
    protected boolean isModelDity = false;  // modelMatrix needs recomputing in show()

    protected Geometry vertexGeometry;
    protected OnLookAtListener onLookAtListener = null;
    protected Material spriteProgram;
    protected String name;

    protected boolean mLeft; // whether this mesh is for the left eye

    protected int action = 0;

    /**
     * Set by create; null before it.
     */
    protected MathC.Point mPosition;

    protected OPACUE_STATE opacue = OPACUE_STATE.TRANSPARENT;

    public enum OPACUE_STATE {
        TRANSPARENT, SEMI_OPACUE, OPACUE
    }

    protected ANode(String name, boolean LeftMesh) {
        this.name = name;
        this.mLeft = LeftMesh;
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(tempMatrix, 0);
        Matrix.setIdentityM(videoModelMatrix, 0);
    }

    /**
     * Chained defaults: an empty name and the left-eye flag set to true.
     */
    protected ANode() {
        this("");
    }

    protected ANode(String name) {
        this(name, true);
    }

    public interface OnLookAtListener {
        boolean onLookAt(ANode node, LookAtEvent e);
    }

    public void setLookAtable(boolean lookAtable) {
        isLookAtable = lookAtable;
    }

    public void setOnLookAtListener(OnLookAtListener l) {
        // Setting a listener also enables look-at; a later setLookAtable(false) suppresses
        // dispatch but keeps the listener.
        isLookAtable = true;
        onLookAtListener = l;
    }

    public boolean dispatchLookAtEvent(LookAtEvent e) {
        // Returns false when disabled or without a listener, otherwise the listener's result.
        if (isLookAtable && onLookAtListener != null) {
            return onLookAtListener.onLookAt(this, e);
        }
        return false;
    }

    public void setOpacueState(OPACUE_STATE opacue) {
        this.opacue = opacue;
    }

    public OPACUE_STATE getOpacueState() {
        return this.opacue;
    }

    /**
     * set the current texture
     *
     * @param id texture id
     */
    public void setTexture(int id) {
        curTexture = id;
    }

    /**
     * set the material used to draw this node
     *
     * @param program material
     */
    public void addShaderProgram(Material program) {
        spriteProgram = program;
    }

    public void setTextureMatrix(float[] matrix) {
        // Stores the reference, so in-place updates by the caller are seen at draw time.
        surfaceTextureMatrix = matrix;
    }

    public void setModelMatrix(float[] matrix) {
        // Marks the node dirty even for the same array, because in-place edits to it are not
        // otherwise detected.
        videoModelMatrix = matrix;
        isModelDity = true;
    }

    /**
     * place the node at the given position
     *
     * @param position initial position
     */
    protected void create(MathC.Point position) {
        mPosition = position;
        // Post-multiplied onto tempMatrix, which is identity after construction, so a first create
        // yields a pure translation. mPosition keeps the caller's point object.
        Matrix.translateM(tempMatrix, 0, position.x, position.y, position.z);
        isModelDity = true;
    }

    /*****************************************
     * 模型变换模块
     *****************************************/

    public void animateTranslate(float xr, float yr, float zr) {
        // Resets to a pure translation, dropping rotation and scale and leaving mPosition
        // unchanged.
        Matrix.setIdentityM(tempMatrix, 0);
        Matrix.translateM(tempMatrix, 0, xr, yr, zr);
        isModelDity = true;
    }

    public void translateRel(float xr, float yr, float zr) {
        mPosition.translate(xr, yr, zr);
        // Post-multiplied, so the move follows the node's current local axes.
        Matrix.translateM(tempMatrix, 0, xr, yr, zr);
        isModelDity = true;
    }

    public void translateAbs(float xa, float ya, float za) {
        // The delta from mPosition is applied; at (0, 40, -120), translateAbs(0, 40, -100)
        // translates by (0, 0, 20).
        Matrix.translateM(tempMatrix, 0, xa - mPosition.x, ya - mPosition.y, za - mPosition.z);
        mPosition.update(xa, ya, za);
        isModelDity = true;
    }

    public void offsetCamera(float xr, float yr, float zr) {
        Matrix.setIdentityM(modelMatrixOffset, 0);
        // Copies modelMatrix as last computed by show(), then shifts by the negated offset;
        // offsetCamera(1, 0, 0) moves it by -1 along local x.
        System.arraycopy(modelMatrix, 0, modelMatrixOffset, 0, modelMatrix.length);
        Matrix.translateM(modelMatrixOffset, 0, -xr, -yr, -zr);
    }


    public void rotateRel(float xa, float ya, float za) {
        // Appended to the existing transform, turning about x, then y, then z.
        Matrix.rotateM(tempMatrix, 0, xa, 1.f, 0.f, 0.f);
        Matrix.rotateM(tempMatrix, 0, ya, 0.f, 1.f, 0.f);
        Matrix.rotateM(tempMatrix, 0, za, 0.f, 0.f, 1.f);
        isModelDity = true;
    }

    public void rotateAbs(float xa, float ya, float za) {
        // Rebuilds T(position)·R, dropping earlier rotation, scale and animateTranslate; at (0,
        // 40, -120), rotateAbs(0, 180, 0) gives T(0, 40, -120)·Ry(180).
        Matrix.setIdentityM(tempMatrix, 0);
        Matrix.translateM(tempMatrix, 0, mPosition.x, mPosition.y, mPosition.z);
        rotateRel(xa, ya, za);
    }

    public void scale(float xs, float ys, float zs) {
        // Scales multiply: scale(0.5, 1, 1) twice gives 0.25 along x.
        Matrix.scaleM(tempMatrix, 0, xs, ys, zs);
        isModelDity = true;
    }

    public void setLookAtState(int state) {
        isInLookAtState = state;
    }

    public void setAction(int act) {
        action = act;
    }

    public String getName() {
        return name;
    }

    public int getLookAtState() {
        return isInLookAtState;
    }

    public int getAction() {
        return action;
    }

    public MathC.Point getPosition() {
        return mPosition;
    }

    public void show() {
        if (isModelDity) {
            // tempMatrix acts on vertices first, then the player-wide transform.
            Matrix.multiplyMM(modelMatrix, 0, videoModelMatrix, 0, tempMatrix, 0);
            if (spriteProgram instanceof VideoTextureMaterial) { // only when use Video Texture
                // Post-multiplied, so the mesh is turned about its own z before tempMatrix
                // applies.
                Matrix.rotateM(modelMatrix, 0, 180, 0, 0, 1);
            }
            isModelDity = false;
        }
    }
}
