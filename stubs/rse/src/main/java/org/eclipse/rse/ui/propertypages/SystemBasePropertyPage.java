/*
 * Stand-in for RSE's org.eclipse.rse.ui.propertypages.SystemBasePropertyPage, written from its
 * callers in this project: a workbench property page (of the element getElement returns, such as
 * a subsystem) whose subclasses build their controls in createContentArea and check them in
 * verifyPageContents.
 */
package org.eclipse.rse.ui.propertypages;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public abstract class SystemBasePropertyPage extends PropertyPage
{
	protected Control createContents(Composite parent)
	{
		return createContentArea(parent);
	}

	/** Builds the controls of the page. */
	protected abstract Control createContentArea(Composite parent);

	/** Whether the values entered are valid. */
	protected abstract boolean verifyPageContents();

	/** Shows the message's text as the page's error. */
	public void setErrorMessage(SystemMessage message)
	{
		setErrorMessage(message == null ? null : message.getLevelOneText());
	}

	public void clearErrorMessage()
	{
		setErrorMessage((String) null);
	}
}
