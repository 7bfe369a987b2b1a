package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.webservices.subsystem.model.IConsumerWebServiceTransport;
import com.ibm.tpf.webservices.subsystem.properties.WebServicesPropertyResources;

import java.util.Vector;

/**
 * One detail entry of a consumer transport, identified by a type code. Codes are grouped by tens:
 * 1x HTTP, 2x MQ, 3x TPF, 4x user. The constructor chosen decides which value field is used,
 * either single or multi.
 */
public class ConsumerWebServicesTransportDetail {
	/**
	 * HTTP URL
	 */
	public static final int HTTP_URL = 10;
	/**
	 * HTTP HEADER LIST, beware <b>NOT A HTTP HEADER</b>
	 */
	public static final int HTTP_HEADER_LIST = 11;
	/**
	 * HTTP HEADER
	 */
	public static final int HTTP_HEADER = 12;
	
	/**
	 * MQ QUEUE NAME
	 */
	public static final int MQ_QUEUE_NAME = 20;
	
	/**
	 * MQ Async Reply QUEUE NAME
	 */
	public static final int MQ_ASYNC_REPLY_QUEUE_NAME = 21;
	
	/**
	 * MQ Sync Reply QUEUE NAME
	 */
	public static final int MQ_SYNC_REPLY_QUEUE_NAME = 22;
	
	/**
	 * Include MQ Header
	 */
	public static final int MQ_INCLUDE_MQRFH2 = 23;
	
	/**
	 * MQ SOAP Action URI
	 */
	public static final int MQ_SOAP_ACTION_URI = 24;
	
	/**
	 * TPF Host
	 */
	public static final int TPF_HOST = 30;
	/**
	 * TPF Port
	 */
	public static final int TPF_PORT = 31;
	/**
	 * TPF Local Callback
	 */
	public static final int TPF_LOCAL = 32;
	
	/**
	 * USER PROGRAM
	 */
	public static final int USER_PROGRAM = 40;
	/**
	 * USER DATA
	 */
	public static final int USER_DATA = 41;
	
	/**
	 * -1 matches no type constant, so getTypeLabel returns an empty label until a type is set.
	 */
	private int type = -1;
	private String singleValue = "";
	/**
	 * Stays an empty vector when the single-value constructor is used. The multi-value constructor
	 * leaves singleValue empty instead.
	 */
	private Vector<String> multiValues = new Vector<String>();
	private IConsumerWebServiceTransport parentTransport;
	
	public ConsumerWebServicesTransportDetail(int type, String value, IConsumerWebServiceTransport parentTransport){
		this.type = type;
		this.singleValue = value;
		this.parentTransport = parentTransport;
	}
	
	public ConsumerWebServicesTransportDetail(int type, Vector<String> values, IConsumerWebServiceTransport parentTransport){
		this.type = type;
		// The caller's vector is kept by reference, so later changes made by either side are
		// shared.
		this.multiValues = values;
		this.parentTransport = parentTransport;
	}

	/**
	 * @return the value
	 */
	public String getSingleValue() {
		return singleValue;
	}

	/**
	 * @param value the value to set
	 */
	public void setSingleValue(String value) {
		this.singleValue = value;
	}

	/**
	 * @return the values
	 */
	public Vector<String> getMultiValues() {
		// Returns the internal vector itself, so editing it changes this detail.
		return multiValues;
	}

	/**
	 * @param values the values to set
	 */
	public void setMultiValues(Vector<String> values) {
		this.multiValues = values;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the parentTransport
	 */
	public IConsumerWebServiceTransport getParentTransport() {
		return parentTransport;
	}

	/**
	 * @param parentTransport the parentTransport to set
	 */
	public void setParentTransport(IConsumerWebServiceTransport parentTransport) {
		this.parentTransport = parentTransport;
	}
	
	/**
	 * Return a label for this transport detail based on the type
	 * @return a label
	 */
	public String getTypeLabel(){
		String label = "";
		// A type with no matching constant, including -1, leaves the label empty.
		switch(type){
		case HTTP_URL:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.httpURL.label"); //$NON-NLS-1$
			break;
		case HTTP_HEADER_LIST:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.httpHeaders.label"); //$NON-NLS-1$
			break;
		case HTTP_HEADER:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.httpHeader.label"); //$NON-NLS-1$
			break;
		case MQ_QUEUE_NAME:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.mqQueueName.label"); //$NON-NLS-1$
			break;
		case MQ_ASYNC_REPLY_QUEUE_NAME:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.mqAsyncReplyQueueName.label"); //$NON-NLS-1$
			break;
		case MQ_SYNC_REPLY_QUEUE_NAME:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.mqSyncReplyQueueName.label"); //$NON-NLS-1$
			break;
		case MQ_INCLUDE_MQRFH2:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.includeMQRFH2.label"); //$NON-NLS-1$
			break;
		case MQ_SOAP_ACTION_URI:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.mqSOAPActionURI.label"); //$NON-NLS-1$
			break;
		case TPF_HOST:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.tpfHost.label"); //$NON-NLS-1$
			break;
		case TPF_PORT:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.tpfPort.label"); //$NON-NLS-1$
			break;
		case TPF_LOCAL:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.tpfLocal.label"); //$NON-NLS-1$
			break;
		case USER_PROGRAM:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.userProgram.label"); //$NON-NLS-1$
			break;
		case USER_DATA:
			label = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.userData.label"); //$NON-NLS-1$
			break;
		}
		
		return label;
	}
}
