/*
 * Drives the non-payment GameSDK calls per channel: logout, quit, the personal centre, resume and
 * pause, float-view logout listeners, the anti-addiction and real-name screens, and action timing.
 * Each channel SDK class exposes static flags and codes that a test sets before a call and reads
 * after it. resetStandIns restores them after every test. Quit is two-phase here: no code arrives
 * until answerQuit supplies the player's choice, then exactly one code does.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.bodong.dpaysdk.DPayManager;
import com.downjoy.Downjoy;
import com.duoku.platform.DkPlatform;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.lenovo.lsf.open.LenovoGameSdk;
import com.lorvaria.SdkTestCase;
import com.lorvaria.platform.GlobalData;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.gc.widget.NdToolBar;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.qihoopay.insdk.matrix.Matrix;
import com.wandoujia.sdk.plugin.paysdkimpl.WandouAccountImpl;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import cn.uc.gamesdk.UCGameSDK;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** logout, quit, personal centre, lifecycle and float controls, 360 extras and action statistics through GameSDK. */
public class SessionTest extends SdkTestCase {
	/**
	 * Each test shares the GameSDK instance returned by getInstance; it is switched between
	 * channels by init or by setting GlobalData.curCh.
	 */
	private final GameSDK sdk = GameSDK.getInstance();

	@After
	public void resetStandIns() {
		MiCommplatform.logoutCode = -104;
		MiCommplatform.entranceOpen = true;
		Downjoy.logoutCode = 0;
		Downjoy.memberCenterShown = false;
		UCGameSDK.exited = false;
		AnzhiUserCenter.floatShown = false;
		AnzhiUserCenter.userInfoShown = false;
		AnzhiUserCenter.gameEnded = false;
		LenovoGameSdk.exited = false;
		GameServiceSDK.logoutCode = GameServiceSDK.RESULT_OK;
		WandouAccountImpl.logoutCode = 0;
		Matrix.quitWhich = 2;
		Matrix.addictionErrorCode = 0;
		DPayManager.userCenterShown = false;
	}

	/**
	 * Like payNow in PayTest, this runs idle() instead of waiting, so a logout that never answers
	 * shows up as empty codes.
	 */
	private Result logout() {
		Result result = new Result();
		sdk.logout(activity, result);
		idle();
		return result;
	}

	/**
	 * Checks that quit gives no code until the choice is answered, then exactly one, and returns
	 * it: 1 for ok, 3 for cancel in the tests below.
	 */
	private int quit(boolean ok) {
		Result result = new Result();
		sdk.quit(activity, result);
		idle();
		assertTrue(result.codes.isEmpty());
		answerQuit(ok);
		assertEquals(1, result.codes.size());
		return result.code();
	}

	@Test
	public void gameLogsOutWhereTheChannelSupportsIt() {
		// Only CH_XIAOMI among channel bytes 11 to 30 reports logout support; setting curCh alone
		// is enough for isSupportLogout here.
		for (byte channel = 11; channel <= 30; channel++) {
			GlobalData.curCh = channel;
			assertEquals("channel " + channel, channel == GameSDK.Const.CH_XIAOMI, sdk.isSupportLogout());
		}
		init(GameSDK.Const.CH_XIAOMI);
		assertEquals(1, logout().code());
		// A channel without logout support still answers SUCCESS.
		init(GameSDK.Const.CH_UC);
		assertEquals(GameSDK.Const.SUCCESS, logout().code());
	}

	@Test
	public void gameQuitsOnOkAndStaysOnCancel() {
		init(GameSDK.Const.CH_XIAOMI);
		assertEquals(3, quit(false));
		assertEquals(1, quit(true));
	}

	@Test
	public void gameQueriesAntiAddictionAndOpensRealNameOn360() throws Exception {
		init(GameSDK.Const.CH_360);
		assertEquals(1, login().code());
		String loginToken = GlobalData.initData.getString("accessToken");
		Result addiction = new Result();
		sdk.addiction(activity, addiction);
		// Anti-addiction first refreshes the token; the request carries the login token and the
		// SDK intent carries the new one.
		assertEquals(2, addiction.await().code());
		assertEquals(loginToken, lastRequest().getString("ac_token"));
		assertEquals(11, Matrix.lastIntent.getIntExtra("function_code", 0));
		assertEquals(GlobalData.initData.getString("accessToken"), Matrix.lastIntent.getStringExtra("access_token"));
		// The real-name screen gets the user id stored at login as a string, which must not be
		// "0".
		sdk.realNameRegister(activity);
		Bundle sent = Matrix.lastIntent.getExtras();
		assertEquals(10, sent.getInt("function_code"));
		assertEquals(String.valueOf(GlobalData.initData.getInt("qihooUserId")), sent.getString("qihoo_user_id"));
		assertNotEquals("0", sent.getString("qihoo_user_id"));
	}

