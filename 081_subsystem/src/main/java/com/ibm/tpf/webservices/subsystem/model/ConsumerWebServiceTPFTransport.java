package com.ibm.tpf.webservices.subsystem.model;

/**
 * Stores the TPF transport information used by consumer web services on TPF.
 */
public class ConsumerWebServiceTPFTransport implements IConsumerWebServiceTransport  {
	private boolean isLocal;
	private String tpfHost;
	private int tpfPort;

	/**
	 * constructor
	 */
	public ConsumerWebServiceTPFTransport()  {
		super();
	}
	
	/**
	 * constructor
	 * @param isTPFLocal
	 * @param tpfToTpfHost
	 * @param tpfToTpfPort
	 */
	public ConsumerWebServiceTPFTransport(boolean isTPFLocal, 
			                              String tpfToTpfHost,
			                              int tpfToTpfPort) {
		isLocal = isTPFLocal;
		tpfHost = tpfToTpfHost;
		tpfPort = tpfToTpfPort;
	}
	
	/**
	 * method isLocal
	 * @return boolean
	 */
	public boolean isLocal() {
		return isLocal;
	}
	
	/**
	 * method setLocal
	 * @param isLocal
	 */
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}
	
	
	/**
	 * method getTpfHost
	 * @return String
	 */
	public String getTpfHost() {
		return tpfHost;
	}
	
	/**
	 * method setTpfHost
	 * @param tpfHost
	 */
	public void setTpfHost(String tpfHost) {
		this.tpfHost = tpfHost;
	}
	
	/**
	 * method getTpfPort
	 * @return int
	 */
	public int getTpfPort() {
		return tpfPort;
	}
	
	/**
	 * setTpfPort
	 * @param tpfPort
	 */
	public void setTpfPort(int tpfPort) {
		this.tpfPort = tpfPort;
	}
	
	/**
	 * method getType
	 * @return String
	 */
	public String getType() {
		// Type tag from IConsumerWebServiceTransport, distinct from MQ and USER.
		return "TPF"; //$NON-NLS-1$
	}
	
	/**
     * Overridden equals() method since the contents are compared instead of the reference
     * @param o
     * @return boolean indication of equal (true) or not (false)
     */
	public boolean equals(Object o) {
		 // Two local transports are equal whatever their host and port. Otherwise host and port
		 // must match, or equality falls back to Object identity through super.equals.
		 boolean identicalTpfs = false;
	    if (o instanceof ConsumerWebServiceTPFTransport) {
	        ConsumerWebServiceTPFTransport that = (ConsumerWebServiceTPFTransport )o;
	        if (that.isLocal() && this.isLocal()) {
	            identicalTpfs = true;
	        } else if (!that.isLocal() && !this.isLocal() && that.getTpfHost() != null && that.getTpfHost().equals(this.getTpfHost()) && that.getTpfPort() == this.getTpfPort()) {
	        	identicalTpfs = true;
	        } else {
	            identicalTpfs = false;
	        }
	    }
		if (identicalTpfs) {
			return true;
		} else {
			return super.equals(o);
		}
	}
}
