/*
 * A single compile-time boolean switch, set to true, for logging checks.
 */
package com.example.paranomicplayer;

public class LoggerConfig {
	public static final boolean ON = true;
}
