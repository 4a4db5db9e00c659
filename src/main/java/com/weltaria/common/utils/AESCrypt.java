/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode, building a new Cipher on each call from
 * the given key and IV strings; any failure is logged and turned into an empty string.
 */
package com.weltaria.common.utils;

import android.util.Base64;

import com.weltaria.common.UserApp;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，密文以 Base64 文本传输
 */
public class AESCrypt {
	private static final String TAG = "AESCrypt";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	public static String encrypt(String data, String key, String iv) {
		try {
			// A null argument also throws inside the try and yields ""; since encrypting even ""
			// gives a non-empty padded block, an empty result here always means failure.
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			UserApp.LogD(TAG, "加密失败:" + e);
			return "";
		}
	}

	/**
	 * 解密失败时返回 ""
	 */
	public static String decrypt(String data, String key, String iv) {
		try {
			// Base64.DEFAULT also accepts the unwrapped output of encrypt.
			byte[] in = Base64.decode(data, Base64.DEFAULT);
			return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in), StandardCharsets.UTF_8);
		} catch (Exception e) {
			UserApp.LogD(TAG, "解密失败:" + e);
			return "";
		}
	}

	private static Cipher cipher(int mode, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key's UTF-8 bytes must be 16, 24 or 32 long and the IV's exactly 16, else init
		// throws; e.g. a 16-character ASCII key gives AES-128.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		return cipher;
	}
}
