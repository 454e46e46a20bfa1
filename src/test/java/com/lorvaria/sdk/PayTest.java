/*
 * Calls GameSDK.pay for each channel after init and checks two things: the order each channel SDK
 * class records in its last* static fields, and the code the game's Result receives for each SDK
 * answer. Most channels pass a custom field that joins the ids and fields of order() with '|', for
 * example 42|1001|7|A1|u. Some channels send an empty order-id slot and one channel uses '-' as
 * the separator. payNow returns without waiting for a code, so a test can also see that none, or
 * only one, arrived. resetStandIns restores every static pay code and sign value after each test.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.bodong.dpaysdk.DPayManager;
import com.downjoy.Downjoy;
import com.downjoy.util.Util;
import com.duoku.platform.DkPlatform;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.lorvaria.SdkTestCase;
import com.lorvaria.platform.GlobalData;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.PayInfo;
import com.qihoopay.insdk.matrix.Matrix;
import com.wali.g.sdk.WaCommplatform;
import com.wandoujia.sdk.plugin.paydef.WandouOrder;
import com.wandoujia.sdk.plugin.paysdkimpl.WandouPayImpl;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** pay through GameSDK: the order each channel hands its SDK and how the SDK's answer reaches the game. */
public class PayTest extends SdkTestCase {
	/**
	 * Puts back the static answers that these tests treat as the unpaid or cancelled default,
	 * because they persist across tests.
	 */
	@After
	public void resetStandIns() {
		UCGameSDK.payCode = -500;
		UCGameSDK.initCode = 0;
		Downjoy.payCode = 100;
		Util.lastToast = null;
		com.iapppay.mpay.ifmgr.SDKApi.payCode = 1003;
		com.iapppay.mpay.ifmgr.SDKApi.signValue = null;
		MiCommplatform.payCode = -18004;
		WaCommplatform.payCode = -18004;
		AnzhiUserCenter.payCode = 201;
		Matrix.payErrorCode = 1;
		WandouPayImpl.paid = false;
		DPayManager.rechargeStatus = -1;
		DPayManager.statusQueryCode = 0;
		com.lenovo.mpay.ifmgr.SDKApi.payCode = 1003;
		com.lenovo.mpay.ifmgr.SDKApi.signValue = null;
		GameServiceSDK.payCode = GameServiceSDK.RESULT_CANCEL;
		GameServiceSDK.resultSign = null;
		DkPlatform.paid = false;
		GameCenterSDK.payCode = 1008;
		NdCommplatform.payCode = -18004;
		NdCommplatform.payReturn = 0;
	}

	/**
	 * Starts pay and runs idle() instead of waiting for a callback, so the returned Result may
	 * hold no code at all.
	 */
	private Result payNow(MoyoPayInfo order) {
		Result result = new Result();
		GameSDK.getInstance().pay(activity, order, result);
		idle();
		return result;
	}

	@Test
	public void gamePaysAndGetsThePaidAnswer() {
		init(GameSDK.Const.CH_XIAOMI);
		MiCommplatform.payCode = 0;
		assertEquals(Arrays.asList(1), pay(order()).codes);
		assertEquals("A1", MiCommplatform.lastOrder.cpOrderId);
		assertEquals("42|1001|7|A1|u", MiCommplatform.lastOrder.cpUserInfo);
		// miBi is the price of 6 taken from order().
		assertEquals(6, MiCommplatform.lastOrder.miBi);
	}

	@Test
	public void xiaomiMapsCancelFailureAndSendsRoleData() {
		init(GameSDK.Const.CH_XIAOMI);
		// Under the reset pay code this channel answers 3. With no role set, the bundle carries
		// roleId 123456 from order().
		assertEquals(3, pay(order()).code());
		assertEquals("123456", MiCommplatform.lastBundle.getString("roleId"));
		MiCommplatform.payCode = -18003;
		MoyoPayInfo order = order();
		order.setRoleId("r7");
		order.setLv("31");
		assertEquals(2, pay(order).code());
		assertEquals("r7", MiCommplatform.lastBundle.getString("roleId"));
		assertEquals("31", MiCommplatform.lastBundle.getString("lv"));
		// An SDK code this channel does not map leaves the Result with no code, which is why
		// payNow is used instead of pay.
		MiCommplatform.payCode = 5;
		assertTrue(payNow(order()).codes.isEmpty());
	}

