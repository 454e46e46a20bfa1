/*
 * Forwards error messages to Android's log only while GameSDK.Const.debugMode is set.
 */
package com.lorvaria.platform;

import android.util.Log;

import com.lorvaria.sdk.GameSDK;

public class Logger {
	public static void e(String tag, String msg) {
		if (GameSDK.Const.debugMode) {
			Log.e(tag, msg);
		}
	}
}
