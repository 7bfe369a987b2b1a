/*
 * Lets an action be given the workbench part it acts within.
 */
package com.ibm.tpf.menumanager.extensionpoint.api;

import org.eclipse.ui.IWorkbenchPart;

public interface ISiteDependentAction {
	
	public void setSite(IWorkbenchPart site);
}
