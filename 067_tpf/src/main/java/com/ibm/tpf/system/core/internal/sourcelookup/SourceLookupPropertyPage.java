package com.ibm.tpf.system.core.internal.sourcelookup;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This provides the trace session specific property page that
 * can set the source lookup location for the session.
 *
 */
public class SourceLookupPropertyPage extends SystemBasePropertyPage {

	private TPFSourceLookupComposite _sourceLookupComp;
	
	
	
	private String _filterName = "";
	private String _hostName;
	
	protected Control createContentArea(Composite parent)
	{
		// init fills _hostName and _filterName before the composite builds its name from them.
		init();
		// The host name also serves as the parent name, which is the connection page's profile, so
		// a new session profile starts from the host settings.
		_sourceLookupComp = new TPFSourceLookupSessionComposite(_hostName, _filterName);
		return _sourceLookupComp.createContentArea(parent);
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
			// Any element that is not an ISystemFilter is taken to be an ISystemFilterReference.
			return ((ISystemFilterReference) element).getReferencedFilter();
		}
	}

	
	/**
	 * Returns the host name of the first connection whose name matches ignoring case, or null if
	 * none matches.
	 */
	private String getHostBySystemName(String systemName) {
    	IHost[] allHosts = RSECorePlugin.getTheSystemRegistry().getHosts();
    	for (int i=0; i<allHosts.length; i++) {
    		if ( ((allHosts[i] != null) && (allHosts[i].getName() != null)) && (systemName.equalsIgnoreCase(allHosts[i].getName())) ) {
    			return allHosts[i].getHostName();
    		}
    	}
        
    	return null;
	}

	
	/**
	 *  Overridden parent method. no need to do any verification checks.
	 */
	protected boolean verifyPageContents() {
		return true;
	}

	
	
	/*
	 * Superclass method overridden, invoked when user presses
	 * the OK button.
	 * The settings are applied to the debug source container  
	 */
	public boolean performOk()
	{
		// Settings are saved before the base page handles OK.
		_sourceLookupComp.saveConfiguration();
		return super.performOk();
	}


	
}
