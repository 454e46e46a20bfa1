/*
 * Contract for receiving a payment outcome as an integer code plus message text.
 */
package com.lorvaria.interfaces;

public interface OnPayProcessListener {
	public void callBack(int code, String msg);
}
