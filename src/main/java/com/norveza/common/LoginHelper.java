/*
 * Groups three string transforms: Encrypt, which returns a SHA-1 hash, and an AES encrypt/decrypt
 * pair that uses a short ASCII key. encrypt writes each cipher byte as two lowercase hex digits,
 * and decrypt is delegated to CryptoUtil.
 */
package com.norveza.common;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the stored account values (AES with a 16-character key, as hex) and of the zone
 * request token.
 */
public class LoginHelper {

	/**
	 * The token source is hashed with SHA-1 before the MD5 that callers apply, as for the other
	 * PostToken values (NorvezaUpdateRequest).
	 */
	public static String Encrypt(String s) {
		return CryptoUtil.sha1(s);
	}

	/**
	 * The inverse of decrypt: AES with the 16-character key, written as lowercase hex.
	 */
	public static String encrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		// The key's ASCII bytes form the AES key, so init throws unless the key has 16, 24 or 32
		// characters. The text is encoded with the platform default charset.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("ASCII"), "AES"));
		byte[] bytes = cipher.doFinal(text.getBytes());
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			String hex = Integer.toHexString(b & 0xff);
			// Single digits are padded so every byte takes two characters: 0x0a gives "0a", not
			// "a".
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	public static String decrypt(String text, String key) {
		return CryptoUtil.decryptAes(text, key);
	}
}
