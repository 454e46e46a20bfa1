// Stand-in for the Downjoy SDK utilities: login state, and toasts and alerts recorded rather than shown.
package com.downjoy.util;

import android.content.Context;

import com.downjoy.Downjoy;

public class Util {
	/** The last text handed to showToast and to alert. */
	public static String lastToast, lastAlert;

	public static boolean isLogined(Context context) {
		return Downjoy.loggedIn;
	}

	public static void showToast(Context context, String text) {
		lastToast = text;
	}

	public static void alert(Context context, String text) {
		lastAlert = text;
	}
}
