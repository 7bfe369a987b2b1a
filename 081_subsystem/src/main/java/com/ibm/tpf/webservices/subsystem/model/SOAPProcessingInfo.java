package com.ibm.tpf.webservices.subsystem.model;

import java.util.Vector;

import org.eclipse.rse.core.subsystems.AbstractResource;

/**
 * Class holds the SOAP processing information.
 */
public class SOAPProcessingInfo extends AbstractResource {
	/**
	 * Unlike WebService, nothing here has a default; every value comes from the constructor or a
	 * setter.
	 */
	private Vector<String> msgHandlerChain;
	private boolean verifySOAPHdrs;
	private Vector<String> SOAPVersions;

	/**
	 * constructor
	 * @param msgHandlerChain
	 * @param verifySOAPHdrs
	 * @param versions
	 */
	public SOAPProcessingInfo(Vector<String> msgHandlerChain, boolean verifySOAPHdrs, Vector<String> versions) {
		// The vectors are stored as given, not copied, and no defaults are set, so any field may
		// be null when the caller passes null.
		super();
		this.msgHandlerChain = msgHandlerChain;
		this.verifySOAPHdrs = verifySOAPHdrs;
		this.SOAPVersions = versions;
	}
	
	/**
	 * getter
	 * @return Returns the msgHandlerChain.
	 */
	public Vector<String> getMsgHandlerChain() {
		return msgHandlerChain;
	}
	/**
	 * setter
	 * @param msgHandlerChain The msgHandlerChain to set.
	 */
	public void setMsgHandlerChain(Vector<String> msgHandlerChain) {
		this.msgHandlerChain = msgHandlerChain;
	}
	/**
	 * getter
	 * @return Returns the versions.
	 */
	public Vector<String> getSOAPVersions() {
		return SOAPVersions;
	}
	/**
	 * setter
	 * @param versions The versions to set.
	 */
	public void setSOAPVersions(Vector<String> versions) {
		this.SOAPVersions = versions;
	}
	/**
	 * getter
	 * @return Returns the verifySOAPHdrs.
	 */
	public boolean isVerifySOAPHdrs() {
		return verifySOAPHdrs;
	}
	/**
	 * setter
	 * @param verifySOAPHdrs The verifySOAPHdrs to set.
	 */
	public void setVerifySOAPHdrs(boolean verifySOAPHdrs) {
		this.verifySOAPHdrs = verifySOAPHdrs;
	}
}
