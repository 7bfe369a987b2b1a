package com.ibm.tpf.webservices.subsystem.model;

import java.util.Objects;

/**
 * Stores the MQ transport information used by consumer web services on TPF.
 */
public class ConsumerWebServiceMQTransport implements IConsumerWebServiceTransport  {
	private String mqQueueName;
	private String mqAsyncReplyQueueName;
	private String mqSyncReplyQueueName;
	private boolean mqIncludeMQRFH2;
	private String mqSOAPActionURI;

	/**
	 * constructor
	 */
	public ConsumerWebServiceMQTransport()  {
		super();
	}
	
	/**
	 * constructor
	 * @param mqAsyncReplyQueueName
	 * @param mqQueueName
	 * @param mqSyncReplyQueueName
	 * @param mqIncludeMQRFH2
	 * @param mqSOAPActionURI
	 */
	public ConsumerWebServiceMQTransport(String mqAsyncReplyQueueName, 
										 String mqQueueName,
			                             String mqSyncReplyQueueName,
			                             boolean mqIncludeMQRFH2,
			                             String mqSOAPActionURI) {
		this.mqAsyncReplyQueueName = mqAsyncReplyQueueName;
		this.mqQueueName = mqQueueName;
		this.mqSyncReplyQueueName = mqSyncReplyQueueName;
		this.mqIncludeMQRFH2 = mqIncludeMQRFH2;
		this.mqSOAPActionURI = mqSOAPActionURI;
	}
	
	/**
	 * method getMqQueueName
	 * @return String
	 */
	public String getMqQueueName() {
		return mqQueueName;
	}
	
	/**
	 * method setMqQueueName
	 * @param mqQueueName
	 */
	public void setMqQueueName(String mqQueueName) {
		this.mqQueueName = mqQueueName;
	}
	
	/**
	 * method getMqAsyncReplyQueueName
	 * @return String
	 */
	public String getMqAsyncReplyQueueName() {
		return mqAsyncReplyQueueName;
	}
	
	/**
	 * method setMqAsyncReplyQueueName
	 * @param queueName
	 */
	public void setMqAsyncReplyQueueName(String queueName) {
		this.mqAsyncReplyQueueName = queueName;
	}
	
	/**
	 * method getMqSyncReplyQueueName
	 * @return String
	 */
	public String getMqSyncReplyQueueName() {
		return mqSyncReplyQueueName;
	}
	
	/**
	 * method setMqSyncReplyQueueName
	 * @param queueName
	 */
	public void setMqSyncReplyQueueName(String queueName) {
		this.mqSyncReplyQueueName = queueName;
	}
	
	/**
	 * method getMqSOAPActionURI
	 * @return String
	 */
	public String getMqSOAPActionURI() {
		return mqSOAPActionURI;
	}
	
	/**
	 * method setMqSOAPActionURI
	 * @param SOAPActionURI
	 */
	public void setMqSOAPActionURI(String SOAPActionURI) {
		this.mqSOAPActionURI = SOAPActionURI;
	}
	
	
	/**
	 * method isMqIncludeMQRFH2
	 * @return boolean
	 */
	public boolean isMqIncludeMQRFH2() {
		return mqIncludeMQRFH2;
	}
	
	/**
	 * method setMqIncludeMQRFH2
	 * @param includeMQRFH2
	 */
	public void setMqIncludeMQRFH2(boolean includeMQRFH2) {
		mqIncludeMQRFH2 = includeMQRFH2;
	}
	
	/**
	 * method getType
	 * @return String
	 */
	public String getType() {
		// Type tag from IConsumerWebServiceTransport; the TPF and USER transports return their own
		// tags.
		return "MQ"; //$NON-NLS-1$
	}
	
	/**
     * Overridden equals() method since the contents are compared instead of the reference
     * @param o
     * @return boolean indication of equal (true) or not (false)
     */
	public boolean equals(Object o) {
		// Content equality needs matching queue name, async and sync reply queue names, RFH2 flag
		// and SOAP action URI. Otherwise it falls back to super.equals, which here is Object
		// identity.
		boolean equivalent = false;
    	if (o instanceof ConsumerWebServiceMQTransport) {
    		ConsumerWebServiceMQTransport that = (ConsumerWebServiceMQTransport )o;
        	// Each check is joined with && to the one before, so later comparisons run only after
        	// the earlier ones have matched.
        	boolean queuesar = Objects.equals(that.getMqQueueName(), this.getMqQueueName());
        	boolean queuesaryn = queuesar && Objects.equals(that.getMqAsyncReplyQueueName(), this.getMqAsyncReplyQueueName());
        	boolean queuesSr = queuesaryn && Objects.equals(that.getMqSyncReplyQueueName(), this.getMqSyncReplyQueueName());
        	boolean mqRFH2 = queuesSr && (that.isMqIncludeMQRFH2() == this.isMqIncludeMQRFH2());
        	// A null SOAP action URI on either side never matches by content, so two transports
        	// with null URIs are equal only when they are the same object.
        	boolean SOAPActionURI = mqRFH2 && (that.getMqSOAPActionURI() != null &&  this.getMqSOAPActionURI() != null && that.getMqSOAPActionURI().equals(this.getMqSOAPActionURI()));
        	if (queuesar && queuesaryn && queuesSr && mqRFH2 && SOAPActionURI) {
        		equivalent = true;
        	}
        }
    	if (!equivalent) {
    		return super.equals(o);
    	} else {
    		return equivalent;
    	}
	}
}
