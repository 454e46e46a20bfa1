/*
 * Wraps GameServiceSDK login, pay, logout and exit, turning its result codes into GameSDK.Const
 * codes for the game's listeners. It keeps no state beyond the lazily built singleton. Every
 * setting is read from GlobalData.initData: appId, userID, cid, moyoAppId, moyoAppKey and the
 * Base64 RSA keys. Login passes the Huawei token to the account server through NetManager, whose
 * reply arrives on the main thread. Pay signs a sorted key=value string of the order and checks
 * the returned map's sign the same way; signContent builds that string for both.
 */
package com.lorvaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.net.HttpResponse;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.platform.Utils;
import com.lorvaria.sdk.GameSDK.Const;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为SDK
 */
public class SDKHuaWeiChannel {
	private static SDKHuaWeiChannel instance = null;

	private SDKHuaWeiChannel() {}

	public static SDKHuaWeiChannel getInstance() {
		if (instance == null) {
			instance = new SDKHuaWeiChannel();
		}
		return instance;
	}

	/**
	 * Signs in, then exchanges playerId_accessToken with the account server: null maps to 5,
	 * status 1 passes the token, status 4 maps to 4, and any other status or a parse error maps to 2.
	 */
	public void initHuaWeiSDK(final Context context, Bundle initData, final OnLoginProcessListener loginListener) {
		// The context must be an Activity; anything else makes the cast throw ClassCastException
		// before any login starts.
		GameServiceSDK.login((Activity) context, initData.getString("appId"), new GameServiceSDK.ResultCallback() {
			public void onResult(int code, Map<String, String> user) {
				if (code == GameServiceSDK.RESULT_CANCEL) {
					loginListener.callback(Const.CANCEL, null);
					return;
				}
				if (code != GameServiceSDK.RESULT_OK) {
					loginListener.callback(Const.FAILURE, null);
					return;
				}
				// Joins the two values with an underscore, e.g. p7 and t9 give p7_t9; a missing
				// entry appears as the text null.
				String token = user.get("playerId") + "_" + user.get("accessToken");
				// ua joins the model and screen size, e.g. model M on a 1080x1920 screen gives
				// M_1080x1920. cid and moyoAppId are read with getInt, so a missing key is sent as
				// 0.
				String path = "{\"mod\":\"user_act\",\"app\":\"huawei\",\"cid\":"+GlobalData.initData.getInt("cid")+",\"ua\":\""+Utils.getUA()+"_"+Utils.getSize(context)+"\",\"appid\":"+GlobalData.initData.getInt("moyoAppId")+",\"appkey\":\""+GlobalData.initData.getString("moyoAppKey")+"\",\"token\":\""+token+"\"}";
				NetManager.getInstance().httpRequest(path, null, (byte) 3, new HttpResponse() {
					public void jsonDataArrived(JSONObject json) {
						try {
							if (json == null) {
								loginListener.callback(Const.ERROR, null);
								return;
							}
							// getInt throws JSONException when status is missing or not a number,
							// and the catch answers FAILURE.
							if (json.getInt("status") == 1) {
								// A status-1 reply without a token also throws here and ends as
								// FAILURE.
								loginListener.callback(Const.SUCCESS, json.getString("token"));
							} else if (json.getInt("status") == 4) {
								loginListener.callback(Const.OVERTIME, null);
							} else {
								loginListener.callback(Const.FAILURE, null);
							}
						} catch (JSONException e) {
							loginListener.callback(Const.FAILURE, null);
							e.printStackTrace();
						}
					}

					public void plainDataArrived(ByteArrayOutputStream baos) {}
					public void streamDataArrived(InputStream is, String url) {}
				});
			}
		});
	}

