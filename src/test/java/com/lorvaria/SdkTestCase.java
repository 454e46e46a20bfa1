package com.lorvaria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import accountserver.AccountServer;

import com.lorvaria.interfaces.OnLoginProcessListener;
import com.lorvaria.interfaces.OnPayProcessListener;
import com.lorvaria.platform.GlobalData;
import com.lorvaria.sdk.GameSDK;
import com.lorvaria.sdk.MoyoPayInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A game host: the account server stand-in on 127.0.0.1, the initData keys a game sets, an Activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	protected static final String APP_KEY = "lorvaria_sample_key";
	protected AccountServer server;
	protected Activity activity;

	@Before
	public void startHost() throws Exception {
		server = new AccountServer(0);
		GlobalData.initData = new Bundle();
		GlobalData.initData.putInt("moyoAppId", 1001);
		GlobalData.initData.putString("moyoAppKey", APP_KEY);
		GlobalData.initData.putString("appName", "Test Game");
		GlobalData.initData.putString("serverUrl", server.url());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopHost() {
		server.stop();
	}

	/** initSDK for the channel on the shipped assets; must answer SUCCESS. */
	protected void init(byte channel) {
		GlobalData.curCh = channel;
		Result result = new Result();
		GameSDK.getInstance().initSDK(activity, GlobalData.initData, result);
		assertEquals(GameSDK.Const.SUCCESS, result.code());
	}

	protected Result login() {
		Result result = new Result();
		GameSDK.getInstance().loginSDK(activity, result);
		return result.await();
	}

	protected Result pay(MoyoPayInfo order) {
		Result result = new Result();
		GameSDK.getInstance().pay(activity, order, result);
		return result.await();
	}

	protected static MoyoPayInfo order() {
		MoyoPayInfo order = new MoyoPayInfo();
		order.setMid(42);
		order.setOrderId("A1");
		order.setPrice(6);
		order.setCount(3);
		order.setWaresId(9);
		order.setProductName("gems");
		order.setProductId("p9");
		order.setUserInfo("u");
		return order;
	}

	/** Points the library at a port on 127.0.0.1 where nothing listens. */
	protected static void unreachable() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = socket.getLocalPort();
		}
		GlobalData.initData.putString("serverUrl", "http://127.0.0.1:" + port + "/dialog.php");
	}

	/** The last request the account server received. */
	protected JSONObject lastRequest() throws Exception {
		return new JSONObject(server.received.get(server.received.size() - 1));
	}

	/** Answers the latest "quit?" dialog like a player: OK or cancel. */
	protected static void answerQuit(boolean ok) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
	}

	/** Runs the main looper until the condition holds or 5 s pass. */
	protected static boolean awaitTrue(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 5000;
		try {
			idle();
			while (!condition.call() && System.currentTimeMillis() < end) {
				Thread.sleep(5);
				idle();
			}
			return condition.call();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Records every answer a listener gets. */
	public static class Result implements OnLoginProcessListener, OnPayProcessListener {
		public final List<Integer> codes = new ArrayList<Integer>();
		public String msg;

		public void callback(int code, String msg) {
			codes.add(code);
			this.msg = msg;
		}

		public void callBack(int code, String msg) {
			callback(code, msg);
		}

		/** The last code, 0 for none. */
		public int code() {
			return codes.isEmpty() ? 0 : codes.get(codes.size() - 1);
		}

		/** Runs the main looper until an answer arrives (a reply from the server thread) or 5 s pass. */
		public Result await() {
			awaitTrue(new Callable<Boolean>() {
				public Boolean call() {
					return !codes.isEmpty();
				}
			});
			return this;
		}
	}
}
