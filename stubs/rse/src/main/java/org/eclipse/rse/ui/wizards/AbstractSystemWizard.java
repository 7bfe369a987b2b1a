/*
 * Stand-in for RSE's org.eclipse.rse.ui.wizards.AbstractSystemWizard, written from its callers in
 * this project: a wizard of RSE that knows the object it was started from (a subsystem, a pool,
 * a filter).
 */
package org.eclipse.rse.ui.wizards;

import org.eclipse.jface.wizard.Wizard;

public abstract class AbstractSystemWizard extends Wizard
{
	private Object inputObject;

	/** The object the wizard was started from (a subsystem, pool or filter). */
	public void setInputObject(Object inputObject)
	{
		this.inputObject = inputObject;
	}

	public Object getInputObject()
	{
		return inputObject;
	}
}
