/*
 * Connects the game to the DPay payment SDK. init91DJSDK registers app credentials and three SDK
 * listeners, then starts login. When the SDK reports a login, djLoginListener posts the user id
 * and session id to the game's server through NetManager and passes the server's token, or an
 * error status, to the listener held in loginListener. pay91DJSDK stores its listener in
 * payListener before it opens the recharge screen, and djPayListener reports the order result
 * there later. Each listener field must therefore be set by its own call before the SDK fires the
 * matching callback. All callers share one lazily created instance, so the fields persist between
 * calls.
 */
package com.lorvaria.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bodong.dpaysdk.DPayManager;
import com.bodong.dpaysdk.DPayResultCode;
import com.bodong.dpaysdk.entity.DPayRechargeOrder;
import com.bodong.dpaysdk.listener.DPayGetRechargeStatusListener;
import com.bodong.dpaysdk.listener.DPayLoginListener;
import com.bodong.dpaysdk.listener.DPayRechargeListener;
import com.bodong.dpaysdk.listener.DPaySwitchAccountListener;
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

public class SDK91DJChannel {

	private Context context;
	private OnLoginProcessListener loginListener = null;
	private OnPayProcessListener payListener = null;
	private OnLoginProcessListener changeListener = null;

	private static SDK91DJChannel instance;

	private SDK91DJChannel() {
	}

	/**
	 * Returns the one shared instance, building it on the first call, so the listener and context
	 * fields survive from one call to the next.
	 */
	public static SDK91DJChannel getInstance() {
		if (instance == null) {
			instance = new SDK91DJChannel();
		}
		return instance;
	}

	/**
	 * 初始化91点金SDK
	 */
	public void init91DJSDK(Context context, Bundle bundle,
			OnLoginProcessListener onLoginProcessListener) {
		// Stored before login starts because djLoginListener reads this field when the SDK calls
		// back.
		this.loginListener = onLoginProcessListener;
		// 初始化点金平台的SDK
		DPayManager.init(context);

		// 设置您的App ID 与 App Key
		DPayManager.setAppId(bundle.getString("appId"));
		// Both values come from the caller's Bundle, and a missing key hands null to the SDK.
		DPayManager.setAppKey(bundle.getString("appKey"));

		// 设置登录状态监听器
		DPayManager.setLoginListener(djLoginListener);

		// 设置充值状态监听器
		DPayManager.setRechargeListener(djPayListener);
		// 设置切换用户状态监听器
		DPayManager.setSwitchAccountListener(djSwitchListener);

		// djLoginListener reads context to build the ua field through Utils.getSize, so it is
		// assigned before login is started on the next line.
		this.context = context;
		DPayManager.login(context);// 点金登陆
	}

	/*
	 * 切换账号的接口
	 */
	public void changeAccount(Context context,
			OnLoginProcessListener changeListener) {
		// This replaces loginListener, so any later result from djLoginListener goes to the change
		// listener rather than the original login listener.
		this.loginListener = changeListener;
		DPayManager.switchAccount(context);
		this.context = context;
	}

	/*
	 * 支付接口
	 */
	public void pay91DJSDK(Context context, MoyoPayInfo params,
			OnPayProcessListener onPayProcessListener) {
		// Saved for djPayListener, which reports the recharge outcome asynchronously once the SDK
		// finishes.
		this.payListener = onPayProcessListener;
		// A price of 0 calls the SDK overload that takes no amount, and any other price is passed
		// as the last argument. The extra string joins mid, moyoAppId, cid, the order id and user
		// info with '|'; for example mid 7, app 100, cid 2, order "A1" and info "u" give
		// "7|100|2|A1|u".
		if (params.getPrice() == 0) {
			DPayManager.startRechargeActivity(context, params.getOrderId(),
					params.getMid() + "|"
							+ GlobalData.initData.getInt("moyoAppId") + "|"
							+ GlobalData.initData.getInt("cid") + "|"
							+ params.getOrderId() + "|" + params.getUserInfo());
		} else {
			DPayManager.startRechargeActivity(context, params.getOrderId(),
					params.getMid() + "|"
							+ GlobalData.initData.getInt("moyoAppId") + "|"
							+ GlobalData.initData.getInt("cid") + "|"
							+ params.getOrderId() + "|" + params.getUserInfo(),
					params.getPrice());
		}
		this.context = context;
	}

	// 显示用户中心界面
	public void center91DJ(Context context,
			OnLoginProcessListener onLoginProcessListener) {
		DPayManager.startUserCenterActivity(context);
		this.context = context;
	}

	/*
	 * 退出接口
	 */
	public void exit91DJ(final Context context,
			final OnLoginProcessListener exitListener) {

		// Every status other than SUCCESS, including CANCEL, reaches exitListener as CANCEL, and
		// the message is always null.
		Utils.exitSDK(context, new OnLoginProcessListener() {
			public void callback(int status, String message) {
				switch (status) {
				case Const.SUCCESS:
					exitListener.callback(Const.SUCCESS, null);
					break;
				case Const.CANCEL:
					exitListener.callback(Const.CANCEL, null);
					break;
				default:
					exitListener.callback(Const.CANCEL, null);
					break;
				}
			}
		});

	}

