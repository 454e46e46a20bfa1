// Stand-in for the Wali game SDK pay listener.
package com.wali.g.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
