/*
 * Stand-in for RSE's org.eclipse.rse.ui.validators.ValidatorFileName, written from its callers in
 * this project: checks a new file name (see ValidatorPathName).
 */
package org.eclipse.rse.ui.validators;

import java.util.Vector;

public class ValidatorFileName extends ValidatorPathName
{
	public ValidatorFileName()
	{
		super("file", null); //$NON-NLS-1$
	}

	public ValidatorFileName(Vector<?> existingNames)
	{
		super("file", existingNames); //$NON-NLS-1$
	}
}
