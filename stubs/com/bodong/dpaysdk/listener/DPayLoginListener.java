// Stand-in for the 91DJ pay SDK login listener.
package com.bodong.dpaysdk.listener;

public interface DPayLoginListener {
	void onLogin();
}
