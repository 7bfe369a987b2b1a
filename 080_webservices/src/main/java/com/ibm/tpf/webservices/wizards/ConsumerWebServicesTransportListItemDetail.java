/*
 * Represents one single-valued entry within a list-valued transport detail, keeping a link to the
 * containing detail alongside the owning transport inherited from the superclass.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.webservices.subsystem.model.IConsumerWebServiceTransport;

public class ConsumerWebServicesTransportListItemDetail extends
		ConsumerWebServicesTransportDetail {
	
	/**
	 * Containing list detail, separate from the parent transport; the constructor and setter
	 * accept it without a null check.
	 */
	private ConsumerWebServicesTransportDetail listParent;
	
	public ConsumerWebServicesTransportListItemDetail(int type, String value, ConsumerWebServicesTransportDetail listParent, IConsumerWebServiceTransport parentTransport) {
		super(type, value, parentTransport);
		this.listParent = listParent;
	}

	/**
	 * @return the listParent
	 */
	public ConsumerWebServicesTransportDetail getListParent() {
		return listParent;
	}

	/**
	 * @param listParent the listParent to set
	 */
	public void setListParent(ConsumerWebServicesTransportDetail listParent) {
		this.listParent = listParent;
	}
}
