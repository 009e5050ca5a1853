/*
 * Gives the app one static logging entry point, with d, e, i and println overloads shaped like
 * android.util.Log and printStackTrace overloads for particular exception types. Every
 * printStackTrace variant hands its message and exception to logException. As shown, every method
 * body is empty, so calls produce no output and leave their arguments unused.
 */
package com.pelvania.cctv5ultimate.utils;

import android.content.ActivityNotFoundException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;

public class LogUtils {

	public static final boolean IsDebug = false;


	private static final String TAG = "[CntvSports]";
	


	/**
	 * Overload resolution picks the most specific exception type, and the Throwable version takes
	 * anything else. Since all of them end in logException, changing how exceptions are logged
	 * means editing that single method.
	 */
	public static void printStackTrace(final String msg, final Exception e) {
		logException(msg, e);
	}

	public static void printStackTrace(final String msg, final IOException e) {
		logException(msg, e);
	}

	public static void printStackTrace(final String msg,
			final ClientProtocolException e) {
		logException(msg, e);
	}

	/**
	 * These overloads accept the same arguments as android.util.Log but write nothing.
	 */
	public static  void d(String msg) {
	}

	public static  void d(String tag, String msg) {
	}

	public static  void e(final String msg) {
	}

	public static  void e(String tag, String msg) {
	}

	public static  void e(final String tag,final String msg, final Throwable tr) {
	}

	public static  void e(final String msg,final Throwable tr) {
	}

	public static  void e(final Throwable tr) {
	}

	public static  void d(final String tag, final String msg,final Throwable tr) {
	}

	public static  void i(final String msg) {
	}

	public static  void i(final String tag, final String msg) {
	}

	public static  void i(final String tag, final String msg, final Throwable tr) {
	}

	public static  void println(final String msg) {
	}

	public static  void println(final String tag, final String msg) {
	}

	/**
	 * The single sink for every printStackTrace call; with an empty body, exceptions passed in are
	 * neither printed nor rethrown.
	 */
	private static void logException(final String msg, final Throwable tr) {
	}

	public static void printStackTrace(final String msg, final MalformedURLException e) {
		logException(msg, e);
	}

	public static void printStackTrace(final String msg,
			final IllegalArgumentException e) {
		logException(msg, e);
	}

	public static void printStackTrace(final String msg, final HttpException e) {
		logException(msg, e);
	}

	public static void printStackTrace(final String msg,
			final ActivityNotFoundException e) {
		logException(msg, e);
	}

	public static void printStackTrace(final String msg,
			final IndexOutOfBoundsException e) {
		logException(msg, e);
	}

	public static void printStackTrace(final String msg,
			final FileNotFoundException e) {
		logException(msg, e);
	}

	/**
	 * 记录SQLiteException的日志。
	 */
	public static void printStackTrace(final String msg, final SQLiteException e) {
		logException(msg, e);
    }
	
	/**
	 * 记录SQLiteFullException的日志。
	 */
	public static void printStackTrace(final String msg, final SQLiteFullException e) {
		logException(msg, e);
    }

	public static void printStackTrace(final String msg, final Throwable e) {
		logException(msg, e);
	}
}
