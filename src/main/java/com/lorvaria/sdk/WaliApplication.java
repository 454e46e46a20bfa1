/*
 * Builds the Wali app info from GlobalData.initData: appId, appKey, the game type (appType 1 for
 * online, otherwise offline) and an optional pay mode.
 */
package com.lorvaria.sdk;

import com.lorvaria.platform.GlobalData;
import com.wali.g.sdk.WaGameSDKApplication;
import com.wali.g.sdk.entry.PayMode;
import com.wali.g.sdk.entry.WaAppInfo;
import com.wali.g.sdk.entry.WaGameType;

public class WaliApplication extends WaGameSDKApplication{
	public WaliApplication() {
	}
	
	public WaAppInfo SDK_Init(){
		WaAppInfo appinfo = new WaAppInfo();
		appinfo.setAppId(GlobalData.initData.getInt("appId"));
		appinfo.setAppKey(GlobalData.initData.getString("appKey"));
		if(GlobalData.initData.getInt("appType") == 1){
			appinfo.setAppType(WaGameType.online);
		}else{
			appinfo.setAppType(WaGameType.offline);
		}
		// The pay mode is set only when payMode is present: 1 gives common and any other value
		// gives simple; when it is absent, the WaAppInfo default stays.
		if(GlobalData.initData.containsKey("payMode")){
			if(GlobalData.initData.getInt("payMode") == 1){
				appinfo.setPayMode(PayMode.common);
			}else{
				appinfo.setPayMode(PayMode.simple);
			}
		}
		return appinfo;
	}
	
}
