// Stand-in for the Oppo game center SDK's user: parses the user JSON it is handed.
package com.nearme.oauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	public final String id, nickname;

	public UserInfo(String json) {
		try {
			JSONObject user = new JSONObject(json);
			id = user.getString("id");
			nickname = user.optString("nickname");
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