	/*
	 * 默认登陆 相关回调事件
	 */
	private DPayLoginListener djLoginListener = new DPayLoginListener() {
		public void onLogin() {
			// The server request is sent only when the SDK reports a logged-in user; otherwise the
			// callback returns and loginListener hears nothing.
			if (DPayManager.isUserLoggedIn()) {
				int userId = DPayManager.getUserId();
				String userSessionId = DPayManager.getSessionId();

				// The JSON body is built by string concatenation. Its token is userId and
				// sessionId joined by '_', so 42 and "s9" give "42_s9".
				String params = "{\"mod\":\"user_act\",\"app\":\"91dj\","
						+ "\"cid\":"
						+ GlobalData.initData.getInt("cid")
						+ ","
						+ "\"ua\":\""
						+ Utils.getUA()
						+ "_"
						+ Utils.getSize(context)
						+ "\","
						+ "\"appid\":"
						+ GlobalData.initData.getInt("moyoAppId")
						+ ","
						+ "\"appkey\":\""
						+ GlobalData.initData.getString("moyoAppKey")
						+ "\","
						+ "\"token\":\"" + userId + "_" + userSessionId + "\"}";

				// Of the three handlers, only jsonDataArrived acts on the reply; the stream and
				// plain handlers ignore what they receive.
				NetManager.getInstance().httpRequest(params, null, (byte) 3,
						new HttpResponse() {

							@Override
							public void streamDataArrived(InputStream message,
									String title) {
							}

							@Override
							public void plainDataArrived(
									ByteArrayOutputStream message) {
							}

							@Override
							public void jsonDataArrived(JSONObject json) {
								try {
									// A null reply gives 5. Status 1 gives 1 with the server
									// token, and status 4 gives 4. Any other status or a
									// missing field gives 2.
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
		}
	};

	/**
	 * 异步充值回调
	 */
	private DPayRechargeListener djPayListener = new DPayRechargeListener() {
		// 充值提交时的回调
		public void onRechargeSubmitted(DPayRechargeOrder order) {

			Log.i("91DJ", "订单已经提交平台服务器：" + order.rechargeId + " 开发者传入订单号："
					+ order.uRechargeId + " extra：" + order.extra
					+ " 用户充值金额（人民币）：" + order.money + " 用户充值金额（游戏币）："
					+ order.amount);

		}

		// 充值完成（交易响应）的回调
		public void onRechargeFinished(DPayRechargeOrder order) {
			// A null order is treated as the user leaving the recharge screen and is reported as
			// CANCEL.
			if (order != null) {

				// Status 1 reports SUCCESS with the game's own order id, 2 reports FAILURE, and 0
				// starts a status query; any other value reports nothing to payListener.
				final int rechargeResult = order.status;// 充值订单状态
				final String rechargeId = order.rechargeId;
				final String uRechargeId = order.uRechargeId;
				final String extra = order.extra;
				float money = order.money;
				int amount = order.amount;
				// 充值成功
				if (rechargeResult == 1) {
					payListener.callBack(Const.SUCCESS, uRechargeId);
				}
				// 充值状态未知，主动查询用户充值订单状态
				else if (rechargeResult == 0) {
					// 主动查询充值订单状态
					DPayManager.getRechargeStatus(rechargeId, uRechargeId,
							new DPayGetRechargeStatusListener() {

								// Only result.code decides the outcome: 0 gives SUCCESS with
								// uRechargeId, and any other code gives OTHER with null.
								public void onGetRechargeStatus(
										DPayResultCode result, int status,
										String msg) {
									if (result.code == 0) {
										payListener.callBack(Const.SUCCESS, uRechargeId);
									} else {
										payListener.callBack(Const.OTHER, null);
									}
								}
							});
				} else if (rechargeResult == 2) {
					payListener.callBack(Const.FAILURE, null);
				}
				// Logged for every non-null order, after the listener call for status 1 or 2, and
				// before the query answers for status 0.
				Log.i("91DJ", "充值订单号：" + rechargeId + " 开发者传入订单号："
						+ uRechargeId + " extra：" + extra + " 充值订单状态："
						+ rechargeResult + " 用户充值金额（人民币）：" + money
						+ " 用户充值金额（游戏币）：" + amount);
			} else {
				Log.i("91DJ", "感谢使用点金游戏平台充值，欢迎下次回来～");
				payListener.callBack(Const.CANCEL, null);
			}

		}
	};

	// 点金切换账户的回调函数
	private DPaySwitchAccountListener djSwitchListener = new DPaySwitchAccountListener() {
		// The account-switch event is received but triggers no action.
		@Override
		public void onSwitchAccount() {
		};
	};
}
