// Stand-in for the Wali game SDK game type.
package com.wali.g.sdk.entry;

public enum WaGameType {
	online, offline
}
