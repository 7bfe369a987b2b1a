/*
 * Signals a failure in the communication layer, optionally carrying a primary (prc) and a
 * secondary (fbk) error code. Constructors that take codes append the text from
 * Utility.errorCodeToString to the message and set a flag. The getters then report the stored
 * codes, or -1 when none were given.
 */
package com.ibm.tpf.etos.comm;

import com.ibm.tpf.etos.api.Utility;

/**
 * Standard exception class for the com.ibm.tpf.etos.comm package.
 */
public class CommunicationException extends Exception {
   
   /**
    * Set only by the constructors that take codes; it lets the getters tell a stored code of 0
    * apart from no code.
    */
   private boolean hasErrorCode = false;
   private int prcErrorCode = 0;  // typically these will be set to the constructor initialized value.
   private int fbkErrorCode = 0;
   
   public CommunicationException( )
   {
      super();
   }   
   
   public CommunicationException(String message)
   {
      super(message);
   }
   
   public CommunicationException(Throwable cause)
   {
      super(cause);
   }

   public CommunicationException(String message, int errorCode)
   {
      super(message + Utility.errorCodeToString(errorCode));
      prcErrorCode = errorCode;
      hasErrorCode = true;
   }
   
   public CommunicationException(String message, Throwable cause)
   {
      super(message, cause);
   }
   
   public CommunicationException(String message, Throwable cause, int errorCode)
   {
      super(message + Utility.errorCodeToString(errorCode), cause);
      prcErrorCode = errorCode;
      hasErrorCode = true;
   }
   
   public CommunicationException(String message, int prcCode, int fbkCode)
   {
      super(message + Utility.errorCodeToString(prcCode) + ", " + Utility.errorCodeToString(fbkCode));
      prcErrorCode = prcCode;
      fbkErrorCode = fbkCode;
      hasErrorCode = true;
   }
   
   public CommunicationException(String message, Throwable cause, int prcCode, int fbkCode)
   {
      super(message + Utility.errorCodeToString(prcCode) + ", " + Utility.errorCodeToString(fbkCode), cause);
      prcErrorCode = prcCode;
      fbkErrorCode = fbkCode;
      hasErrorCode = true;
   }
   
   /**
    * Same value as getErrorCode: the prc code, or -1 when the exception was built without codes.
    */
   public int getPRCError() {
      return getErrorCode();
   }
   
   public int getFBKError() {
      // With a single-code constructor this returns 0 rather than -1, because fbkErrorCode keeps
      // its initial value while the flag is set.
      if( !hasErrorCode ) return -1;
      return fbkErrorCode;
   }
   
   public int getErrorCode() {
      if( !hasErrorCode ) return -1;
      return prcErrorCode;
   }
}
