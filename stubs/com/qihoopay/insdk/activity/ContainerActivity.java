// Stand-in for the 360 game SDK's container activity: an empty Activity the intents are addressed to.
package com.qihoopay.insdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
