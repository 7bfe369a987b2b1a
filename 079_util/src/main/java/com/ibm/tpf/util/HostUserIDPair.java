package com.ibm.tpf.util;

/**
 * 
 * A utility class which may be used to define a host + userid combination.
 *
 */
public class HostUserIDPair {

	private String host_name;
	private String user_ID;
	
	public HostUserIDPair(String hostname, String userid) {
		this.host_name = hostname;
		this.user_ID = userid;
	}
	
	/**
	 * Pairs are equal under the host-name rules and UserIDComparor, so hashCode must give equal
	 * values for names that differ only in domain or case.
	 */
	@Override
	public boolean equals(Object arg0) {
        boolean equal = false;
		if (arg0 instanceof HostUserIDPair) {
			HostUserIDPair other_pair = (HostUserIDPair)arg0;
			if (HostNameComparor.isSameHostName(this.host_name, other_pair.host_name) &&
					 UserIDComparor.isUserIDMatch(this.user_ID, other_pair.user_ID)) {

                 equal = true;
			}
		}
		return equal;
	}

	@Override
	public int hashCode() {
        // only the first letter is used, since equal hosts may differ in domain information
        char start_host = 'A';
        // A null, empty or other local host name hashes as 'A', since all local host names are
        // equal. Upper-casing keeps hosts that differ only in case in the same bucket.
        if (host_name != null && host_name.length() > 0 && !DisconnectModeStatusManager.isLocalHost(host_name)) {
            start_host = Character.toUpperCase(host_name.charAt(0));
        }
        return start_host;
	}
	
	public String getHost_name() {
		return host_name;
	}

	public String getUser_ID() {
		return user_ID;
	}
}
