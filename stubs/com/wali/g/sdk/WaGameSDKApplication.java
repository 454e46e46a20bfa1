// Stand-in for the Wali game SDK application base: the game's subclass hands its app info to WaCommplatform through SDK_Init().
package com.wali.g.sdk;

import android.app.Application;

import com.wali.g.sdk.entry.WaAppInfo;

public abstract class WaGameSDKApplication extends Application {
	static WaGameSDKApplication current;

	public WaGameSDKApplication() {
		current = this;
	}

	public abstract WaAppInfo SDK_Init();
}
