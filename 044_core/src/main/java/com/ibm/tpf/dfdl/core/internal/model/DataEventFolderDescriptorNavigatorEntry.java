/*
 * Represents the Data Events folder under Business Events; it has no file path, so it shows no
 * properties and is searched into rather than matched by name.
 */
package com.ibm.tpf.dfdl.core.internal.model;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class DataEventFolderDescriptorNavigatorEntry extends AbstractDescriptorNavigatorEntry {

	public DataEventFolderDescriptorNavigatorEntry(BusinessEventFolderDescriptorNavigatorEntry parent) {
		this.parent = parent;
		listener = parent.getListener();
		label = "Data Events"; //$NON-NLS-1$
		imageDescriptor = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_FOLDER);
	}
}
