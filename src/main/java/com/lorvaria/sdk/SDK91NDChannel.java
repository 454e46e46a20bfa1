/*
 * Wraps the NdCommplatform SDK for a game. init91NDSDK sets up the SDK with the app id and key and
 * starts login only if setup returns 0. A successful login or account switch shows the floating
 * toolbar, then sends the platform UIN and session id to the game's server through getMoyoToken,
 * which turns the JSON reply into a status for the caller's listener. pay91NDSDK builds an
 * NdBuyInfo and maps the SDK's pay codes to listener statuses. The toolBar field is the only
 * shared state: showFloat replaces it, and destroy recycles it, including during quit.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.net.HttpResponse;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.Utils;
import com.lorvaria.sdk.GameSDK.Const;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK91NDChannel {
	private static SDK91NDChannel instance;
	private NdToolBar toolBar;

	private SDK91NDChannel() {
	}

	/**
	 * Returns the shared instance, creating it on the first call, so that toolBar is kept across
	 * calls.
	 */
	public static SDK91NDChannel getInstance() {
		if (instance == null) {
			instance = new SDK91NDChannel();
		}
		return instance;
	}

	public void init91NDSDK(final Context context, Bundle bundle,
			final OnLoginProcessListener callBack) {
		// bundle.getInt returns 0 when appId is absent, while appKey becomes null in the same
		// case.
		NdAppInfo appInfo = new NdAppInfo();
		// 初始化游戏信息
		appInfo.setAppId(bundle.getInt("appId"));
		appInfo.setAppKey(bundle.getString("appKey"));
		appInfo.setCtx(context);// 设置SDK初始化上下文资源文件
		// The cast requires context to be an Activity; any other Context throws ClassCastException
		// here.
		NdCommplatform.getInstance().ndInit((Activity) context, appInfo,
				new OnInitCompleteListener() {
					@Override
					protected void onComplete(int aRet) {
						// Only return code 0 continues to login; any other code ends here without
						// calling callBack.
						switch (aRet) {
						case 0:
							login91NDSDK(context, callBack);
							break;
						default:
							break;
						}
					}
				});

	}

	private void login91NDSDK(final Context context,
			final OnLoginProcessListener callBack) {
		NdCommplatform.getInstance().ndLogin(context,
				new NdMiscCallbackListener.OnLoginProcessListener() {
					public void finishLoginProcess(int code) {
						// For code 0, callBack hears nothing directly and is answered by
						// getMoyoToken once the server replies. Code -12 maps to CANCEL, and every
						// other code maps to ERROR.
						switch (code) {
						case 0:
							// The toolbar is shown before the token request, so it appears even if
							// the server later rejects the login.
							showFloat(context);
							// The UIN and session id are joined by '_' to form the token; for
							// example "1001" and "ab" give "1001_ab".
							String UIN = new String(NdCommplatform.getInstance()
									.getLoginUin());
							String SessionId = NdCommplatform.getInstance()
									.getSessionId();
							getMoyoToken(context, UIN + "_" + SessionId,
									callBack);
							break;
						case -12:
							callBack.callback(Const.CANCEL, null);
							break;
						default:
							callBack.callback(Const.ERROR, null);
						}
					}
				});
	}

	public void change91NDAccount(final Context context,
			final OnLoginProcessListener changeListener) {
		// 显示账号管理界面
		NdCommplatform.getInstance().ndEnterAccountManage(context,
				new NdMiscCallbackListener.OnLoginProcessListener() {
					// Follows the same mapping as login91NDSDK: 0 refreshes the toolbar and asks
					// the server for a token for changeListener, -12 gives CANCEL, and anything
					// else gives ERROR.
					public void finishLoginProcess(int actionFlag) {
						switch (actionFlag) {
						case 0: {
							showFloat(context);
							NdCommplatform.getInstance().getToken();
							String UIN = new String(NdCommplatform.getInstance()
									.getLoginUin());
							String SessionId = NdCommplatform.getInstance()
									.getSessionId();
							// UIN_sessionId is sent as the token, as in login91NDSDK.
							getMoyoToken(context, UIN + "_" + SessionId, changeListener);
						}
							break;
						case -12: {
							changeListener.callback(Const.CANCEL, null);
						}
							break;
						default:
							changeListener.callback(Const.ERROR, null);
						}
					}
				});

	}

	private void getMoyoToken(Context context, String uin,
			final OnLoginProcessListener loginListener) {
		// uin already holds the joined UIN_sessionId value and goes into the token field
		// unchanged, beside cid, ua, appid and appkey taken from GlobalData.initData.
		String params = "{\"mod\":\"user_act\",\"app\":\"91nd\","
				+ "\"cid\":" + GlobalData.initData.getInt("cid") + ","
				+ "\"ua\":\"" + Utils.getUA() + "_" + Utils.getSize(context)
				+ "\"," + "\"appid\":"
				+ GlobalData.initData.getInt("moyoAppId") + ","
				+ "\"appkey\":\"" + GlobalData.initData.getString("moyoAppKey")
				+ "\"," + "\"token\":\"" + uin + "\"}";

		NetManager.getInstance().httpRequest(params, null, (byte) 3,
				new HttpResponse() {
					@Override
					public void streamDataArrived(InputStream message,
							String title) {
					}

					@Override
					public void plainDataArrived(ByteArrayOutputStream message) {
					}

					@Override
					public void jsonDataArrived(JSONObject json) {
						try {
							// A null reply gives 5. Status 1 gives 1 with the token, and status 4
							// gives 4. Other statuses and a missing field give 2.
							if (json == null) {
								loginListener.callback(Const.ERROR, null);
							} else {
								if (json.getInt("status") == 1) {
									loginListener.callback(Const.SUCCESS,
											json.getString("token"));
								} else if (json.getInt("status") == 4) {
									loginListener.callback(Const.OVERTIME, null);
								} else {
									loginListener.callback(Const.FAILURE, null);
								}
							}
						} catch (JSONException e) {
							loginListener.callback(Const.FAILURE, null);
							e.printStackTrace();
						}
					}

				});

	}

	/*
	 * 91充值接口
	 */
	public void pay91NDSDK(final Context context,
			final MoyoPayInfo info, final OnPayProcessListener onPayProcessListener) {
		// The serial joins mid, moyoAppId, cid, the order id and user info with '-'; for example
		// 7, 100, 2, "A1" and "u" give "7-100-2-A1-u". The same price is used as both the unit
		// price and the original price.
		NdBuyInfo product = new NdBuyInfo();
		// 商品序列号
		product.setSerial(info.getMid() + "-"
				+ GlobalData.initData.getInt("moyoAppId") + "-"
				+ GlobalData.initData.getInt("cid") + "-" + info.getOrderId()
				+ "-" + info.getUserInfo());
		// 计费点编号
		product.setProductId(info.getWaresId() + "");
		// 商品名称
		product.setProductName(info.getProductName());
		// 设置商品单价
		product.setProductPrice(info.getPrice());
		// 设置商品的原价
		product.setProductOrginalPrice(info.getPrice());
		// 设置商品的购买数量
		product.setCount(info.getCount());

		int aError = NdCommplatform.getInstance().ndUniPay(product, context,
				new NdMiscCallbackListener.OnPayProcessListener() {
					public void finishPayProcess(int aRet) {
						// -18004 maps to CANCEL, 0 to SUCCESS, and -18003 or any other code to
						// FAILURE; no order id is passed with any of them.
						switch (aRet) {
						// 用户取消支付
						case -18004:
							onPayProcessListener.callBack(Const.CANCEL,null);
							break;
						// 支付失败
						case -18003:
							onPayProcessListener.callBack(Const.FAILURE,null);
							break;
						// 支付成功
						case 0:
							onPayProcessListener.callBack(Const.SUCCESS,null);
							break;
						default:
							onPayProcessListener.callBack(Const.FAILURE,null);
						}
					}
				});
		// 返回的待购买商品的状态信息
		if (aError != 0) {
			// A non-zero return from ndUniPay itself is reported as ERROR, together with a message
			// saying the parameters are wrong.
			onPayProcessListener.callBack(Const.ERROR, "参数有误");
		}

	}

	public void pause(final Context context) {
		// ndPause is posted to the context's main looper, so pause can be called from any thread.
		// Its completion callback does nothing.
		Handler handle = new Handler(context.getMainLooper());
		handle.post(new Runnable() {
			public void run() {
				NdCommplatform.getInstance().ndPause(
						new NdPageCallbackListener.OnPauseCompleteListener(context) {
							public void onComplete() {
							}
						});
			}
		});
	}

	/**
	 * 显示91TOOLBAR
	 */
	public void showFloat(Context context) {
		// 登录状态下显示悬浮工具条
		if (NdCommplatform.getInstance().isLogined()) {
			// Any previous toolbar is recycled first, so repeated logins or switches leave only
			// one toolbar.
			destroy();
			toolBar = NdToolBar.create(context, 4);
			// create can return null; in that case toolBar stays null and a later destroy returns
			// early.
			if (toolBar != null) {
				toolBar.show();
			}
		}
	}

	/**
	 * 回收91TOOLBAR资源
	 */
	public void destroy() {
		// Returns at once when there is no toolbar, so destroy can be called again after it has
		// already run.
		if (toolBar == null) {
			return;
		}
		toolBar.recycle();
		toolBar = null;
	}

	public void quit91NDSDK(final Context context,
			final OnLoginProcessListener quitListener) {

		Utils.exitSDK(context, new OnLoginProcessListener() {
			public void callback(int status, String message) {
				switch (status) {
				case Const.SUCCESS:
					// Once the exit is confirmed, the SDK exit runs first, and the toolbar is
					// recycled and SUCCESS reported only from its completion callback.
					NdCommplatform.getInstance().ndExit(
							new NdPageCallbackListener.OnExitCompleteListener(context) {
								public void onComplete() {
									destroy();
									quitListener.callback(Const.SUCCESS, null);
								}
							});
					break;
				default:
					// Every status other than SUCCESS, not only CANCEL, is reported as CANCEL.
					quitListener.callback(Const.CANCEL, null);
					break;
				}
			}
		});

	}
}
