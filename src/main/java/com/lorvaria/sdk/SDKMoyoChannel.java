/*
 * Wraps MoyoOfficialSDK login, payment and exit and passes each result to the game's listener.
 * Login is posted to the main thread, and its status passes through as is.
 */
package com.lorvaria.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.moyosdk.MoyoOfficialListener;
import com.lorvaria.moyosdk.MoyoOfficialSDK;
import com.lorvaria.platform.Utils;
import com.lorvaria.sdk.GameSDK.Const;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKMoyoChannel {
	private static SDKMoyoChannel instance = null;

	private SDKMoyoChannel() {}

	public static SDKMoyoChannel getInstance() {
		if (instance == null) {
			instance = new SDKMoyoChannel();
		}
		return instance;
	}

	/**
	 * Posts the login onto the context's main looper, so this method returns before login starts
	 * and the SDK call runs on the main thread whichever thread called it. The ids, keys, cid and
	 * sdkType are all read from the data bundle.
	 */
	public void moyoSDKLogin(final Context context, final Bundle data, final OnLoginProcessListener loginListener) {
		Handler handler = new Handler(context.getMainLooper());
		Runnable r = new Runnable() {
			@Override
			public void run() {
				MoyoOfficialSDK.getInstance().login(context, data.getInt("moyoAppId"), data.getString("moyoAppKey"),data.getInt("cid"),data.getInt("sdkType"),data.getString("appId"),data.getString("appKey"), new MoyoOfficialListener() {
					@Override
					public void callBack(JSONObject data) {
						try {
							int status = data.getInt("status");
							// The raw status goes to loginListener unchanged, and only status 1
							// also carries the token. A reply without a numeric status becomes
							// CANCEL.
							if (status == 1) {
								loginListener.callback(status, data.getString("token"));
							} else {
								loginListener.callback(status, null);
							}

						} catch (JSONException e) {
							loginListener.callback(Const.CANCEL, null);
							e.printStackTrace();
						}
					}
				});
			}
		};
		handler.post(r);
	}

	public void moyoSDKPay(Context context, MoyoPayInfo payInfo, final OnPayProcessListener payListener) {
		// The code from the reply is passed to payListener as is, with no Const mapping.
		MoyoOfficialSDK.getInstance().pay(context, payInfo, new MoyoOfficialListener() {
			@Override
			public void callBack(JSONObject data) {
				try {
					int code = data.getInt("code");
					if (code == 1) {
						payListener.callBack(code, null);
					} else {
						payListener.callBack(code, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * SUCCESS from Utils.exitSDK passes through and any other status becomes CANCEL.
	 */
	public void exitMoyo(Context context,final OnLoginProcessListener exitListener){
		Utils.exitSDK(context, new OnLoginProcessListener() {
			
			@Override
			public void callback(int status, String message) {			
				if(status == Const.SUCCESS){
					exitListener.callback(Const.SUCCESS, null);
				}else{
					exitListener.callback(Const.CANCEL, null);
				}
			}
		});
	}
}
