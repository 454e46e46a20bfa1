/*
 * Drives loginSDK and changeAccount through GameSDK for each channel after init, steering each
 * path with result codes held in static fields of the channel SDK classes. The test account server
 * records each request it receives. accepted checks a successful path by reading the last request,
 * confirming its fixed fields, and replaying it to show the game received the server's own token.
 * The failure path is shared by rejectedThenUnreachable, which swaps the server URL in
 * GlobalData.initData. Static codes and the private login flag of SDKLenovoChannel outlive a test,
 * so resetStandIns restores them after each one.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import cn.uc.gamesdk.UCGameSDK;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.bodong.dpaysdk.DPayManager;
import com.downjoy.Downjoy;
import com.duoku.platform.DkPlatform;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.lenovo.lsf.open.LenovoGameSdk;
import com.lorvaria.SdkTestCase;
import com.lorvaria.platform.GlobalData;
import com.nd.commplatform.NdCommplatform;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.sun.net.httpserver.HttpServer;
import com.qihoopay.insdk.matrix.Matrix;
import com.wali.g.sdk.WaCommplatform;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** loginSDK and changeAccount per channel against the account server stand-in. */
public class LoginTest extends SdkTestCase {
	/**
	 * Runs after every test because the SDK classes keep their result codes in static fields
	 * shared by all tests in the JVM. Without it, a cancel or failure code set by one test would
	 * leak into the next. The values restored are the ones under which the accepted paths in this
	 * class succeed.
	 */
	@After
	public void resetStandIns() throws Exception {
		UCGameSDK.loginCode = 0;
		UCGameSDK.initCode = 0;
		Downjoy.loginCode = 0;
		MiCommplatform.loginCode = 0;
		WaCommplatform.loginCode = 0;
		Matrix.loginCode = 0;
		AnzhiUserCenter.loginCode = 200;
		LenovoGameSdk.loginResult = null;
		GameServiceSDK.loginCode = GameServiceSDK.RESULT_OK;
		DkPlatform.loginCode = 1021;
		GameCenterSDK.loginCode = 1001;
		NdCommplatform.loginCode = 0;
		NdCommplatform.switchCode = 0;
		lenovoLoggedIn(false);
	}

	/**
	 * Writes the private static isLogin flag by reflection; passing null as the target works only
	 * because the field is static. Clearing it puts that channel back in the logged-out state
	 * before its next login.
	 */
	private static void lenovoLoggedIn(boolean value) throws Exception {
		Field field = SDKLenovoChannel.class.getDeclaredField("isLogin");
		field.setAccessible(true);
		field.setBoolean(null, value);
	}

	/**
	 * Mirrors login() for changeAccount, handing back whatever Result.await yields, so a test
	 * reads the final code of the change.
	 */
	private Result change() {
		Result result = new Result();
		GameSDK.getInstance().changeAccount(activity, result);
		return result.await();
	}

