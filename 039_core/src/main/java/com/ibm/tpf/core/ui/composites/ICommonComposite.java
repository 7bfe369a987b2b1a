package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.persistence.IPersistable;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Common methods for composites shown on a page.
 */
public interface ICommonComposite extends IPersistable {

	/**
	 * Creates the Control which will be displayed in the page
	 * @param parent
	 * @return the created Control
	 */
	public Control createControl( Composite parent );
	
	/**
	 * Saves the current data on the page as the last values.
	 */
	public void saveToLastValues();
	
	/**
	 * @return true if the current data on the page is different
	 * than the last values
	 */
	public boolean isChanged();
	
	/**
	 * Verifies contents of a page.
	 * @return an error message if validation fails, otherwise null.
	 */
	public SystemMessage verifyPageContents();

	/**
	 * This enables/disables controls based on the state of
	 * the page contents
	 */
	public void validateEnableState();
}
