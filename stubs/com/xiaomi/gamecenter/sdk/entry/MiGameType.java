// Stand-in for the Xiaomi game center SDK game type.
package com.xiaomi.gamecenter.sdk.entry;

public enum MiGameType {
	online, offline
}
