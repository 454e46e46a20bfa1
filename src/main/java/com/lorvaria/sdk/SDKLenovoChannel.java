/*
 * Connects the Lenovo account SDK (LenovoGameSdk) and payment SDK (SDKApi) to the game's listeners
 * through a lazily created singleton. initLenovoSDK starts account init and logs in once init
 * finishes. The first run uses quickLogin, and getStData is used once the static isLogin flag has
 * been set. A usable result is sent with the realm to the game server, and the server's JSON
 * status is mapped to Const codes. payLenovoSDK reads appId and appKey from GlobalData.initData,
 * not from the init bundle.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.lenovo.lsf.account.PsAuthenServiceL;
import com.lenovo.lsf.open.LenovoGameSdk;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.mpay.tools.PayRequest;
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

public class SDKLenovoChannel {
    private static SDKLenovoChannel instance;
    /**
     * Static, so it lasts for the process; it is set true when the SDK returns a usable result,
     * and nothing in this class sets it back to false.
     */
    private static boolean isLogin = false;
    private SDKLenovoChannel() {  
    }  
    public static SDKLenovoChannel getInstance() {  
    	if (instance == null) {                         //判断instance是否为空
    		instance = new SDKLenovoChannel();    		
    	} 
    	return instance; 
    }
    
    public void initLenovoSDK(final Context context,Bundle initConfig,final OnLoginProcessListener loginListener){
		// options is used only by the quickLogin branch; the getStData branch passes false
		// instead.
		Bundle options = new Bundle();
		options.putBoolean("isShowWelcome", true);
		LenovoGameSdk.init(context, new PsAuthenServiceL.OnInitFinishListener() {
			
			@Override
			public void onInitFinish() {
				// The first login in a process goes through quickLogin; later calls use getStData.
				if(!isLogin){
					LenovoGameSdk.quickLogin(context, new LenovoGameSdk.OnAuthenListener() {
					
						@Override
						public void onFinished(boolean isSuccess, String resultInfo) {
							if(isSuccess){
								// resultInfo is checked in order: the literal cancel gives CANCEL,
								// a value starting with USS gives ERROR, and anything else is sent
								// to the server.
								if (resultInfo.equals("cancel")) {
									loginListener.callback(Const.CANCEL, null);
								}else if(resultInfo.substring(0, 3).equals("USS")){
									loginListener.callback(Const.ERROR, null);
								}else{
									// The flag is set before the server replies, so a later call
									// uses getStData even if the server rejects this login.
									isLogin = true;						
									// getRealm supplies the first part of the token, placed before
									// the pipe.
									String aid = LenovoGameSdk.getRealm(context);
									//验证成功  token:aid+"|"+resultInfo
									String url = "{\"mod\":\"user_act\",\"app\":\"lenovo\",\"cid\":"+GlobalData.initData.getInt("cid")+",\"ua\":\""+Utils.getUA()+"_"+Utils.getSize(context)+"\",\"appid\":"+GlobalData.initData.getInt("moyoAppId")+",\"appkey\":\""+GlobalData.initData.getString("moyoAppKey")+"\",\"token\":\""+aid+"|"+resultInfo+"\"}";					
									// Only jsonDataArrived reports: null gives ERROR, status 1
									// gives SUCCESS with the server token, status 4 gives
									// OVERTIME, and any other status or a JSON error gives
									// FAILURE.
									NetManager.getInstance().httpRequest(url, null, (byte) 3, new HttpResponse() {
										
										@Override
										public void streamDataArrived(InputStream inputStream, String statusCode) {
										
										}
										
										@Override
										public void plainDataArrived(ByteArrayOutputStream responseErrorContent) {
										
										}
										
										@Override
										public void jsonDataArrived(JSONObject jsonElement) {
											if (jsonElement == null) {
												loginListener.callback(Const.ERROR, null);
											}else {
												try {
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
								}
							}else{
								// An isSuccess of false from the SDK is reported as FAILURE, not
								// CANCEL.
								loginListener.callback(Const.FAILURE, null);
							}								
						}
					},options);
				}else{
					// The result handling here matches the quickLogin branch above, including
					// setting isLogin.
					LenovoGameSdk.getStData(context, new LenovoGameSdk.OnAuthenListener() {
					
						@Override
						public void onFinished(boolean isSuccess, String resultInfo) {
							if (isSuccess) {
								if (resultInfo.equals("cancel")) {
									loginListener.callback(Const.CANCEL, null);
								}else if(resultInfo.substring(0, 3).equals("USS")){
									loginListener.callback(Const.ERROR, null);
								}else{
									isLogin = true;						
									String aid = LenovoGameSdk.getRealm(context);
									//验证成功  token:aid+"|"+resultInfo
									String url = "{\"mod\":\"user_act\",\"app\":\"lenovo\",\"cid\":"+GlobalData.initData.getInt("cid")+",\"ua\":\""+Utils.getUA()+"_"+Utils.getSize(context)+"\",\"appid\":"+GlobalData.initData.getInt("moyoAppId")+",\"appkey\":\""+GlobalData.initData.getString("moyoAppKey")+"\",\"token\":\""+aid+"|"+resultInfo+"\"}";					
									NetManager.getInstance().httpRequest(url, null, (byte) 3, new HttpResponse() {
										
										@Override
										public void streamDataArrived(InputStream inputStream, String statusCode) {
										
										}
										
										@Override
										public void plainDataArrived(ByteArrayOutputStream responseErrorContent) {
										
										}
										
										@Override
										public void jsonDataArrived(JSONObject jsonElement) {
											if (jsonElement == null) {
												loginListener.callback(Const.ERROR, null);
											}else {
												try {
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
								}
							}else{
								loginListener.callback(Const.FAILURE, null);
							}
						}
					},false);
				}
			}
		});

		//初始化SDK
		SDKApi.init((Activity)context, initConfig.getInt("sdkType"), initConfig.getString("appId"));
	}
	
	/**
	 * Only registers a finish listener and does not start a logout; a finished logout is reported
	 * as CANCEL, not SUCCESS.
	 */
	public void logoutLenovo(final OnLoginProcessListener logoutListener){		
		LenovoGameSdk.setLogoutFinishListener(new LenovoGameSdk.OnLogoutFinishListener() {
			
			@Override
			public void onLogoutFinish() {
				logoutListener.callback(Const.CANCEL, null);
			}
		});	
	}	
	
	/**
	 * Builds a PayRequest, signs it with appKey and starts payment, then checks any returned
	 * signature with PayRequest.isLegalSign before it reports SUCCESS.
	 */
	public void payLenovoSDK(final Context context,MoyoPayInfo moyoPayInfo,final OnPayProcessListener payListener){
		SDKApi.preGettingData((Activity)context, GlobalData.initData.getString("appId"));
		PayRequest data = new PayRequest();
		data.addParam("appid", GlobalData.initData.getString("appId"));
		data.addParam("waresid", moyoPayInfo.getWaresId());
		data.addParam("exorderno", moyoPayInfo.getOrderId());
		// The price is sent multiplied by 100, e.g. a getPrice of 6 is sent as 600.
		data.addParam("price", moyoPayInfo.getPrice()*100);
		// Unlike the Downjoy and DuoKu layouts, the fourth field holds the order id:
		// mid|moyoAppId|cid|orderId|userInfo, e.g. 7|100|3|o1|u.
		data.addParam("cpprivateinfo", moyoPayInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+moyoPayInfo.getOrderId()+"|"+moyoPayInfo.getUserInfo());
		// startPay receives this signed string, so every parameter must be added before the
		// signing step.
		String signData = data.genSignedUrlParamString(GlobalData.initData.getString("appKey"));
		SDKApi.startPay((Activity)context, signData, new IPayResultCallback() {
			
			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				// 1001: 支付成功, 1003: 取消支付
				if (1001 == resultCode) {
					//sign不为空需要验证
					if (signvalue == null) {
						Toast.makeText(context, "没有签名值", Toast.LENGTH_SHORT).show();
						payListener.callBack(Const.FAILURE, null);
					} else {
						
						// A 1001 result counts as SUCCESS only if signvalue is present and
						// verifies against appKey; a missing or failing signature shows a toast
						// and reports FAILURE.
						boolean isLegal = PayRequest.isLegalSign(signvalue,GlobalData.initData.getString("appKey"));
						if (isLegal) {
							// SUCCESS carries no order id on this channel.
							payListener.callBack(Const.SUCCESS, null);
						} else {
							Toast.makeText(context,"支付成功，但是验证签名失败", Toast.LENGTH_SHORT).show();
							payListener.callBack(Const.FAILURE, null);
						}
					}
				} else if (1003 == resultCode) {
					payListener.callBack(Const.CANCEL, null);
				} else {
					// Any code other than 1001 and 1003 is reported as FAILURE.
					payListener.callBack(Const.FAILURE, null);
				}
			}
		});		
	}
	/**
	 * LenovoGameSdk.exit runs only after Utils.exitSDK reports SUCCESS; any other status becomes
	 * CANCEL.
	 */
	public void exitLenovoSDK(Context context,final OnLoginProcessListener quitListener) {
		Utils.exitSDK(context, new OnLoginProcessListener() {
			
			@Override
			public void callback(int status, String token) {
				if(status==Const.SUCCESS){
					LenovoGameSdk.exit();
					quitListener.callback(Const.SUCCESS,null);
				}else {
					quitListener.callback(Const.CANCEL, null);
				}
			}
		});
	}
}
