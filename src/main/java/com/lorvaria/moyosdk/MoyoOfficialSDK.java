/*
 * Holds the process-wide configuration for the login and payment flows in one lazily created
 * instance plus static fields. login stores the ids, keys and listener and launches
 * MoyoLoginActivity, which reads the static values back through the getters and reports to
 * loginListener. pay must come after login, because it initialises the payment library with the
 * gameActivity, sdkType and appId that login sets. It then turns the library's result into a JSON
 * code of 1, 3 or 5 for the caller's listener.
 */
package com.lorvaria.moyosdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.Utils;
import com.lorvaria.sdk.MoyoPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MoyoOfficialSDK {

	/**
	 * These are static so MoyoLoginActivity can read them through the getters without a reference
	 * to the instance; each call to login overwrites them.
	 */
	public static int moyoAppId = 0;
	public static String moyoAppKey = "";
	public static int cid = 0; // 渠道号
	public static String packageName = ""; // 游戏包名
	public Activity gameActivity = null; // 引用唯一的游戏activity

	public MoyoOfficialListener loginListener = null; // 登录监听
	private static MoyoOfficialSDK instance = null;

	public int sdkType = 0;
	public String appId = "";
	public String appKey = "";

	private MoyoOfficialSDK() {
	}

	/**
	 * Creates the single instance on the first call; later calls return that same object.
	 */
	public static MoyoOfficialSDK getInstance() {
		if (instance == null) {
			instance = new MoyoOfficialSDK();
		}

		return instance;
	}

	/*
	 * 登录
	 */
	public void login(Context ctx, int moyoAppId, String moyoAppKey, int cid,
			int sdkType, String appId, String appKey,
			MoyoOfficialListener loginListener) {
		// ctx must be an Activity, because it is cast here and later used both to start the login
		// screen and to initialise payments.
		packageName = Utils.getPackage(ctx);
		gameActivity = (Activity) ctx;

		// 全局设置
		setMoyoAppId(moyoAppId);
		setMoyoAppKey(moyoAppKey);
		setCid(cid);

		this.sdkType = sdkType;
		this.appId = appId;
		this.appKey = appKey;
		
		this.loginListener = loginListener;
		Intent intent = new Intent();
		intent.setClass(gameActivity, MoyoLoginActivity.class);
		// The extras repeat the same id and key, while the shown MoyoLoginActivity reads the
		// static getters instead.
		intent.putExtra("moyoAppId", moyoAppId);
		intent.putExtra("moyoAppKey", moyoAppKey);
		gameActivity.startActivity(intent);
	}
	
	
	/*
	 *  pay
	 */
	
	public void pay(final Context context, MoyoPayInfo payInfo,final MoyoOfficialListener payListener){
		// gameActivity, sdkType and appId are only set by login, so they keep their initial values
		// until login has run.
		SDKApi.init(gameActivity, sdkType, appId);
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("quantity", payInfo.getCount());
		payRequest.addParam("appid", appId);
		payRequest.addParam("waresid", payInfo.getWaresId());
		payRequest.addParam("exorderno", payInfo.getOrderId()); //商户的订单号
		// The price is multiplied by 100 before sending, so a price of 6 goes out as 600.
		payRequest.addParam("price",payInfo.getPrice() * 100); //商品价格
		// Five values joined by "|", in the order mid|moyoAppId|cid|orderId|userInfo; this cid
		// comes from GlobalData.initData, not from the static cid field.
		payRequest.addParam("cpprivateinfo", payInfo.getMid() + "|" + moyoAppId + "|" + GlobalData.initData.getInt("cid") + "|" + payInfo.getOrderId() + "|" + payInfo.getUserInfo());
		// The request parameters are signed with the appKey that was passed to login.
		String paramUrl = payRequest.genSignedUrlParamString(appKey);
		SDKApi.startPay((Activity)context, paramUrl, new IPayResultCallback(){
			@Override
			public void onPayResult(int resultCode, String signvalue,
					String resultInfo) { // 支付返回码以及支付结果说明
				try {
					JSONObject jsonData = new JSONObject();
					// On 1001 the listener gets code 1 only when a non-null signature verifies
					// against the appKey held in GlobalData.initData, and code 5 otherwise. 1003
					// maps to code 3, and every other result maps to code 5.
					if(1001 == resultCode){ //支付成功，此时请对返回值验证签名
						Log.e("xx","signValue = " + signvalue);
						if(null == signvalue){
							Log.e("xx","signValue is null ");
							Toast.makeText(context, "没有签名值", Toast.LENGTH_SHORT).show();
						}
						if(null != signvalue && PayRequest.isLegalSign(signvalue, GlobalData.initData.getString("appKey")) ){  
							Log.e("payexample","islegalsign: true");
							jsonData.put("code", 1);
							payListener.callBack(jsonData);
			              	Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
			          	}else{
							Log.e("payexample","islegalsign: false");
							jsonData.put("code", 5);
							payListener.callBack(jsonData);
			        	  Toast.makeText(context, "支付成功，但是验证签名失败", Toast.LENGTH_SHORT).show();
			          	}  
					} else if(1003 == resultCode) { // 取消支付
						jsonData.put("code", 3);
						payListener.callBack(jsonData);
						Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
						Log.e("fang","return cancel");
					} else {
						jsonData.put("code", 5);
						payListener.callBack(jsonData);
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
						Log.e("fang","return Error");
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	public static int getMoyoAppId() {
		return moyoAppId;
	}

	private static void setMoyoAppId(int moyoAppId) {
		MoyoOfficialSDK.moyoAppId = moyoAppId;
	}

	public static String getMoyoAppKey() {
		return moyoAppKey;
	}

	private static void setMoyoAppKey(String moyoAppKey) {
		MoyoOfficialSDK.moyoAppKey = moyoAppKey;
	}

	public static int getCid() {
		return cid;
	}

	private static void setCid(int cid) {
		MoyoOfficialSDK.cid = cid;
	}

}
