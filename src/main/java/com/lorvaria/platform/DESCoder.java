package com.lorvaria.platform;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Moyo_SDK.json is Base64 text of DES (ECB, PKCS5 padding) ciphertext; the key is the moyoAppKey,
 * of which DESKeySpec takes the first 8 bytes.
 */
public class DESCoder {
	public static byte[] decrypt(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
	}
}
