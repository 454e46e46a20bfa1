// Stand-in for the WeChat SDK's media message: a plain holder of what the caller sets.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public Object mediaObject;
	public String description;
}
