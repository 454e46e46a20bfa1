// Stand-in for the Wali game SDK login listener.
package com.wali.g.sdk;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code);
}
