/*
 * String helpers for server traffic: Base64 encoding with two letter substitutions, a matching
 * two-layer decode, plain Base64, and a lowercase hex MD5 digest. Each method catches every
 * exception and falls back to an empty string.
 */
package com.pritator.helper;

import android.util.Base64;

import com.pritator.model.TiviConfig;

import java.security.MessageDigest;

public class EncryptHeler {

	public static String encryptServer(String str) {
		String encodeString = "";
		try {
			// Base64.DEFAULT wraps long output and ends it with a newline, so the result is not a
			// single bare line.
			encodeString = Base64.encodeToString(str.getBytes("UTF-8"),
					Base64.DEFAULT);
			// Every "A", then every "U", in the Base64 text is swapped for a fixed eight-character
			// marker.
			encodeString = encodeString.replace("A", "Aa36Z8Ym");
			encodeString = encodeString.replace("U", "UmnZ48ba");
			
		} catch (Exception ex) {

		}
		return encodeString;
	}

	public static String encodeBase64String(String str) {
		String encodeString = "";
		try {
			encodeString = Base64.encodeToString(str.getBytes("UTF-8"),
					Base64.DEFAULT);
		} catch (Exception ex) {

		}
		return encodeString;
	}

	/**
	 * Decodes one outer Base64 layer and strips both TiviConfig key strings. It then maps the
	 * markers back to "A" and "U" and decodes the inner Base64 to text. Any malformed input ends
	 * in "".
	 */
	public static String decrytServer(String str) {
		String decode = "";
			try {
				byte[] dataFirst = Base64.decode(str, Base64.DEFAULT);
				decode = new String(dataFirst, "UTF-8");
				decode = decode.replace(TiviConfig.keyHash, "");
				decode = decode.replace(TiviConfig.keyHashMD5, "");
				decode = decode.replace("Aa36Z8Ym", "A");
				decode = decode.replace("UmnZ48ba", "U");
				byte[] datafirst = Base64.decode(decode, Base64.DEFAULT);
				decode = new String(datafirst, "UTF-8");
				
			} catch (Exception ex) {
				decode = "";
			}
		
		return decode;
	}
	/**
	 * Hashes the string's bytes in the platform default charset. Each byte becomes two hex digits,
	 * so the 16-byte digest gives a 32-character lowercase string.
	 */
	public static final String md5(final String toEncrypt) {
		String digest = "";
		try {
			final MessageDigest digester = MessageDigest.getInstance("md5");
			digester.update(toEncrypt.getBytes());
			byte[] bytes = digester.digest();
			final StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				hexString.append(String.format("%02X", bytes[i]));
			}

			digest = hexString.toString().toLowerCase();
		} catch (Exception ex) {
		}
		return digest;
	}

}
