/*
 * Converts strings to and from Base64 text enciphered with a fixed key, through one lazily created
 * shared instance. Each call builds a fresh Cipher, and any failure is printed and returned as
 * null.
 */
package com.ibm.tpf.connectionmgr.admin;

import org.apache.xerces.impl.dv.util.Base64;
import org.eclipse.core.internal.runtime.Cipher;

public class CipherHelper {

	private final String CIPHER_PASSWORD = "CIPHER_PASSWORD_PLACEHOLDER";
	private Cipher cipher;
	private Cipher decipher;
	private static CipherHelper helper = null;
	
	private CipherHelper() {
		
	}
	
	public static CipherHelper getInstance() {
		if (helper == null) {
			helper = new CipherHelper();
		}
		return helper;
	}
	
	public String decipher(String string) {
		try {
			// mode -1 decrypts
			decipher = new Cipher(-1, CIPHER_PASSWORD);
			// Base64 is decoded before deciphering, the reverse of the order used in cipher.
			return new String(decipher.cipher(Base64.decode(string.getBytes())));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public String cipher(String string) {
		try {
			// mode 1 encrypts
			cipher = new Cipher(1, CIPHER_PASSWORD);
			return new String(Base64.encode(cipher.cipher(string.getBytes())));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
