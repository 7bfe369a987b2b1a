package com.ibm.tpf.subsystem.monitors;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * An editor input for TPF monitors. Monitors can be treated
 * as files in RSE structure
 */
public class TPFMonitorEditorInput implements IStorageEditorInput {

	private String name;
	private TPFMonitorContent content;
	
	/**
	 * The content is built once from the buffer; later changes to the input's name do not affect
	 * it.
	 */
	public TPFMonitorEditorInput(StringBuffer buffer, String name)
	{
		this.name = name;
		content = new TPFMonitorContent(buffer, name);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IStorageEditorInput#getStorage()
	 */
	public IStorage getStorage() throws CoreException {
		//returns a TPFMonitorContent
		return content;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		// Together with the null persistable, this keeps the workbench from saving or restoring
		// this input.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		// just return the name
		return name;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * Inputs with equal names are equal whatever their content, so the workbench can find an open
	 * editor by name.
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof TPFMonitorEditorInput && 
		   ((TPFMonitorEditorInput)obj).getName().equals(getName()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
