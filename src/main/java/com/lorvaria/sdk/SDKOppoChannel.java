/*
 * Drives GameCenterSDK for init, login, payment, the floating sprite and exit, and reports through
 * the game's Const codes. Login runs as a chain: doLogin, then doGetUserInfo, then the access
 * token is split into token and secret and exchanged with the game server in getToken. resume and
 * pause show and hide the sprite. Each SDK call that takes an Activity casts the context it is
 * given.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.net.HttpResponse;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.Utils;
import com.lorvaria.sdk.GameSDK.Const;
import com.nearme.gamecenter.open.api.ApiCallback;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.nearme.gamecenter.open.api.PayInfo;
import com.nearme.oauth.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OppoSDK
 *
 */
public class SDKOppoChannel {
	private static SDKOppoChannel instance = null;

	private SDKOppoChannel() {}

	public static SDKOppoChannel getInstance() {
		if (instance == null) {
			instance = new SDKOppoChannel();
		}
		return instance;
	}
	
	/**
	 * Sets the static debug and orientation flags before calling GameCenterSDK.init, then reports
	 * SUCCESS at once without waiting for any SDK result. appKey and secretKey come from data, and
	 * the flags come from GlobalData.initData.
	 */
	public void initOppoSDK(final Context context,final Bundle data,final OnLoginProcessListener initListener){

		GameCenterSettings mSettings = new GameCenterSettings(data.getString("appKey"), data.getString("secretKey")) {

			@Override
			public void onForceUpgradeCancel() {

			}

			@Override
			public void onForceReLogin() {
			}
		};
		
		if(GlobalData.initData.getBoolean("debugMode")){
			GameCenterSettings.isDebugModel = true;
		}else{
			GameCenterSettings.isDebugModel = false;
		}
		
		// An sdkType of 1 sets isOritationPort to true and any other value sets it to false.
		if(GlobalData.initData.getInt("sdkType") == 1){
			GameCenterSettings.isOritationPort = true;
		}else{
			GameCenterSettings.isOritationPort = false;
		}
		GameCenterSDK.init(mSettings, context);

		initListener.callback(Const.SUCCESS, null);
	}
	
	public void loginOppoSDK(final Context context,final OnLoginProcessListener loginListener){
		GameCenterSDK.getInstance().doLogin(new ApiCallback() {

			@Override
			public void onSuccess(String resultMsg, int resultCode) {

				// Only result code 1001 goes on to fetch user info; other success codes give no
				// callback.
				if (resultCode == 1001) {
					GameCenterSDK.getInstance().doGetUserInfo(new ApiCallback() {

						@Override
						public void onSuccess(final String resultMsg, int resultCode) {

							new UserInfo(resultMsg);
							String token = GameCenterSDK.getInstance().doGetAccessToken();
							// The access token is split on '=': the second piece up to its first
							// '&' is the token and the third piece is the secret. For
							// "oauth_token=T1&oauth_token_secret=S1" this gives T1 and S1, which
							// are sent as "T1|S1".
							String[] strs = token.split("=");
							String oauth_token = strs[1].substring(0, strs[1].indexOf("&"));
							String oauth_token_secret =  strs[2];
							String oToken = oauth_token+"|"+oauth_token_secret;
							getToken(context,oToken,loginListener);

						}

						@Override
						public void onFailure(String resultMsg, int resultCode) {
							loginListener.callback(Const.ERROR, null);
						}

					}, (Activity) context);
				}
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {
				// 1008 becomes CANCEL and every other failure becomes ERROR; both pass resultMsg
				// as the message.
				if (resultCode == 1008) {
					loginListener.callback(Const.CANCEL, resultMsg);
				} else {
					loginListener.callback(Const.ERROR, resultMsg);
				}
			}
		}, (Activity) context);
	}
	
	/**
	 * Same response mapping as the other channels: null maps to 5, status 1 passes the token,
	 * status 4 maps to 4, and any other status or a parse error maps to 2.
	 */
	private void getToken(Context context,String token,final OnLoginProcessListener loginListener){
		// Same JSON request body as the MiCommplatform exchange, with app set to oppo and the
		// token in the form token|secret.
		String path = "{\"mod\":\"user_act\",\"app\":\"oppo\",\"cid\":"+GlobalData.initData.getInt("cid")+",\"ua\":\""+Utils.getUA()+"_"+Utils.getSize(context)+"\",\"appid\":"+GlobalData.initData.getInt("moyoAppId")+",\"appkey\":\""+GlobalData.initData.getString("moyoAppKey")+"\",\"token\":\""+token+"\"}";
		
		NetManager.getInstance().httpRequest(path, null, (byte) 3,
				new HttpResponse() {
					public void jsonDataArrived(JSONObject json) {
						try {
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
	}
	
	public void payOppoSDK(final Context context,MoyoPayInfo moyoPayInfo,final OnPayProcessListener payListener){
		// The price is multiplied by 100 to turn it into fen, so 6 becomes 600. The attach string
		// is mid|moyoAppId|cid, then an empty field, then userInfo, as in 7|100|3||x.
		PayInfo payInfo = new PayInfo(moyoPayInfo.getOrderId(), moyoPayInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+"|"+moyoPayInfo.getUserInfo(), moyoPayInfo.getPrice()*100);//单位是分
		payInfo.setProductDesc("");
		payInfo.setProductName(moyoPayInfo.getProductName());
		payInfo.setCallbackUrl("http://open.game-vendor.example/dialog.php?mod=pay_act&app=oppo");
		
		// Any SDK success becomes SUCCESS and any failure becomes FAILURE; the result code and
		// message are not passed on.
		GameCenterSDK.getInstance().doNormalKebiPayment(new ApiCallback() {
		
			@Override
			public void onSuccess(String resultMsg, int resultCode) {
				payListener.callBack(Const.SUCCESS, null);
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {
				payListener.callBack(Const.FAILURE, null);
			}
		}, payInfo, (Activity) context);
		
	}
	
	/**
	 * Registers the context with GameCenterSDK before showing the floating sprite, and pause hides
	 * it again; both need an Activity as context.
	 */
	public void resume(Context context) {
		GameCenterSDK.setmCurrentContext(context);
		GameCenterSDK.getInstance().doShowSprite((Activity) context);
    }

    public void pause(Context context) {
    	GameCenterSDK.getInstance().doDismissSprite((Activity) context);
    }
    
    /**
     * SUCCESS from Utils.exitSDK passes through and any other status becomes CANCEL.
     */
    public void exitOppoSDK(Context context,final OnLoginProcessListener exitListener){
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
