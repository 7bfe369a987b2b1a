/*
 * Wraps a native user-exit library that encrypts and decrypts byte buffers. The library loads once
 * per class, and a failed load makes every constructor call throw. Each instance stores one
 * connection's parameters and passes them to the native routine on every Encrypt or Decrypt call.
 */
package com.ibm.tpf.etos.comm;

/**
 * This class is responsible for holding the native methods needed to decrypt and encrypt
 * user data.
 */
class UECrypt
{
	protected static final String CRYPTO_UE_LIB = "TOSCryptUE";
	/**
	 * Written only by the static initializer and read by the constructor.
	 */
	private   static boolean libraryLoad;
   
	protected final static int ETOS_CRYPT_SUCCESS = 0;
	protected final static int ETOS_CRYPT_ERROR = 2;

	private int clientAddr;
	private String hostName;
	private short hostport;
	private short terminalAddr;
	private int fscFlag;
	private boolean shadow;
	private short shadowTA;
	private boolean transfer;
	
	static {
		// Set before the load attempt so that only a thrown UnsatisfiedLinkError turns it to
		// false.
		libraryLoad = true;
		try {
			System.loadLibrary(CRYPTO_UE_LIB);
		} catch (UnsatisfiedLinkError e) {
			libraryLoad = false;
		}
	}
	
	/**
	 * Class constructor.  Stores the connection parameters passed to the native user exit.
	 * 
	 * @throws UserExitException  Thrown if the native library could not be loaded.
	 */
	public UECrypt(int clientAddr, String hostName, short hostport, short terminalAddr, int fscFlag, boolean shadow, short shadowTA, boolean transfer) throws
                                                                                         UserExitException {
		// The load failure surfaces here, so the native methods are reached only through an
		// instance built after a successful load.
		if(libraryLoad == false) throw new UserExitException("Could not find or load TOSCryptUE.DLL, please check java library path.", CRYPTO_UE_LIB + ".dll");

		this.clientAddr = clientAddr;
		this.hostName = hostName;
		this.hostport = hostport;
		this.terminalAddr = terminalAddr;
		this.fscFlag = fscFlag;
		this.shadow = shadow;			
		this.shadowTA = shadowTA;
		this.transfer = transfer;
	}	

	
	// run the userExit.
	public int Encrypt(byte[] data, int length){
		// Returns the native routine's int unchanged; the class declares 0 as its success code and
		// 2 as its error code.
		return EncryptUE(data, length, this.clientAddr, this.hostName, this.hostport, this.terminalAddr, this.fscFlag, 
				this.shadow, this.shadowTA, this.transfer);
	}

	public int Decrypt(byte[] data, int length){
		return DecryptUE(data, length, this.clientAddr, this.hostName, this.hostport, this.terminalAddr, this.fscFlag, 
				this.shadow, this.shadowTA, this.transfer);
	}
	
	/**
	 * Resolved through System.loadLibrary from the library named by CRYPTO_UE_LIB, which maps that
	 * name to the platform's file name.
	 */
	private native int EncryptUE(byte[] data, int length, int clientAddr, String hostName, short hostport, short terminalAddr, int fscFlag, 
						boolean shadow, short shadowTA, boolean transfer);
	private native int DecryptUE(byte[] data, int length, int clientAddr, String hostName, short hostport, short terminalAddr, int fscFlag, 
			boolean shadow, short shadowTA, boolean transfer);
	
}
