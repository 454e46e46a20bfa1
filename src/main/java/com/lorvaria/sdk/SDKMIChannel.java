/*
 * Connects the game to the MiCommplatform SDK and turns its result codes into the shared Const
 * codes that the game's listeners expect. Login first initialises MiCommplatform from
 * GlobalData.initData. It then runs the platform login and trades the platform session for a
 * server token through NetManager before reporting. Payment, logout and the centre page each wrap
 * one MiCommplatform call, and exit hands off to Utils.exitSDK.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.net.HttpResponse;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.Utils;
import com.lorvaria.sdk.GameSDK.Const;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米SDK
 *
 */
public class SDKMIChannel {
	/**
	 * Created on the first getInstance call and reused after that; the class keeps no other state.
	 */
	private static SDKMIChannel instance = null;

	private SDKMIChannel() {}

	public static SDKMIChannel getInstance() {
		if (instance == null) {
			instance = new SDKMIChannel();
		}
		return instance;
	}
	
	/**
	 * Initialises and then logs in within one call, so every call runs MiCommplatform.Init again.
	 * The context must be an Activity because the login call casts it. The data bundle is not
	 * read: app id, key and type all come from GlobalData.initData.
	 */
	public void miSdkInit(final Context context,Bundle data,final OnLoginProcessListener loginListener){
		MiAppInfo appInfo = new MiAppInfo(); 
		appInfo.setAppId(GlobalData.initData.getInt("appId")); 
		appInfo.setAppKey(GlobalData.initData.getString("appKey")); 
		// An appType of 1 selects MiGameType.online and any other value selects offline.
		if(GlobalData.initData.getInt("appType") == 1){
			appInfo.setAppType(MiGameType.online);  
		}else{
			appInfo.setAppType(MiGameType.offline);  
		}
		MiCommplatform.Init(context, appInfo);  
		MiCommplatform.getInstance().miLogin((Activity) context, new com.xiaomi.gamecenter.sdk.OnLoginProcessListener() {		        	
        	@Override
        	public void finishLoginProcess(int code, MiAccountInfo info) { 
        		// Only codes 0, -12 and -102 are handled; any other code matches no case and
        		// loginListener is not called.
        		switch (code) {
                    case 0:
                        String mUid = info.getUid()+"";
                        String mSession = info.getSessionId();
                        // The token joins the session and the uid with an underscore, so session
                        // "s9" and uid 42 give "s9_42".
                        String mToken = mSession+"_"+mUid;
                        // Request body for the server token exchange, built as a JSON string: ua
                        // is the user agent joined to the screen size by an underscore, and token
                        // carries the session_uid value built above.
                        String path = "{\"mod\":\"user_act\",\"app\":\"mi\",\"cid\":"+GlobalData.initData.getInt("cid")+",\"ua\":\""+Utils.getUA()+"_"+Utils.getSize(context)+"\",\"appid\":"+GlobalData.initData.getInt("moyoAppId")+",\"appkey\":\""+GlobalData.initData.getString("moyoAppKey")+"\",\"token\":\""+mToken+"\"}";
                        
                		// Only jsonDataArrived reports to loginListener; the plain and stream
                		// callbacks do nothing.
                		NetManager.getInstance().httpRequest(path, null, (byte) 3,
                				new HttpResponse() {
                					public void jsonDataArrived(JSONObject json) {
                						try {
                							// A null response maps to 5, status 1 passes on the
                							// server token and status 4 maps to 4. Any other status
                							// maps to 2, and so does a missing or non-numeric field.
                							if (json == null) {
                								loginListener.callback(Const.ERROR, null);
                								return;
                							}
                							if(json.getInt("status") == 1){
                								loginListener.callback(Const.SUCCESS, json.getString("token"));
                							} else if(json.getInt("status") == 4){
                								loginListener.callback(Const.OVERTIME, null);
                							} else {
                								loginListener.callback(Const.FAILURE, null);
                							}
                						} catch (JSONException e) {
                							loginListener.callback(Const.FAILURE, null);
                							e.printStackTrace();
                						}
                							
                					}

                					public void plainDataArrived(ByteArrayOutputStream baos) {}
                					public void streamDataArrived(InputStream is, String url) {}
                				});
                        break;
        		    case -12:
        		    	loginListener.callback(Const.CANCEL, null);
        		    	break;
        		    case -102:
        		    	loginListener.callback(Const.FAILURE, null);
        		    	break;
                }
        	}
		});
	}
	
