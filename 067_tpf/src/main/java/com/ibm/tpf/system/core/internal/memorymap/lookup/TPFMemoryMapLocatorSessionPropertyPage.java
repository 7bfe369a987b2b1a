/*
 * Property page for an RSE filter or filter reference that edits that session's memory map
 * profile. init finds the host whose connection name matches the filter pool's owner, ignoring
 * case, and keeps its host name and the filter name. getConfigurationName builds the profile name
 * from these, following the two include preferences. getParentConfigurationName points at the
 * connection's profile, which a new session profile is copied from.
 */
package com.ibm.tpf.system.core.internal.memorymap.lookup;

import com.ibm.tpf.system.util.TPFUtil;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This provides the trace session specific property page that
 * can set the memory map location for the session.
 *
 */
public class TPFMemoryMapLocatorSessionPropertyPage extends	TPFMemoryMapLocatorConnectionPropertyPage {

	public TPFMemoryMapLocatorSessionPropertyPage() {
	}
	
	private String _filterName = "";
	private String _hostName;
	
	protected Control createContentArea(Composite parent)
	{
		// Must run before the superclass call, which calls getConfigurationName and
		// getParentConfigurationName and so needs both fields set.
		init();
		return super.createContentArea(parent);
	}

	private void init() {
		ISystemFilterPool parent = getFilter().getParentFilterPool();
		_hostName = getHostBySystemName(parent.getOwningParentName());
		_filterName = getFilter().getName();
	}

	
	private ISystemFilter getFilter() {
		Object element = getElement();

		if (element instanceof ISystemFilter) {
			return (ISystemFilter) element;
		} else {
			// Any element that is not a filter is cast to a filter reference and throws if it is
			// neither.
			return ((ISystemFilterReference) element).getReferencedFilter();
		}
	}

	
	private String getHostBySystemName(String systemName) {
    	IHost[] allHosts = RSECorePlugin.getTheSystemRegistry().getHosts();
    	for (int i=0; i<allHosts.length; i++) {
    		// Null hosts and hosts without a name are skipped; the first case-insensitive match
    		// wins.
    		if ( ((allHosts[i] != null) && (allHosts[i].getName() != null)) && (systemName.equalsIgnoreCase(allHosts[i].getName())) ) {
    			return allHosts[i].getHostName();
    		}
    	}
        
    	// With no match, the host name stays null, and string concatenation then puts "null" into
    	// both configuration names.
    	return null;
	}

	
	
	
	protected String getConfigurationName()
	{
		String name = "";
		
		boolean includeTPFIP = TPFUtil.getIncludeTPFIPForDebugPreference();
		boolean includeSessionName = TPFUtil.getIncludeSessionNameForDebugPreference();
		if (includeTPFIP) {
			name = name + _hostName;
		}
		if (includeSessionName) {		
			if (includeTPFIP) {
				name = name + "."; //$NON-NLS-1$
			}
			name = name + _filterName; 
		}
       	// The prefix is added with no separator. Host "hostA" and filter "s1" with both
       	// preferences on give "Custom_ConfighostA.s1"; with both off the name is just
       	// "Custom_Config".
       	name = TPFMemoryMapLookupComposite.TPFCustomViewMemoryMapLocation_Prefix + name;	
		
		return name;
	}
	
	
	protected String getParentConfigurationName()
	{
		// Same form as the connection page's name, so a session copies its connection's profile
		// when it has none of its own.
		return TPFMemoryMapLookupComposite.TPFCustomViewMemoryMapLocation_Prefix + _hostName;
	}

}
