/*
 * Shared compile-time constants: a circle point limit and per-type byte sizes.
 */
package com.example.paranomicplayer;

public class Constants {
	public static final int MAX_CIRCLE_POINTS = 100;
	public static final int BYTES_PRE_SHORT = 2;
	public static final int BYTES_PER_FLOAT = 4;
}
