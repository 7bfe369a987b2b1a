/*
 * Stand-in for RSE's org.eclipse.rse.ui.validators.ISystemValidator, written from its callers in
 * this project: checks text typed into a field; isValid gives the error text (null when valid),
 * validate the error as a SystemMessage.
 */
package org.eclipse.rse.ui.validators;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface ISystemValidator extends IInputValidator
{
	/** @return the error for text, or null when text is valid */
	public SystemMessage validate(String text);
}
