/*
 * Drives the example game to its end without a person. It builds GameActivity, then polls every 10
 * ms for up to 20 s. Whenever the game has started the account screen, it fills in a new account
 * and presses register. Whenever a non-progress alert is showing, it presses OK. The loop ends
 * once the game's quit callback sets quitAnswered. If time runs out, the test stops the account
 * server itself and fails.
 */
package com.lorvaria.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorvaria.moyosdk.MoyoLoginActivity;
import com.lorvaria.platform.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Hosts GameActivity under Robolectric and plays the player's part: the account screen, the quit dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void play() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		long end = System.currentTimeMillis() + 20000;
		while (!game.quitAnswered && System.currentTimeMillis() < end) {
			// Idling the main looper runs the server replies and listener callbacks that were
			// posted to it, before the screen and dialog checks look for their effects.
			shadowOf(Looper.getMainLooper()).idle();
			Intent screen = shadowOf(game).getNextStartedActivity();
			// getNextStartedActivity takes the intent off the queue, so each account screen is
			// built once even though the loop runs many times.
			if (screen != null && MoyoLoginActivity.class.getName().equals(screen.getComponent().getClassName())) {
				MoyoLoginActivity login = Robolectric.buildActivity(MoyoLoginActivity.class, screen).setup().get();
				((EditText) login.findViewById(Utils.getIdByName(login, "id", "moyo_register_edit_username"))).setText("player1");
				((EditText) login.findViewById(Utils.getIdByName(login, "id", "moyo_register_edit_pass"))).setText("secret1");
				System.out.println("player registers player1 on the account screen");
				login.findViewById(Utils.getIdByName(login, "id", "moyo_register_btn_register")).performClick();
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog extends AlertDialog, so the instanceof test keeps a showing progress
			// dialog from being taken for the quit dialog.
			if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
				System.out.println("player answers OK to the quit dialog");
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			Thread.sleep(10);
		}
		if (!game.quitAnswered) {
			// The game's own quit callback, which normally stops the server, never ran, so the
			// server is stopped here before failing.
			game.server.stop();
			throw new AssertionError("the game got no quit answer");
		}
	}
}
