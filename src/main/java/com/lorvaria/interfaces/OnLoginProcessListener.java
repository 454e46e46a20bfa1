/*
 * Contract for receiving a login outcome as an integer code plus message text.
 */
package com.lorvaria.interfaces;

public interface OnLoginProcessListener {
	public void callback(int code, String msg);
}
