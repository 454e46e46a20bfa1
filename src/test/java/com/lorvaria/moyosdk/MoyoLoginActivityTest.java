/*
 * Tests the Moyo channel's account screen by driving it like a player. Each test inits CH_MOYO,
 * calls loginSDK and builds the MoyoLoginActivity from the intent it started. It then types into
 * fields and clicks views found by resource name. It checks the listener's codes, the latest toast
 * and the requests the account server received. Pay cases set SDKApi's static payCode and
 * signValue. resetPay puts them back to 1003 and null after each test, so no test sees another's
 * settings.
 */
package com.lorvaria.moyosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.iapppay.mpay.ifmgr.SDKApi;
import com.lorvaria.SdkTestCase;
import com.lorvaria.platform.Utils;
import com.lorvaria.sdk.GameSDK;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MoyoLoginActivityTest extends SdkTestCase {
	/**
	 * Listener of the most recent loginSDK call; openScreen replaces it each time.
	 */
	private Result login;

	@Before
	public void initMoyo() {
		init(GameSDK.Const.CH_MOYO);
	}

	@After
	public void resetPay() {
		SDKApi.payCode = 1003;
		SDKApi.signValue = null;
	}

	/** loginSDK as the game calls it: the account screen it opens. */
	private MoyoLoginActivity openScreen() {
		login = new Result();
		GameSDK.getInstance().loginSDK(activity, login);
		idle();
		// Taking the next started intent removes it, so each openScreen sees only the screen its
		// own loginSDK opened.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoyoLoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MoyoLoginActivity.class, intent).setup().get();
	}

	private static View view(MoyoLoginActivity screen, String name) {
		View view = screen.findViewById(Utils.getIdByName(screen, "id", name));
		assertNotNull(name, view);
		return view;
	}

	private static void type(MoyoLoginActivity screen, String name, String text) {
		((EditText) view(screen, name)).setText(text);
	}

	private void register(MoyoLoginActivity screen, String user, String pass) {
		type(screen, "moyo_register_edit_username", user);
		type(screen, "moyo_register_edit_pass", pass);
		view(screen, "moyo_register_btn_register").performClick();
	}

	/** Waits for the toast, with no request sent beyond the given count. */
	private void assertToast(final String text, int requests) {
		// awaitTrue keeps idling the main looper, since toasts that follow a server reply appear
		// only after that reply is posted back.
		assertTrue(text, awaitTrue(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// The count is of all requests so far, so a check that toasted but still sent a request
		// fails here.
		assertEquals(requests, server.received.size());
	}

	@Test
	public void firstRunRegistersAndLogsInWithTheNewAccount() throws Exception {
		MoyoLoginActivity screen = openScreen();
		assertEquals(View.VISIBLE, view(screen, "moyo_register_btn_register").getVisibility());
		assertEquals(View.GONE, view(screen, "moyo_login_btn_login").getVisibility());
		register(screen, "player1", "secret1");
		assertEquals(1, login.await().code());
		assertNotNull(login.msg);
		// The first request received is the registration (mod user_sign); the username check reads
		// the last one.
		assertEquals("user_sign", new JSONObject(server.received.get(0)).getString("mod"));
		assertEquals("player1", lastRequest().getString("username"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void nextRunShowsTheRememberedAccountAndLogsIn() {
		// The account is kept where Android 7 and later let an app keep it.
		activity.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// Registering through a first screen gives the second screen an account to remember.
		register(openScreen(), "player2", "secret2");
		String token = login.await().msg;

		MoyoLoginActivity screen = openScreen();
		assertEquals(View.VISIBLE, view(screen, "moyo_login_btn_login").getVisibility());
		assertEquals(View.GONE, view(screen, "moyo_register_btn_register").getVisibility());
		assertEquals("player2", ((EditText) view(screen, "moyo_login_edit_username")).getText().toString());
		assertEquals("secret2", ((EditText) view(screen, "moyo_login_edit_pass")).getText().toString());
		view(screen, "moyo_login_btn_login").performClick();
		assertEquals(1, login.await().code());
		// Logging in with the remembered account must return the same token that registration
		// returned.
		assertEquals(token, login.msg);
	}

	@Test
	public void wrongPasswordOrNoServerToastsAndDoesNotAnswer() throws Exception {
		register(openScreen(), "player3", "secret3");
		login.await();
		MoyoLoginActivity screen = openScreen();
		type(screen, "moyo_login_edit_pass", "wrong99");
		view(screen, "moyo_login_btn_login").performClick();
		// Three requests have reached the server by now. After unreachable points the SDK at a
		// dead port, the count stays 3 because the next attempt never arrives here.
		assertToast("用户名或密码错误", 3);
		unreachable();
		view(screen, "moyo_login_btn_login").performClick();
		assertToast("服务器异常", 3);
		// Neither failure answers the listener; only the toasts report them.
		assertTrue(login.codes.isEmpty());
	}

	@Test
	public void inputChecksToastAndSendNothing() {
		MoyoLoginActivity screen = openScreen();
		// Each row is name, password and expected toast. The rows probe both ends of the ranges: 3
		// and 21 letters for names, 5 and 17 digits for passwords, plus a Chinese name, a # and
		// empty fields.
		String[][] cases = {{"玩家一号", "secret1", "用户名或密码中包含中文字符"},
				{"play#r", "secret1", "用户名或密码中包含特殊字符"},
				{"abc", "secret1", "用户名长度必须在4~20之间"},
				{"abcdefghijklmnopqrstu", "secret1", "用户名长度必须在4~20之间"},
				{"player", "12345", "密码长度必须在6~16之间"},
				{"player", "12345678901234567", "密码长度必须在6~16之间"},
				{"", "secret1", "用户名长度必须在4~20之间"},
				{"player", "", "密码长度必须在6~16之间"}};
		for (String[] c : cases) {
			// Reset so each row must produce its own toast, not match the one left by the previous
			// row.
			ShadowToast.reset();
			register(screen, c[0], c[1]);
			// 0 requests: every one of these checks fails before anything is sent.
			assertToast(c[2], 0);
		}
		// After back, the login form's fields are used, and its name check gets a 2-letter name.
		view(screen, "moyo_register_btn_back").performClick();
		type(screen, "moyo_login_edit_username", "ab");
		type(screen, "moyo_login_edit_pass", "secret1");
		view(screen, "moyo_login_btn_login").performClick();
		assertToast("用户名长度必须在4~20之间", 0);
	}

	@Test
	public void takenNameOrNoServerToasts() throws Exception {
		register(openScreen(), "player4", "secret4");
		login.await();
		MoyoLoginActivity screen = openScreen();
		// The second screen opens on the login form, so the link must be clicked before
		// registering again.
		view(screen, "moyo_register_link").performClick();
		register(screen, "player4", "other44");
		assertToast("用户名player4已被注册", 3);
		unreachable();
		register(screen, "player5", "secret5");
		assertToast("服务器异常", 3);
		assertTrue(login.codes.isEmpty());
	}

	@Test
	public void backKeyCancelsAndFinishes() {
		MoyoLoginActivity screen = openScreen();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back answers 3, the cancel code, straight away, without waiting for the looper.
		assertEquals(3, login.code());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void payGoesToIapppayWithTheSignedOrder() {
		register(openScreen(), "player5", "secret5");
		login.await();
		// With payCode at 1003 the pay answers 3, and SDKApi.lastParamUrl records the signed order
		// that was sent.
		assertEquals(3, pay(order()).code());
		String url = SDKApi.lastParamUrl;
		// Price 6 is sent as 600, and cpprivateinfo is mid|moyoAppId|cid|orderId|userInfo, with
		// cid 7 on this screen's config.
		for (String pair : new String[] {"quantity=3", "appid=2501", "waresid=9", "exorderno=A1", "price=600", "cpprivateinfo=42|1001|7|A1|u"}) {
			assertTrue(pair + " in " + url, url.contains(pair));
		}
		// payCode 1001 makes the same order answer 1.
		SDKApi.payCode = 1001;
		assertEquals(1, pay(order()).code());
		// A sign over the URL with price=1 no longer matches the real order, so the pay answers 5.
		SDKApi.signValue = url.replace("price=600", "price=1");
		assertEquals(5, pay(order()).code());
	}
}
