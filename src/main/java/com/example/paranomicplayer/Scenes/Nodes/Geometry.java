package com.example.paranomicplayer.Scenes.Nodes;

import android.opengl.GLES20;

import com.example.paranomicplayer.Constants;
import com.example.paranomicplayer.Materials.Material;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Vertex data in native buffers: 5 floats a vertex (x, y, z, u, v), and optional triangle
 * indices. Without indices the vertices are drawn as a triangle strip.
 */
public class Geometry {
    private static final int FLOATS_PER_VERTEX = 5;

    private final FloatBuffer vertexBuffer;
    private final ShortBuffer indexBuffer;
    private final int vertexCount;
    private final int indexCount;

    public Geometry(float[] vertexData) {
        this(vertexData, null);
    }

    public Geometry(float[] vertexData, short[] indexData) {
        vertexBuffer = ByteBuffer.allocateDirect(vertexData.length * Constants.BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertexData).position(0);
        vertexCount = vertexData.length / FLOATS_PER_VERTEX;
        if (indexData != null) {
            indexBuffer = ByteBuffer.allocateDirect(indexData.length * Constants.BYTES_PRE_SHORT)
                    .order(ByteOrder.nativeOrder()).asShortBuffer();
            indexBuffer.put(indexData).position(0);
            indexCount = indexData.length;
        } else {
            indexBuffer = null;
            indexCount = 0;
        }
    }

    /**
     * @param stride bytes from one vertex to the next
     * @param offset floats from the vertex start to this attribute
     */
    public void setAttributePointerData(int attributeLocation, int componentCount, int stride, int offset) {
        vertexBuffer.position(offset);
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(attributeLocation);
        vertexBuffer.position(0);
    }

    /**
     * Draws with the program already in use: position at 0, texture coordinates at 3.
     */
    public void draw(Material program) {
        int stride = FLOATS_PER_VERTEX * Constants.BYTES_PER_FLOAT;
        setAttributePointerData(program.getPosAttribute(), 3, stride, 0);
        setAttributePointerData(program.getTexCoordsAttribute(), 2, stride, 3);
        if (indexBuffer != null) {
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        } else {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        }
    }
}
