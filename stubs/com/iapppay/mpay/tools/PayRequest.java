// Stand-in for the iapppay SDK's PayRequest: keeps the pairs in order and signs them with a real MD5 over the pairs and the key.
package com.iapppay.mpay.tools;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayRequest {
	public final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	public String genSignedUrlParamString(String key) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (sb.length() > 0) sb.append('&');
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		String body = sb.toString();
		return body + "&sign=" + md5(body + key);
	}

	public static boolean isLegalSign(String value, String key) {
		if (value == null) return false;
		int i = value.lastIndexOf("&sign=");
		if (i < 0) return false;
		return value.substring(i + 6).equals(md5(value.substring(0, i) + key));
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