	@Test
	public void gameOpensThePersonalCentre() {
		for (byte channel = 11; channel <= 30; channel++) {
			GlobalData.curCh = channel;
			boolean centre = channel == GameSDK.Const.CH_ANZHI || channel == GameSDK.Const.CH_91DJ;
			assertEquals("channel " + channel, centre, sdk.isSupportPersnalCenter());
		}
		init(GameSDK.Const.CH_XIAOMI);
		sdk.enterPersonalCenter(activity, new Result());
		assertEquals("com.xiaomi.sdk.window.SHOW_ACTIVITY", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void gameResumesAndPausesTheChannel() {
		init(GameSDK.Const.CH_OPPO);
		sdk.resume(activity);
		// Resume shows the sprite with the activity as its context, and pause hides it again.
		assertTrue(GameCenterSDK.spriteShown);
		assertSame(activity, GameCenterSDK.currentContext);
		sdk.pause(activity);
		assertFalse(GameCenterSDK.spriteShown);
	}

	@Test
	public void actionStatisticsCountVisitsAndAverageStaysInTheQuitSummary() throws Exception {
		// Worked trace for shop: visits of about 2.05 s, 0 s and 1.05 s make num 3. The total of
		// about 3.1 s averaged over 3 visits is cut to 1 whole second. The sleeps leave a margin
		// above each whole second.
		sdk.enterAction("SessionTest.shop");
		Thread.sleep(2050);
		// Map is entered and left with no sleep in between, so its time is 0.
		sdk.enterAction("SessionTest.map");
		sdk.quitAction("SessionTest.shop");
		sdk.quitAction("SessionTest.map");
		sdk.enterAction("SessionTest.shop");
		sdk.quitAction("SessionTest.shop");
		sdk.enterAction("SessionTest.shop");
		Thread.sleep(1050);
		sdk.quitAction("SessionTest.shop");
		// Help is entered twice but left once; num counts entries, so it is 2.
		sdk.enterAction("SessionTest.help");
		sdk.enterAction("SessionTest.help");
		sdk.quitAction("SessionTest.help");
		GlobalData.curCh = GameSDK.Const.CH_QQ;
		Result quit = new Result();
		// Quitting on CH_QQ answers SUCCESS at once and writes the summary as JSON in the last log
		// line under the tag GameSDK.
		sdk.quit(activity, quit);
		assertEquals(GameSDK.Const.SUCCESS, quit.code());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GameSDK");
		JSONObject summary = new JSONObject(logs.get(logs.size() - 1).msg);
		assertEquals(3, summary.getJSONObject("SessionTest.shop").getInt("num"));
		assertEquals(1, summary.getJSONObject("SessionTest.shop").getInt("time"));
		assertEquals(1, summary.getJSONObject("SessionTest.map").getInt("num"));
		assertEquals(0, summary.getJSONObject("SessionTest.map").getInt("time"));
		assertEquals(2, summary.getJSONObject("SessionTest.help").getInt("num"));
	}

	@Test
	public void xiaomiLogoutFailureAndClosedEntrance() {
		init(GameSDK.Const.CH_XIAOMI);
		// A logout failure code gives 2, while code 0 gives no code at all.
		MiCommplatform.logoutCode = -103;
		assertEquals(2, logout().code());
		MiCommplatform.logoutCode = 0;
		assertTrue(logout().codes.isEmpty());
		// With the entrance closed, no activity starts and a toast is shown instead.
		MiCommplatform.entranceOpen = false;
		sdk.enterPersonalCenter(activity, new Result());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("入口不可用"));
	}

	@Test
	public void djCentreLifecycleLogoutAndQuit() {
		init(GameSDK.Const.CH_DJ);
		login();
		sdk.enterPersonalCenter(activity, new Result());
		assertTrue(Downjoy.memberCenterShown);
		sdk.resume(activity);
		assertTrue(Downjoy.resumed);
		sdk.pause(activity);
		assertFalse(Downjoy.resumed);
		assertEquals(1, logout().code());
		Downjoy.logoutCode = 3;
		assertEquals(2, logout().code());
		// Cancelling quit leaves the SDK alive. After an ok quit destroys it, resume no longer
		// marks it resumed.
		assertEquals(3, quit(false));
		assertFalse(Downjoy.destroyed);
		assertEquals(1, quit(true));
		assertTrue(Downjoy.destroyed);
		sdk.resume(activity);
		assertFalse(Downjoy.resumed);
	}

	@Test
	public void ucFloatButtonFollowsLifecycleAndQuitExitsTheSdk() {
		init(GameSDK.Const.CH_UC);
		sdk.resume(activity);
		assertTrue(UCGameSDK.floatShown);
		sdk.pause(activity);
		assertFalse(UCGameSDK.floatShown);
		assertEquals(3, quit(false));
		assertFalse(UCGameSDK.exited);
		assertEquals(1, quit(true));
		assertTrue(UCGameSDK.exited);
	}

	@Test
	public void nd91ToolbarIsReleasedByDestroyAndQuit() {
		init(GameSDK.Const.CH_91ND);
		assertEquals(1, login().code());
		// Login shows a toolbar, and destroy recycles it. After the next login, a cancelled quit
		// keeps the toolbar and the session, while an ok quit recycles the toolbar and logs out.
		NdToolBar first = NdToolBar.last;
		assertTrue(first.shown);
		sdk.destroy();
		assertTrue(first.recycled);
		login();
		NdToolBar second = NdToolBar.last;
		assertEquals(3, quit(false));
		assertTrue(second.shown);
		assertTrue(NdCommplatform.getInstance().isLogined());
		assertEquals(1, quit(true));
		assertTrue(second.recycled);
		assertFalse(NdCommplatform.getInstance().isLogined());
	}

	@Test
	public void anzhiFloatViewLogoutsCentreAndQuit() {
		init(GameSDK.Const.CH_ANZHI);
		// Cleared after init so the assertion below can only pass because showFloatView set it.
		AnzhiUserCenter.floatShown = false;
		sdk.showFloatView(activity);
		assertTrue(AnzhiUserCenter.floatShown);
		Result floatLogout = new Result();
		sdk.floatLogoutListener(floatLogout);
		// Logging out through the channel's own object reaches the registered listener, which gets
		// 1.
		AnzhiUserCenter.getInstance().logout(activity);
		assertEquals(1, floatLogout.code());
		assertEquals(1, logout().code());
		sdk.enterPersonalCenter(activity, new Result());
		assertTrue(AnzhiUserCenter.userInfoShown);
		assertEquals(3, quit(false));
		assertFalse(AnzhiUserCenter.gameEnded);
		assertEquals(1, quit(true));
		assertTrue(AnzhiUserCenter.gameEnded);
	}

	@Test
	public void lenovoFloatLogoutAndQuit() {
		init(GameSDK.Const.CH_LENOVO);
		Result floatLogout = new Result();
		sdk.floatLogoutListener(floatLogout);
		// This channel's float logout reports 3, not 1.
		LenovoGameSdk.logoutListener.onLogoutFinish();
		assertEquals(3, floatLogout.code());
		assertEquals(3, quit(false));
		assertFalse(LenovoGameSdk.exited);
		assertEquals(1, quit(true));
		assertTrue(LenovoGameSdk.exited);
	}

	@Test
	public void duokuLogoutsAndQuitReleases() {
		init(GameSDK.Const.CH_DUOKU);
		assertEquals(1, logout().code());
		Result floatLogout = new Result();
		sdk.floatLogoutListener(floatLogout);
		DkPlatform.getInstance().dkLogout(activity);
		assertEquals(1, floatLogout.code());
		assertEquals(3, quit(false));
		assertFalse(DkPlatform.released);
		assertEquals(1, quit(true));
		assertTrue(DkPlatform.released);
	}

	@Test
	public void huaweiLogoutAndQuit() {
		init(GameSDK.Const.CH_HUAWEI);
		assertEquals(1, logout().code());
		// Logout code 1 maps to 2.
		GameServiceSDK.logoutCode = 1;
		assertEquals(2, logout().code());
		assertEquals(3, quit(false));
		assertEquals(1, quit(true));
	}

	@Test
	public void wandoujiaLogoutAndQuit() {
		init(GameSDK.Const.CH_WDJ);
		assertEquals(1, logout().code());
		// Logout code 2 maps to 5.
		WandouAccountImpl.logoutCode = 2;
		assertEquals(5, logout().code());
		assertEquals(3, quit(false));
		assertEquals(1, quit(true));
	}

	@Test
	public void channel360QuitPageAndAddictionError() throws Exception {
		init(GameSDK.Const.CH_360);
		Result quit = new Result();
		sdk.quit(activity, quit);
		// Quit opens the SDK page with function code 9. With quitWhich 2 the game gets 1, and with
		// quitWhich 1 it gets no code.
		assertEquals(9, Matrix.lastIntent.getIntExtra("function_code", 0));
		assertEquals(1, quit.code());
		Matrix.quitWhich = 1;
		Result stay = new Result();
		sdk.quit(activity, stay);
		assertTrue(stay.codes.isEmpty());
		// An SDK error code 3 is only shown in a toast, which appears later, so awaitTrue polls
		// for it. No code reaches the Result.
		Matrix.addictionErrorCode = 3;
		Result addiction = new Result();
		sdk.addiction(activity, addiction);
		assertTrue(awaitTrue(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0;
			}
		}));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("error_code 3"));
		assertTrue(addiction.codes.isEmpty());
		// With the server unreachable, anti-addiction answers 5.
		unreachable();
		Result noServer = new Result();
		sdk.addiction(activity, noServer);
		assertEquals(5, noServer.await().code());
	}

	@Test
	public void dianjinCentreAndQuit() {
		init(GameSDK.Const.CH_91DJ);
		sdk.enterPersonalCenter(activity, new Result());
		assertTrue(DPayManager.userCenterShown);
		assertEquals(3, quit(false));
		assertEquals(1, quit(true));
	}

	@Test
	public void oppoQuit() {
		init(GameSDK.Const.CH_OPPO);
		assertEquals(3, quit(false));
		assertEquals(1, quit(true));
	}
}
