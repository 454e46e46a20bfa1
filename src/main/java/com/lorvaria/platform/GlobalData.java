package com.lorvaria.platform;

import android.os.Bundle;

/**
 * 游戏设置的全局数据: the game fills initData and picks curCh before GameSDK runs.
 */
public class GlobalData {
	public static Bundle initData = new Bundle();
	public static byte curCh;
}
