package com.ibm.tpf.system.codecoverage.model;

import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.internal.ui.view.SystemViewElementAdapter;

/**
 * The view adapter of a code coverage session (a filter reference of the code coverage
 * subsystem): its children are the session's timestamp directories on the TPF system.
 */
public class TPFCodeCoverageSystemFilterReferenceAdapter extends SystemViewElementAdapter
{
	public Object[] getChildren(IAdaptable element, IProgressMonitor monitor)
	{
		if (element instanceof ISystemFilterReference
				&& ((ISystemFilterReference) element).getSubSystem() instanceof TPFCodeCoverageSubsystem)
		{
			ISystemFilterReference ref = (ISystemFilterReference) element;
			return ((TPFCodeCoverageSubsystem) ref.getSubSystem()).getTimestampDirectories(ref, monitor);
		}
		return super.getChildren(element, monitor);
	}

	public boolean hasChildren(IAdaptable element)
	{
		if (element instanceof ISystemFilterReference
				&& ((ISystemFilterReference) element).getSubSystem() instanceof TPFCodeCoverageSubsystem)
		{
			return true;
		}
		return super.hasChildren(element);
	}
}
