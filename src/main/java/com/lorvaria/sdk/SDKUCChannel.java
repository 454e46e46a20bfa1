/*
 * Bridges the game to the UC game SDK for initialization, login, payment, user center, floating
 * button and exit, and reports each outcome to the project's listener interfaces as Const codes.
 * ucSdkInit must run first, because its init callback leads straight into ucSdkLogin. On success,
 * ucSdkLogin's callback shows the floating button and then checks the UC session id with the
 * game's own server before the caller hears of success. The single shared instance keeps a
 * loginSuccess flag across these callbacks, so a later cancel code is ignored once login has
 * succeeded. Every method casts the given Context to Activity, so callers must pass an Activity.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.net.HttpResponse;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.Logger;
import com.lorvaria.platform.Utils;
import com.lorvaria.sdk.GameSDK.Const;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUCChannel {
	/**
	 * Lazily created by getInstance and shared by all callers.
	 */
	private static SDKUCChannel instance;
	/**
	 * Set true on the first successful UC login and reset only by ucSdkInit; it decides whether
	 * status -600 is reported as a cancel.
	 */
	private boolean loginSuccess=false;
	private SDKUCChannel(){}
	
	/**
	 * The first call creates the instance; every later call returns that same object.
	 */
	public static SDKUCChannel getInstance(){
		if(instance==null){
			instance=new SDKUCChannel();
		}
		return instance;
	}
	
	public void ucSdkInit(final Context context,final Bundle initData,final OnLoginProcessListener loginSDKListener){
		// Reset so that a new init and login cycle can report a cancel again.
		loginSuccess=false;
		// The user cannot dismiss this dialog; it is closed only inside the init callback, after
		// the UC SDK answers.
		final ProgressDialog dialog=ProgressDialog.show(context, "", "正在初始化",true);
		dialog.setCancelable(false);
		try{
			Logger.e("UCGameSDK","############UC_init_1###########");
			GameParamInfo gpi = new GameParamInfo();
			// cpId, gameId and serverId come from the Bundle passed in, while debugMode below is
			// read from GlobalData.initData, so both must be filled before this call.
			gpi.setCpId(initData.getInt("cpId"));
			gpi.setGameId(initData.getInt("gameId"));
			gpi.setServerId(initData.getInt("serverId"));
			Logger.e("UCGameSDK","############UC_init_2###########");
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			Logger.e("UCGameSDK","############UC_init_3###########");
			// Only an exact SCREEN_ORIENTATION_LANDSCAPE request selects landscape; any other
			// value, including unspecified or sensor-based landscape, falls to portrait.
			if(((Activity)context).getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			}else{
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			}
			Logger.e("UCGameSDK","############UC_init_4###########");
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			Logger.e("UCGameSDK","############UC_init_5###########");
			UCGameSDK
			   .defaultSDK()
	           .initSDK(
	                  context,
	                  UCLogLevel.ERROR,
	                  GlobalData.initData.getBoolean("debugMode"),
	                  gpi,
					   new UCCallbackListener<String>() {   
						   @Override
	                         public void callback(int statuscode, String data) {
							   dialog.dismiss();
	                             Logger.e("UCGameSDK","UCGameSDK初始化接口返回数据"+" msg:"+data+",code:"
	                                       +statuscode+",debug:"+GlobalData.initData.getBoolean("debugMode")+"\n");
	                             // Status 0 means init finished and moves straight to login with
	                             // the same listener; any other status ends the flow with FAILURE
	                             // and no login attempt.
	                             switch(statuscode){
	                                 case 0:
	                                	 ucSdkLogin(context,loginSDKListener);
	                                 break;   
	                                 default:
	                                	 loginSDKListener.callback(Const.FAILURE, null);//初始化失败
	                                 break;
	                             }
							   
	                         }  
	           });
		}catch(UCCallbackListenerNullException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void ucSdkLogin(final Context context,final OnLoginProcessListener loginSDKCallBackListener){
		try{
			// The appName value is passed to the UC login as the title for the game-account
			// option.
			String gameAccountTitle = GlobalData.initData.getString("appName");
			final boolean gameAccountEnable = true;
			UCCallbackListener<String> loginCallbackListener=new UCCallbackListener<String>() {  
                @Override
					public void callback(int statuscode, String data) { 
                     Logger.e("UCGameSDK","UCGameSdk登录接口返回数据:code=" + statuscode + ",msg=" + data);
                     // On status 0 the flag is latched before the float button is shown and the
                     // server check starts, so a -600 that arrives later is not turned into a
                     // cancel.
                     if(0 == statuscode){ 
                    	 loginSuccess=true;
                    	 ucSdkFloatButton(context);
                    	 // Builds the JSON request for the game server from cid, the user agent
                    	 // joined to the screen size by an underscore, moyoAppId, moyoAppKey, and
                    	 // the UC session id as token.
                    	 final String path="{\"mod\":\"user_act\",\"app\":\"uc\",\"cid\":"+GlobalData.initData.getInt("cid") +
  						 		",\"ua\":\""+Utils.getUA()+"_"+Utils.getSize(context)+"\",\"appid\":"+GlobalData.initData.getInt("moyoAppId")+
  						 		",\"appkey\":\""+GlobalData.initData.getString("moyoAppKey")+"\",\"token\":\""+UCGameSDK.defaultSDK().getSid()+"\"}";
						 	      NetManager.getInstance().httpRequest(path, null, (byte) 3,new HttpResponse(){
									@Override
									public void streamDataArrived(InputStream iStream, String url) {
									}					
									@Override
									public void plainDataArrived(ByteArrayOutputStream baos) {
									}
									@Override
									public void jsonDataArrived(JSONObject jsonObject) {
										 // Server reply mapping: no JSON gives ERROR; status 1
										 // gives SUCCESS with the server's own token rather than
										 // the UC sid; status 4 gives OVERTIME; any other status,
										 // or a reply missing status or token, gives FAILURE.
										 if(jsonObject==null){
											 loginSDKCallBackListener.callback(Const.ERROR, null);//登录验证失败
										 }else{
											 try {
												 if(jsonObject.getInt("status")==1){
													 loginSDKCallBackListener.callback(Const.SUCCESS, jsonObject.getString("token"));//登录验证成功
												 } else if(jsonObject.getInt("status")==4){
													 loginSDKCallBackListener.callback(Const.OVERTIME, null);//参数错误
												 } else {
												 	loginSDKCallBackListener.callback(Const.FAILURE, null);
												 }
												 
												 } catch (JSONException e) {
												 		 loginSDKCallBackListener.callback(Const.FAILURE, null);
												 		 e.printStackTrace();
												 }
											}
									}
						 	      }
						 	   );
                     }
                     // The three checks are separate ifs, but each tests a different status, so at
                     // most one fires per callback; codes other than 0, -10 and -600 produce no
                     // callback.
                     if(statuscode==-10){
                    	 loginSDKCallBackListener.callback(Const.FAILURE, null);//初始化失败
                     }
                     // With loginSuccess already true a -600 stays silent, so a caller that has
                     // seen SUCCESS never also receives CANCEL from the same cycle.
                     if(statuscode==-600 && !loginSuccess){
                    	 loginSDKCallBackListener.callback(Const.CANCEL, null);//登陆取消
                     }
				 }  
             };
             
             if(gameAccountEnable){
                 // Hook for the game-account login. If username and password differ, ignoring
                 // case, the result is -201. On a match, a non-empty sid from ucSdkSidFetch gives
                 // result 0 with that sid, and an empty sid gives -203.
                 IGameUserLogin gameUserLoginHook = new IGameUserLogin(){
                     public GameUserLoginResult process(String username, String password) {
                         GameUserLoginResult galr = new GameUserLoginResult();
                         if(username.equalsIgnoreCase(password)){
                             String sid = ucSdkSidFetch();
                             if(sid.length() > 0){
                               galr.setLoginResult(0);
                               galr.setSid(sid);
                          }else{
                               galr.setLoginResult(-203);
                               galr.setSid("");
                          }
                         }else{
                             galr.setLoginResult(-201);
                         }
                         return galr;
                     }
                 };
                 UCGameSDK.defaultSDK().login(((Activity)context), loginCallbackListener, gameUserLoginHook , gameAccountTitle );
             }else{
                 UCGameSDK.defaultSDK().login(((Activity)context), loginCallbackListener);
             }
		}catch(UCCallbackListenerNullException e){
			// Only the null-listener exception is caught here; the login listener is not called,
			// so the caller receives no result in that case.
			Logger.e("UC_SDK", "初始化登录失败");
			e.printStackTrace();
		}
	}
	
	/**
	 * Optional fields are copied only when non-null and non-empty, so an absent value leaves the
	 * PaymentInfo default instead of an empty string.
	 */
	public void ucSdkPay(final Context context,final MoyoPayInfo payInfo,final OnPayProcessListener payListener){
		//构建编辑支付参数及下单
		PaymentInfo paymentInfo = new PaymentInfo();
		if(payInfo.getRoleId()!=null && !"".equals(payInfo.getRoleId())){
			paymentInfo.setRoleId(payInfo.getRoleId());
		}
		if(payInfo.getRoleName()!=null && !payInfo.getRoleName().equals("")){
			paymentInfo.setRoleName(payInfo.getRoleName());
		}
		if(payInfo.getLv()!=null && !payInfo.getLv().equals("")){
			paymentInfo.setGrade(payInfo.getLv());
		}
		if(payInfo.getUserInfo()!=null && !payInfo.getUserInfo().equals("")){
			// Custom info is mid|moyoAppId|cid||userInfo with the fourth slot left empty; for
			// example mid 7, moyoAppId 100, cid 3 and userInfo "a" give "7|100|3||a", and without
			// userInfo the result is "7|100|3||".
			paymentInfo.setCustomInfo(payInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+"|"+payInfo.getUserInfo());
		}else{
			paymentInfo.setCustomInfo(payInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+"|");
		}
		if(payInfo.getServerId()!=null && !payInfo.getServerId().equals("")){
			// Runs before the try block, so a non-numeric server id throws NumberFormatException
			// to the caller and no payment starts.
			paymentInfo.setServerId(Integer.parseInt(payInfo.getServerId()));
		}
		paymentInfo.setAmount(payInfo.getPrice());
		 // 调用支付接口
        try {
            UCGameSDK.defaultSDK().pay(context,
					paymentInfo,
					new UCCallbackListener<OrderInfo>() {
                                @Override
                                public void callback(int statuscode,
                                            OrderInfo orderInfo) {
                                    String texts = "";
                                    // -500 reports CANCEL and -10 reports FAILURE; 0 reports
                                    // SUCCESS with the UC order id only when orderInfo is present;
                                    // any other code, or 0 with null orderInfo, calls no listener.
                                    switch (statuscode) {
                                    case -500:
                                            texts += "UCGameSDK支付界面退出\n";
                                            payListener.callBack(Const.CANCEL, null);
                                            Log.e("UCGameSDK", texts);
                                            break;
                                    case -10:
                                            texts += "UCGameSDK调用支付接口失败，未初始化\n";
                                            Log.e("UCGameSDK", texts);
                                            payListener.callBack(Const.FAILURE, null);
                                            break;
                                    case 0:
                                            if (orderInfo != null) {
                                                    texts = orderInfo.getOrderAmount()+ ","
                                                                    + orderInfo.getOrderId()
                                                                    + ","
                                                                    + orderInfo.getPayWay();
                                                    Log.d("UCGameSDK", "UCGameSDK调用支付下订单成功。支付回调信息＝"
                                                                    + texts);
                                                            payListener.callBack(Const.SUCCESS, orderInfo.getOrderId());
                                            }
                                            break;
                                    }
                                }                       
            });
            
        } catch (Exception e) {
        	// A failure to start payment is only logged; payListener is not called.
        	Log.e("UCGameSDK", "UCGameSDK支付接口调用异常", e);
        }
	}
	
	/**
	 * Opens the UC user center; its result code is ignored, and a null-listener exception is
	 * caught with no report to the caller.
	 */
	public void ucEnterUserCenter(final Context context){
		try{
	    	UCGameSDK
	    	.defaultSDK()
	    	.enterUserCenter(context,
	    			new UCCallbackListener<String>() {           
	                   @Override
	                         public void callback(int statuscode,String data) {
	                   }              
	        }); 
		}catch(UCCallbackListenerNullException e){
		}
	}
	
	/**
	 * The button is created and shown through runOnUiThread, so this may be called from an SDK or
	 * network callback thread, as ucSdkLogin does.
	 */
	public void ucSdkFloatButton(final Context context){
		((Activity) context).runOnUiThread(new Runnable(){
		public void run() {
		try {
			UCGameSDK.defaultSDK().createFloatButton(((Activity)context),new UCCallbackListener<String>(){           
		            @Override
		            public void callback(int statuscode, String data) {
		            	Log.d("SelectServerActivity`floatButton Callback", "statusCode == "
		            	+ statuscode + "  data == " + data);
		            	}
	            }); 
			// Showing depends on the button created just above; if creation throws, control jumps
			// to the catch and this call is skipped.
			UCGameSDK.defaultSDK().showFloatButton(((Activity)context), 100.0, 50.0, true);    
		} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();   
		} catch (UCFloatButtonCreateException e) {
		    e.printStackTrace();  
		}
	    	}});
		}
	
	/**
	 * Removes the float button created by ucSdkFloatButton.
	 */
	public void ucDestoryFloatButton(final Context context){
		UCGameSDK.defaultSDK().destoryFloatButton((Activity)context);
	}
	
	/**
	 * Asks the player through Utils.exitSDK; only on SUCCESS does it remove the float button and
	 * shut down the UC SDK before reporting SUCCESS, otherwise it reports CANCEL and leaves the
	 * SDK running.
	 */
	public void ucSdkExit(final Context context,final OnLoginProcessListener exitListener){
		Utils.exitSDK(context, new OnLoginProcessListener(){
			@Override
			public void callback(int flag, String reserved) {
				if(flag==Const.SUCCESS){
					UCGameSDK.defaultSDK().destoryFloatButton((Activity)context);
					UCGameSDK.defaultSDK().exitSDK();
		    		exitListener.callback(Const.SUCCESS, null);
				}else{
					exitListener.callback(Const.CANCEL, null);
				}
			}
		});
		
	}
	
	private String ucSdkSidFetch() {
		return "";
	}
	
}
