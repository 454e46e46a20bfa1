/*
 * Connects the game to the 360 channel through Matrix and the project's own server. init360SDK
 * starts Matrix, opens the login page and parses the returned authorization code. It then sends
 * that code to the server and, on success, stores accessToken and qihooUserId in
 * GlobalData.initData. Payment, anti-addiction and real-name pages read those stored values, and
 * payment and anti-addiction first refresh the token through getAccessToken. The orientation and
 * transparency flags saved at init are shared by every intent built afterwards, so init360SDK must
 * run before the other calls.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.net.HttpResponse;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.Utils;
import com.lorvaria.sdk.GameSDK.Const;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton whose two flags carry the display settings chosen at init into later
 * intents.
 */
public class SDK360Channel {
	protected static final String RESPONSE_TYPE_CODE = "code";
	private static SDK360Channel instance;
	/**
	 * Stays false until init360SDK reads it from the Bundle, and is sent as screen_orientation on
	 * each ContainerActivity intent.
	 */
	private boolean isLandScape;
	private boolean isTransparent;

	private SDK360Channel() {
	}

	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static SDK360Channel getInstance() {
		if (instance == null) {
			instance = new SDK360Channel();
		}
		return instance;
	}

	/**
	 * 初始化360SDK
	 * 
	 * @param context
	 *            初始化的上下文
	 * @param data
	 *            Bundle(isLandScape,横竖屏isTransparent是否透明)
	 * @param loginListener
	 *            登陆的回调
	 */
	public void init360SDK(final Context context, Bundle data,
			final OnLoginProcessListener loginListener) {
		// The Bundle must be non-null. A missing key reads as false, so portrait and opaque are
		// the defaults.
		this.isLandScape = data.getBoolean("isLandScape");
		this.isTransparent = data.getBoolean("isTransparent");
		// The context is cast to Activity, so callers must pass an Activity or the cast throws
		// ClassCastException.
		Matrix.init((Activity) context, isLandScape, new IDispatcherCallback() {

			// The init result string is ignored. Finishing init always goes straight on to the
			// login page.
			@Override
			public void onFinished(String data) {
				// 得到登录Intent
				Intent intent = getLoginIntent(context, false, isLandScape,
						isTransparent);
				// 登录
				Matrix.invokeActivity(context, intent,
						new IDispatcherCallback() {

							@Override
							public void onFinished(String result) {
								// A null result is reported as CANCEL and no server request is
								// made.
								if (result == null) {
									loginListener.callback(Const.CANCEL, null);
									return;
								}
								Log.i("SDK360", "login result received");
								// 解析登录结果，获取OAuth授权码
								String token = parseAuthorizationCode(result);
								// No usable authorization code (wrong errno, missing data, bad
								// JSON) ends the flow with FAILURE.
								if (token == null) {
									loginListener.callback(Const.FAILURE, null);
									return;
								}
								/* 发送信息到服务器验证 */
								String params = "{\"mod\":\"user_act\",\"app\":\"360\",\"cid\":"
										+ GlobalData.initData.getInt("cid")
										+ ",\"ua\":\""
										+ Utils.getUA()
										+ "_"
										+ Utils.getSize(context)
										+ "\",\"appid\":"
										+ GlobalData.initData
												.getInt("moyoAppId")
										+ ",\"appkey\":\""
										+ GlobalData.initData
												.getString("moyoAppKey")
										+ "\",\"token\":\"" + token + "\"}";
								// The request is a JSON string built by concatenation from cid, UA
								// plus screen size, app id/key and the authorization code. The
								// reply arrives in jsonDataArrived, and the other two handlers do
								// nothing.
								NetManager.getInstance().httpRequest(params,
										null, (byte) 3,
										new HttpResponse() {
											@Override
											public void streamDataArrived(
													InputStream recvin,
													String contentType) {

											}

											@Override
											public void plainDataArrived(
													ByteArrayOutputStream content) {

											}

											@Override
											public void jsonDataArrived(
													JSONObject json) {
												try {
													// A null reply object is reported as ERROR instead
													// of FAILURE.
													if (json == null) {
														loginListener
																.callback(
																		Const.ERROR,
																		null);
														return;
													}
													// Status 1 means the server accepted the code. Both
													// stored values are written before the callback, so
													// the listener can start a payment right away.
													if (json.getInt("status") == 1) {
														GlobalData.initData
																.putString(
																		"accessToken",
																		json.getString("ac_token"));
														GlobalData.initData
																.putInt(
																		"qihooUserId",
																		json.getInt("sns_id"));
														loginListener.callback(
																Const.SUCCESS, json
																		.getString("token"));
														// Opens the settings page only after a successful
														// login, using the orientation saved at init.
														doSdkSettings(context);
													} else if (json.getInt("status") == 4) {
														loginListener.callback(
																Const.OVERTIME,
																null);
													} else {
														loginListener.callback(Const.FAILURE, null);
													}
												} catch (JSONException e) {
													// A missing status, ac_token, sns_id or token field
													// also ends as FAILURE.
													loginListener.callback(
															Const.FAILURE,
															null);
													e.printStackTrace();
												}

											}
										});
							}
						});

			}
		});
	}

