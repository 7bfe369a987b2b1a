package com.ibm.tpf.webservices.subsystem.model;

import java.util.Vector;

import org.eclipse.rse.core.subsystems.SubSystem;

/**
 * Class defining a Web Service Connection.  The data is represented in 
 * the model tree under Web Services Subsystems Folder.
 */
public class WebService extends AbstractWSResource {
	private Vector<String> msgHandlerChain;
	private Vector<String> SOAPVersions;
	private Vector<String> operations;
	private boolean verifySOAPHeaders;
	private String uri;
	
	/**
	 * constructor
	 *  Constructor of web service
	 */
	public WebService() {
		super();
		// Fields get their defaults after the superclass constructor: empty vectors, header
		// verification on, empty URI.
		initAttributes();
	}
	
	/**
	 * constructor
	 *  Constructor of web service
	 *  @param subsystem 
	 */
	public WebService(SubSystem subsystem) {
		super(subsystem);
		initAttributes();
	}
	
	/**
	 * method initAttributes
	 */
	protected void initAttributes() {
		super.initAttributes();
		msgHandlerChain = new Vector<String>();
		SOAPVersions = new Vector<String>();
		operations = new Vector<String>();
		// Header verification defaults to on; resetAttributes restores the same value.
		verifySOAPHeaders = true;
		uri = ""; //$NON-NLS-1$
	}
	
	/**
	 * method resetAttributes
	 */
	public void resetAttributes() {
		// Must give the same defaults as initAttributes; own fields are reset before the
		// superclass reset runs.
		msgHandlerChain = new Vector<String>();
		SOAPVersions = new Vector<String>();
		operations = new Vector<String>();
		verifySOAPHeaders = true;
		uri = ""; //$NON-NLS-1$
		super.resetAttributes();
	}
	
	/**
	 * method getOperations
	 * @return the operations
	 */
	public Vector<String> getOperations() {
		return operations;
	}
	
	/**
	 * method setOperations
	 * @param operations the operations to set
	 */
	public void setOperations(Vector<String> operations) {
		// Setters keep the caller's vector itself, so later changes to it show in this web
		// service; null is accepted.
		this.operations = operations;
	}
	
	/**
	 * method isVerifySOAPHeaders
	 * @return the verifySOAPHeaders
	 */
	public boolean isVerifySOAPHeaders() {
		return verifySOAPHeaders;
	}
	
	/**
	 * method setVerifySOAPHeaders
	 * @param verifySOAPHeaders the verifySOAPHeaders to set
	 */
	public void setVerifySOAPHeaders(boolean verifySOAPHeaders) {
		this.verifySOAPHeaders = verifySOAPHeaders;
	}
	
	/**
	 * method getMsgHandlerChain
	 * @return the msgHandlerChain
	 */
	public Vector<String> getMsgHandlerChain() {
		return msgHandlerChain;
	}
	
	/**
	 * method setMsgHandlerChain
	 * @param msgHandlerChain the msgHandlerChain to set
	 */
	public void setMsgHandlerChain(Vector<String> msgHandlerChain) {
		this.msgHandlerChain = msgHandlerChain;
	}
	
	/**
	 * method getSOAPVersions
	 * @return the list of SOAP version numbers
	 */
	public Vector<String> getSOAPVersions() {
		return SOAPVersions;
	}
	
	/**
	 * method setSOAPVersions
	 * @param versions the versions to set
	 */
	public void setSOAPVersions(Vector<String> versions) {
		this.SOAPVersions = versions;
	}
	
	/**
	 * method getUri
	 * @return String
	 */
	public String getUri() {
		return uri;
	}
	
	/**
	 * method setUri
	 * @param uri
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}
}
