/*
 * Routes a game's SDK calls to whichever channel integration GlobalData.curCh selects, after
 * loading that channel's settings into the shared GlobalData.initData bundle. initSDK reads a
 * center id and an encrypted JSON config from assets, copies the current channel's keys into
 * initData and reports through the listener. loginSDK, pay, logout, quit and the other entry
 * points switch on the same curCh and hand off to a per-channel singleton, so initSDK is expected
 * to run before them. The class also registers a WeChat API handle for text sharing, opens an SMS
 * composer, and keeps per-process visit counts and average durations for named actions, which quit
 * logs as JSON.
 */
package com.lorvaria.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.platform.DESCoder;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏SDK Facade类
 */
public class GameSDK {
	
	/**
	 * Asset whose text after the first colon is the center id; initSDK and loginSDK both parse it
	 * into initData under "cid".
	 */
	private static final String MOYO_LTD="lorvaria.ltd";//cid所在文件
	/**
	 * Asset holding the encrypted channel config; initSDK decrypts it with the "moyoAppKey" value
	 * and then reads one JSON block per channel.
	 */
	private static final String MOYO_SDK_JSON="Moyo_SDK.json";//SDK各项参数配置文件

	/**
	 * Created by getInstance on first use; the private constructor means no other instance is made
	 * here.
	 */
	private static GameSDK instance;
	/**
	 * Assigned only in initSDK, so isWXAppInstalled and sendToWX need initSDK to have run first.
	 */
	private static IWXAPI api;
	
	/**
	 * Four parallel lists indexed together: name i, visit count i, average stay in seconds i and
	 * the millisecond stamp of the latest entry i. They are static, so they persist for the life of
	 * the process.
	 */
	private static ArrayList<String> actionName=new ArrayList<String>();
	/**
	 * Visit count per name, starting at 1 on first entry; quitAction divides by it to keep a
	 * running average.
	 */
	private static ArrayList<Integer> actionNum=new ArrayList<Integer>();//统计重复进入退出动作记录
	/**
	 * Average stay per name in whole seconds, 0 until the first quitAction for that name.
	 */
	private static ArrayList<Integer> actionTime=new ArrayList<Integer>();
	/**
	 * Overwritten on every enterAction, so a quit always measures from the latest entry of that
	 * name.
	 */
	private static ArrayList<Long> actionInTime=new ArrayList<Long>();
	/**
	 * Scratch stamps shared by enterAction and quitAction; quitAction resets both to 0 when it
	 * finishes.
	 */
	private static long inActionTime=0;
	private static long outActionTime=0;
	
	private GameSDK() {
		
	}

	/**
	 * The first call creates the instance and every later call returns that same object.
	 */
	public static GameSDK getInstance() {
		if (instance == null) {
			instance = new GameSDK();
		}
		return instance;
	}
	
