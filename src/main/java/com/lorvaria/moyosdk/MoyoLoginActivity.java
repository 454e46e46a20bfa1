/*
 * Shows one screen that switches between a login form and a registration form, checks the typed
 * credentials, and sends them as a hand-built JSON request through NetManager. Which form appears
 * first depends on whether an earlier successful login saved a user name in the private MOYO_USER
 * preferences. A successful registration runs the login path right away with the same fields. A
 * successful login saves the credentials, hands the server's JSON to the listener held by the
 * MoyoOfficialSDK singleton, and finishes the activity. Pressing back reports a JSON object with
 * code 3 to that same listener, so MoyoOfficialSDK.login must have set it before this activity
 * starts.
 */
package com.lorvaria.moyosdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvaria.net.HttpResponse;
import com.lorvaria.net.NetManager;
import com.lorvaria.platform.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MoyoLoginActivity extends Activity {
	/**
	 * Mode values for showView; any value other than LOGIN shows the registration form.
	 */
	private static final int LOGIN = 1;
	private static final int REGISTER = 2;

	private TextView login_text_user = null; // 用户名
	private TextView login_text_pass = null; // 密码
	private EditText login_edit_user = null;
	private EditText login_edit_pass = null;
	private Button login_btn_login = null;
	private TextView text_register = null; // 注册连接
	private TextView text_register_text = null; // 您还没有账号

	private TextView register_text_user = null;
	private TextView register_text_pass = null;
	private EditText register_edit_user = null;
	private EditText register_edit_pass = null;
	private Button register_btn_ok = null;
	private Button register_btn_back = null;

	/**
	 * Filled by readUserData and used by showView to prefill the login form; saveUserData does not
	 * update them, because its parameters shadow these fields.
	 */
	protected String name = "";
	protected String psw = "";
	private static final String FILENAME = "MOYO_USER";

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title feature must be requested before setContentView, which is why that call
		// comes first; every view here is looked up by resource type and name through Utils rather
		// than generated constants.
		setContentView(Utils.getIdByName(this, "layout", "moyo_login"));

		login_text_user = (TextView) findViewById(Utils.getIdByName(this, "id",
				"moyo_login_user")); // 用户名
		login_text_pass = (TextView) findViewById(Utils.getIdByName(this, "id",
				"moyo_login_pass")); // 密码
		login_edit_user = (EditText) findViewById(Utils.getIdByName(this, "id",
				"moyo_login_edit_username"));
		login_edit_pass = (EditText) findViewById(Utils.getIdByName(this, "id",
				"moyo_login_edit_pass"));
		login_btn_login = (Button) findViewById(Utils.getIdByName(this, "id",
				"moyo_login_btn_login")); // 登录按钮
		text_register = (TextView) findViewById(Utils.getIdByName(this, "id",
				"moyo_register_link")); // 注册连接
		text_register_text = (TextView) findViewById(Utils.getIdByName(this,
				"id", "moyo_register_text")); // 您还没有账号....

		register_text_user = (TextView) findViewById(Utils.getIdByName(this,
				"id", "moyo_register_user"));
		register_text_pass = (TextView) findViewById(Utils.getIdByName(this,
				"id", "moyo_register_pass"));
		register_edit_user = (EditText) findViewById(Utils.getIdByName(this,
				"id", "moyo_register_edit_username"));
		register_edit_pass = (EditText) findViewById(Utils.getIdByName(this,
				"id", "moyo_register_edit_pass"));
		register_btn_ok = (Button) findViewById(Utils.getIdByName(this, "id",
				"moyo_register_btn_register"));
		register_btn_back = (Button) findViewById(Utils.getIdByName(this, "id",
				"moyo_register_btn_back"));

		// readUserData is true only when a non-empty saved name exists, so a user with nothing
		// stored starts on the registration form.
		if (readUserData()) {
			showView(LOGIN);
		} else {
			showView(REGISTER);
		}

		// 登录点击
		login_btn_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				login(login_edit_user.getText().toString(), login_edit_pass
						.getText().toString());
			}
		});

		// 注册连接点击
		text_register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showView(REGISTER);

			}
		});

		// 注册提交点击
		register_btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				register();
			}
		});

		register_btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showView(LOGIN);
			}
		});

	}

	/**
	 * Each failed check toasts a message and returns before any dialog or network call, so only
	 * well-formed credentials reach the user_act request.
	 */
	private void login(String username, String password) {
		if (Utils.hasChinese(username) || Utils.hasChinese(password)) {
			showToast("用户名或密码中包含中文字符");
			return;
		}

		// Each match of letters, digits and whitespace is removed, so only other characters
		// survive: "ab 12" becomes "" and passes, while "ab_c" leaves "_" (length 1) and is
		// rejected; characters outside ASCII are rejected here as well.
		if (username.replaceAll("[a-z]*[A-Z]*\\d*\\s*", "").length() != 0
				|| password.replaceAll("[a-z]*[A-Z]*\\d*\\s*", "").length() != 0) {
			showToast("用户名或密码中包含特殊字符");
			return;
		}

		// Both bounds are inclusive: "abc" (3) fails and "abcd" (4) passes; the password check
		// below allows 6 to 16 characters.
		if (!(username.length() >= 4 && username.length() <= 20)) {
			showToast("用户名长度必须在4~20之间");
			return;
		}

		if (!(password.length() >= 6 && password.length() <= 16)) {
			showToast("密码长度必须在6~16之间");
			return;
		}

		// 显示请稍后
		final ProgressDialog dialog = ProgressDialog.show(this, "", "正在登录",
				true);
		// The dialog cannot be cancelled, so it stays up until one of the callback branches
		// dismisses it.
		dialog.setCancelable(false);

		// Values are concatenated without escaping; the checks above limit username and password
		// to ASCII letters, digits and whitespace, so no quote can end a JSON string early. ua
		// joins Utils.getUA() and Utils.getSize(this) with an underscore.
		String path = "{\"mod\":\"user_act\",\"app\":\"moyo\""+",\"cid\":"+MoyoOfficialSDK.getCid()+",\"ua\":\""+ Utils.getUA()+"_"+Utils.getSize(this)+"\",\"appid\":"
				+ MoyoOfficialSDK.getMoyoAppId() + ",\"appkey\":\""
				+ MoyoOfficialSDK.getMoyoAppKey() + "\",\"username\":\""
				+ username + "\",\"password\":\"" + password + "\"}";

		NetManager.getInstance().httpRequest(path, null, (byte) 3,
				new HttpResponse() {

					@Override
					public void jsonDataArrived(JSONObject json) {
						try {
							// A null body or any status other than 1 ends with a server-error
							// toast; status 1 with a null or missing token is treated as wrong
							// credentials.
							if (json == null || json.getInt("status") != 1) {
								showToast("服务器异常");
								dialog.dismiss();
								return;
							}

							if (json.isNull("token")) {
								showToast("用户名或密码错误");
								dialog.dismiss();
								return;
							}

							// 记住账号密码
							saveUserData(username, password);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached after the credentials are stored; gameCallBack passes the whole
						// response to the listener and finishes the activity, and only then is the
						// dialog dismissed.
						gameCallBack(json);
						dialog.dismiss();
					}

					@Override
					public void streamDataArrived(InputStream arg0, String arg1) {

					}

					@Override
					public void plainDataArrived(ByteArrayOutputStream arg0) {

					}

				});

	}

	/**
	 * Runs the same checks as login, but reads the registration fields directly; the user_sign
	 * request also carries Utils.getImei(this) as msi.
	 */
	private void register() {
		if (Utils.hasChinese(register_edit_user.getText().toString())
				|| Utils.hasChinese(register_edit_pass.getText().toString())) {
			showToast("用户名或密码中包含中文字符");
			return;
		}
		if (register_edit_user.getText().toString()
				.replaceAll("[a-z]*[A-Z]*\\d*\\s*", "").length() != 0
				|| register_edit_pass.getText().toString()
						.replaceAll("[a-z]*[A-Z]*\\d*\\s*", "").length() != 0) {
			showToast("用户名或密码中包含特殊字符");
			return;
		}
		if (!(register_edit_user.getText().toString().length() >= 4 && register_edit_user
				.getText().toString().length() <= 20)) {
			showToast("用户名长度必须在4~20之间");
			return;
		}

		if (!(register_edit_pass.getText().toString().length() >= 6&&register_edit_pass
				.getText().toString().length() <= 16)) {
			showToast("密码长度必须在6~16之间");
			return;
		}

		// 显示请稍后
		final ProgressDialog dialog = ProgressDialog.show(this, "", "正在注册",
				true);
		dialog.setCancelable(false);

		String path = "{\"mod\":\"user_sign\",\"appid\":"
				+ MoyoOfficialSDK.getMoyoAppId() + ",\"cid\":"+ MoyoOfficialSDK.getCid()+",\"username\":\""
				+ register_edit_user.getText() + "\",\"password\":\""
				+ register_edit_pass.getText() + "\",\"msi\":\""
				+ Utils.getImei(this) + "\"}";
		NetManager.getInstance().httpRequest(path, null, (byte) 3,
				new HttpResponse() {
					@Override
					public void streamDataArrived(InputStream arg0, String arg1) {

					}

					@Override
					public void plainDataArrived(ByteArrayOutputStream arg0) {

					}

					@Override
					public void jsonDataArrived(JSONObject json) {
						try {
							if (json == null || json.getInt("status") != 1) {
								showToast("服务器异常");
								dialog.dismiss();
								return;
							}

							// flag 1 means the account was created. The login is posted to the
							// main looper so the EditText values are read there, and it reuses the
							// same name and password, so the new account is logged in and saved
							// without another tap. Any other flag uses the server's msg_code
							// string as the toast text.
							if (json.getInt("flag") == 1) {
								// 注册成功
								Handler handler = new Handler(getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										login(register_edit_user.getText()
												.toString(),
												register_edit_pass.getText()
														.toString());
									}
								});
								dialog.dismiss();
							} else {
								showToast(json.getString("msg_code"));
								dialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Hidden widgets use GONE so the inactive form takes no layout space. Each time the login
	 * branch runs, it refills its fields from name and psw, replacing anything typed into them
	 * earlier.
	 */
	private void showView(int view) {
		if (view == LOGIN) {
			login_edit_user.setText(name);
			login_edit_pass.setText(psw);
			login_text_user.setVisibility(View.VISIBLE);
			login_text_pass.setVisibility(View.VISIBLE);
			login_edit_user.setVisibility(View.VISIBLE);
			login_edit_pass.setVisibility(View.VISIBLE);
			login_btn_login.setVisibility(View.VISIBLE);
			text_register.setVisibility(View.VISIBLE);
			text_register_text.setVisibility(View.VISIBLE);

			register_text_user.setVisibility(View.GONE);
			register_text_pass.setVisibility(View.GONE);
			register_edit_user.setVisibility(View.GONE);
			register_edit_pass.setVisibility(View.GONE);
			register_btn_ok.setVisibility(View.GONE);
			register_btn_back.setVisibility(View.GONE);
		} else {
			register_text_user.setVisibility(View.VISIBLE);
			register_text_pass.setVisibility(View.VISIBLE);
			register_edit_user.setVisibility(View.VISIBLE);
			register_edit_pass.setVisibility(View.VISIBLE);
			register_btn_ok.setVisibility(View.VISIBLE);
			register_btn_back.setVisibility(View.VISIBLE);

			login_text_user.setVisibility(View.GONE);
			login_text_pass.setVisibility(View.GONE);
			login_edit_user.setVisibility(View.GONE);
			login_edit_pass.setVisibility(View.GONE);
			login_btn_login.setVisibility(View.GONE);
			text_register.setVisibility(View.GONE);
			text_register_text.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Needs loginListener to have been stored by MoyoOfficialSDK.login; finish() then closes this
	 * activity on both the success path and the back-key path.
	 */
	private void gameCallBack(JSONObject user) {
		// 回调游戏，释放activity
		MoyoOfficialSDK.getInstance().loginListener.callBack(user);
		finish();
	}

	// 用户点击返回按钮后
	public boolean onKeyDown(int key, KeyEvent event) {
		// Back reports code 3, the same value pay uses for a cancel, and gameCallBack finishes the
		// activity before the default key handling runs.
		if (key == KeyEvent.KEYCODE_BACK) {
			JSONObject jsonData = new JSONObject();
			try {
				jsonData.put("code", 3);
				gameCallBack(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(key, event);
	}

	private void showToast(final String show) {
		// Posting through a Handler on the main looper lets the network callbacks call this
		// whatever thread they run on.
		Handler handler = new Handler(this.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(MoyoLoginActivity.this, show,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected boolean readUserData() {
		sharedPreferences = this
				.getSharedPreferences(FILENAME, MODE_PRIVATE);
		name = sharedPreferences.getString("name", "");
		psw = sharedPreferences.getString("psw", "");
		// Only the name decides: a stored password with an empty name still counts as no saved
		// user.
		return !(name.equals(""));
	}

	public void saveUserData(String name, String psw) {
		editor = this.getSharedPreferences(FILENAME, MODE_PRIVATE)
				.edit();
		editor.putString("name", name);
		editor.putString("psw", psw);
		// commit writes synchronously and returns only after the preferences file is updated.
		editor.commit();
	}

}
