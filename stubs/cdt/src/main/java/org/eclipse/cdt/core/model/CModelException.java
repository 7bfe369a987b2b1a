/*
 * Stand-in for org.eclipse.cdt.core.model.CModelException (CDT), written from its callers in this
 * project: a failure of the C model.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CModelException extends CoreException
{
	private static final long serialVersionUID = 1L;

	public CModelException(IStatus status)
	{
		super(status);
	}

	public CModelException(Throwable e)
	{
		super(new Status(IStatus.ERROR, "org.eclipse.cdt.core", e.getMessage(), e)); //$NON-NLS-1$
	}
}