	/**
	 * Posts to the context's main looper so Matrix.execute runs on the UI thread whichever thread
	 * calls this, for example the network callback above. The page's result is ignored.
	 */
	public void doSdkSettings(final Context context) {
		final Intent intent = getSettingIntent(context, isLandScape);
		new Handler(context.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Matrix.execute(context, intent, new IDispatcherCallback() {

					@Override
					public void onFinished(String data) {
					}
				});

			}
		});
	}

	/**
	 * Uses function_code 20 with the saved orientation. No transparency flag is set here.
	 */
	private Intent getSettingIntent(Context context, boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 20);
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * 支付
	 * 
	 * @param context
	 *            支付上下文
	 * @param payInfo
	 *            支付信息
	 * @param payListener
	 *            支付回调
	 */
	public void pay360SDK(final Context context,
			final MoyoPayInfo payInfo, final OnPayProcessListener payListener) {
		// A payment always refreshes the access token with the server first. The pay page opens
		// only inside this response handler.
		getAccessToken(new HttpResponse() {
			@Override
			public void streamDataArrived(InputStream recvin,
					String contentType) {
			}

			@Override
			public void plainDataArrived(ByteArrayOutputStream content) {
			}

			@Override
			public void jsonDataArrived(JSONObject json) {
				try {
					if (json == null) {
						payListener.callBack(Const.ERROR, null);
						return;
					}
					// The refreshed token must be stored before getPayIntent runs, because that
					// method reads accessToken from GlobalData.initData.
					GlobalData.initData.putString("accessToken",
							json.getString("ac_token"));
					// function_code 2 and the transparency flag are added on top of the Bundle
					// that getPayIntent builds.
					Intent intent = getPayIntent(context, isLandScape, payInfo);
					/* 设置Intent动作码，启动支付页面 */
					intent.putExtra("function_code", 2);
					/* 设置背景透明度 */
					intent.putExtra("login_bg_transparent", isTransparent);

					Matrix.invokeActivity(context, intent,
							new IDispatcherCallback() {

								@Override
								public void onFinished(String data) {
									/* 返回结果 */
									try {
										JSONObject json = new JSONObject(data);
										/* 支付返回结果的错误码 */
										int errorCode = json
												.getInt("error_code");
										// The pay page's error_code maps 0 to SUCCESS, -1 to
										// FAILURE, 1 to CANCEL and any other value, for example 2,
										// to OTHER. The page's error_msg is passed along each
										// time.
										switch (errorCode) {
										/* 支付结果的返回码：返回结果成功 */
										case 0:
											payListener.callBack(
													Const.SUCCESS,
													json.getString("error_msg"));
											break;
										case -1:
											payListener.callBack(
													Const.FAILURE, json
															.getString("error_msg"));
											break;
										/* 支付结果的返回码：返回结果取消 */
										case 1:
											payListener
													.callBack(
															Const.CANCEL,
															json.getString("error_msg"));
											break;
										default:
											payListener.callBack(Const.OTHER,
													json.getString("error_msg"));
											break;
										}
									} catch (JSONException e) {
										// A reply without error_code or error_msg is reported as
										// FAILURE.
										payListener.callBack(Const.FAILURE, null);
										e.printStackTrace();
									}
								}
							});
				} catch (JSONException e) {
					payListener.callBack(Const.FAILURE, null);
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 切换360通行证
	 * 
	 * @param context
	 * @param loginListener
	 */
	public void change360Account(final Context context,
			final OnLoginProcessListener loginListener) {
		// Opens the login page with function_code 14 (switch account) and the flags saved at init.
		Intent intent = getLoginIntent(context, true, isLandScape,
				isTransparent);
		Matrix.invokeActivity(context, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(final String result) {
				if (result == null) {
					loginListener.callback(Const.CANCEL, null);
					return;
				}
				Log.i("SDK360", "login result received");
				// 解析登录结果，获取OAuth授权码
				String token = parseAuthorizationCode(result);
				if (token == null) {
					loginListener.callback(Const.FAILURE, null);
					return;
				}
				/* 发送信息到服务器验证 */
				String params = "{\"mod\":\"user_act\",\"app\":\"360\",\"cid\":"
						+ GlobalData.initData.getInt("cid") + ",\"ua\":\""
						+ Utils.getUA() + "_" + Utils.getSize(context)
						+ "\",\"appid\":"
						+ GlobalData.initData.getInt("moyoAppId")
						+ ",\"appkey\":\""
						+ GlobalData.initData.getString("moyoAppKey")
						+ "\",\"token\":\"" + token + "\"}";
				NetManager.getInstance().httpRequest(params, null,
						(byte) 3, new HttpResponse() {
							@Override
							public void streamDataArrived(InputStream recvin,
									String contentType) {

							}

							@Override
							public void plainDataArrived(
									ByteArrayOutputStream content) {

							}

							// Unlike init360SDK, any non-null reply is treated as success without
							// reading status, and the settings page is not opened.
							@Override
							public void jsonDataArrived(JSONObject json) {
								try {
									if (json == null) {
										loginListener.callback(
												Const.ERROR,
												null);
										return;
									}
									GlobalData.initData.putString(
											"accessToken",
											json.getString("ac_token"));
									GlobalData.initData.putInt("qihooUserId",
											json.getInt("sns_id"));
									loginListener.callback(Const.SUCCESS,
											json.getString("token"));
								} catch (JSONException e) {
									loginListener.callback(
											Const.FAILURE, null);
									e.printStackTrace();
								}
							}
						});
			}
		});
	}

	/**
	 * 显示退出页面
	 * 
	 * @param context
	 * @param quitListener
	 */
	public void quit360SDK(final Context context,
			final OnLoginProcessListener quitListener) {
		// Builds the exit page intent with function_code 9 and the saved orientation.
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 9);
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		/* 调用Matrix.invokeActivity打开退出页面 */
		Matrix.invokeActivity(context, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				/* 根据返回结果中的which值判断用户选择“退出”还是选择“取消” */
				Log.i("360SDK", data);
				JSONObject json;
				try {
					json = new JSONObject(data);
					int which = json.getInt("which");
					// Only which == 2 calls the listener, with SUCCESS. Any other value, or a
					// parse error, makes no callback.
					if (which == 2) {
						quitListener.callback(Const.SUCCESS, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 验证防沉迷
	 * 
	 * @param context
	 * @param addictionListener
	 */
	public void addiction(final Context context,
			final OnLoginProcessListener addictionListener) {
		// Like payment, this first refreshes the token. Here both accessToken and qihooUserId are
		// overwritten from the reply.
		getAccessToken(new HttpResponse() {

			@Override
			public void streamDataArrived(InputStream recvin, String contentType) {

			}

			@Override
			public void plainDataArrived(ByteArrayOutputStream content) {

			}

			@Override
			public void jsonDataArrived(JSONObject json) {
				try {
					if (json == null) {
						addictionListener.callback(Const.ERROR, null);
						return;
					}
					GlobalData.initData.putString("accessToken",
							json.getString("ac_token"));
					GlobalData.initData.putInt("qihooUserId",
							json.getInt("sns_id"));
					Bundle bundle = new Bundle();
					/* 授权码 */
					bundle.putString("access_token",
							GlobalData.initData.getString("accessToken"));
					/* qihooUserId */

					bundle.putString("qihoo_user_id",
							GlobalData.initData.getInt("qihooUserId") + "");
					/* 设置Intent动作码，启动防沉迷上报接口 */
					bundle.putInt("function_code", 11);
					Intent intent = new Intent(context, ContainerActivity.class);
					intent.putExtras(bundle);
					/* 调用Matrix.execute实现“反防沉迷”上报 */
					Matrix.execute(context, intent, new IDispatcherCallback() {

						@Override
						public void onFinished(String data) {
							/* 得到返回结果中json字符串 */
							try {
								JSONObject json = new JSONObject(data);
								/* 取得错误码 */
								int error_code = json.getInt("error_code");
								// On error_code 0 the status of the first element of content.ret
								// is passed to the listener as its result code, not a Const value.
								// Any other error_code only shows error_msg in a toast and does
								// not call the listener.
								if (error_code == 0) {
									JSONObject mins = json.getJSONObject(
													"content"
													).getJSONArray("ret")
													.getJSONObject(0);
									int status = mins.getInt("status");
									addictionListener.callback(status, null);
								} else {
									Toast.makeText(context,
											json.getString("error_msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// An empty ret array or a missing field throws JSONException and
								// is reported as ERROR.
								addictionListener.callback(Const.ERROR, null);
								e.printStackTrace();
							}
						}
					});
				} catch (JSONException e) {
					addictionListener.callback(Const.ERROR, null);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 实名注册
	 * 
	 * @param context
	 */
	public void realNameRegister(Context context) {
		// Relies on qihooUserId stored by an earlier login, and opens the page with function_code
		// 10. The page's result is ignored.
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent", isTransparent);
		bundle.putString(
				"qihoo_user_id",
				String.valueOf(GlobalData.initData.getInt("qihooUserId")));
		bundle.putInt("function_code", 10);
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		/* 发送Intent，进入实名注册页面 */
		Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
			}
		});
	}

	/**
	 * 获取access_token
	 *
	 * @param response
	 */
	private void getAccessToken(HttpResponse response) {
		// Sends the stored ac_token and user id to the server, so a successful login must have
		// stored them. The caller's HttpResponse receives the reply unchanged.
		String params = "{\"mod\":\"user_act\",\"app\":\"360\",\"cid\":"
				+ GlobalData.initData.getInt("cid") + ",\"appid\":"
				+ GlobalData.initData.getInt("moyoAppId") + ",\"appkey\":\""
				+ GlobalData.initData.getString("moyoAppKey")
				+ "\",\"ac_token\":\""
				+ GlobalData.initData.getString("accessToken") + "\",\"id\":\""
				+ GlobalData.initData.getInt("qihooUserId") + "\"}";
		NetManager.getInstance().httpRequest(params, null,
				(byte) 3, response);
	}

	/**
	 * 支付intent
	 * 
	 * @param context
	 * @param payInfo
	 */
	protected Intent getPayIntent(Context context, boolean isLandScape,
			MoyoPayInfo payInfo) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("access_token",
				GlobalData.initData.getString("accessToken"));
		bundle.putString("qihoo_user_id", ""
				+ GlobalData.initData.getInt("qihooUserId"));
		// amount is price times 100, so a price of 6 is sent as 600. rate is price divided by
		// count.
		bundle.putString("amount",
				String.valueOf(payInfo.getPrice() * 100));
		bundle.putString(
				"rate",
				String.valueOf(payInfo.getPrice() / payInfo.getCount()));
		bundle.putString("product_name", payInfo.getProductName());
		bundle.putString("product_id", payInfo.getProductId());
		bundle.putString("notify_uri",
				"http://open.pay-notify.example/dialog.php?parm={\"mod\":\"pay_act\",\"app\":\"360\"}");
		bundle.putString("app_name", GlobalData.initData.getString("appName"));
		bundle.putString("app_user_name", payInfo.getRoleName());
		bundle.putString("app_user_id", payInfo.getRoleId());
		// Five fields joined by "|": mid, moyoAppId, cid, order id and user info. For example
		// 7|100|3|A1|x.
		bundle.putString(
				"app_ext_1",
				payInfo.getMid() + "|"
						+ GlobalData.initData.getInt("moyoAppId")
						+ "|" + GlobalData.initData.getInt("cid")
						+ "|" + payInfo.getOrderId() + "|"
						+ payInfo.getUserInfo());
		bundle.putString("app_order_id", payInfo.getOrderId());
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * 登陆或者切换账号intent
	 * 
	 * @param context
	 * @param changeAccount
	 * @param isLandScape
	 * @param isBgTransparent
	 * @return
	 */
	private Intent getLoginIntent(Context context, boolean changeAccount,
			boolean isLandScape, boolean isBgTransparent) {
		/* 设置360OpenAPI提供login登录接口参数 */
		Bundle bundle = new Bundle();
		/* 横竖屏设置 */
		bundle.putBoolean("screen_orientation", isLandScape);
		/* 设置背景透明度 */
		bundle.putBoolean("login_bg_transparent", isBgTransparent);
		// Asks the login page for an authorization code, which parseAuthorizationCode reads back
		// from data.code.
		bundle.putString("response_type", RESPONSE_TYPE_CODE);

		// function_code 14 opens account switching and 1 opens a normal login.
		if (changeAccount)
			/* 设置返回码，启动切换账号页面 */
			bundle.putInt("function_code", 14);
		else
			/* 设置返回码，启动登录页面 */
			bundle.putInt("function_code", 1);
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;

	}

    /**
     * Returns data.code only when errno is 0. An empty input, a non-zero errno or malformed JSON
     * gives null. For example {"errno":0,"data":{"code":"k"}} returns "k", and {"errno":1} returns
     * null.
     */
    private String parseAuthorizationCode(String result) {
        String authorizationCode = null;
        if (TextUtils.isEmpty(result)) return authorizationCode;
        try {
			JSONObject json = new JSONObject(result);
			int errCode = json.getInt("errno");
			switch (errCode) {
			case 0:
				JSONObject content = json.getJSONObject("data");
				if (content != null)
				    authorizationCode = content.getString("code");
				
				break;	
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Logs only whether a code was found, never the code itself.
        Log.d("SDK360Channel", "parseAuthorizationCode=" + (authorizationCode != null ? "received" : "null"));
        return authorizationCode;
    }

}
