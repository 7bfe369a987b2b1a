/*
 * Session filter property page that builds its configuration keys from the selected RSE filter.
 * Before the parent builds its content, createContentArea resolves the filter's owning system name
 * to a host name and records the filter name. getConfigurationName then combines these fields into
 * keys ordered from most to least specific.
 */
package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.tpf.system.util.TPFUtil;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is the session filter property page for the PDT debugger
 * for the memory monitor custom view.
 */
public class TPFMemoryCustomMonitorSessionPropertyPage
             extends TPFMemoryCustomMonitorConnectionPropertyPage 
{
	private String   _filterName = ""; //$NON-NLS-1$
	private String   _hostName;

    protected Control createContentArea(Composite parent)
    {
    	// Runs before super so that both name fields are set before any content is built.
    	init();
        return super.createContentArea(parent);
    }
    
    private void init()
    {
    	ISystemFilterPool pool = getFilter().getParentFilterPool();
    	_hostName = getHostBySystemName(pool.getOwningParentName());

    	_filterName = getFilter().getName();
    }
    
    /**
     * The page element is either a filter or a reference to one, and anything else fails the cast.
     */
    private ISystemFilter getFilter() {
        Object element = getElement();
        if (element instanceof ISystemFilter)
            return (ISystemFilter) element;
        else
            return ((ISystemFilterReference) element).getReferencedFilter();
    }
	
	/**
	 * Compares systemName with each registry host's connection name, ignoring case. Returns that
	 * host's host name for the first match, or null when none matches.
	 */
	private String getHostBySystemName(String systemName) {
		IHost hosts[] = RSECorePlugin.getTheSystemRegistry().getHosts();
		for (int i=0; i<hosts.length; i++) {
			if (hosts[i] != null && hosts[i].getName() != null &&
					systemName.equalsIgnoreCase(hosts[i].getName()))
			{
				return hosts[i].getHostName();
			}
		}
		return null;
	}

    /**
     * The first key depends on two debug preferences. With both on, host "h" and filter "f" give
     * "configurationFile.properties.h.f". With only the session name it is
     * "configurationFile.properties.f", and with neither it ends in
     * "configurationFile.properties.". The host-only key and the global preference key follow as
     * fallbacks.
     */
    protected String[] getConfigurationName()
    {
    	String configName = ""; //$NON-NLS-1$
    	boolean includeTPFIP = TPFUtil.getIncludeTPFIPForDebugPreference();
    	boolean includeSessionName = TPFUtil.getIncludeSessionNameForDebugPreference();
    	
    	if (includeTPFIP)
    		configName += _hostName;
    		
    	if (includeSessionName) {
    		if (includeTPFIP)
    			configName += "."; //$NON-NLS-1$
    		
    		configName += _filterName;
    	}
    	
    	return new String[] {"configurationFile.properties." + //$NON-NLS-1$
    			configName, 
            "configurationFile.properties." + _hostName, //$NON-NLS-1$
            "configurationFile.preference"}; //$NON-NLS-1$
    }

}
