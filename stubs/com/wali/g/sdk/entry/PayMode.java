// Stand-in for the Wali game SDK pay mode.
package com.wali.g.sdk.entry;

public enum PayMode {
	common, simple
}
