// Stand-in for the 91 (ND) SDK's init listener.
package com.nd.commplatform;

public abstract class OnInitCompleteListener {
	protected abstract void onComplete(int aRet);
}
