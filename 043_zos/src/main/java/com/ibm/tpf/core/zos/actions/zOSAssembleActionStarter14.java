package com.ibm.tpf.core.zos.actions;

import org.eclipse.jface.viewers.StructuredSelection;

public class zOSAssembleActionStarter14 extends zOSAssembleActionStarter 
{////////////////////////////////////////////////////////////////////////
	// METHODS ...
	////////////////////////////////////////////////////////////////////////
	/**
	 * createAction
	 * @return the remote assemble action for the current selection
	 */
	protected zOSAssembleAction createAction()
	{
		// The cast throws ClassCastException if the selection kept by the starter is not a
		// StructuredSelection.
		return new zOSAssembleAction((StructuredSelection)selection, shell, "as &A");
	}//createAction



  
}
