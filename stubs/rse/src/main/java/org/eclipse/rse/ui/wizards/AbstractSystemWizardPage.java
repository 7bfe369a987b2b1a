/*
 * Stand-in for RSE's org.eclipse.rse.ui.wizards.AbstractSystemWizardPage, written from its callers
 * in this project: a wizard page whose subclasses build their controls in createContents, name the
 * control that gets the focus and take part in the wizard's finish.
 */
package org.eclipse.rse.ui.wizards;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractSystemWizardPage extends WizardPage
{
	public AbstractSystemWizardPage(IWizard wizard, String pageName, String pageTitle, String pageDescription)
	{
		super(pageName);
		setWizard(wizard);
		setTitle(pageTitle);
		setDescription(pageDescription);
	}

	public abstract Control createContents(Composite parent);

	protected abstract Control getInitialFocusControl();

	/** @return whether the wizard may finish, as far as this page is concerned */
	public abstract boolean performFinish();

	/** The page's contents are built in a composite of its own, the page's control. */
	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		createContents(composite);
		setControl(composite);
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		Control focus = visible ? getInitialFocusControl() : null;
		if (focus != null && !focus.isDisposed())
			focus.setFocus();
	}

	public void setErrorMessage(SystemMessage message)
	{
		setErrorMessage(message == null ? null : message.getLevelOneText());
	}

	public void setMessage(SystemMessage message)
	{
		setMessage(message == null ? null : message.getLevelOneText());
	}
}
