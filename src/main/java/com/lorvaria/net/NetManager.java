package com.lorvaria.net;

import android.os.Handler;
import android.os.Looper;

import com.lorvaria.platform.GlobalData;
import com.lorvaria.sdk.GameSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 与账号服务器通信: GET &lt;serverUrl&gt;?parm=&lt;params&gt; on a background thread, the reply parsed as JSON
 * and handed to jsonDataArrived on the main thread (null when the request or the parse fails).
 */
public class NetManager {
	private static NetManager instance;

	private NetManager() {
	}

	public static NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	/**
	 * type 3 asks for a JSON reply, the only kind any caller wants; extra is null at every call.
	 */
	public void httpRequest(final String params, Object extra, byte type, final HttpResponse response) {
		final String server = GlobalData.initData.getString("serverUrl", GameSDK.Const.URL);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				JSONObject json = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(server + "?parm=" + URLEncoder.encode(params, "UTF-8")).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					in.close();
					json = new JSONObject(out.toString("UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONObject result = json;
				handler.post(new Runnable() {
					public void run() {
						response.jsonDataArrived(result);
					}
				});
			}
		}).start();
	}
}
