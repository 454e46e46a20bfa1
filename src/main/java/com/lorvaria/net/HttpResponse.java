package com.lorvaria.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public interface HttpResponse {
	public void streamDataArrived(InputStream recvin, String contentType);

	public void plainDataArrived(ByteArrayOutputStream content);

	/** json is null when the request or the parse failed. */
	public void jsonDataArrived(JSONObject json);
}
