/*
 * Declares an empty class with no fields or methods.
 */
package com.example.paranomicplayer.Scenes.PostProcess;

public class RenderPass  {
}
