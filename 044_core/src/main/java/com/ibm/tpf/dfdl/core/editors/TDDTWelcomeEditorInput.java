package com.ibm.tpf.dfdl.core.editors;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of the welcome editor that the TDDT Project Navigator opens: it stands for no file. All
 * instances are equal, so the workbench reuses an open welcome editor instead of opening another.
 */
public class TDDTWelcomeEditorInput implements IEditorInput {

	public boolean exists() {
		return false;
	}

	/** None: the editor's tab shows the welcome editor's own icon. */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return TDDTEditorsResources.getString("TDDTWelcomeEditor.title"); //$NON-NLS-1$
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return getName();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	public boolean equals(Object obj) {
		return obj instanceof TDDTWelcomeEditorInput;
	}

	public int hashCode() {
		return TDDTWelcomeEditorInput.class.hashCode();
	}
}