	@Test
	public void ucSendsItsOrderAndMapsPaidCancelAndUninitialised() {
		init(GameSDK.Const.CH_UC);
		assertEquals(1, login().code());
		MoyoPayInfo order = order();
		order.setRoleId("r7");
		order.setServerId("5");
		assertEquals(3, pay(order).code());
		PaymentInfo sent = UCGameSDK.lastPayment;
		// The order-id slot between the two pipes is empty for this channel, unlike the channels
		// that put A1 there.
		assertEquals("42|1001|7||u", sent.customInfo);
		assertEquals(6, sent.amount, 0);
		assertEquals("r7", sent.roleId);
		// The server id "5" reaches the SDK payment as the number 5.
		assertEquals(5, sent.serverId);
		// Clearing the user info empties only the last slot; the separators stay in place.
		order.setUserInfo("");
		UCGameSDK.payCode = 0;
		Result paid = pay(order);
		assertEquals(1, paid.code());
		assertTrue(paid.msg.startsWith("order-30001-"));
		assertEquals("42|1001|7||", UCGameSDK.lastPayment.customInfo);
		// After loginSDK meets a failed init, pay answers 2 rather than the cancel code.
		UCGameSDK.initCode = -1;
		GameSDK.getInstance().loginSDK(activity, new Result());
		assertEquals(2, pay(order()).code());
	}

	@Test
	public void djRefusesBeforeLoginAndPaysAfter() {
		init(GameSDK.Const.CH_DJ);
		login();
		// After logout the order is refused at once with 2, and the channel shows its own
		// not-logged-in toast.
		GameSDK.getInstance().logout(activity, new Result());
		assertEquals(2, payNow(order()).code());
		assertEquals("您还没有登录...", Util.lastToast);
		assertEquals(1, login().code());
		// Unlike the cancel mapping of other channels, the reset pay code maps to 2 here.
		assertEquals(2, pay(order()).code());
		assertEquals(6, Downjoy.lastPrice, 0);
		assertEquals("gems", Downjoy.lastProductName);
		assertEquals("42|1001|7||u", Downjoy.lastExtra);
		Downjoy.payCode = 0;
		Result paid = pay(order());
		assertEquals(1, paid.code());
		// A paid answer carries the SDK's order number as msg.
		assertEquals(Downjoy.lastOrderNo, paid.msg);
	}