	/**
	 * 初始化SDK
	 */
	public void initSDK(Context context, Bundle initData, final OnLoginProcessListener initListener){
		// The text is cut after the first colon, so "cid:1007" gives "1007" and then 1007; with no
		// colon indexOf returns -1, so the whole text is kept.
		String cidContent=Utils.getFromAssets(context, MOYO_LTD);//读取中心ID
		String cid=cidContent.substring(cidContent.indexOf(":")+1,cidContent.length());
		// An empty id stores -1; non-numeric text makes parseInt throw NumberFormatException,
		// which this method does not catch.
		if(cid.equals("")){
			GlobalData.initData.putInt("cid", -1);
		}else{
			GlobalData.initData.putInt("cid", Integer.parseInt(cid));
		}
		//微信SDK注册
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		//各渠道初始化参数获取
		String dataStr = Utils.getFromAssets(context, MOYO_SDK_JSON);
		// An empty read is treated as a missing file: the listener gets ERROR and no channel setup
		// happens.
		if(dataStr.equals("")) {
			initListener.callback(Const.ERROR, null);
			Log.e("GAME_SDK", MOYO_SDK_JSON+"文件读取失败");
		}else{
			byte[] data;
			String jsonStr=null;
			try {
				// The key comes from "moyoAppKey", which must already be in GlobalData.initData
				// before initSDK runs. If decryption throws, the listener gets ERROR and nothing
				// is parsed.
				data=DESCoder.decrypt(dataStr.getBytes(), GlobalData.initData.getString("moyoAppKey"));
				// The decrypted bytes are decoded with the platform default charset.
				jsonStr=new String(data);
			} catch (Exception e1) {
				Log.e("GAME_SDK", MOYO_SDK_JSON+"文件读取失败");
				e1.printStackTrace();
				initListener.callback(Const.ERROR, null);
				return;
			}
			
			try {
				JSONObject jsonInit = new JSONObject(jsonStr);
				JSONObject json;
				// The config holds one block per channel, keyed by the channel number as a decimal
				// string, so channel 22 reads the "22" object. A missing block or key throws
				// JSONException, and the listener then gets ERROR.
				json=jsonInit.getJSONObject(GlobalData.curCh+"");
				// Most branches copy their keys into initData and report SUCCESS directly;
				// CH_ANZHI, CH_DUOKU and CH_OPPO instead pass initData and the listener to their
				// channel's own init, which reports the result. Any other channel value reaches
				// default and returns without calling initListener.
				switch (GlobalData.curCh) {
				case Const.CH_UC:
					// getInt coerces numeric JSON strings, but a value that is not a number throws
					// JSONException and ends in ERROR, as for a missing key.
					GlobalData.initData.putInt("cpId", json.getInt("cpId"));
					GlobalData.initData.putInt("gameId", json.getInt("gameId"));
					GlobalData.initData.putInt("serverId", json.getInt("serverId"));
					initListener.callback(Const.SUCCESS, null);
					break;
				case Const.CH_DJ:
					GlobalData.initData.putString("merchantId", json.getString("merchantId"));
					GlobalData.initData.putString("appId", json.getString("appId"));
					GlobalData.initData.putString("serverSeqNum", json.getString("serverSeqNum"));
					GlobalData.initData.putString("appKey", json.getString("appKey"));
					initListener.callback(Const.SUCCESS, null);
					break;
				case Const.CH_91:
					GlobalData.initData.putString("appId", json.getString("appId"));
					GlobalData.initData.putString("appKey", json.getString("appKey"));
					initListener.callback(Const.SUCCESS, null);
					break;
				case Const.CH_XIAOMI:
					GlobalData.initData.putInt("appId", json.getInt("appId"));
					GlobalData.initData.putString("appKey", json.getString("appKey"));
					GlobalData.initData.putInt("appType", json.getInt("appType"));
					initListener.callback(Const.SUCCESS, null);
					break;
				case Const.CH_WALI:
					GlobalData.initData.putInt("appId", json.getInt("appId"));
					GlobalData.initData.putString("appKey", json.getString("appKey"));
					GlobalData.initData.putInt("appType", json.getInt("appType"));
					GlobalData.initData.putInt("payMode", json.getInt("payMode"));
					initListener.callback(Const.SUCCESS, null);
					break;
				case Const.CH_ANZHI:
					GlobalData.initData.putString("appKey", json.getString("appKey"));
					GlobalData.initData.putString("appSecret", json.getString("appSecret"));
					GlobalData.initData.putString("name", json.getString("name"));
					SDKAnzhiChannel.getInstance().initAnzhiSDK(context, GlobalData.initData ,initListener);
					break;
				case Const.CH_360:
					// Orientation comes from "sdkType", which the caller must put in initData: 0
					// means landscape, any other value portrait. Bundle.getInt returns 0 for an
					// absent key, so a missing value also gives landscape.
					if(GlobalData.initData.getInt("sdkType")==0){
						GlobalData.initData.putBoolean("isLandScape", true);
					}else{
						GlobalData.initData.putBoolean("isLandScape", false);
					}
					GlobalData.initData.putBoolean("isTransparent", json.getBoolean("isTransparent"));
					initListener.callback(Const.SUCCESS, null);
					break;
				case Const.CH_WDJ:
					GlobalData.initData.putString("appkeyId", json.getString("appkeyId"));
					GlobalData.initData.putString("secretkey", json.getString("secretkey"));
					initListener.callback(Const.SUCCESS, null);
					break;
				case Const.CH_91DJ:
					GlobalData.initData.putString("appId", json.getString("appId"));
					GlobalData.initData.putString("appKey", json.getString("appKey"));
					initListener.callback(Const.SUCCESS, null);
					break;
				case Const.CH_MOYO:
					GlobalData.initData.putString("appId", json.getString("appId"));
					GlobalData.initData.putString("appKey", json.getString("appKey"));
					initListener.callback(Const.SUCCESS, null);
					break;
				case Const.CH_LENOVO:
					GlobalData.initData.putString("appId", json.getString("appId"));
					GlobalData.initData.putString("appKey", json.getString("appKey"));
					initListener.callback(Const.SUCCESS, null);
					break;
				case Const.CH_HUAWEI:
					GlobalData.initData.putString("appId", json.getString("appId"));
					GlobalData.initData.putString("userID", json.getString("userID"));
					GlobalData.initData.putString("rsa_private", json.getString("rsa_private"));
					GlobalData.initData.putString("rsa_public", json.getString("rsa_public"));
					initListener.callback(Const.SUCCESS, null);
					break;
				case Const.CH_DUOKU:
					GlobalData.initData.putString("appId", json.getString("appId"));
					GlobalData.initData.putString("appKey", json.getString("appKey"));
					SDKDuoKuChannel.getInstance().initDuokuSDK(context, GlobalData.initData ,initListener);
					break;
				case Const.CH_OPPO:
					GlobalData.initData.putString("appId", json.getString("appId"));
					GlobalData.initData.putString("appKey", json.getString("appKey"));
					GlobalData.initData.putString("secretKey", json.getString("secretKey"));
					SDKOppoChannel.getInstance().initOppoSDK(context, GlobalData.initData ,initListener);
					break;
				case Const.CH_91ND:
					GlobalData.initData.putInt("appId", json.getInt("appId"));
					GlobalData.initData.putString("appKey", json.getString("appKey"));
					initListener.callback(Const.SUCCESS, null);
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				// Reached for a missing channel block, a missing or wrongly typed key, or
				// decrypted text that is not valid JSON.
				Log.e("GAME_SDK", "初始化失败");
				e.printStackTrace();
				initListener.callback(Const.ERROR, null);
			}
		}
	}
	
	/**
	 * 登录SDK(调用各渠道登录接口)
	 */
	public void loginSDK(Context context, OnLoginProcessListener loginListener){
		// Re-reads the center id the same way initSDK does, so "cid" is set even when login runs
		// without initSDK having parsed it.
		String cidContent=Utils.getFromAssets(context, MOYO_LTD);//读取中心ID
		String cid=cidContent.substring(cidContent.indexOf(":")+1,cidContent.length());
		if(cid.equals("")){
			GlobalData.initData.putInt("cid", -1);
		}else{
			GlobalData.initData.putInt("cid", Integer.parseInt(cid));
		}
		
		// Each branch hands the initData filled by initSDK to its channel. CH_ANZHI and CH_OPPO
		// were already initialised in initSDK, so their branches only log in. Unlisted channels do
		// nothing and loginListener is never called.
		switch(GlobalData.curCh){
		case Const.CH_UC:
			SDKUCChannel.getInstance().ucSdkInit(context, GlobalData.initData, loginListener);
			break;
		case Const.CH_DJ:
			SDKDJChannel.getInstance().initDJSdk(context, GlobalData.initData, loginListener);
			break;
		case Const.CH_91:
			SDK91Channel.getInstance().init91SDK(context, GlobalData.initData, loginListener);
			break;
		case Const.CH_XIAOMI:
			SDKMIChannel.getInstance().miSdkInit(context, GlobalData.initData, loginListener);
			break;
		case Const.CH_WALI:
			SDKWaliChannel.getInstance().waliSdkInit(context, GlobalData.initData, loginListener);
			break;
		case Const.CH_ANZHI:
			SDKAnzhiChannel.getInstance().loginAnzhiSDK(context, loginListener);
			break;
		case Const.CH_360:
			SDK360Channel.getInstance().init360SDK(context, GlobalData.initData, loginListener);
			break;
		case Const.CH_WDJ:
			SDKWandoujiaChannel.getInstance().initWandoujiaSDK(context, GlobalData.initData, loginListener);
			break;
		case Const.CH_91DJ:
			SDK91DJChannel.getInstance().init91DJSDK(context, GlobalData.initData, loginListener);
			break;
		case Const.CH_MOYO:
			SDKMoyoChannel.getInstance().moyoSDKLogin(context,GlobalData.initData,loginListener);
			break;
		case Const.CH_LENOVO:
			SDKLenovoChannel.getInstance().initLenovoSDK(context, GlobalData.initData, loginListener);
			break;
		case Const.CH_HUAWEI:
			SDKHuaWeiChannel.getInstance().initHuaWeiSDK(context, GlobalData.initData, loginListener);
			break;
		case Const.CH_DUOKU:
			SDKDuoKuChannel.getInstance().loginDuoKuSDK(context, GlobalData.initData ,loginListener);
			break;
		case Const.CH_OPPO:
			SDKOppoChannel.getInstance().loginOppoSDK(context, loginListener);
			break;
		case Const.CH_91ND:
			SDK91NDChannel.getInstance().init91NDSDK(context, GlobalData.initData, loginListener);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 支付(调用各渠道支付接口)
	 */
	public void pay(final Context context, MoyoPayInfo pinfo, OnPayProcessListener payListener){
		// pinfo and payListener go straight to the channel code; unlisted channels return without
		// calling payListener.
		switch(GlobalData.curCh){
		case Const.CH_UC:
			SDKUCChannel.getInstance().ucSdkPay(context, pinfo, payListener);
			break;
		case Const.CH_DJ:
			SDKDJChannel.getInstance().payDJSDK(context, pinfo, payListener);
			break;
		case Const.CH_91:
			SDK91Channel.getInstance().pay91SDK(context, pinfo, payListener);
			break;
		case Const.CH_XIAOMI:
			SDKMIChannel.getInstance().miSdkPay(context, pinfo, payListener);
			break;
		case Const.CH_WALI:
			SDKWaliChannel.getInstance().waliSdkPay(context, pinfo, payListener);
			break;
		case Const.CH_ANZHI:
			SDKAnzhiChannel.getInstance().payAnzhiSDK(context, pinfo, payListener);
			break;
		case Const.CH_360:
			SDK360Channel.getInstance().pay360SDK(context, pinfo, payListener);
			break;
		case Const.CH_WDJ:
			SDKWandoujiaChannel.getInstance().payWDJSDK(context, pinfo, payListener);
			break;
		case Const.CH_91DJ:
			SDK91DJChannel.getInstance().pay91DJSDK(context, pinfo, payListener);
			break;
		case Const.CH_MOYO:
			SDKMoyoChannel.getInstance().moyoSDKPay(context, pinfo, payListener);
			break;
		case Const.CH_LENOVO:
			SDKLenovoChannel.getInstance().payLenovoSDK(context, pinfo, payListener);
			break;
		case Const.CH_HUAWEI:
			SDKHuaWeiChannel.getInstance().payHuaweiSDK(context, pinfo, payListener);
			break;
		case Const.CH_DUOKU:
			SDKDuoKuChannel.getInstance().payDuokuSDK(context ,pinfo ,payListener);
			break;
		case Const.CH_OPPO:
			SDKOppoChannel.getInstance().payOppoSDK(context, pinfo, payListener);
			break;
		case Const.CH_91ND:
			SDK91NDChannel.getInstance().pay91NDSDK(context ,pinfo ,payListener);
			break;
		default:
			break;
		}
	}
	
	

	 /**
     * 微信是否安装判断
     */
    public boolean isWXAppInstalled() {
    	// Depends on the api handle registered in initSDK.
    	return api.isWXAppInstalled();
    }

    /**
     * 发送信息到微信
     */
	public void sendToWX(String content, boolean isFriendCircle) {
			WXTextObject textObj = new WXTextObject();
		   WXMediaMessage msg = new WXMediaMessage();
		   SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A null content sends nothing and gives no feedback. The transaction id is the current
		// millisecond time, so two sends in the same millisecond share an id.
		if (content != null) {
			textObj.text = content;
			msg.mediaObject = textObj;
			msg.description = content;
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// true posts to the timeline scene, false to a single chat session.
			req.scene = isFriendCircle ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}
	}
	
    private String buildTransaction(final String type) {
    	return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
			}
	
	/**
     * 发送信息到短信
     */
	public void sendToSMS(Context context, String smsBody){
		// An smsto: URI with no number opens the SMS composer with the body prefilled and the
		// recipient left for the user to choose.
		Uri smsToUri = Uri.parse("smsto:");              
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);            
		sendIntent.putExtra("sms_body", smsBody);  
		context.startActivity( sendIntent );
	}
	
	/**
	 * 是否支持登出接口
	 * @return true or false
	 */
	public boolean isSupportLogout(){
		// Only CH_XIAOMI reports true; every other channel, including unlisted ones, gets false.
		boolean isSupported=false;
		switch(GlobalData.curCh){
		case Const.CH_XIAOMI:
			isSupported=true;
			break;
		}
		return isSupported;
	}
	
	/**登出*/
	public void logout(Context context, final OnLoginProcessListener logoutListener){
		// Listed channels run their own logout and report through the listener; any other channel
		// gets SUCCESS at once.
		switch(GlobalData.curCh){
		case Const.CH_DJ:
			SDKDJChannel.getInstance().logoutDJ(context, logoutListener);
			break;
		case Const.CH_XIAOMI:
			SDKMIChannel.getInstance().miLogout(context, logoutListener);
			break;
		case Const.CH_HUAWEI:
			SDKHuaWeiChannel.getInstance().logoutHuaweiSDK(logoutListener);
			break;
		case Const.CH_ANZHI:
			SDKAnzhiChannel.getInstance().logoutAnzhi(context, logoutListener);
			break;
		case Const.CH_DUOKU:
			SDKDuoKuChannel.getInstance().logoutDuokuSDK(context, logoutListener);
			break;
		case Const.CH_WDJ:
			SDKWandoujiaChannel.getInstance().logoutWDJ(context, logoutListener);
			break;
		default:
			logoutListener.callback(Const.SUCCESS, null);
			break;
		}
	}
	
	/**退出*/
	public void quit(Context context, final OnLoginProcessListener quitListener){
		// Builds a summary keyed by action name, for example {"shop":{"num":3,"time":12}}, and
		// logs it before the channel quit runs.
		JSONObject json = new JSONObject();
		try {
			// actionTime holds one entry per name (0 until its first quitAction), so every action is
			// listed; quitting continues whatever happens here.
			for(int i=0;i<actionName.size();i++){
			JSONObject actionJson=new JSONObject();
			actionJson.put("num", actionNum.get(i));
			actionJson.put("time", actionTime.get(i));
			json.put(actionName.get(i), actionJson);
			}
			Log.i("GameSDK", json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Channels with their own exit flow report through quitListener; others get SUCCESS
		// immediately.
		switch(GlobalData.curCh){
		case Const.CH_DJ:
			SDKDJChannel.getInstance().destroy(context, quitListener);
			break;
		case Const.CH_91DJ:
			SDK91DJChannel.getInstance().exit91DJ(context, quitListener);
			break;
		case Const.CH_MOYO:
			SDKMoyoChannel.getInstance().exitMoyo(context, quitListener);
			break;
		case Const.CH_UC:
			SDKUCChannel.getInstance().ucSdkExit(context, quitListener);
			break;
		case Const.CH_LENOVO:
			SDKLenovoChannel.getInstance().exitLenovoSDK(context, quitListener);
			break;
		case Const.CH_HUAWEI:
			SDKHuaWeiChannel.getInstance().exitHuawei(context, quitListener);
			break;
		case Const.CH_DUOKU:
			SDKDuoKuChannel.getInstance().exitDuokuSDK(context, quitListener);
			break;
		case Const.CH_91ND:
			SDK91NDChannel.getInstance().quit91NDSDK(context ,quitListener);
			break;
		case Const.CH_360:
			SDK360Channel.getInstance().quit360SDK(context, quitListener);
			break;
		case Const.CH_ANZHI:
			SDKAnzhiChannel.getInstance().quitAnzhi(context, quitListener);
			break;
		case Const.CH_OPPO:
			SDKOppoChannel.getInstance().exitOppoSDK(context, quitListener);
			break;
		case Const.CH_WDJ:
			SDKWandoujiaChannel.getInstance().exitWDJ(context, quitListener);
			break;
		case Const.CH_XIAOMI:
			SDKMIChannel.getInstance().exitMi(context, quitListener);
			break;
		default:
			quitListener.callback(Const.SUCCESS, null);
			break;
		}
	}
	
	/**切换账号*/
	public void changeAccount(Context context, final OnLoginProcessListener loginListener){
		// Only CH_91DJ, CH_360 and CH_91ND support switching accounts; for any other channel
		// loginListener is never called.
		switch(GlobalData.curCh){
		case Const.CH_91DJ:
			SDK91DJChannel.getInstance().changeAccount(context, loginListener);
			break;
		case Const.CH_360:
			SDK360Channel.getInstance().change360Account(context, loginListener);
			break;
		case Const.CH_91ND:
			SDK91NDChannel.getInstance().change91NDAccount(context, loginListener);
			break;
		}
	}
	
	/**开启防沉迷*/
	public void addiction(Context context, final OnLoginProcessListener addictionListener){
		// Only CH_360 has anti-addiction handling; other channels ignore the call and
		// addictionListener is not invoked.
		switch(GlobalData.curCh){
		case Const.CH_360:
			SDK360Channel.getInstance().addiction(context, addictionListener);
			break;
		}
	}
	
	//开启实名注册
	public void realNameRegister(Context context){
		// Only CH_360 acts on this; other channels ignore it.
		switch(GlobalData.curCh){
		case Const.CH_360:
			SDK360Channel.getInstance().realNameRegister(context);
		}
	}
	
	/**是否支持个人中心接口*/
	public boolean isSupportPersnalCenter(){
		// true only for CH_ANZHI and CH_91DJ, matching the branches of enterPersonalCenter that
		// take the listener.
		boolean isSupported=false;
		switch(GlobalData.curCh){
		case Const.CH_ANZHI:
			isSupported=true;
			break;
		case Const.CH_91DJ:
			isSupported=true;
			break;
			
		}
		return isSupported;
	}
	
	/**进入个人中心*/
	public void enterPersonalCenter(Context context, final OnLoginProcessListener centerListener){
		// CH_XIAOMI and CH_DJ open their center without the listener, so centerListener only
		// reaches CH_ANZHI and CH_91DJ.
		switch(GlobalData.curCh){
		case Const.CH_XIAOMI:
			SDKMIChannel.getInstance().miCenter(context);
			break;
		case Const.CH_DJ:
			SDKDJChannel.getInstance().centerDJ(context);
			break;
		case Const.CH_ANZHI:
		    SDKAnzhiChannel.getInstance().anzhiCenter(context, centerListener);
			break;
		case Const.CH_91DJ:
			SDK91DJChannel.getInstance().center91DJ(context, centerListener);
			break;
		}
	}
	
	/**resume接口*/
	public void resume(Context context){
		// Pairs with pause: CH_UC shows its floating button here and pause removes it, while CH_DJ
		// and CH_OPPO get both calls.
		switch(GlobalData.curCh){
		case Const.CH_DJ:
			SDKDJChannel.getInstance().resume(context);
			break;
		case Const.CH_UC:
			SDKUCChannel.getInstance().ucSdkFloatButton(context);
			break;
		case Const.CH_OPPO:
			SDKOppoChannel.getInstance().resume(context);
			break;
		}
	}
	
	/**pause接口*/
	public void pause(Context context){
		// CH_DJ's pause takes no context; CH_91ND pauses here but has no resume branch.
		switch(GlobalData.curCh){
		case Const.CH_DJ:
			SDKDJChannel.getInstance().pause();
			break;
		case Const.CH_UC:
			SDKUCChannel.getInstance().ucDestoryFloatButton(context);
			break;
		case Const.CH_91ND:
			SDK91NDChannel.getInstance().pause(context);
			break;
		case Const.CH_OPPO:
			SDKOppoChannel.getInstance().pause(context);
			break;
		}
	}
	
	/**设置悬浮窗登出监听*/
	public void floatLogoutListener(OnLoginProcessListener floatLogoutListener){
		// Registers a listener for logouts started from a channel's floating window; only
		// CH_ANZHI, CH_LENOVO and CH_DUOKU accept it.
		switch(GlobalData.curCh){
		case Const.CH_ANZHI:
			SDKAnzhiChannel.getInstance().anzhiLogoutListener(floatLogoutListener);
			break;
		case Const.CH_LENOVO:
			SDKLenovoChannel.getInstance().logoutLenovo(floatLogoutListener);
			break;
		case Const.CH_DUOKU:
			SDKDuoKuChannel.getInstance().dkLogoutListener(floatLogoutListener);
			break;
		}
	}
	
	/**
	 * Only CH_91ND has teardown work here; other channels ignore the call.
	 */
	public void destroy(){
		switch(GlobalData.curCh){
		case Const.CH_91ND:
			SDK91NDChannel.getInstance().destroy();
		}
	}
		
	/**
	 * A floating view is created only for CH_ANZHI.
	 */
	public void showFloatView(Context context){
		if(Const.CH_ANZHI==GlobalData.curCh){
			SDKAnzhiChannel.getInstance().createFloatView(context);
		}
	}
	
	//动作统计接口
	public void enterAction(String actionStr){
		// Each action keeps its own start stamp, so actions may overlap and quit in any order.
		inActionTime=System.currentTimeMillis();
		
		// TextUtils.equals also matches null to null. An existing name gets its count bumped and a
		// new start stamp; the time list is left for quitAction.
		for(int i=0;i<actionName.size();i++){
			if(TextUtils.equals(actionName.get(i), actionStr)){
				//次数+1
				actionNum.set(i, actionNum.get(i)+1);
				actionInTime.set(i, inActionTime);
				return;
			}
		}
		//记录新的进入动作
		actionName.add(actionStr);
		actionNum.add(1);
		actionTime.add(0);
		actionInTime.add(inActionTime);
	}
	
	/**
	 * Updates the running average for a name from its latest entry stamp; a name never passed to
	 * enterAction matches no entry and leaves the lists unchanged.
	 */
	public void quitAction(String actionStr){
		outActionTime=System.currentTimeMillis();

		for(int i=0;i<actionName.size();i++){
			if(TextUtils.equals(actionName.get(i), actionStr)){
				//更新平均停留时间
				if(actionNum.get(i)>1){
					int rtime=actionTime.get(i)*(actionNum.get(i)-1);
					actionTime.set(i, (rtime+getSeconds(actionInTime.get(i), outActionTime))/actionNum.get(i));
					inActionTime=0;
					outActionTime=0;
					return;
				}else{
					//记录新的退出动作
					actionTime.set(i, getSeconds(actionInTime.get(i), outActionTime));
					break;
				}
			}
		}
		inActionTime=0;
		outActionTime=0;
		
	}
	
	//返回两个时间点之间相差的秒数
	private int getSeconds(long smalltime,long bigtime){
		// Integer division truncates, so a 2500 ms gap gives 2 seconds and anything under 1000 ms
		// gives 0.
		return (int)((bigtime-smalltime)/1000);
	}
	
	/**
	 * Channel ids are compared against GlobalData.curCh and, written as decimal strings, select
	 * the config block in initSDK; the int codes below are the results passed to listener
	 * callbacks.
	 */
	public static class Const{
		@Deprecated
		public static final byte CH_91 = 16;
		public static final byte CH_91DJ = 24;
		public static final byte CH_DJ = 12;
		public static final byte CH_MOYO = 25;
		/**
		 * CH_CMCC, CH_UNICOM, CH_QIANCHI, CH_CT and CH_QQ have no branch in any switch in this
		 * class, so they only reach the default cases.
		 */
		public static final byte CH_CMCC = 14;
		public static final byte CH_UNICOM = 15;
		public static final byte CH_QIANCHI = 18;
		public static final byte CH_CT = 19;
		public static final byte CH_LENOVO = 26;
		public static final byte CH_HUAWEI = 27;
		public static final byte CH_DUOKU = 28;
		public static final byte CH_91ND = 30;
		public static final byte CH_UC = 11;
		public static final byte CH_QQ = 13;
		public static final byte CH_XIAOMI = 17;
		public static final byte CH_ANZHI = 21;
		public static final byte CH_360 = 22;
		@Deprecated
		public static final byte CH_WALI = 20;
		public static final byte CH_OPPO = 29;
		public static final byte CH_WDJ = 23;
		
		public static final String URL = "http://open.sdk-host.example/dialog.php"; // 消息发送地址
		
		/**
		 * This class itself only sends SUCCESS and ERROR to listeners.
		 */
		public static final int SUCCESS = 1;
		public static final int FAILURE = 2;
		public static final int CANCEL = 3;
		public static final int OVERTIME = 4;
		public static final int ERROR = 5;
		public static final int OTHER = 6;
		
		public static final boolean debugMode = false;
	}
}
