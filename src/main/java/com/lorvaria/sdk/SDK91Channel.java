/*
 * Deprecated channel that logs in through the project's server and pays through the iapppay
 * SDKApi. init91SDK starts SDKApi and sends the device ID as the login token, then maps the server
 * status to a listener result without storing any session state. pay91SDK builds a PayRequest
 * signed with appKey and starts the payment. It checks the returned signature with the same key
 * and maps the result code to a toast plus a listener call.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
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

/**
 * 渠道包已经废弃
 */
@Deprecated
public class SDK91Channel {
	/**
	 * Set in init91SDK and used only there, to read the device ID.
	 */
	private TelephonyManager tm = null;

	private static SDK91Channel instance;

	private SDK91Channel() {
	}

	public static SDK91Channel getInstance() {
		if (instance == null) {
			instance = new SDK91Channel();
		}
		return instance;
	}

	/**
	 * 初始化91渠道包
	 * 
	 * @param context
	 * @param loginListener
	 */
	public void init91SDK(Context context, Bundle data,
			final OnLoginProcessListener loginListener) {
		// The Bundle must supply sdkType and appId. The context is cast to Activity.
		SDKApi.init((Activity) context, data.getInt("sdkType"),
				data.getString("appId"));
		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID stands in for the login token. Reading it requires the READ_PHONE_STATE
		// permission.
		String params = "{\"mod\":\"user_act\",\"app\":\"91\",\"cid\":"
				+ GlobalData.initData.getInt("cid") + ",\"ua\":\"" + Utils.getUA()
				+ "_" + Utils.getSize(context) + "\",\"appid\":"
				+ GlobalData.initData.getInt("moyoAppId") + ",\"appkey\":\""
				+ GlobalData.initData.getString("moyoAppKey")
				+ "\",\"token\":\"" + tm.getDeviceId() + "\"}";
		NetManager.getInstance().httpRequest(params, null,
				(byte) 3, new HttpResponse() {
			@Override
			public void streamDataArrived(InputStream recvin,
					String contentType) {

			}

			@Override
			public void plainDataArrived(ByteArrayOutputStream content) {

			}

			@Override
			public void jsonDataArrived(JSONObject json) {
				// Status 1 gives SUCCESS with the server token and 4 gives OVERTIME. A null reply
				// gives ERROR, while other statuses and JSON errors give FAILURE.
				try {
					if (json == null) {
						loginListener.callback(
								Const.ERROR, null);
					} else if (json.getInt("status") == 1) {
						loginListener.callback(
								Const.SUCCESS, json.getString("token"));
					} else if (json.getInt("status") == 4) {
						loginListener.callback(
								Const.OVERTIME, null);
					} else {
						loginListener.callback(Const.FAILURE, null);
					}
				}catch (JSONException e) {
					loginListener.callback(
							Const.FAILURE, null);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 支付接口
	 * 
	 * @param context
	 * @param payInfo
	 * @param payListener
	 */
	public void pay91SDK(final Context context, MoyoPayInfo payInfo,
			final OnPayProcessListener payListener) {
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("quantity", payInfo.getCount());
		payRequest.addParam("appid",
				GlobalData.initData.getString("appId"));
		payRequest.addParam("waresid", payInfo.getWaresId());
		payRequest.addParam("exorderno", payInfo.getOrderId());
		// The price is sent times 100, so 6 becomes 600.
		payRequest.addParam("price", payInfo.getPrice() * 100);
		// Uses the same five pipe-joined fields as the 360 channel's app_ext_1.
		payRequest
				.addParam(
						"cpprivateinfo",
						payInfo.getMid() + "|"
								+ GlobalData.initData.getInt("moyoAppId")
								+ "|" + GlobalData.initData.getInt("cid")
								+ "|" + payInfo.getOrderId()
								+ "|" + payInfo.getUserInfo());
		// The appKey that signs the request is also used to verify the signature returned at 1001.
		String paramUrl = payRequest.genSignedUrlParamString(GlobalData.initData.getString("appKey"));
		SDKApi.startPay((Activity) context, paramUrl,new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signValue,
					String resultInfo) {
				// Code 1001 passes only when the signature verifies, otherwise it reports FAILURE.
				// A null signValue shows a toast and still goes to the check. Code 1003 maps to
				// CANCEL and every other code to FAILURE.
				if (1001 == resultCode) {
					Log.e("xx","signValue = " + signValue);
					if (signValue == null) {
						Log.e("xx","signValue is null ");
						Toast.makeText(context, "没有签名值", Toast.LENGTH_SHORT).show();
					}
					boolean flag = PayRequest.isLegalSign(signValue,GlobalData.initData.getString("appKey"));
					
					if (flag) {
						Log.e("payexample", "islegalsign: true");
						Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
						payListener.callBack(Const.SUCCESS, null);
					}else {
						Toast.makeText(context, "支付成功，但是验证签名失败", Toast.LENGTH_SHORT).show();
						payListener.callBack(Const.FAILURE, null);
					}
				} else if (1003 == resultCode) {
					Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
					Log.e("fang", "return cancel");
					payListener.callBack(Const.CANCEL, null);
				} else {
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					Log.e("fang", "return Error");
					payListener.callBack(Const.FAILURE, null);
				}
			}
		});
	}
}
