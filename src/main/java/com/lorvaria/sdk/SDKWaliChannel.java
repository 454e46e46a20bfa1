/*
 * Connects the game to the Wali game SDK. waliSdkInit builds the app info, initializes the
 * platform and starts its login in the same call, while waliSdkPay starts an online payment; both
 * turn Wali result codes into Const callbacks.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.sdk.GameSDK.Const;
import com.wali.g.sdk.WaCommplatform;
import com.wali.g.sdk.entry.WaBuyInfoOnline;

public class SDKWaliChannel {
	private static SDKWaliChannel instance;
	private SDKWaliChannel(){}
	
	public static SDKWaliChannel getInstance(){
		if(instance==null){
			instance=new SDKWaliChannel();
		}
		return instance;
	}
	
	/**
	 * Init and login are one step, and the context must be an Activity; the login result is
	 * reported only for codes 0, -102 and -12, and any other code calls no listener.
	 */
	public void waliSdkInit(final Context context,Bundle initData, final OnLoginProcessListener loginListener){
		WaliApplication w=new WaliApplication();
		w.SDK_Init();
		WaCommplatform.Init(context);
		WaCommplatform.getInstance().waLogin((Activity)context,
				new com.wali.g.sdk.OnLoginProcessListener() {
					public void finishLoginProcess(int code) {
				    	switch(code){
				    	case 0:
							String uid = WaCommplatform.getInstance().getLoginUid();
							WaCommplatform.getInstance().getSessionId();
							// The logged-in uid is stored in GlobalData.initData under msid and
							// also passed as the success value.
							GlobalData.initData.putString("msid", uid);
							loginListener.callback(Const.SUCCESS, uid);
							break;
						case -102:
							loginListener.callback(Const.FAILURE, null);
							break;
						case -12:
							loginListener.callback(Const.CANCEL, null);
							break;
						}
				    }  
				});
	}
	
	public void waliSdkPay(Context context,MoyoPayInfo payInfo,final OnPayProcessListener payListener){
		WaBuyInfoOnline waBuyInfoOnline = new WaBuyInfoOnline();
		// 商户订单号
		waBuyInfoOnline.setCpOrderId(payInfo.getOrderId());
		// 用户信息字符串 mid|moyoAppId|cid|orderId|userInfo
		waBuyInfoOnline.setCpUserInfo(payInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+payInfo.getOrderId()+"|"+payInfo.getUserInfo());
		// 充值多少玩币
		waBuyInfoOnline.setWaBi(payInfo.getPrice());
		// 调用小额充值
		WaCommplatform.getInstance().waUniPayOnline((Activity)context,waBuyInfoOnline,
				new com.wali.g.sdk.OnPayProcessListener() {
					public void finishPayProcess(int code) {
						// 0 maps to 1, -18003 to 2 and -18004 to 3. Other codes produce no callback.
						switch(code){
						case 0:
							payListener.callBack(Const.SUCCESS, null);
							break;
						case -18003:
							payListener.callBack(Const.FAILURE, null);
							break;
						case -18004:
							payListener.callBack(Const.CANCEL, null);
							break;
						}
					}
				});
	}
}
