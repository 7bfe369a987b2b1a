package com.ibm.tpf.webservices.subsystem.model;

import java.util.Vector;

import org.eclipse.rse.core.subsystems.SubSystem;

public class ConsumerWebService extends WebService {
	/**
	 * These fields must stay without initializers. initAttributes sets them from the superclass
	 * constructor, and an initializer would later overwrite those values.
	 */
	private boolean isTransportAutoFailover;
	private Vector<IConsumerWebServiceTransport> transports;
	private String consumerCodePage;
	private String providerCodePage;
	
	public ConsumerWebService() {
		super();
	}

	public ConsumerWebService(SubSystem subsystem) {
		super(subsystem);
	}

	protected void initAttributes() {
		super.initAttributes();
		isTransportAutoFailover = false;
		transports = new Vector<IConsumerWebServiceTransport>();
		consumerCodePage = "";
		providerCodePage = "";
	}

	public void resetAttributes() {
		isTransportAutoFailover = false;
		// A new Vector replaces the old one, so a list taken earlier from getTransports keeps its
		// old entries.
		transports = new Vector<IConsumerWebServiceTransport>();
		consumerCodePage = "";
		providerCodePage = "";
		super.resetAttributes();
	}
	/**
	 * @return the isTransportAutoFailover
	 */
	public boolean isTransportAutoFailover() {
		return isTransportAutoFailover;
	}
	/**
	 * @param isTransportAutoFailover the isTransportAutoFailover to set
	 */
	public void setTransportAutoFailover(boolean isTransportAutoFailover) {
		this.isTransportAutoFailover = isTransportAutoFailover;
	}
	/**
	 * @return the consumerCodePage
	 */
	public String getConsumerCodePage() {
		return consumerCodePage;
	}
	/**
	 * @param consumerCodePage the consumerCodePage to set
	 */
	public void setConsumerCodePage(String consumerCodePage) {
		this.consumerCodePage = consumerCodePage;
	}

	/**
	 * @return the providerCodePage
	 */
	public String getProviderCodePage() {
		return providerCodePage;
	}

	/**
	 * @param providerCodePage the providerCodePage to set
	 */
	public void setProviderCodePage(String providerCodePage) {
		this.providerCodePage = providerCodePage;
	}

	/**
	 * @return the transports
	 */
	public Vector<IConsumerWebServiceTransport> getTransports() {
		return transports;
	}

	/**
	 * @param transports the transports to set
	 */
	public void setTransports(Vector<IConsumerWebServiceTransport> transports) {
		// Stores the given Vector itself, so addTransport adds to the caller's list. Passing null
		// makes addTransport throw NullPointerException.
		this.transports = transports;
	}

	/**
	 * @param e the transport to add
	 * @see java.util.Vector#addElement(Object)
	 */
	public void addTransport(IConsumerWebServiceTransport e) {
		transports.addElement(e);
	}
}
