/*
 * Callback interface for handing a JSON object back to a listener.
 */
package com.lorvaria.moyosdk;

import org.json.JSONObject;

public interface MoyoOfficialListener {
	public void callBack(JSONObject data);
}
