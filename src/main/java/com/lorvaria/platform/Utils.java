/*
 * Static helpers the SDK shares. They read an asset as UTF-8 text and look up resource ids by
 * name. They test text for Chinese characters and report the device model, screen size, IMEI and
 * package name. They also show the modal quit dialog whose two buttons answer a listener.
 */
package com.lorvaria.platform;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.sdk.GameSDK.Const;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

public class Utils {
	/** The asset's text, or "" when it can't be read. */
	public static String getFromAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			// The bytes are decoded only after all of them are in, so a multi-byte UTF-8 character
			// split across two 1 KB reads still decodes whole.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static int getIdByName(Context context, String type, String name) {
		// getIdentifier returns 0 when no resource has that name and type, and a lookup by id 0
		// then finds no view.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static boolean hasChinese(String str) {
		// find, not matches, so a single character in U+4E00 to U+9FA5 is enough; for example,
		// "ab玩c" gives true and "abc" gives false.
		return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}

	/** 机型 */
	public static String getUA() {
		return Build.MODEL;
	}

	/** 屏幕尺寸, width x height in pixels */
	public static String getSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getImei(Context context) {
		// getDeviceId needs the READ_PHONE_STATE permission, and the cast assumes the telephony
		// service is present.
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String getPackage(Context context) {
		return context.getPackageName();
	}

	/** 退出确认: OK answers callback(1, null), cancel answers callback(3, null). */
	public static void exitSDK(Context context, final OnLoginProcessListener listener) {
		// setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
		// the only ways out are the two buttons, each answering the listener once.
		new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要退出游戏吗？").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(Const.SUCCESS, null);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(Const.CANCEL, null);
					}
				}).show();
	}
}
