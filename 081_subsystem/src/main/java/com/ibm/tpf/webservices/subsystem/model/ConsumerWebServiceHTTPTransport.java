package com.ibm.tpf.webservices.subsystem.model;

import java.util.Iterator;
import java.util.Vector;

/**
 * Data object to model a consumer web service HTTP transport type.
 */
public class ConsumerWebServiceHTTPTransport implements IConsumerWebServiceTransport {
	private String httpURL;
	private Vector<String> httpHeaderList;

	/**
	 * Constructs a consumer web service HTTP transport object.
	 */
	public ConsumerWebServiceHTTPTransport()
	{
		// Leaves the URL and header list null. addHttpHeader creates the list on first use.
		super();
	}
	
	/**
	 * Constructs a consumer web service HTTP transport object
	 * with the specified HTTP header list and HTTP URL.
	 * 
	 * @param httpHeaderList a vector list of HTTP headers.
	 * @param httpURL the URL.
	 */
	public ConsumerWebServiceHTTPTransport(Vector<String>httpHeaderList, String httpURL)
	{
		// Keeps the caller's Vector reference, so later changes to it show here.
		this.httpHeaderList = httpHeaderList;
		this.httpURL = httpURL;
	}

	/**
	 * Returns the HTTP URL.
	 * @return the HTTP URL.
	 */
	public String getHttpURL() {
		return httpURL;
	}

	/**
	 * Sets the HTTP URL.
	 * @param httpURL the HTTP URL.
	 */
	public void setHttpURL(String httpURL) {
		this.httpURL = httpURL;
	}
	
	/**
	 * Returns the HTTP header list.
	 * @return the HTTP header list.
	 */
	public Vector<String> getHttpHeaderList() {
		return httpHeaderList;
	}

	/**
	 * Sets the HTTP header list
	 * @param httpHeaderList the HTTP header list.
	 */
	public void setHttpHeaderList(Vector<String> httpHeaderList) {
		this.httpHeaderList = httpHeaderList;
	}

	/**
	 * Adds an HTTP header to the HTTP list.
	 * @param header an HTTP header.
	 */
	public void addHttpHeader(String header)
	{
		// Created lazily so a transport built without headers can still take them one at a time.
		if (httpHeaderList==null)
		{
			httpHeaderList = new Vector<String>();
		}
		httpHeaderList.addElement(header);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.model.IConsumerWebServiceTransport#getType()
	 */
	@Override
	public String getType() {
		return "HTTP";
	}
	
	/**
	 * Determine if the two ConsumerWebServiceHTTPTransport are equal.
	 * Override to compare actual values for objects of this type.
	 */
	@Override
	public boolean equals(Object o) {
		// do a true equality comparison
		if(o instanceof ConsumerWebServiceHTTPTransport){
			boolean isURLSame=false;
			boolean isHeaderListSame=false;
			ConsumerWebServiceHTTPTransport that = (ConsumerWebServiceHTTPTransport)o;
			if(that.getHttpURL()!=null && that.getHttpURL().equals(this.getHttpURL()))
			{
				isURLSame =  true;
			}
			// Header lists count as equal only when both are non-null, non-empty and the same
			// size. Each of that's headers must appear in this list, and order is ignored.
			if(that.getHttpHeaderList()!=null && that.getHttpHeaderList().size()>0 &&
					this.getHttpHeaderList()!=null && this.getHttpHeaderList().size()>0 &&
					that.getHttpHeaderList().size()==this.getHttpHeaderList().size())
			{
				isHeaderListSame = true;
				Iterator<String> iterator = that.getHttpHeaderList().iterator();
				while (iterator.hasNext()) {
					String header = iterator.next();
					if(!this.getHttpHeaderList().contains(header))
					{
						isHeaderListSame=false;
					}
				}
			}
			// A matching URL alone is not enough. Transports with null or empty header lists never
			// match by value and fall through to the identity check below.
			if(isURLSame && isHeaderListSame)
			{
				return true;
			}
		}			
		// default compare that refers to same object
		return super.equals(o);
	}		
}
