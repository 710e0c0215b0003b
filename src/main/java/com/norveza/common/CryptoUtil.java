/*
 * Computes the SHA-1 of a string as lowercase hex, and decrypts hex-encoded AES ciphertext with a
 * 16-character key, returning null from decryptAes on any failure.
 */
package com.norveza.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类<br>
 *
 */
public final class CryptoUtil {

	public static String sha1(String str) {
		byte[] sourceChars = str.getBytes();
	
	    try{
	    	//确定计算方法
	        MessageDigest sha = MessageDigest.getInstance("SHA-1");
	        sha.update(sourceChars);
	        byte[] digest = sha.digest();
	        String sTemp = "";
	        for(int i=0; i<digest.length; i++) {
	        	// Masking with 0xFF stops negative bytes from sign-extending, and a lone digit
	        	// gets a leading zero, so 0x0A gives "0a" and the digest is always 40 characters.
	        	String tempString= Integer.toHexString(0xFF & digest[i]); 
	        	if (tempString.length()==1) sTemp+="0";
	        	sTemp+=tempString;
	        }
	        return sTemp;
	    }catch(NoSuchAlgorithmException e) {
	    	System.out.println("Invalid algorithm.");
	        return null;
	    }
	}
	
	public static String decryptAes(String sSrc, String sKey) {
		// Null or non-16-character keys return null; 16 ASCII bytes make an AES-128 key.
		if (sKey == null) {
			return null;
		}
		//判断Key是否为16位
		if (sKey.length() != 16) {
			return null;
		}
		try {
			byte[] raw = sKey.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			if (sSrc == null) {
				return null;
			}
			int len = sSrc.length();
			// Hex must come in pairs, so "0a1f" decodes to bytes 0x0A, 0x1F and odd lengths return
			// null.
			if (len % 2 != 0) {
				return null;
			}
			byte buffer[] = new byte[len / 2]; 
	        for (int i = 0; i != len / 2; i++) {
	            buffer[i] = (byte) Integer.parseInt(sSrc.substring(i * 2, i * 2 + 2), 16);
	        }
			try {
				byte[] original = cipher.doFinal(buffer);
				String sRet = new String(original);
				return sRet;
			} catch (Exception e) {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
