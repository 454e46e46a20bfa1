/*
 * Checks how initSDK turns the shipped encrypted config into channel settings. It decrypts with
 * moyoAppKey and copies the current channel's keys into GlobalData.initData. Unreadable assets or
 * a wrong key make it answer ERROR. Each test starts from the fresh initData that SdkTestCase
 * builds, but within one test the values carry over between init calls.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.lorvaria.SdkTestCase;
import com.lorvaria.platform.GlobalData;

import java.util.Arrays;

import org.junit.Test;

public class GameSDKInitTest extends SdkTestCase {
	@Test
	public void initDecryptsTheShippedConfigAndKeepsTheChannelKeys() {
		init(GameSDK.Const.CH_XIAOMI);
		// Expected values come from the xiaomi block of the shipped config.
		assertEquals(7, GlobalData.initData.getInt("cid"));
		assertEquals(1701, GlobalData.initData.getInt("appId"));
		assertEquals("miSampleKey17", GlobalData.initData.getString("appKey"));
		assertEquals(1, GlobalData.initData.getInt("appType"));
	}

	@Test
	public void everyChannelReadsItsOwnBlock() {
		byte[] channels = {GameSDK.Const.CH_UC, GameSDK.Const.CH_DJ, GameSDK.Const.CH_91, GameSDK.Const.CH_WALI,
				GameSDK.Const.CH_ANZHI, GameSDK.Const.CH_WDJ, GameSDK.Const.CH_91DJ, GameSDK.Const.CH_MOYO,
				GameSDK.Const.CH_LENOVO, GameSDK.Const.CH_HUAWEI, GameSDK.Const.CH_DUOKU, GameSDK.Const.CH_OPPO,
				GameSDK.Const.CH_91ND};
		// keys[i] is one key that channels[i]'s block must supply. Removing it first means only
		// this init can have put it back, since the bundle keeps the keys of earlier loop runs.
		String[] keys = {"serverId", "merchantId", "appKey", "payMode", "appSecret", "secretkey", "appId", "appKey",
				"appKey", "rsa_public", "appKey", "secretKey", "appKey"};
		for (int i = 0; i < channels.length; i++) {
			GlobalData.initData.remove(keys[i]);
			init(channels[i]);
			assertTrue("channel " + channels[i], GlobalData.initData.containsKey(keys[i]));
		}
	}

	@Test
	public void channel360TakesOrientationFromSdkType() {
		init(GameSDK.Const.CH_360);
		// With no sdkType set the 360 block is landscape; setting sdkType to 1 turns it portrait.
		assertTrue(GlobalData.initData.getBoolean("isLandScape"));
		assertTrue(GlobalData.initData.getBoolean("isTransparent"));
		GlobalData.initData.putInt("sdkType", 1);
		init(GameSDK.Const.CH_360);
		assertFalse(GlobalData.initData.getBoolean("isLandScape"));
	}

	@Test
	public void unreadableAssetsAnswerErrorWithCidMinusOne() {
		GlobalData.curCh = GameSDK.Const.CH_XIAOMI;
		Result result = new Result();
		GameSDK.getInstance().initSDK(new ContextWrapper(activity) {
			@Override
			public AssetManager getAssets() {
				// Every asset read fails, so init gets no config text and cid falls to -1.
				throw new IllegalStateException("no assets");
			}
		}, GlobalData.initData, result);
		assertEquals(GameSDK.Const.ERROR, result.code());
		assertEquals(-1, GlobalData.initData.getInt("cid"));
	}

	@Test
	public void aKeyThatCannotOpenTheConfigAnswersError() {
		GlobalData.curCh = GameSDK.Const.CH_XIAOMI;
		// DESCoder keeps only the first 8 key bytes, so this key differs where it counts: another_
		// against lorvaria.
		GlobalData.initData.putString("moyoAppKey", "another_game_key");
		Result result = new Result();
		GameSDK.getInstance().initSDK(activity, GlobalData.initData, result);
		// Exactly one answer, ERROR, and no channel key copied into the bundle.
		assertEquals(Arrays.asList(GameSDK.Const.ERROR), result.codes);
		assertFalse(GlobalData.initData.containsKey("appKey"));
	}
}
