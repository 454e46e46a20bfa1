/*
 * Connects the game to the Wandoujia pay plugin for login, payment, logout and exit.
 * initWandoujiaSDK configures the plugin from the given Bundle and logs in. On success it sends
 * uid, nick and token to the game server and reports the server's verdict. Payment and logout use
 * the account and pay objects held by the single shared instance, and pay results are posted to
 * the main thread before the listener runs.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.net.HttpResponse;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.Utils;
import com.lorvaria.sdk.GameSDK.Const;
import com.wandoujia.sdk.plugin.paydef.LoginCallBack;
import com.wandoujia.sdk.plugin.paydef.PayCallBack;
import com.wandoujia.sdk.plugin.paydef.User;
import com.wandoujia.sdk.plugin.paydef.WandouAccount;
import com.wandoujia.sdk.plugin.paydef.WandouOrder;
import com.wandoujia.sdk.plugin.paydef.WandouPay;
import com.wandoujia.sdk.plugin.paysdkimpl.PayConfig;
import com.wandoujia.sdk.plugin.paysdkimpl.WandouAccountImpl;
import com.wandoujia.sdk.plugin.paysdkimpl.WandouPayImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKWandoujiaChannel {
	private static final String TAG = "SDK_wandoujia";
	/**
	 * Created once with the singleton and reused for both login and logout.
	 */
	private WandouAccount account = new WandouAccountImpl();
	private WandouPay wandoupay = new WandouPayImpl();
	
	private static SDKWandoujiaChannel instance;		
	private SDKWandoujiaChannel(){}
	
	public static SDKWandoujiaChannel getInstance(){
		if(instance==null){
			instance=new SDKWandoujiaChannel();
		}
		return instance;
	}
	/**SDK初始化
	 * 
	 * @param loginSDKListener
	 * 登录成功 callback(1)
	 * 登录失败 callback(2)
	 * 参数错误 callback(4)
	 * 验证失败 callback(5)
	 */
	public void initWandoujiaSDK(final Context context,Bundle initData,final OnLoginProcessListener loginSDKListener){
		Log.w(TAG, "doLogin!");
		// Must run before doLogin; appkeyId and secretkey are read from the passed Bundle, not
		// from GlobalData.
		PayConfig.init(context,initData.getString("appkeyId"),initData.getString("secretkey"));
		account.doLogin((Activity)context, new LoginCallBack(){
			@Override
			public void onError(int code, String msg) {
				Log.e(TAG, msg);
				loginSDKListener.callback(Const.FAILURE, null);
			}
			@Override
			public void onSuccess(User user, int arg1) {
				Log.w("login","success:+"+user);
				user.getUid();
				user.getNick();
				// Joins uid, nick and token with underscores; JSONObject.quote below escapes
				// quotes and backslashes, so a nick containing them still yields valid JSON.
				final String token=user.getUid()+"_"+user.getNick()+"_"+user.getToken();
				String path="{\"mod\":\"user_act\",\"app\":\"wdj\",\"cid\":" +GlobalData.initData.getInt("cid") +
								",\"ua\":\""+Utils.getUA()+"_"+Utils.getSize(context)+"\",\"appid\":"+GlobalData.initData.getInt("moyoAppId")+
								",\"appkey\":\""+GlobalData.initData.getString("moyoAppKey")+"\",\"token\":"+JSONObject.quote(token)+"}";
					 	NetManager.getInstance().httpRequest(path, null, (byte) 3,new HttpResponse(){

							@Override
							public void streamDataArrived(InputStream iStream,
									String url) {
							}					
							@Override
							public void plainDataArrived(
									ByteArrayOutputStream baos) {
							}
							@Override
							public void jsonDataArrived(JSONObject jsonObject) {
								// Same mapping as the UC channel: no JSON gives ERROR, status 1
								// gives SUCCESS with the server's token, status 4 gives OVERTIME,
								// and any other status or a JSON read error gives FAILURE.
								if(jsonObject==null){
									loginSDKListener.callback(Const.ERROR, null);//登录验证失败
								}else{
									try{
										if(jsonObject.getInt("status")==1){
											loginSDKListener.callback(Const.SUCCESS, jsonObject.getString("token"));//登录验证成功
									} else if(jsonObject.getInt("status")==4){
										loginSDKListener.callback(Const.OVERTIME, null);//参数错误
									} else {
										loginSDKListener.callback(Const.FAILURE, null);
									}
								}catch (JSONException e){
									loginSDKListener.callback(Const.FAILURE, null);
									e.printStackTrace();
								}
							}}
						}
					 	);
			}
		});
	}

	/**
	 * 支付
	 * @param context
	 * @param payInfo--支付信息
	 * @param payListener
	 * 返回值
	 * 成功：callback（1)
	 * 失败：callback（2)
	 */
	public void payWDJSDK(final Context context,MoyoPayInfo payInfo,final OnPayProcessListener payListener){
	    // The price is multiplied by 100 for the order, so a price of 6 becomes 600.
	    WandouOrder order = new WandouOrder(GlobalData.initData.getString("appName"), payInfo.getProductName(), payInfo.getPrice()*100);
	    String outTradeNo=payInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+payInfo.getOrderId()+"|"+payInfo.getUserInfo();
		// Strings over 50 characters are cut to their first 49, so a 62-character value becomes 49
		// long; a value of exactly 50 is kept whole.
		if(outTradeNo.length()>50){
			outTradeNo=outTradeNo.substring(0, 49);
		}
	    order.setOut_trade_no(outTradeNo);
	    wandoupay.pay((Activity)context, order, new PayCallBack() {
	    @Override
		public void onSuccess(User arg0, WandouOrder arg1) {
	    	// Both pay callbacks post to the main looper, so the listener runs on the main thread
	    	// whatever thread the plugin calls back on.
	    	Handler h=new Handler(context.getMainLooper());
	    	 h.post(new Runnable(){
        		@Override
				public void run() {
        			payListener.callBack(Const.SUCCESS, null);
        		}
	    	 });
	    }
		@Override
		public void onError(User arg0, WandouOrder arg1) {
			Handler h=new Handler(context.getMainLooper());
	    	 h.post(new Runnable(){
        		@Override
				public void run() {
        			payListener.callBack(Const.FAILURE, null);
        		}
	    	 });
		}
	  });
	}
			
	/**注销
	 * 
	 */
	public void logoutWDJ(Context context,final OnLoginProcessListener logoutListener){
		// A logout error reports ERROR rather than FAILURE.
		account.doLogout(context, new LoginCallBack() {
					@Override
					public void onSuccess(User arg0, int arg1) {
						logoutListener.callback(Const.SUCCESS, null);
					}
					@Override
					public void onError(int arg0, String arg1) {
						logoutListener.callback(Const.ERROR, null);
					}
				});
	}
	/** 退出游戏
	 * 
	 */
	public void exitWDJ(Context context,final OnLoginProcessListener exitListener){
		// Only a confirmation through Utils.exitSDK; no Wandoujia teardown happens here, and any
		// result other than SUCCESS reports CANCEL.
		Utils.exitSDK(context, new OnLoginProcessListener(){
			@Override
			public void callback(int flag, String reserved) {
				if(flag==Const.SUCCESS){
		    		exitListener.callback(Const.SUCCESS, null);
				}else{
					exitListener.callback(Const.CANCEL, null);
				}
			}
		});
	}	
}
