/*
 * Editor input for the source-not-found editor. It carries the source name searched for, the trace
 * name, and the lookup director and launch working copy the editor needs to retry and save.
 * Equality depends only on the two names, so the workbench's findEditor can reuse one editor per
 * source and trace.
 */
package com.ibm.tpf.performance;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class PASourceNotFoundEditorInput
	extends PlatformObject
	implements IEditorInput
{
	private String sourceName;
	private String traceName;
	private ISourceLookupDirector lookupDirector;
	private ILaunchConfigurationWorkingCopy workingCopy;
	
	public PASourceNotFoundEditorInput(String sourceName, String traceName,
			ISourceLookupDirector lookupDirector,
			ILaunchConfigurationWorkingCopy workingCopy)
	{
		this.sourceName = sourceName;
		this.traceName = traceName;
		this.lookupDirector = lookupDirector;
		this.workingCopy = workingCopy;
	}
	
	/**
	 * The director and working copy take no part in equality; two lookups for the same file and
	 * trace match even with different director instances.
	 */
	public boolean equals(Object o) {
		boolean result = false;
		if (o == this) {
			result = true;
		} else if (o instanceof PASourceNotFoundEditorInput) {
			PASourceNotFoundEditorInput other = (PASourceNotFoundEditorInput)o;
			if (other.sourceName.equals(sourceName) && other.traceName.equals(traceName)) {
				result = true;
			}
		}
		return result;
	}
	
	public int hashCode() {
		// Null-safe and built from the same two fields as equals, so equal inputs hash alike: 31
		// times the source name's hash plus the trace name's hash.
		return 31 * (sourceName == null ? 0 : sourceName.hashCode()) + (traceName == null ? 0 : traceName.hashCode());
	}
	
	/**
	 * Reporting no existence and no persistable element keeps the workbench from restoring this
	 * editor in a later session.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	/**
	 * The editor uses this name as the key when it searches the director again.
	 */
	public String getName() {
		return sourceName;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return PerformanceMessages.bind(PerformanceMessages.sourceNotFoundInput_toolTip, sourceName);
	}
	
	public ISourceLookupDirector getSourceLookupDirector() {
		return lookupDirector;		
	}
	
	public ILaunchConfigurationWorkingCopy getLaunchConfigurationWorkingCopy() {
		return workingCopy;
	}
}
