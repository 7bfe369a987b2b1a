/*
 * Names a session's debug profile "Debugger.Session." followed by the host, a dot and the session,
 * following the two include preferences. The host name is also used as the parent profile to copy
 * from. With both preferences on, host "hostA" and session "s1" give "Debugger.Session.hostA.s1";
 * with both off the name is "Debugger.Session.".
 */
package com.ibm.tpf.system.core.internal.sourcelookup;

import com.ibm.tpf.system.util.TPFUtil;

public class TPFSourceLookupSessionComposite extends TPFSourceLookupComposite{

	public TPFSourceLookupSessionComposite(String hostName,String sessionName) {
		// This constructor only sets the parent, so the profile lookup runs once, in
		// setConfigurationName.
		super(hostName);
		String configurationName = getSessionName(hostName, sessionName);
		setConfigurationName(configurationName);
	}
	/** Names the session again, as its wizard's name page has it when the settings are saved. */
	public void setSessionName(String hostName, String sessionName) {
		// Looks up the profile again and replaces the working copy that the composite holds.
		setConfigurationName(getSessionName(hostName, sessionName));
	}
	private String getSessionName(String hostName, String filterName) {
		String name = "";
		
		boolean includeTPFIP = TPFUtil.getIncludeTPFIPForDebugPreference();
		boolean includeSessionName = TPFUtil.getIncludeSessionNameForDebugPreference();
		if (includeTPFIP) {
			name = name + hostName;
		}
		if (includeSessionName) {		
			if (includeTPFIP) {
				name = name + "."; //$NON-NLS-1$
			}
			name = name + filterName; 
		}
		name="Debugger.Session." + name;
		
		return name;
		
	}

}