	/**
	 * Starts an online MiBi payment and needs an Activity as context. The order id is used as the
	 * CP order id and also appears inside the CP user info string.
	 */
	public void miSdkPay(Context context,MoyoPayInfo payInfo,final OnPayProcessListener payListener){
		MiBuyInfoOnline online = new MiBuyInfoOnline(); 
		online.setCpOrderId(payInfo.getOrderId());
		// Pipe-joined data in the form mid|moyoAppId|cid|orderId|userInfo; for example mid 7, app
		// 100, cid 3, order A1 and info x give 7|100|3|A1|x.
		online.setCpUserInfo(payInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+payInfo.getOrderId()+"|"+payInfo.getUserInfo());
		online.setMiBi(payInfo.getPrice());
		Bundle mBundle = new Bundle();//用来存放发起支付时的游戏数据
		// The role data is chosen as a whole by roleId. A null roleId fills every field with fixed
		// sample values; otherwise all seven fields are copied from payInfo.
		if(payInfo.getRoleId() == null){
			mBundle.putString("balance", "0");//用户游戏币余额
			mBundle.putString("vip", "vip0");//用户的游戏vip等级
			mBundle.putString("lv", "20");//用户的游戏等级
			mBundle.putString("partyName", "猎人");//用户所属帮派名称
			mBundle.putString("roleName", "meteor");//用户角色名称
			mBundle.putString("roleId", "123456");//用户角色ID
			mBundle.putString("serverName", "峡谷");//区服
		}else{
			mBundle.putString("balance", payInfo.getBalance());//用户游戏币余额
			mBundle.putString("vip", payInfo.getVip());//用户的游戏vip等级
			mBundle.putString("lv", payInfo.getLv());//用户的游戏等级
			mBundle.putString("partyName", payInfo.getPartyName());//用户所属帮派名称
			mBundle.putString("roleName", payInfo.getRoleName());//用户角色名称
			mBundle.putString("roleId", payInfo.getRoleId());//用户角色ID
			mBundle.putString("serverName", payInfo.getServerName());//区服
		}
		
		MiCommplatform.getInstance().miUniPayOnline((Activity) context, online, mBundle,
	            new com.xiaomi.gamecenter.sdk.OnPayProcessListener() {
	            @Override
	            public void finishPayProcess(int code) {
	            	// 0 maps to SUCCESS, -18003 to FAILURE and -18004 to CANCEL; other codes give
	            	// no callback.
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
	
	/**
	 * Opens the platform entrance page through an implicit intent only when MiCommplatform says it
	 * can; otherwise a short toast asks the user to upgrade the platform plugin.
	 */
	public void miCenter(Context context){
		boolean canOpen = MiCommplatform.getInstance().canOpenEntrancePage(); 
		if(canOpen){ 
			Intent intent = new Intent(); 
			intent.setAction("com.xiaomi.sdk.window.SHOW_ACTIVITY");
			context.startActivity(intent); 
		}else{ 
			Toast.makeText(context,"入口不可用,请升级小米游戏安全插件到最新版本", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Only -103 and -104 reach loginListener, as FAILURE and SUCCESS; the default branch ignores
	 * every other code. The context argument is not used.
	 */
	public void miLogout(Context context,final OnLoginProcessListener loginListener){
		MiCommplatform.getInstance().miLogout(new com.xiaomi.gamecenter.sdk.OnLoginProcessListener() {   
            public void finishLoginProcess(int code, MiAccountInfo info) { 
                switch (code) {   
                    case -103: 
                    	loginListener.callback(Const.FAILURE, null);  
                        break;    
                    case -104:    
                    	loginListener.callback(Const.SUCCESS, null); 
                        break;    
                    default:  
                        break;  
                } 
            } 
		});
	}
	
	/**
	 * Reduces the exit result of Utils.exitSDK to two outcomes: SUCCESS passes through, any other
	 * status becomes CANCEL, and the message is dropped.
	 */
	public void exitMi(Context context,final OnLoginProcessListener exitListener){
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
