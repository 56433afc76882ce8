/*
 * Encrypts a text with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of key, IV and
 * text, and returns the ciphertext as single-line Base64.
 */
package com.example.cloudvideo.network;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密：AES/CBC/PKCS5Padding，UTF-8，结果为Base64文本
 */
public class AesUtil {

	/**
	 * @param key 密钥(16字节)
	 * @param iv 向量(16字节)
	 * @param text 明文
	 */
	public static String encrypt(String key, String iv, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// init throws unless the key's UTF-8 bytes number 16, 24 or 32 and the IV's exactly 16.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(iv.getBytes("UTF-8")));
		// Padding adds 1 to 16 bytes, so 3 bytes of text become 16 bytes of ciphertext and 24
		// Base64 characters.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
