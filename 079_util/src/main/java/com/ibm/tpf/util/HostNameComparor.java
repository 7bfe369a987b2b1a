package com.ibm.tpf.util;

/**
 * 
 * Since a host name can be an IP address or a alphanumeric string that starts with a
 * alpha character, there are situations where the alphanumeric host name can have domain
 * information as the suffix (devhost.example) or just a single word (devhost).
 * When the two host names are being compared, the domain information needs to be ignored
 * for the purpose of getting the unique host name. If there are two different host names
 * with just domain information and no domain information, they will be regarded as a same host
 * only if the preceding parts are matched. 
 *
 */
public class HostNameComparor {

	private static final String domain_separator = ".";

	/**
	 * Null names never match by comparison. A domain is stripped only when exactly one name has
	 * one, so "devhost" matches "DevHost.example", but "devhost.a" and "devhost.b" differ because
	 * both keep their domains. The comparison ignores case.
	 */
	public static boolean isSameHostName(String host_one, String host_two) {
		boolean same_system = false;
		if (host_one != null && host_two != null) { // can't agree on null systems

			String chost_one = host_one;
			String chost_two = host_two;

			boolean host_one_has_domain = hasDomainInformation(host_one);
			boolean host_two_has_domain = hasDomainInformation(host_two);

			if (host_one_has_domain != host_two_has_domain) {
				// need to strip off domain information if only one has it
				if (host_one_has_domain) {
					chost_one = removeDomainInformation(host_one);
				}
				else if (host_two_has_domain) {
					chost_two = removeDomainInformation(host_two);
				}
			}

			if (chost_one.compareToIgnoreCase(chost_two) == 0) {
				same_system = true;
			}   

		}
		// two names that both refer to the local host are treated as the same host
		if (!same_system && DisconnectModeStatusManager.isLocalHost(host_one) && DisconnectModeStatusManager.isLocalHost(host_two)) {
            same_system = true;
        }
		return same_system;
	}

	private static boolean hasDomainInformation(String host_name) {
		// A dot must come after the first character, so a leading dot such as ".example" does not
		// count as domain information.
		if (host_name != null && host_name.indexOf(domain_separator) > 0) {
			return true;
		}
		else {
			return false;
		}
	}

	private static String removeDomainInformation(String host_name) {
		String result = null;
		if (host_name != null) {
			int first_separator = host_name.indexOf(domain_separator);
			if (first_separator > 0) {
				result = host_name.substring(0, first_separator);
			}
		}
		return result;
	}
}
