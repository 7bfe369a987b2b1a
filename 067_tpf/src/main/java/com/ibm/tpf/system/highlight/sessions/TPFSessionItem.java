/*
 * Describes one session on a host, identified by host name, session name and session type,
 * together with its registration timestamp and state. In equals, a "?" timestamp on either side
 * matches any timestamp. hashCode leaves the timestamp out, so items that match through "?" still
 * share a hash.
 */
package com.ibm.tpf.system.highlight.sessions;

import com.ibm.tpf.system.util.SessionTypeEnum;

/**
 * This is  linked to TPFSystemSessionRegistrationTracker 
 * to track things. 
 *
 */
public class TPFSessionItem {

	public enum StateEnum {
		REGISTERED,
		OLD_TIMESTAMP
	}
	
	private String hostName;
	private String sessionName;
	private SessionTypeEnum sessionType;
	private String registrationTimestamp;
	/**
	 * Stays null until setState is called, because the constructor does not set it.
	 */
	private StateEnum state;
	
	public TPFSessionItem(String hostName, String sessionName, SessionTypeEnum sessionType, String registrationTimestamp) {
		super();
		this.hostName = hostName;
		this.sessionName = sessionName;
		this.sessionType = sessionType;
		this.registrationTimestamp = registrationTimestamp;
	}

	public String getHostname() {
		return hostName;
	}

	public void setHostname(String hostName) {
		this.hostName = hostName;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public SessionTypeEnum getSessionType() {
		return sessionType;
	}

	public void setSessionType(SessionTypeEnum sessionType) {
		this.sessionType = sessionType;
	}

	public String getRegistrationTimestamp() {
		return registrationTimestamp;
	}

	public void setRegistrationTimestamp(String registrationTimestamp) {
		this.registrationTimestamp = registrationTimestamp;
	}

	public StateEnum getState() {
		return state;
	}

	public void setState(StateEnum state) {
		this.state = state;
	}
	
	public String getSessionTypeAsString() {
		String result = "";
		
		// Gives one-letter codes; any other type returns "". A null sessionType throws
		// NullPointerException here.
		switch (sessionType) {
		case DEBUG:
			result = "D";
			break;
		case PA :
			result = "P";
			break;
		case CODECOVERAGE:
			result = "C";
			break;
		default:
			break;
		}
				
		return result;
	}

	public boolean equals(Object otherItem) {
		boolean isEqual = false;
		try {
			if (otherItem instanceof TPFSessionItem) {
				TPFSessionItem otherSession = (TPFSessionItem)otherItem;
				// For example, timestamps "?" and "T1" compare equal, but "T1" and "T2" do not. A
				// null field raises an exception, which is caught, so the result stays false.
				isEqual = otherSession.getHostname().equals(hostName) &&
						  otherSession.getSessionName().equals(sessionName) &&
						  otherSession.getSessionType().equals(sessionType) &&
						  (
								  otherSession.getRegistrationTimestamp().equals("?") ||
								  registrationTimestamp.equals("?") ||
								  otherSession.getRegistrationTimestamp().equals(registrationTimestamp)
						   );
				 
			}
		} catch (Exception e) {
			// Do nothing.
		}
		
		return isEqual;
	}
	
	public int hashCode() {
		// Throws NullPointerException if any of the three fields is null.
		return (hostName.hashCode() + sessionName.hashCode() + sessionType.hashCode());
	}
	
	
	
	
}
