// Stand-in for the Oppo game center SDK's result listener.
package com.nearme.gamecenter.open.api;

public interface ApiCallback {
	void onSuccess(String resultMsg, int resultCode);

	void onFailure(String resultMsg, int resultCode);
}
