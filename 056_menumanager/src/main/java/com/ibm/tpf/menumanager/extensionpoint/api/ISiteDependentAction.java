package com.ibm.tpf.menumanager.extensionpoint.api;

import org.eclipse.ui.part.ViewPart;

/**
 * Actions that are given the view part they belong to.
 */
public interface ISiteDependentAction {
	
	public void setSite(ViewPart site);
}
