/*
 * Encrypts strings to Base64 text and decrypts such text back with AES through one shared
 * instance. The instance builds each of its two Cipher objects on first use from the same fixed
 * key and reuses it. Any failure yields null.
 */
package com.ibm.tpf.connectionmgr.admin;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.core.internal.preferences.Base64;

/**
 * Encrypts and decrypts single lines with AES, encoded as Base64.
 */
public class CipherHelper {

	/**
	 * The bytes of this string, in the platform charset, are the AES key for both directions, so
	 * their count must be a valid AES key length.
	 */
	private final String CIPHER_PASSWORD = "CHANGE_ME_16BYTE";
	
	private Cipher cipher;
	private Cipher decipher;

	private static CipherHelper helper;
	
	private CipherHelper() {
		
	}
	
	public static CipherHelper getInstance() {
		// Later calls return this same instance and so share its two ciphers.
		if (helper==null) helper = new CipherHelper();
		return helper;
	}
	
	public String decipher(String string) {

		try {
			if (decipher==null) {
				decipher = Cipher.getInstance("AES");
				decipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
						CIPHER_PASSWORD.getBytes(), "AES"));			
			}
			// Decodes the Base64 input before decrypting, then turns the plain bytes into a String
			// with the platform charset.
			return new String(decipher.doFinal(Base64.decode(string.getBytes())));

		} catch (Exception e) {
			// Bad Base64, a wrong key or broken padding all end here and make the method return
			// null.
			e.printStackTrace();
		}
	
		return null;
	}

	public String cipher(String string) {
		try {
			if (cipher==null) {
				cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
						CIPHER_PASSWORD.getBytes(), "AES"));
			}
			
			return new String(Base64.encode((cipher.doFinal(string.getBytes()))));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
