/*
 * Wraps the Downjoy SDK in one lazily created instance. initDJSdk builds the Downjoy object from
 * the init bundle and opens its login dialog straight away. On SDK login success it sends a
 * mid_token string to the game server and maps the server's JSON status onto the listener's Const
 * codes. centerDJ, payDJSDK and logoutDJ use the stored downjoy field without a null check, so
 * initDJSdk must run first. destroy asks through Utils.exitSDK and releases the SDK object only
 * when that returns SUCCESS.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;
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

public class SDKDJChannel {
	/**
	 * Set by initDJSdk and cleared by destroy; resume and pause check it for null, the other
	 * methods do not.
	 */
	private Downjoy downjoy = null;
	
    private static SDKDJChannel instance;  
    private SDKDJChannel() {  
    }  
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SDKDJChannel getInstance() {  
    	if (instance == null) {                         //判断instance是否为空
    		instance = new SDKDJChannel();    		
    	} 
    	return instance; 
    }
    
    public void initDJSdk(final Context context,Bundle initConfig,final OnLoginProcessListener loginListener){
		// Reads merchantId, appId, serverSeqNum and appKey from initConfig; Bundle.getString gives
		// null for a missing key.
		downjoy = Downjoy.getInstance(context, initConfig.getString("merchantId"), initConfig.getString("appId"), initConfig.getString("serverSeqNum"),initConfig.getString("appKey"));
		// Login starts as part of init, so loginListener receives the login outcome, not an init
		// result.
		downjoy.openLoginDialog(context, new CallbackListener() {

			@Override
			public void onError(Error error) {
				super.onError(error);
				String msg = error.getMessage();
				Util.alert(context, "onError:" + msg);
			}

			@Override
			public void onLoginError(DownjoyError error) {
				super.onLoginError(error);
				int errorCode = error.getMErrorCode();
				// Only code 100 is reported as CANCEL; any other login error code is passed on as
				// ERROR.
				if(errorCode==100){//取消登录
					loginListener.callback(Const.CANCEL, null);
				}else{
					loginListener.callback(Const.ERROR, null);
				}
			}

			@Override
			public void onLoginSuccess(Bundle loginResult) {
				super.onLoginSuccess(loginResult);
				String mid = loginResult.getString("dj_mid");
				// The token joins dj_mid and dj_token with an underscore, e.g. mid 42 and token
				// abc give 42_abc.
				String token=mid+"_"+loginResult.getString("dj_token");
				//把token传到服务器
				String url = "{\"mod\":\"user_act\",\"app\":\"dj\",\"cid\":"+GlobalData.initData.getInt("cid")+",\"ua\":\""+Utils.getUA()+"_"+Utils.getSize(context)+"\",\"appid\":"+GlobalData.initData.getInt("moyoAppId")+",\"appkey\":\""+GlobalData.initData.getString("moyoAppKey")+"\",\"token\":\""+token+"\"}";					
				// The body sets mod user_act and app dj, with cid, appid and appkey from
				// GlobalData.initData and ua built from Utils.getUA and Utils.getSize; only
				// jsonDataArrived reports back to loginListener.
				NetManager.getInstance().httpRequest(url, null, (byte) 3, new HttpResponse() {
					
					@Override
					public void streamDataArrived(InputStream inputStream, String statusCode) {
					
					}
					
					@Override
					public void plainDataArrived(ByteArrayOutputStream responseErrorContent) {
					
					}
					
					@Override
					public void jsonDataArrived(JSONObject jsonElement) {
						try {
							// A null object gives ERROR, while a parsed reply with an unknown
							// status or a missing field gives FAILURE.
							if (jsonElement == null) {
								loginListener.callback(Const.ERROR, null);
							}else {
								// Status 1 forwards the server's token field with SUCCESS, status
								// 4 gives OVERTIME and any other value gives FAILURE.
								if(jsonElement.getInt("status")==1){
									loginListener.callback(Const.SUCCESS, jsonElement.getString("token"));
								} else if(jsonElement.getInt("status")==4){
									loginListener.callback(Const.OVERTIME, null);
								} else {
									loginListener.callback(Const.FAILURE, null);
								}
							}	
						} catch (JSONException e) {
							// A missing status or token field ends here and is reported as
							// FAILURE.
							loginListener.callback(Const.FAILURE, null);
							e.printStackTrace();
						}
					}
				});
			}			
		});
	}
	
	/**
	 * Only general errors are shown to the user through Util.alert; the back and member-center
	 * error callbacks just call the base handlers.
	 */
	public void centerDJ(final Context context) {
		downjoy.openMemberCenterDialog(context, new CallbackListener() {

			@Override
			public void onMemberCenterBack() {
				super.onMemberCenterBack();
			}

			@Override
			public void onMemberCenterError(DownjoyError error) {
				super.onMemberCenterError(error);
			}

			@Override
			public void onError(Error error) {
				super.onError(error);
				String msg = error.getMessage();
				Util.alert(context, "onError:" + msg);
			}
		});
		
	}
	/**
	 * If Util.isLogined is false, the method shows a toast, reports FAILURE and never opens the
	 * payment dialog.
	 */
	public void payDJSDK(final Context context,MoyoPayInfo moyoPayInfo,final OnPayProcessListener payListener) {
		if (!Util.isLogined(context)) {
			Util.showToast(context, "您还没有登录...");
			payListener.callBack(Const.FAILURE, null);
			return;
		}
		
		// The extra info joins mid, moyoAppId, cid, an empty field and the user info with pipes,
		// e.g. mid 7, app 100, cid 3 and user u give 7|100|3||u.
		downjoy.openPaymentDialog(context, moyoPayInfo.getPrice(), moyoPayInfo.getProductName(), moyoPayInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+"|"+moyoPayInfo.getUserInfo(),new CallbackListener() {

			@Override
			public void onPaymentSuccess(String orderNo) {
				payListener.callBack(Const.SUCCESS, orderNo);
			}

			@Override
			public void onPaymentError(DownjoyError error, String orderNo) {
				payListener.callBack(Const.FAILURE, null);
			}

			@Override
			public void onError(Error error) {
				// A general error both alerts the user and reports FAILURE to payListener.
				String msg = error.getMessage();
				Util.alert(context, "onError:" + msg);
				payListener.callBack(Const.FAILURE, null);
			}
			
		});
	}
	
	//注销登录用户
	public void logoutDJ(final Context context,final OnLoginProcessListener logoutListener){
		// Each callback reports once: SUCCESS on logout success, and FAILURE on either error
		// callback.
		downjoy.logout(context, new CallbackListener() {

			@Override
			public void onError(Error error) {
				super.onError(error);
				logoutListener.callback(Const.FAILURE, null);
			}

			@Override
			public void onLogoutError(DownjoyError error) {
				super.onLogoutError(error);
				logoutListener.callback(Const.FAILURE, null);
			}

			@Override
			public void onLogoutSuccess() {
				super.onLogoutSuccess();
				logoutListener.callback(Const.SUCCESS, null);
			}
		});
	}
	//activity恢复时调用
	public void resume(Context context){
		if (downjoy != null) {
			// The context is cast to Activity, so callers must pass an Activity here.
			downjoy.resume((Activity)context);
		}
	}
	//activity暂停时调用
	public void pause(){
		if (downjoy != null) {
			downjoy.pause();
		}
	}
	//activity销毁时调用
	public void destroy(Context context,final OnLoginProcessListener quitListener){
		// Utils.exitSDK decides the outcome: SUCCESS tears down the SDK, and any other status is
		// reported to quitListener as CANCEL.
		Utils.exitSDK(context, new OnLoginProcessListener() {
			
			@Override
			public void callback(int status, String token) {
				if(status==Const.SUCCESS){
					if (downjoy != null) {
						downjoy.destroy();
						// Clearing the field makes later resume and pause calls do nothing.
						downjoy = null;
					}
					quitListener.callback(Const.SUCCESS, null);
				}else {
					quitListener.callback(Const.CANCEL, null);
				}
			}
		});
	}
}
