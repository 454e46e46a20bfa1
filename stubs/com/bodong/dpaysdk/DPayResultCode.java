// Stand-in for the 91DJ pay SDK result code.
package com.bodong.dpaysdk;

public class DPayResultCode {
	public int code;

	public DPayResultCode(int code) {
		this.code = code;
	}
}
