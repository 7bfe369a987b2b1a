/*
 * Represents the User folder, the second child of DFDL Schemas; without a file path it shows no
 * properties and is searched into by name lookups.
 */
package com.ibm.tpf.dfdl.core.internal.model;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class UserSchemaFolderDescriptorNavigatorEntry extends AbstractDescriptorNavigatorEntry {

	public UserSchemaFolderDescriptorNavigatorEntry(DFDLSchemaFolderDescriptorNavigatorEntry parent) {
		this.parent = parent;
		listener = parent.getListener();
		label = "User"; //$NON-NLS-1$
		imageDescriptor = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_FOLDER);
	}
}
