/*
 * The contract for one prompt: setParameters configures it from parsed tokens and throws
 * InvalidTokenException for bad ones, createContents builds its controls, and getValue reads what
 * the user entered.
 */
package com.ibm.tpf.core.promptvariables;

import org.eclipse.swt.widgets.Composite;

public interface IPromptField {

	String getLabel();
	
	void createContents(IErrorMessageHandler handler, Composite parent);
	
	String getValue();
	
	void setParameters(Object[] params) throws InvalidTokenException;
}
