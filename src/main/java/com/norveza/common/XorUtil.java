/*
 * XORs each byte in place with the low byte of key and returns the same array.
 */
package com.norveza.common;

public final class XorUtil {
	public static byte[] xor(byte[] datas, char key) {
		for (int i = 0; i < datas.length; i++) {
			datas[i] ^= key;
		}
		return datas;
	}
}
