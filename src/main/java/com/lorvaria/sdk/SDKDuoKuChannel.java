/*
 * Adapts the DuoKu platform (DkPlatform) to the game's listener interfaces through a lazily
 * created singleton. initDuokuSDK sets the app id, the key, the game category and the screen
 * orientation, then reports success at once. loginDuoKuSDK runs the platform login. On result code
 * 1021 it sends the uid and session id to the game server and maps the JSON status to Const codes.
 * The pay, logout and exit calls cast the Context to Activity, and exit releases platform
 * resources only after Utils.exitSDK reports SUCCESS.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.net.HttpResponse;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.Utils;
import com.lorvaria.sdk.GameSDK.Const;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKDuoKuChannel {
    private static SDKDuoKuChannel instance;  
    private Context context;
    private SDKDuoKuChannel() {  
    }  
    public static SDKDuoKuChannel getInstance() {  
    	if (instance == null) {                         //判断instance是否为空
    		instance = new SDKDuoKuChannel();    		
    	} 
    	return instance; 
    }
	/**
	 * The listener gets SUCCESS right after the platform init call returns, without waiting on any
	 * platform callback.
	 */
	public void initDuokuSDK(Context context,Bundle initConfig,OnLoginProcessListener initListener){
		// + 第一初始化厂商SDK
		DkPlatformSettings appInfo = new DkPlatformSettings();
		appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game); // 网游
		appInfo.setmAppid(initConfig.getString("appId"));// 对应cp的百度appid
		appInfo.setmAppkey(initConfig.getString("appKey"));// 对应cp的百度appKey	
		DkPlatform.getInstance().init(context, appInfo);
		// Only sdkType 0 selects landscape; any other value selects portrait.
		if (initConfig.getInt("sdkType")==0) {//横屏
			DkPlatform.getInstance().dkSetScreenOrientation(
					DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
		}else{//竖屏
			DkPlatform.getInstance().dkSetScreenOrientation(
					DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
		}		
		initListener.callback(Const.SUCCESS, null);//初始化成功
	}
	/**
	 * The context must be an Activity, since it is cast for dkLogin and also used for
	 * Utils.getSize.
	 */
	public void loginDuoKuSDK(final Context context,Bundle initConfig,final OnLoginProcessListener loginListener){
		this.context = context;
		DkPlatform.getInstance().dkLogin((Activity) context,
				new DkProCallbackListener.OnLoginProcessListener() {
					public void onLoginProcess(int resultCode) {
						switch (resultCode) {
						// Only this branch contacts the server, so loginListener is called later
						// from the HTTP response; the other branches call it at once.
						case 1021:
							String mUid = DkPlatform.getInstance().dkGetLoginUid();
							String mSessionId = DkPlatform.getInstance().dkGetSessionId();
							//登录成功  token:mUid+"|"+mSessionId
							String url = "{\"mod\":\"user_act\",\"app\":\"baidu\",\"cid\":"+GlobalData.initData.getInt("cid")+",\"ua\":\""+Utils.getUA()+"_"+Utils.getSize(context)+"\",\"appid\":"+GlobalData.initData.getInt("moyoAppId")+",\"appkey\":\""+GlobalData.initData.getString("moyoAppKey")+"\",\"token\":\""+mUid+"|"+mSessionId+"\"}";
							// The outcome reaches loginListener only through jsonDataArrived.
							NetManager.getInstance().httpRequest(url, null, (byte) 3, new HttpResponse() {
								
								@Override
								public void streamDataArrived(InputStream inputStream, String statusCode) {
								
								}
								
								@Override
								public void plainDataArrived(ByteArrayOutputStream responseErrorContent) {
								
								}
								
								@Override
								public void jsonDataArrived(JSONObject jsonElement) {
									// A null object gives ERROR, while a JSON error or an unknown
									// status gives FAILURE.
									if (jsonElement == null) {
										loginListener.callback(Const.ERROR, null);
									}else {
										Log.i("jsonObject","status=" + jsonElement.optInt("status"));
										try {
											// Status 1 forwards the server token with SUCCESS, and
											// status 4 gives OVERTIME.
											if(jsonElement.getInt("status")==1){
												loginListener.callback(Const.SUCCESS, jsonElement.getString("token"));
											} else if(jsonElement.getInt("status")==4){
												loginListener.callback(Const.OVERTIME, null);
											} else {
												loginListener.callback(Const.FAILURE, null);
											}
										} catch (JSONException e) {
											loginListener.callback(Const.FAILURE, null);
											e.printStackTrace();
										}
									}
								}
							});
							break;
						case 1106:
							//取消登录
							loginListener.callback(Const.CANCEL, null);
							break;
						// Any code other than 1021 and 1106 is reported as ERROR.
						default:
							loginListener.callback(Const.ERROR, null);
							break;
						}
					}					
				});	
	}
	
	/**
	 * rate is price divided by count in integer division and stays 0 unless the quotient is
	 * positive, e.g. price 10 and count 3 give 3, and price 2 and count 5 give 0.
	 */
	public void payDuokuSDK(Context context,MoyoPayInfo moyoPayInfo,final OnPayProcessListener payListener){		
		int rate = 0;
		if (moyoPayInfo.getPrice()/moyoPayInfo.getCount()>0) {
			rate = moyoPayInfo.getPrice()/moyoPayInfo.getCount();
		}
		// The private info uses the same mid|moyoAppId|cid||userInfo layout as the Downjoy
		// channel, and the order id is passed as its own argument.
		DkPlatform.getInstance().dkUniPayForCoin(
				(Activity) context,					
				rate,//游戏币与人民币兑换比例
				moyoPayInfo.getProductName(),
				moyoPayInfo.getOrderId(),
				moyoPayInfo.getPrice(), 
				moyoPayInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+"|"+moyoPayInfo.getUserInfo(),new DkProCallbackListener.OnExitChargeCenterListener() {
					// 订单号，或者支付失败错误码
					public void doOrderCheck(boolean isSuccess, String orderId) {
						// Success forwards the orderId from the platform; failure reports FAILURE
						// with null.
						if(isSuccess){
							payListener.callBack(Const.SUCCESS, orderId);
						}else{
							payListener.callBack(Const.FAILURE, null);
						}
					}			
				});		
	}
	/**
	 * Registers the SUCCESS-reporting listener before dkLogout is called, so it is in place when
	 * the platform reports the logout.
	 */
	public void logoutDuokuSDK(Context context,final OnLoginProcessListener logoutListener) {
		DkPlatform.getInstance().dkSetOnUserLogoutListener(
				new DkProCallbackListener.OnUserLogoutLister() {
					public void onUserLogout() {
						logoutListener.callback(Const.SUCCESS, null);
				}
			});
		DkPlatform.getInstance().dkLogout((Activity) context);
	}
	/**
	 * Platform resources are released only when Utils.exitSDK reports SUCCESS; any other status
	 * becomes CANCEL and leaves them in place.
	 */
	public void exitDuokuSDK(final Context context,final OnLoginProcessListener exitListener) {
		Utils.exitSDK(context, new OnLoginProcessListener() {
			
			@Override
			public void callback(int status, String token) {
				if(status==Const.SUCCESS){
					DkPlatform.getInstance().dkReleaseResource((Activity)context);
					exitListener.callback(Const.SUCCESS, null);
				}else {
					exitListener.callback(Const.CANCEL, null);
				}
				
			}
		});
	}
	
	/**
	 * Registers the same SUCCESS-reporting logout callback as logoutDuokuSDK but does not start a
	 * logout itself.
	 */
	public void dkLogoutListener(final OnLoginProcessListener logoutListener){
		DkPlatform.getInstance().dkSetOnUserLogoutListener(
				new DkProCallbackListener.OnUserLogoutLister() {
					public void onUserLogout() {
						logoutListener.callback(Const.SUCCESS, null);
					}
				});
	}
}
