package com.example.paranomicplayer.Scenes.Nodes;

/**
 * A sphere for a bitmap drawn offline into a 2D texture (the scene background): a bitmap's first
 * row is its top, so v runs from the top down, where a video frame's transform already turns it.
 */
public class OffSphere extends Sphere {

    public OffSphere(String name, boolean leftMesh) {
        super(name, leftMesh);
    }

    @Override
    protected float textureV(float height) {
        return 1f - height;
    }
}
