// Stand-in for the 91DJ pay SDK switch account listener.
package com.bodong.dpaysdk.listener;

public interface DPaySwitchAccountListener {
	void onSwitchAccount();
}
