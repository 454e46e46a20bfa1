// Stand-in for the Lenovo account service: only holds the init-finished listener type.
package com.lenovo.lsf.account;

public class PsAuthenServiceL {
	public interface OnInitFinishListener {
		void onInitFinish();
	}
}