	/**
	 * Sends the same JSON request to the server again and parses the reply, so a test can learn
	 * which token the server issues for it. Assertions built on it only hold if the server answers
	 * an identical request with identical values.
	 */
	private JSONObject replay(JSONObject request) throws Exception {
		// URLEncoder escapes the quotes, braces and colons of the JSON text so it stays a single
		// valid parm query value.
		URL url = new URL(server.url() + "?parm=" + URLEncoder.encode(request.toString(), "UTF-8"));
		try (InputStream in = url.openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/**
	 * Checks a successful login or account change: code 1, a user_act request tagged with the
	 * given app name, appid 1001 and cid 7, and a msg equal to the token the server returns for
	 * that request. Returns the channel-side token carried in the request, so the caller can
	 * compare it with what the channel SDK holds.
	 */
	private String accepted(Result result, String app) throws Exception {
		assertEquals(1, result.code());
		JSONObject request = lastRequest();
		assertEquals("user_act", request.getString("mod"));
		assertEquals(app, request.getString("app"));
		assertEquals(1001, request.getInt("appid"));
		assertEquals(7, request.getInt("cid"));
		assertNotNull(result.msg);
		assertEquals(replay(request).getString("token"), result.msg);
		return request.getString("token");
	}

	/** Status 4 (bad parameters), a refusal with any other status, then no server. */
	private void rejectedThenUnreachable() throws Exception {
		GlobalData.initData.putString("moyoAppKey", "");
		assertEquals(4, login().code());
		// Port 0 lets the OS pick a free port, which is read back through getAddress for the URL
		// below.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context "/" matches every path, so the "/dialog.php" path set below also lands here
		// and always gets status 2, which login must pass through unchanged as code 2.
		refusing.createContext("/", exchange -> {
			byte[] body = "{\"status\":2}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		refusing.start();
		GlobalData.initData.putString("serverUrl", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/dialog.php");
		try {
			assertEquals(2, login().code());
		} finally {
			refusing.stop(0);
		}
		// Runs after the refusing server is stopped; login is then expected to answer 5.
		unreachable();
		assertEquals(5, login().code());
	}

	@Test
	public void loginExchangesTheChannelTokenForTheServerToken() throws Exception {
		init(GameSDK.Const.CH_XIAOMI);
		String token = accepted(login(), "mi");
		MiAccountInfo account = MiCommplatform.account;
		// The channel token is the session id and the uid joined by an underscore.
		assertEquals(account.getSessionId() + "_" + account.getUid(), token);
	}

	@Test
	public void xiaomiCancelRejectedUnreachable() throws Exception {
		init(GameSDK.Const.CH_XIAOMI);
		// A cancel from the channel SDK maps to 3. The code is reset to 0 before the shared
		// failure path, because that path needs the channel login to succeed so the request
		// reaches the server.
		MiCommplatform.loginCode = -12;
		assertEquals(3, login().code());
		MiCommplatform.loginCode = 0;
		rejectedThenUnreachable();
	}

	@Test
	public void ucSendsTheSidAfterInit() throws Exception {
		init(GameSDK.Const.CH_UC);
		String token = accepted(login(), "uc");
		assertEquals(UCGameSDK.defaultSDK().getSid(), token);
		UCGameSDK.loginCode = -600;
		assertEquals(3, login().code());
		UCGameSDK.loginCode = 0;
		// A failed SDK init makes login answer 2, kept apart from the 3 of a cancelled login.
		UCGameSDK.initCode = -1;
		assertEquals(2, login().code());
		UCGameSDK.initCode = 0;
		rejectedThenUnreachable();
	}

	@Test
	public void djSendsMidAndToken() throws Exception {
		init(GameSDK.Const.CH_DJ);
		// The regex fixes only the token's shape: a mid, an underscore, then a channel token
		// ending in digits.
		assertTrue(accepted(login(), "dj").matches("1201201_token-1201-1-\\d+"));
		Downjoy.loginCode = 100;
		assertEquals(3, login().code());
		Downjoy.loginCode = 0;
		rejectedThenUnreachable();
	}

	@Test
	public void channel91SendsTheDeviceId() throws Exception {
		init(GameSDK.Const.CH_91);
		// The Robolectric TelephonyManager shadow supplies the device id, which this channel sends
		// as the whole token.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000091");
		assertEquals("860000000000091", accepted(login(), "91"));
		rejectedThenUnreachable();
	}

	@Test
	public void waliAnswersTheUidWithoutServer() throws Exception {
		init(GameSDK.Const.CH_WALI);
		Result result = login();
		assertEquals(1, result.code());
		assertEquals("uid2001", result.msg);
		WaCommplatform.loginCode = -12;
		assertEquals(3, login().code());
		// This channel puts the uid straight into msg, so neither the success nor the cancel sends
		// any request and server.received stays empty.
		assertEquals(0, server.received.size());
	}

	@Test
	public void anzhiSendsSidAndLoginName() throws Exception {
		init(GameSDK.Const.CH_ANZHI);
		String token = accepted(login(), "anzhi");
		assertEquals(AnzhiUserCenter.sid + "_" + AnzhiUserCenter.loginName, token);
		AnzhiUserCenter.loginCode = 201;
		Result failed = login();
		assertEquals(2, failed.code());
		// The private anzhiCall callback is fired again by reflection with a failing key_login
		// answer. The Result of the failed login then holds two codes [2, 2], showing the callback
		// reports to the Result that started the login.
		Field callback = SDKAnzhiChannel.class.getDeclaredField("anzhiCall");
		callback.setAccessible(true);
		((AnzhiCallback) callback.get(SDKAnzhiChannel.getInstance())).onCallback(null, "{\"callback_key\":\"key_login\",\"code\":201}");
		assertEquals(Arrays.asList(2, 2), failed.codes);
		AnzhiUserCenter.loginCode = 200;
		rejectedThenUnreachable();
	}

	@Test
	public void channel360SendsTheAuthCodeAndKeepsTheAccessToken() throws Exception {
		init(GameSDK.Const.CH_360);
		String code = accepted(login(), "360");
		// Pattern.quote stops the dots of the package name from acting as wildcards. The 1 after
		// it differs from the 14 seen in the account-change test.
		assertTrue(code.matches("code-" + Pattern.quote(activity.getPackageName()) + "-1-\\d+"));
		// Replaying the request shows that login stored the server's ac_token and sns_id in
		// GlobalData.initData as accessToken and qihooUserId. PayTest and SessionTest later read
		// these values.
		JSONObject reply = replay(lastRequest());
		assertEquals(reply.getString("ac_token"), GlobalData.initData.getString("accessToken"));
		assertEquals(reply.getInt("sns_id"), GlobalData.initData.getInt("qihooUserId"));
		Matrix.loginCode = -1;
		assertEquals(3, login().code());
		Matrix.loginCode = 0;
		rejectedThenUnreachable();
	}

	@Test
	public void wandoujiaSendsUidNickAndToken() throws Exception {
		init(GameSDK.Const.CH_WDJ);
		// The back-reference \1 requires the uid, nick and token to share one number.
		assertTrue(accepted(login(), "wdj").matches("uid-2301-(\\d+)_nick-\\1_token-2301-\\1"));
		rejectedThenUnreachable();
	}

	@Test
	public void channel91DJSendsUserIdAndSession() throws Exception {
		init(GameSDK.Const.CH_91DJ);
		String token = accepted(login(), "91dj");
		assertEquals(DPayManager.getUserId() + "_" + DPayManager.getSessionId(), token);
		rejectedThenUnreachable();
	}

	@Test
	public void lenovoSendsRealmAndStThenReusesTheSt() throws Exception {
		init(GameSDK.Const.CH_LENOVO);
		// Cleared here as well as after the test so the first login meets the cancel path rather
		// than a held session.
		lenovoLoggedIn(false);
		LenovoGameSdk.loginResult = "cancel";
		assertEquals(3, login().code());
		LenovoGameSdk.loginResult = null;
		Result first = login();
		String token = accepted(first, "lenovo");
		assertEquals(LenovoGameSdk.getRealm(activity) + "|" + LenovoGameSdk.st, token);
		// The second login sends the same token and gets the same msg as the first, showing the st
		// from the first login is reused.
		Result second = login();
		assertEquals(token, accepted(second, "lenovo"));
		assertEquals(first.msg, second.msg);
		rejectedThenUnreachable();
	}

	@Test
	public void huaweiSendsPlayerIdAndAccessToken() throws Exception {
		init(GameSDK.Const.CH_HUAWEI);
		String token = accepted(login(), "huawei");
		// Only the player id prefix is fixed; the rest must be lowercase hex.
		assertTrue(token.matches(Pattern.quote(GameServiceSDK.playerId) + "_[0-9a-f]+"));
		GameServiceSDK.loginCode = GameServiceSDK.RESULT_CANCEL;
		assertEquals(3, login().code());
		GameServiceSDK.loginCode = GameServiceSDK.RESULT_OK;
		rejectedThenUnreachable();
	}

	@Test
	public void duokuSendsUidAndSession() throws Exception {
		init(GameSDK.Const.CH_DUOKU);
		String token = accepted(login(), "baidu");
		DkPlatform platform = DkPlatform.getInstance();
		assertEquals(platform.dkGetLoginUid() + "|" + platform.dkGetSessionId(), token);
		DkPlatform.loginCode = 1106;
		assertEquals(3, login().code());
		DkPlatform.loginCode = 1021;
		rejectedThenUnreachable();
	}

	@Test
	public void oppoSendsTokenAndSecret() throws Exception {
		init(GameSDK.Const.CH_OPPO);
		// \| matches the literal pipe separator, and \1 makes the token and the secret carry the
		// same number.
		assertTrue(accepted(login(), "oppo").matches("token-oppoKey29-(\\d+)\\|secret-oppoSecret29-\\1"));
		GameCenterSDK.loginCode = 1008;
		assertEquals(3, login().code());
		GameCenterSDK.loginCode = 1001;
		rejectedThenUnreachable();
	}

	@Test
	public void channel91NDSendsUinAndSession() throws Exception {
		init(GameSDK.Const.CH_91ND);
		String token = accepted(login(), "91nd");
		NdCommplatform platform = NdCommplatform.getInstance();
		assertEquals(platform.getLoginUin() + "_" + platform.getSessionId(), token);
		NdCommplatform.loginCode = -12;
		assertEquals(3, login().code());
		NdCommplatform.loginCode = 0;
		rejectedThenUnreachable();
	}

	@Test
	public void changeAccountOn91DJExchangesTheNewAccount() throws Exception {
		init(GameSDK.Const.CH_91DJ);
		// Each change test logs in first so changeAccount acts on an existing session.
		login();
		String token = accepted(change(), "91dj");
		assertEquals(DPayManager.getUserId() + "_" + DPayManager.getSessionId(), token);
	}

	@Test
	public void changeAccountOn360ExchangesTheSwitchCode() throws Exception {
		init(GameSDK.Const.CH_360);
		login();
		String code = accepted(change(), "360");
		// The 14 in place of the login's 1 shows the code came from the account-switch call.
		assertTrue(code.matches("code-" + Pattern.quote(activity.getPackageName()) + "-14-\\d+"));
		JSONObject reply = replay(lastRequest());
		assertEquals(reply.getString("ac_token"), GlobalData.initData.getString("accessToken"));
		assertEquals(reply.getInt("sns_id"), GlobalData.initData.getInt("qihooUserId"));
		Matrix.loginCode = -1;
		assertEquals(3, change().code());
	}

	@Test
	public void changeAccountOn91NDSendsUinAndSession() throws Exception {
		init(GameSDK.Const.CH_91ND);
		login();
		String token = accepted(change(), "91nd");
		NdCommplatform platform = NdCommplatform.getInstance();
		assertEquals(platform.getLoginUin() + "_" + platform.getSessionId(), token);
		// Account changes read a separate switchCode, so loginCode stays 0 while change() answers
		// 3.
		NdCommplatform.switchCode = -12;
		assertEquals(3, change().code());
	}
}
