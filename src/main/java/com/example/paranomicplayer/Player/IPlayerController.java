/*
 * Declares no members; implementing it adds no methods.
 */
package com.example.paranomicplayer.Player;

public interface IPlayerController {
}
