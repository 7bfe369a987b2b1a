package com.ibm.tpf.ztpf.sourcescan.util;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * <p>Scan job scheduling rule used by various handlers performing scans.
 * <p>This rule conflicts with every other ScanJobRule and with every resource rule,
 * so scans are not run simultaneously.
 */
public class ScanJobRule implements ISchedulingRule
{
	
/**
 * Null when built with the no-argument constructor.
 */
private StructuredSelection selectedResources;
	
	public ScanJobRule()
	{
		super();
	}
	
	public ScanJobRule(ISelection selectedResources)
	{
		super();
		// Checked only with assertions enabled; otherwise a selection of another type fails at the
		// cast with ClassCastException.
		assert(selectedResources instanceof StructuredSelection);
		this.selectedResources = (StructuredSelection) selectedResources;
	}
	
	public StructuredSelection getSelection()
	{
		return this.selectedResources;
	}
	
	public boolean contains(ISchedulingRule otherRule) 
	{
		// Containing every resource rule lets a job holding this rule begin rules on any resource.
		if (otherRule instanceof ScanJobRule || otherRule instanceof IResource)
		{
			return true;
		} 
		else
		{
			return false;
		}
	}
	public boolean isConflicting(ISchedulingRule otherRule) 
	{
		// The selection is never compared, so two scans conflict even over unrelated files.
		if (otherRule instanceof ScanJobRule || otherRule instanceof IResource)
		{
			return true;
		} 
		else
		{
			return false;
		}
	}

}
