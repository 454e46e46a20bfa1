/*
 * Connects a game to AnzhiUserCenter. initAnzhiSDK registers the app details and the shared
 * anzhiCall callback, shows the float view and reports success at once; loginAnzhiSDK then opens
 * the SDK login. The SDK returns login, pay and logout events through anzhiCall, which routes each
 * by its callback_key. A successful login is exchanged for a token from the game's server. For
 * this to work, context and loginListener must be set by loginAnzhiSDK, payListener by
 * payAnzhiSDK, and logoutListener by logoutAnzhi or anzhiLogoutListener before the matching event
 * arrives.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.item.CPInfo;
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

public class SDKAnzhiChannel {
	private static SDKAnzhiChannel instance;
	private Context context;
	private OnLoginProcessListener loginListener;
	private OnPayProcessListener payListener;
	private OnLoginProcessListener centerListener;
	private OnLoginProcessListener logoutListener;
	private TelephonyManager tm = null;

	private SDKAnzhiChannel() {
	};

	public static SDKAnzhiChannel getInstance() {
		if (instance == null) {
			instance = new SDKAnzhiChannel();
		}
		return instance;
	}

	/**
	 * Only sets who receives key_logout events; it does not start a logout.
	 */
	public void anzhiLogoutListener(
			final OnLoginProcessListener anzhiLogoutListener) {
		this.logoutListener = anzhiLogoutListener;
	}

	public void loginAnzhiSDK(final Context context,
			final OnLoginProcessListener onLoginProcessListener) {
		this.context = context;
		this.loginListener = onLoginProcessListener;
		// The login result arrives later through anzhiCall, which reads the context and
		// loginListener set just above.
		AnzhiUserCenter.getInstance().login(context, true);
	}

	public void initAnzhiSDK(Context context, Bundle bundle,
			final OnLoginProcessListener onLoginProcessListener) {
		CPInfo ainfo = new CPInfo();
		ainfo.setAppKey(bundle.getString("appKey"));
		ainfo.setSecret(bundle.getString("appSecret"));
		// The channel name is fixed here, while the key, secret and game name come from the
		// Bundle.
		ainfo.setChannel("AnZhi");
		ainfo.setGameName(bundle.getString("name"));
		AnzhiUserCenter.getInstance().setCPInfo(ainfo);
		AnzhiUserCenter.getInstance().setCallback(anzhiCall);
		// The float view is created during init, before any login has happened.
		createFloatView(context);
		// SUCCESS is reported right after setup; it says nothing about whether a login has
		// succeeded.
		onLoginProcessListener.callback(Const.SUCCESS, null);
	}

	private AnzhiCallback anzhiCall = new AnzhiCallback() {

		public void onCallback(CPInfo cpInfo, String result) {
			try {
				JSONObject resultJson = new JSONObject(result);
				// getString throws when callback_key is missing, and the outer catch then drops
				// the event without calling any listener.
				String key = resultJson.getString("callback_key");
				if ("key_login".equals(key)) {
					// Any code other than 200 is reported as 2 together with the SDK's code_desc
					// (empty when absent).
					if (resultJson.getInt("code") != 200) {
						SDKAnzhiChannel.this.loginListener.callback(Const.FAILURE,
								resultJson.optString("code_desc"));
					} else {
						// The server token is the SDK's sid and login_name joined by '_'; for
						// example "s1" and "bob" give "s1_bob".
						String params = "{\"mod\":\"user_act\",\"app\":\"anzhi\","
								+ "\"cid\":"
								+ GlobalData.initData.getInt("cid")
								+ ","
								+ "\"ua\":\""
								+ Utils.getUA()
								+ "_"
								+ Utils.getSize(SDKAnzhiChannel.this.context)
								+ "\","
								+ "\"appid\":"
								+ GlobalData.initData.getInt("moyoAppId")
								+ ","
								+ "\"appkey\":\""
								+ GlobalData.initData
										.getString("moyoAppKey")
								+ "\","
								+ "\"token\":\""
								+ resultJson.getString("sid")
								+ "_"
								+ resultJson.getString("login_name") + "\"}";

						NetManager.getInstance()
								.httpRequest(params, null, (byte) 3,
										new HttpResponse() {

											@Override
											public void streamDataArrived(
													InputStream message,
													String title) {
											}

											@Override
											public void plainDataArrived(
													ByteArrayOutputStream message) {
											}

											@Override
											public void jsonDataArrived(
													JSONObject json) {
												try {
													// A null reply maps to ERROR, status 1 to SUCCESS
													// with the server token, 4 to OVERTIME, and any
													// other status to FAILURE.
													if (json == null) {
														loginListener
																.callback(
																		Const.ERROR,
																		null);
													} else {
														if (json.getInt("status") == 1) {
															loginListener
																	.callback(
																			Const.SUCCESS,
																			json.getString("token"));
														} else if (json.getInt("status") == 4) {
															loginListener
																	.callback(
																			Const.OVERTIME,
																			null);
														} else {
															loginListener.callback(Const.FAILURE, null);
														}
													}
												} catch (JSONException e) {
													// json is non-null here because the exception came
													// from reading its fields. If it has a msg_code,
													// that value is shown as a toast before FAILURE is
													// reported.
													try {
														Toast.makeText(
																SDKAnzhiChannel.this.context,
																json.getString("msg_code"),
																Toast.LENGTH_SHORT).show();
													} catch (JSONException ee) {
														ee.printStackTrace();
													}
													SDKAnzhiChannel.this.loginListener
															.callback(Const.FAILURE,
																	null);
													e.printStackTrace();
												}
											}

										});
					}
				}

				// The key checks are separate ifs, but one event carries a single callback_key, so
				// at most one branch runs.
				if ("key_pay".equals(key)) {
					String order_id = resultJson.optString("order_id");
					// 200 reports 1 with order_id. order_id is an empty string when the field is
					// absent. Any other code reports 2 with code_desc, or an empty string.
					if (resultJson.getInt("code") != 200) {
						SDKAnzhiChannel.this.payListener.callBack(Const.FAILURE,
								resultJson.optString("code_desc"));
					} else {
						SDKAnzhiChannel.this.payListener.callBack(Const.SUCCESS, order_id);
					}
				}

				// logoutListener must already be set, by logoutAnzhi or anzhiLogoutListener,
				// before a logout event arrives.
				if ("key_logout".equals(key)) {
					SDKAnzhiChannel.this.logoutListener.callback(Const.SUCCESS,
							null);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	private AnzhiCallback payCallBack = new AnzhiCallback() {

		public void onCallback(CPInfo cpinfo, String result) {
			try {
				JSONObject resultJson = new JSONObject(result);
				String key = resultJson.optString("callback_key");
				if ("key_pay".equals(key)) {

				}

				if ("key_logout".equals(key)) {

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	public void payAnzhiSDK(Context context, MoyoPayInfo params,
			final OnPayProcessListener onPayProcessListener) {
		this.context = context;
		this.payListener = onPayProcessListener;
		// The extra string joins mid, moyoAppId, cid, an empty slot and user info with '|'; for
		// example 7, 100, 2 and "u" give "7|100|2||u". The order id is not part of it.
		AnzhiUserCenter.getInstance().pay(
				context,
				0,
				params.getPrice(),
				"游戏支付",
				params.getMid() + "|"
						+ GlobalData.initData.getInt("moyoAppId") + "|"
						+ GlobalData.initData.getInt("cid") + "|" + "|"
						+ params.getUserInfo());

	}

	// 显示用户中心界面
	public void anzhiCenter(Context context,
			OnLoginProcessListener onLoginProcessListener) {
		this.centerListener = onLoginProcessListener;
		AnzhiUserCenter.getInstance().viewUserInfo(context);
		// anzhiCall is registered again after the user center opens, so later events from the SDK
		// are still routed through the same handler.
		AnzhiUserCenter.getInstance().setCallback(anzhiCall);
	}

	public void logoutAnzhi(Context context,
			OnLoginProcessListener onLoginProcessListener) {
		this.logoutListener = onLoginProcessListener;
		AnzhiUserCenter.getInstance().logout(context);
	}

	public void quitAnzhi(final Context context,
			final OnLoginProcessListener quitListener) {
		Utils.exitSDK(context, new OnLoginProcessListener() {
			public void callback(int status, String message) {
				switch (status) {
				case Const.SUCCESS:
					// gameOver runs before SUCCESS is reported, and any other exit status is
					// reported as CANCEL.
					AnzhiUserCenter.getInstance().gameOver(context);
					quitListener.callback(Const.SUCCESS, null);
					break;
				default:
					quitListener.callback(Const.CANCEL, null);
					break;
				}
			}
		});
	}

	public void createFloatView(Context context) {
		// The cast requires context to be an Activity; any other Context throws
		// ClassCastException.
		AnzhiUserCenter.getInstance().createFloatView((Activity) context);
	}

	public void resume(final Context context) {
	}

	public void deleteFloat() {
		AnzhiUserCenter.getInstance().dismissFloaticon();
	}
}
