package com.ibm.tpf.core.validators;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This interface handles all selection validation that can occur via the UI.
 * 
 */
public interface ITPFSelectionValidator {
	/**
	 * Implementations in this package return null when the selection is accepted.
	 */
	public SystemMessage validate(IStructuredSelection selectedResources);
}
