/*
 * Checks the game SDK's two sharing paths. The WeChat check reports false until Robolectric's
 * package manager holds the WeChat package. sendToWX then builds a text request whose scene
 * follows its boolean argument, and a null text sends nothing. sendToSMS starts an SMSTO activity
 * that carries the text as sms_body.
 */
package com.lorvaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lorvaria.SdkTestCase;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;

import org.junit.Test;

public class ShareTest extends SdkTestCase {
	@Test
	public void sendToWXHandsWeChatATextForTheChosenScene() {
		init(GameSDK.Const.CH_XIAOMI);
		GameSDK sdk = GameSDK.getInstance();
		// WeChat's package is not in Robolectric's package manager yet, so this check must fail
		// until the package is installed below.
		assertFalse(sdk.isWXAppInstalled());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(weChat);
		assertTrue(sdk.isWXAppInstalled());

		sdk.sendToWX("come and play", true);
		SendMessageToWX.Req req = WXAPIFactory.lastReq;
		// Passing true selects the timeline scene; the second send, with false, selects the chat
		// session scene.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("come and play", ((WXTextObject) req.message.mediaObject).text);
		assertEquals("come and play", req.message.description);
		assertNotNull(req.transaction);
		sdk.sendToWX("again", false);
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);

		// Clearing the captured request first means a null afterwards proves that a null text sent
		// nothing, rather than that an older request was left over.
		WXAPIFactory.lastReq = null;
		sdk.sendToWX(null, false);
		assertNull(WXAPIFactory.lastReq);
	}

	@Test
	public void sendToSMSOpensTheComposerWithTheText() {
		GameSDK.getInstance().sendToSMS(activity, "come and play");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		// The smsto: URI carries no number, so the composer opens with no recipient filled in.
		assertEquals("smsto:", intent.getDataString());
		assertEquals("come and play", intent.getStringExtra("sms_body"));
	}
}
