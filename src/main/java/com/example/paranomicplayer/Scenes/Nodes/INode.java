package com.example.paranomicplayer.Scenes.Nodes;

/**
 * Something the renderer draws each frame.
 */
public interface INode {
    void show();
}
