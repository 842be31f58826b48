/*
 * Sends debug and error messages to the Android log, with every tag prefixed by "MyLog:".
 */
package com.velsavex.corephoto.log;

import android.util.Log;

public class Logger {
	public static void debug(String tag, String message) {
		Log.d("MyLog:" + tag, message);
	}
	public static void error(String tag, String message) {
		Log.e("MyLog:" + tag, message);
	}
}
