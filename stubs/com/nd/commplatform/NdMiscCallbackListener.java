// Stand-in for the 91 (ND) SDK's login and pay listeners.
package com.nd.commplatform;

public interface NdMiscCallbackListener {
	interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	interface OnPayProcessListener {
		void finishPayProcess(int code);
	}
}
