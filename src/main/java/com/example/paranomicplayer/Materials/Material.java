/*
 * Base for the shader programs used to draw textured geometry: a subclass supplies vertex and
 * fragment resource ids, initProgram compiles them through ShaderUtils and looks up shared
 * attribute and uniform locations, and setTextureUniform binds the texture for each draw. Uniform
 * setters act on the current GL program, so useProgram must come first.
 */
package com.example.paranomicplayer.Materials;

import android.content.Context;
import android.opengl.GLES20;

import com.example.paranomicplayer.Util.ShaderUtils;
import com.example.paranomicplayer.Util.TextResourceRender;

public abstract class Material {
    protected int program;
    protected int uTextureUnitLocation;
    protected int aPositionLocation;
    protected int aTextureCoordsLocation;
    protected int curTexture;
    protected int vertexResourceId;
    protected int fragResourceId;
    private int uRtSizeLocation;
    protected int uSTMatrixLocation;
    protected int uTransformLocation;
    protected Context mContext;
    /**
     * Left null by Material's own constructors; OfflineTextureProcessMaterial sets it.
     */
    protected ProcMethod method;

    protected static final String U_TEXTURE_UNIT = "u_TextureUnit";
    protected static final String A_POSITION = "a_Position";
    protected static final String A_TEXCOORDS = "a_TexCoords";
    protected static final String U_RT_SIZE = "u_rt_size";
    protected static final String U_TRANSFORM = "u_Transform";

    public enum ProcMethod {
        NONE,
        AA,
        WLS,
        BLUR_MANI
    }

    /**
     * Builds nothing; a subclass using this must set mContext and both resource ids, then call
     * initProgram itself.
     */
    public Material() {

    }

    protected Material(Context context, int VertexResourceId, int FragResourceId) {
        this.mContext = context;
        this.vertexResourceId = VertexResourceId;
        this.fragResourceId = FragResourceId;
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        initProgram();
    }

    public int getProgram() {
        return this.program;
    }

    protected void initProgram() {
        program = ShaderUtils.buildProgram(TextResourceRender.readTextFromResource(mContext, vertexResourceId), TextResourceRender.readTextFromResource(mContext,  fragResourceId));
        aPositionLocation = GLES20.glGetAttribLocation(program, A_POSITION);
        aTextureCoordsLocation = GLES20.glGetAttribLocation(program, A_TEXCOORDS);
        uTransformLocation = GLES20.glGetUniformLocation(program, U_TRANSFORM);
        // Names missing from a shader give location -1, and GL ignores uniform writes to -1.
        uRtSizeLocation = GLES20.glGetUniformLocation(program, U_RT_SIZE);
    }

    public ProcMethod getMethod() {
        return this.method;
    }

    public void addTexture(int texture) {
        this.curTexture = texture;
    }

    public void useProgram() {
        ShaderUtils.validateProgram(program);
        GLES20.glUseProgram(program);
    }

    public void setRTSize(int width, int height) {
        // width and height are converted to floats for the vec2 uniform.
        GLES20.glUniform2f(uRtSizeLocation, width, height);
    }

    public int getPosAttribute() {
        return aPositionLocation;
    }

    public int getTexCoordsAttribute() {
        return aTextureCoordsLocation;
    }

    public void setModleUniform(float[] matrix) {
        GLES20.glUniformMatrix4fv(uTransformLocation, 1, false, matrix, 0);
    }

    public abstract void setTextureUniform(float[] stMatrix);
}
