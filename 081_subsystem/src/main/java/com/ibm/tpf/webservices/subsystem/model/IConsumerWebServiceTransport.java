package com.ibm.tpf.webservices.subsystem.model;

/**
 * Interface defining a ConsumerWebServiceTransport.  The transports share
 * a common interface so they can be compared, including the description of their type.
 */
public interface IConsumerWebServiceTransport {
	/**
	 * method getType
	 * @return String
	 */
	public String getType();
}
