// Stand-in for the 360 game SDK's Matrix (init, login, switch, pay, quit, anti-addiction, real name, settings): answers at once by the intent's function_code.
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

public class Matrix {
	// 0 signs in; -1 answers null (page closed, a cancel); other values answer that errno without a code.
	public static int loginCode = 0;
	// 1 cancel, 0 paid, -1 failed.
	public static int payErrorCode = 1;
	public static int quitWhich = 2;
	public static int addictionStatus = 2;
	public static int addictionErrorCode = 0;
	public static boolean landScape;
	public static Intent lastIntent;
	private static int seq;

	public static void init(Activity activity, boolean isLandScape, IDispatcherCallback callback) {
		landScape = isLandScape;
		callback.onFinished(null);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		answer(context, intent, callback);
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		answer(context, intent, callback);
	}

	private static void answer(Context context, Intent intent, IDispatcherCallback callback) {
		lastIntent = intent;
		int function = intent.getIntExtra("function_code", -1);
		switch (function) {
		case 1:
		case 14:
			if (loginCode == -1) {
				callback.onFinished(null);
			} else if (loginCode == 0) {
				String code = "code-" + context.getPackageName() + "-" + function + "-" + (++seq);
				callback.onFinished("{\"errno\":0,\"data\":{\"code\":" + JSONObject.quote(code) + "}}");
			} else {
				callback.onFinished("{\"errno\":" + loginCode + "}");
			}
			break;
		case 2:
			String msg = "order " + intent.getStringExtra("app_order_id") + " of " + intent.getStringExtra("amount")
					+ " answered error_code " + payErrorCode;
			callback.onFinished("{\"error_code\":" + payErrorCode + ",\"error_msg\":" + JSONObject.quote(msg) + "}");
			break;
		case 9:
			callback.onFinished("{\"which\":" + quitWhich + "}");
			break;
		case 11:
			if (addictionErrorCode == 0) {
				callback.onFinished("{\"error_code\":0,\"content\":{\"ret\":[{\"status\":" + addictionStatus + "}]}}");
			} else {
				String err = "anti-addiction query for " + intent.getStringExtra("qihoo_user_id")
						+ " answered error_code " + addictionErrorCode;
				callback.onFinished("{\"error_code\":" + addictionErrorCode + ",\"error_msg\":" + JSONObject.quote(err) + "}");
			}
			break;
		default:
			break;
		}
	}
}
