// Stand-in for the UC game SDK (init, login, pay, user centre, float button, exit): answers at once through the listener it is handed.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

public class UCGameSDK {
	/** Answer codes a test may set: 0 done; loginCode -600 closed (cancel); payCode -500 (default) left the pay screen, 0 paid; -10 answers when init did not succeed. */
	public static int initCode = 0;
	public static int loginCode = 0;
	public static int payCode = -500;
	public static GameParamInfo gameParams;
	public static boolean debugMode;
	public static UCOrientation orientation;
	public static UCLoginFaceType loginFace;
	public static IGameUserLogin gameUserLogin;
	public static PaymentInfo lastPayment;
	public static boolean floatShown, exited;
	private static UCGameSDK instance;
	private boolean initialised, floatCreated;
	private int logins, orders;
	private String sid;

	public static UCGameSDK defaultSDK() {
		if (instance == null) {
			instance = new UCGameSDK();
		}
		return instance;
	}

	public void setOrientation(UCOrientation value) {
		orientation = value;
	}

	public void setLoginUISwitch(UCLoginFaceType value) {
		loginFace = value;
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo params,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		gameParams = params;
		debugMode = debug;
		initialised = initCode == 0;
		listener.callback(initCode, params.cpId + "/" + params.gameId);
	}

	/**
	 * Calls back at once on the caller's thread with no login screen, where the UC SDK shows its
	 * login UI and answers later.
	 */
	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		int code = initialised ? loginCode : -10;
		if (code == 0) {
			logins++;
			sid = "sid-" + gameParams.cpId + "-" + gameParams.gameId + "-" + logins;
		}
		listener.callback(code, code == 0 ? sid : String.valueOf(code));
	}

	public void login(Activity activity, UCCallbackListener<String> listener, IGameUserLogin hook, String title)
			throws UCCallbackListenerNullException {
		gameUserLogin = hook;
		login(activity, listener);
	}

	public String getSid() {
		return sid;
	}

	public void pay(Context context, PaymentInfo payment, UCCallbackListener<OrderInfo> listener) {
		lastPayment = payment;
		int code = initialised ? payCode : -10;
		OrderInfo order = null;
		if (code == 0) {
			orders++;
			order = new OrderInfo("order-" + gameParams.gameId + "-" + orders, payment.amount, 0);
		}
		listener.callback(code, order);
	}

	/**
	 * Empty here, so no user centre opens and the listener is never called, unlike the UC SDK,
	 * which opens its user centre.
	 */
	public void enterUserCenter(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		floatCreated = true;
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCFloatButtonCreateException {
		if (!floatCreated) {
			throw new UCFloatButtonCreateException("float button not created");
		}
		floatShown = visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatCreated = false;
		floatShown = false;
	}

	public void exitSDK() {
		exited = true;
	}
}