	@Test
	public void channel91HandsOnItsSignedOrderAndMapsItsAnswer() {
		init(GameSDK.Const.CH_91);
		assertEquals(Arrays.asList(3), payNow(order()).codes);
		// The signed parameter string carries quantity 3, waresid 9 and the price in hundredths:
		// 600 for the 6 the other channels receive.
		assertTrue(com.iapppay.mpay.ifmgr.SDKApi.lastParamUrl.startsWith(
				"quantity=3&appid=1601&waresid=9&exorderno=A1&price=600&cpprivateinfo=42|1001|7|A1|u&sign="));
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		com.iapppay.mpay.ifmgr.SDKApi.payCode = 1001;
		assertEquals(Arrays.asList(1), payNow(order()).codes);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// A sign value that fails to verify turns a reported success into 2, with its own toast
		// text.
		com.iapppay.mpay.ifmgr.SDKApi.signValue = "a=1&sign=0";
		assertEquals(Arrays.asList(2), payNow(order()).codes);
		assertEquals("支付成功，但是验证签名失败", ShadowToast.getTextOfLatestToast());
		com.iapppay.mpay.ifmgr.SDKApi.payCode = 1002;
		assertEquals(Arrays.asList(2), payNow(order()).codes);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void waliSendsTheGamesOrderAndMapsItsAnswer() {
		init(GameSDK.Const.CH_WALI);
		assertEquals(3, pay(order()).code());
		assertEquals("A1", WaCommplatform.lastOrder.cpOrderId);
		assertEquals("42|1001|7|A1|u", WaCommplatform.lastOrder.cpUserInfo);
		assertEquals(6, WaCommplatform.lastOrder.waBi);
		WaCommplatform.payCode = 0;
		assertEquals(1, pay(order()).code());
		WaCommplatform.payCode = -18003;
		assertEquals(2, pay(order()).code());
	}

	@Test
	public void anzhiSendsItsOrderAndReportsThroughItsCallback() {
		init(GameSDK.Const.CH_ANZHI);
		Result unpaid = pay(order());
		assertEquals(2, unpaid.code());
		assertTrue(unpaid.msg.contains("201"));
		assertEquals(6, AnzhiUserCenter.lastPayPrice);
		assertEquals("42|1001|7||u", AnzhiUserCenter.lastPayDesc);
		AnzhiUserCenter.payCode = 200;
		Result paid = pay(order());
		assertEquals(1, paid.code());
		assertTrue(paid.msg.startsWith("order-anzhiSampleKey21-"));
	}

	@Test
	public void channel360RefreshesItsTokenThenPays() throws Exception {
		init(GameSDK.Const.CH_360);
		assertEquals(1, login().code());
		// Values stored at login are kept so the test can show pay refreshes them first.
		String loginToken = GlobalData.initData.getString("accessToken");
		int userId = GlobalData.initData.getInt("qihooUserId");
		assertEquals(3, pay(order()).code());
		// pay first sends a user_act refresh carrying the login token and the user id as a string.
		// The intent then gets the refreshed access token, not the login one.
		JSONObject refresh = lastRequest();
		assertEquals("user_act", refresh.getString("mod"));
		assertEquals(loginToken, refresh.getString("ac_token"));
		assertEquals(String.valueOf(userId), refresh.getString("id"));
		android.os.Bundle sent = Matrix.lastIntent.getExtras();
		assertEquals(2, sent.getInt("function_code"));
		assertNotEquals(loginToken, sent.getString("access_token"));
		assertEquals(GlobalData.initData.getString("accessToken"), sent.getString("access_token"));
		assertEquals("600", sent.getString("amount"));
		assertEquals("2", sent.getString("rate"));
		assertEquals("p9", sent.getString("product_id"));
		assertEquals("42|1001|7|A1|u", sent.getString("app_ext_1"));
		// The SDK error codes 0, -1 and -2 map to 1, 2 and 6. With the server unreachable, the
		// refresh fails and pay answers 5.
		Matrix.payErrorCode = 0;
		assertEquals(1, pay(order()).code());
		Matrix.payErrorCode = -1;
		assertEquals(2, pay(order()).code());
		Matrix.payErrorCode = -2;
		assertEquals(6, pay(order()).code());
		unreachable();
		assertEquals(5, pay(order()).code());
	}

	@Test
	public void wandoujiaSendsItsOrderAndMapsPaidAndUnpaid() {
		init(GameSDK.Const.CH_WDJ);
		assertEquals(2, pay(order()).code());
		WandouOrder sent = WandouPayImpl.lastOrder;
		assertEquals("Test Game", sent.appName);
		assertEquals("gems", sent.desc);
		assertEquals(600, sent.money);
		assertEquals("42|1001|7|A1|u", sent.out_trade_no);
		WandouPayImpl.paid = true;
		MoyoPayInfo order = order();
		// A 70-character user info would push out_trade_no past 50 characters. The channel cuts it
		// to at most 50 and keeps the leading fields, so only the user info is shortened.
		order.setUserInfo("0123456789012345678901234567890123456789012345678901234567890123456789");
		assertEquals(1, pay(order).code());
		assertTrue(WandouPayImpl.lastOrder.out_trade_no.length() <= 50);
		assertTrue(WandouPayImpl.lastOrder.out_trade_no.startsWith("42|1001|7|A1|0123"));
	}

	@Test
	public void dianjinSendsItsOrderAndMapsEveryRechargeStatus() {
		init(GameSDK.Const.CH_91DJ);
		assertEquals(1, login().code());
		assertEquals(3, pay(order()).code());
		assertEquals("A1", DPayManager.lastOrder.uRechargeId);
		assertEquals("42|1001|7|A1|u", DPayManager.lastOrder.extra);
		assertEquals(6, DPayManager.lastOrder.money, 0);
		DPayManager.rechargeStatus = 1;
		// A zero price still reaches the SDK with the same extra, and the paid msg is the order id
		// A1.
		MoyoPayInfo free = order();
		free.setPrice(0);
		Result paid = pay(free);
		assertEquals(1, paid.code());
		assertEquals("A1", paid.msg);
		assertEquals("42|1001|7|A1|u", DPayManager.lastOrder.extra);
		// Recharge statuses 2 and 0 map to 2 and 1, and the reset status -1 gives 3. A failing
		// status query (statusQueryCode 7) gives 6.
		DPayManager.rechargeStatus = 2;
		assertEquals(2, pay(order()).code());
		DPayManager.rechargeStatus = 0;
		assertEquals(1, pay(order()).code());
		DPayManager.statusQueryCode = 7;
		assertEquals(6, pay(order()).code());
	}

	@Test
	public void lenovoSignsItsOrderAndChecksTheAnswerSign() {
		init(GameSDK.Const.CH_LENOVO);
		assertEquals(3, pay(order()).code());
		// The app id is handed to the SDK before the order. The parameter string here has no
		// quantity field, unlike the other signed channel.
		assertEquals("2601", com.lenovo.mpay.ifmgr.SDKApi.preGettingAppId);
		assertTrue(com.lenovo.mpay.ifmgr.SDKApi.lastParamUrl.startsWith(
				"appid=2601&waresid=9&exorderno=A1&price=600&cpprivateinfo=42|1001|7|A1|u&sign="));
		com.lenovo.mpay.ifmgr.SDKApi.payCode = 1001;
		assertEquals(1, pay(order()).code());
		com.lenovo.mpay.ifmgr.SDKApi.signValue = "a=1&sign=0";
		assertEquals(2, pay(order()).code());
		com.lenovo.mpay.ifmgr.SDKApi.payCode = 1002;
		assertEquals(2, pay(order()).code());
	}

	@Test
	public void huaweiSignsItsOrderAndTrustsOnlyAVerifiedAnswer() {
		init(GameSDK.Const.CH_HUAWEI);
		assertEquals(3, pay(order()).code());
		Map<String, String> sent = GameServiceSDK.lastOrder;
		assertEquals("2702", sent.get("userID"));
		assertEquals("2701", sent.get("applicationID"));
		// The amount goes out as a two-decimal string, 6.00.
		assertEquals("6.00", sent.get("amount"));
		assertEquals("gems", sent.get("productName"));
		assertEquals("A1", sent.get("requestId"));
		assertEquals("42|1001|7|A1|u", sent.get("extReserved"));
		GameServiceSDK.payCode = GameServiceSDK.RESULT_OK;
		Result paid = pay(order());
		assertEquals(1, paid.code());
		assertEquals("A1", paid.msg);
		// Reusing the sign of the paid order-6 answer for an order priced 7 is rejected with 2.
		// The answer's sign must match the order actually sent.
		String goodSign = GameServiceSDK.lastOrder.get("sign");
		MoyoPayInfo other = order();
		other.setPrice(7);
		GameServiceSDK.resultSign = goodSign;
		assertEquals(2, pay(other).code());
		GameServiceSDK.payCode = 1;
		assertEquals(2, pay(order()).code());
		// With an unusable private key, signing fails and pay answers 2. The assertSame shows no
		// new order reached the SDK.
		GlobalData.initData.putString("rsa_private", "bad");
		Object before = GameServiceSDK.lastOrder;
		assertEquals(2, pay(order()).code());
		assertSame(before, GameServiceSDK.lastOrder);
	}

	@Test
	public void duokuSendsItsOrderAndMapsTheOrderCheck() {
		init(GameSDK.Const.CH_DUOKU);
		assertEquals(2, pay(order()).code());
		// This channel gets the rate, the product name, the order id, the price and the custom
		// field as separate arguments.
		assertEquals(2, DkPlatform.lastRate);
		assertEquals("gems", DkPlatform.lastProductName);
		assertEquals("A1", DkPlatform.lastOrderId);
		assertEquals(6, DkPlatform.lastAmount);
		assertEquals("42|1001|7||u", DkPlatform.lastExtra);
		DkPlatform.paid = true;
		Result paid = pay(order());
		assertEquals(1, paid.code());
		assertEquals("A1", paid.msg);
	}

	@Test
	public void oppoHandsOnItsOrderAndMapsItsAnswer() {
		init(GameSDK.Const.CH_OPPO);
		// Under the reset pay code the order is refused with 2.
		assertEquals(2, pay(order()).code());
		GameCenterSDK.payCode = 1001;
		assertEquals(1, pay(order()).code());
		PayInfo sent = GameCenterSDK.lastPayInfo;
		assertEquals("A1", sent.orderId);
		assertEquals("42|1001|7||u", sent.attach);
		assertEquals(600, sent.amount);
		assertEquals("gems", sent.productName);
	}

	@Test
	public void nd91SendsItsOrderAndMapsEveryAnswer() {
		init(GameSDK.Const.CH_91ND);
		assertEquals(3, pay(order()).code());
		NdBuyInfo sent = NdCommplatform.lastOrder;
		// This channel joins the fields with '-' instead of '|'.
		assertEquals("42-1001-7-A1-u", sent.serial);
		assertEquals("9", sent.productId);
		assertEquals("gems", sent.productName);
		assertEquals(6, sent.productPrice, 0);
		assertEquals(6, sent.productOrginalPrice, 0);
		assertEquals(3, sent.count);
		NdCommplatform.payCode = 0;
		assertEquals(1, pay(order()).code());
		NdCommplatform.payCode = -18003;
		assertEquals(2, pay(order()).code());
		NdCommplatform.payCode = -1;
		assertEquals(2, pay(order()).code());
		// A nonzero return from the pay call gives a single code 5, and no second answer follows
		// it.
		NdCommplatform.payReturn = 3;
		assertEquals(Arrays.asList(5), pay(order()).codes);
	}
}
