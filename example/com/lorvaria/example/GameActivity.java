/*
 * Wires the SDK calls into one chain of listener callbacks. onCreate configures GlobalData and
 * then calls initSDK. Its answer, whatever the code, triggers loginSDK. Only a login SUCCESS
 * triggers play. The pay answer, whatever its code, triggers leave. The quit answer sets
 * quitAnswered and stops the server. The server, the channel and every initData value must be in
 * place before initSDK, because the SDK reads them from the shared GlobalData statics.
 */
package com.lorvaria.example;

import android.app.Activity;
import android.os.Bundle;

import accountserver.AccountServer;

import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.sdk.GameSDK;
import com.lorvaria.sdk.MoyoPayInfo;

/**
 * The example game: sets the channel and its keys, starts the account server stand-in on 127.0.0.1,
 * then initialises, logs in, pays, shares and quits (once pay has answered) through GameSDK, printing every answer.
 */
public class GameActivity extends Activity {
	/**
	 * Package-visible so ExampleRun can stop the server when the game never reaches its quit
	 * answer.
	 */
	AccountServer server;
	/**
	 * Set only in the quit callback; ExampleRun polls it to end its loop.
	 */
	boolean quitAnswered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			server = new AccountServer(0);
			// Builds a constant name from the system property and reads it by reflection. For
			// example, channel=huawei reads GameSDK.Const.CH_HUAWEI. An unknown name throws
			// NoSuchFieldException, which the catch rethrows as IllegalStateException.
			GlobalData.curCh = GameSDK.Const.class.getField("CH_" + System.getProperty("channel", "xiaomi").toUpperCase()).getByte(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		GlobalData.initData.putInt("moyoAppId", 1001);
		GlobalData.initData.putString("moyoAppKey", "lorvaria_sample_key");
		GlobalData.initData.putInt("sdkType", 0);
		GlobalData.initData.putString("appName", "Example Game");
		GlobalData.initData.putBoolean("debugMode", false);
		// Points NetManager's requests at this server instead of the default GameSDK.Const.URL,
		// which it uses when serverUrl is absent.
		GlobalData.initData.putString("serverUrl", server.url());
		System.out.println("channel " + GlobalData.curCh + ", account server at " + server.url());

		GameSDK.getInstance().initSDK(this, GlobalData.initData, new OnLoginProcessListener() {
			public void callback(int code, String msg) {
				print("initSDK", code, msg);
				GameSDK.getInstance().loginSDK(GameActivity.this, new OnLoginProcessListener() {
					public void callback(int code, String token) {
						print("loginSDK", code, token);
						// Any other login code leaves the game waiting, so quitAnswered is never
						// set and ExampleRun times out.
						if (code == GameSDK.Const.SUCCESS) {
							play();
						}
					}
				});
			}
		});
	}

	private void play() {
		GameSDK sdk = GameSDK.getInstance();
		sdk.enterAction("shop");
		MoyoPayInfo order = new MoyoPayInfo();
		order.setMid(1);
		order.setOrderId("order-" + System.currentTimeMillis());
		order.setPrice(6);
		order.setCount(60);
		order.setWaresId(1);
		order.setProductName("60 gems");
		order.setProductId("gems60");
		order.setUserInfo("player-1");
		sdk.pay(this, order, new OnPayProcessListener() {
			public void callBack(int code, String msg) {
				print("pay", code, msg);
				// Runs on every pay answer, failure and cancel included, so the example always
				// goes on to quit.
				leave();
			}
		});
	}

	/** After the pay answer: shares, then quits. */
	private void leave() {
		GameSDK sdk = GameSDK.getInstance();
		sdk.quitAction("shop");
		sdk.sendToWX("Come and play Example Game", false);
		System.out.println("sendToWX sent, WeChat installed: " + sdk.isWXAppInstalled());
		sdk.quit(this, new OnLoginProcessListener() {
			public void callback(int code, String msg) {
				print("quit", code, msg);
				quitAnswered = true;
				server.stop();
			}
		});
	}

	private static void print(String call, int code, String msg) {
		System.out.println(call + " -> " + code + (msg == null ? "" : " " + msg));
	}
}
