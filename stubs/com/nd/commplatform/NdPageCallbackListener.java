// Stand-in for the 91 (ND) SDK's pause and exit listeners.
package com.nd.commplatform;

import android.content.Context;

public interface NdPageCallbackListener {
	abstract class OnPauseCompleteListener {
		public OnPauseCompleteListener(Context context) {
		}

		public abstract void onComplete();
	}

	abstract class OnExitCompleteListener {
		public OnExitCompleteListener(Context context) {
		}

		public abstract void onComplete();
	}
}
