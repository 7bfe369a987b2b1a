/*
 * Stand-in for RSE's org.eclipse.rse.ui.validators.ValidatorFolderName, written from its callers
 * in this project: checks a new folder name (see ValidatorPathName).
 */
package org.eclipse.rse.ui.validators;

import java.util.Vector;

public class ValidatorFolderName extends ValidatorPathName
{
	public ValidatorFolderName()
	{
		super("folder", null); //$NON-NLS-1$
	}

	public ValidatorFolderName(Vector<?> existingNames)
	{
		super("folder", existingNames); //$NON-NLS-1$
	}
}
