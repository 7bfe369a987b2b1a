package com.ibm.tpf.system.remote.debug.info;

import java.util.Base64;
import com.ibm.tpf.core.TPFCorePlugin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The PasswordCipher is used for encryption and decryption of the
 * passwords.
 */
public class PasswordCipher {

  private final static Base64.Decoder decoder = Base64.getMimeDecoder();
  private final static Base64.Encoder encoder = Base64.getMimeEncoder();
  // This is the private key the toolkit applies to all data encrypted.
  // This string MUST be 24 characters in length
  private static final String TOOLKIT_PRIVATE_KEY ="PLACEHOLDER_KEY_24_CHARS";

  /**
   * Get the ecncrypted password for the string that is passed in.
   * @param password - the clear text password
   * @return encryptedPassword - the encrypted password
   */
  public static String  encryptPassword(String password) {
    String encryptedPassword = password;
//  encrypt the password
    if (password != null) {
      byte[] encrypted = new byte[0];
      try
      {
        Cipher cipher = prepareCipher(Cipher.ENCRYPT_MODE);

        // encrypt password
        encrypted = cipher.doFinal(password.getBytes("UTF8")); //$NON-NLS-1$
      }
      catch (IllegalBlockSizeException e)
      {
        TPFCorePlugin.logError("Error encrypting password - ", e); //$NON-NLS-1$
      }
      catch (BadPaddingException e)
      {
        TPFCorePlugin.logError("Error encrypting password - ", e); //$NON-NLS-1$
      }
      catch (IOException e)
      {
        TPFCorePlugin.logError("Error encrypting password - ", e); //$NON-NLS-1$
      }

      encryptedPassword = encoder.encodeToString(encrypted);
    }
    return encryptedPassword;
  }

  /**
   * Get the decypted password for the string that is passed in.
   * @param password - the encrypted password
   * @return decryptedPassword - the clear text password, or null if it cannot be decrypted
   */
  public static String  decryptPassword(String password) {
//  decrypt the password
    String decryptedPassword = password;
    if (password != null) {
      byte[] decrypted = null;
      try
      {
        byte[] decoded = decoder.decode(password);
        Cipher cipher = prepareCipher(Cipher.DECRYPT_MODE);
        decrypted = cipher.doFinal(decoded);
      }
      catch (IllegalBlockSizeException e)
      {
        TPFCorePlugin.logError("Error encrypting password - ", e); //$NON-NLS-1$
      }
      catch (BadPaddingException e)
      {
        TPFCorePlugin.logError("Error encrypting password - ", e); //$NON-NLS-1$
      }
      catch (IllegalArgumentException e)
      {
        TPFCorePlugin.logError("Error encrypting password - ", e); //$NON-NLS-1$
      }

      decryptedPassword = decrypted == null ? null : new String(decrypted, StandardCharsets.UTF_8);
    }
    return decryptedPassword;
  }


  /**
   * Create a triple DES cipher initialized for the given mode.
   */
  private static Cipher prepareCipher(int mode) {
    Cipher cipher = null;
    try
      {
        // Create the secret key
        DESedeKeySpec tripleDESKeySpec = new DESedeKeySpec(TOOLKIT_PRIVATE_KEY.getBytes());

        SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(tripleDESKeySpec); //$NON-NLS-1$

        // create cipher object
        cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding"); //$NON-NLS-1$

        byte [] Iv = {(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00}; // placeholder
        IvParameterSpec IvParameters = new IvParameterSpec(Iv);

        // initialize cipher
        cipher.init(mode, secretKey, IvParameters);
      }
      catch (NoSuchAlgorithmException e)
      {
        TPFCorePlugin.logError("Error preparing the Cipher for encrypting password - ", e); //$NON-NLS-1$
      }
      catch (NoSuchPaddingException e)
      {
        TPFCorePlugin.logError("Error preparing the Cipher for encrypting password - ", e); //$NON-NLS-1$
      }
      catch (InvalidKeyException e)
      {
        TPFCorePlugin.logError("Error preparing the Cipher for encrypting password - ", e); //$NON-NLS-1$
      }
      catch (InvalidKeySpecException e)
      {
        TPFCorePlugin.logError("Error preparing the Cipher for encrypting password - ", e); //$NON-NLS-1$
      }
      catch (InvalidAlgorithmParameterException e)
      {
        e.printStackTrace();
      }
    return cipher;
  }
}