	/**
	 * The order is signed with rsa_private (SHA1withRSA); a paid answer counts (1 with the order id)
	 * only when its sign verifies with rsa_public, else 2. Cancel maps to 3, any other code to 2.
	 */
	public void payHuaweiSDK(Context context, MoyoPayInfo payInfo, final OnPayProcessListener payListener) {
		Map<String, String> order = new TreeMap<String, String>();
		order.put("userID", GlobalData.initData.getString("userID"));
		order.put("applicationID", GlobalData.initData.getString("appId"));
		// The price gets a fixed .00 suffix, e.g. 6 becomes 6.00.
		order.put("amount", payInfo.getPrice() + ".00");
		order.put("productName", payInfo.getProductName());
		order.put("requestId", payInfo.getOrderId());
		// Packs mid, moyoAppId, cid, orderId and userInfo with |, e.g. 42, 1001, 7, A1 and u give
		// 42|1001|7|A1|u.
		order.put("extReserved", payInfo.getMid()+"|"+GlobalData.initData.getInt("moyoAppId")+"|"+GlobalData.initData.getInt("cid")+"|"+payInfo.getOrderId()+"|"+payInfo.getUserInfo());
		try {
			Signature signer = Signature.getInstance("SHA1withRSA");
			// rsa_private must be Base64 PKCS#8. A missing or malformed key throws, and the catch
			// answers FAILURE before GameServiceSDK.pay is ever called.
			signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(GlobalData.initData.getString("rsa_private"), Base64.DEFAULT))));
			signer.update(signContent(order));
			// The sign is added after signing, and signContent skips the sign key, so the signed
			// text covers only the other six pairs.
			order.put("sign", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			payListener.callBack(Const.FAILURE, null);
			return;
		}
		GameServiceSDK.pay((Activity) context, order, new GameServiceSDK.ResultCallback() {
			public void onResult(int code, Map<String, String> result) {
				if (code == GameServiceSDK.RESULT_OK) {
					// RESULT_OK alone does not count; the returned map must carry a sign that
					// verifies over its other pairs.
					if (isLegalSign(result)) {
						payListener.callBack(Const.SUCCESS, result.get("requestId"));
					} else {
						payListener.callBack(Const.FAILURE, null);
					}
				} else if (code == GameServiceSDK.RESULT_CANCEL) {
					payListener.callBack(Const.CANCEL, null);
				} else {
					payListener.callBack(Const.FAILURE, null);
				}
			}
		});
	}

	/** The pairs but sign, sorted by key and joined as k=v&k=v. */
	private static byte[] signContent(Map<String, String> pairs) throws Exception {
		StringBuilder content = new StringBuilder();
		// Copying into a TreeMap sorts by natural String order whatever map type is passed. For
		// example, {userID=u, amount=6.00} gives amount=6.00&userID=u; uppercase keys sort before
		// lowercase.
		for (Map.Entry<String, String> pair : new TreeMap<String, String>(pairs).entrySet()) {
			if (!"sign".equals(pair.getKey())) {
				// The & goes in only once content is non-empty, so the string never starts with
				// one.
				content.append(content.length() == 0 ? "" : "&").append(pair.getKey()).append("=").append(pair.getValue());
			}
		}
		return content.toString().getBytes("UTF-8");
	}

	/**
	 * Checks the map's sign against signContent of its other pairs, using rsa_public as Base64
	 * X.509. Any exception gives false, as does a bad signature, a missing sign or a missing key.
	 */
	private static boolean isLegalSign(Map<String, String> result) {
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(GlobalData.initData.getString("rsa_public"), Base64.DEFAULT))));
			verifier.update(signContent(result));
			return verifier.verify(Base64.decode(result.get("sign"), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Every result but RESULT_OK, a cancel included, answers FAILURE.
	 */
	public void logoutHuaweiSDK(final OnLoginProcessListener logoutListener) {
		GameServiceSDK.logout(new GameServiceSDK.ResultCallback() {
			public void onResult(int code, Map<String, String> result) {
				if (code == GameServiceSDK.RESULT_OK) {
					logoutListener.callback(Const.SUCCESS, null);
				} else {
					logoutListener.callback(Const.FAILURE, null);
				}
			}
		});
	}

	/**
	 * Status 1 from Utils.exitSDK is passed on as 1; every other status becomes 3.
	 */
	public void exitHuawei(Context context, final OnLoginProcessListener exitListener) {
		Utils.exitSDK(context, new OnLoginProcessListener() {
			@Override
			public void callback(int status, String message) {
				if (status == Const.SUCCESS) {
					exitListener.callback(Const.SUCCESS, null);
				} else {
					exitListener.callback(Const.CANCEL, null);
				}
			}
		});
	}
}
