/*
 * Builds the DFDL Schemas folder under a project with two fixed subfolders, Database and User,
 * created in the constructor. The getters cast by list position, 0 for Database and 1 for User, so
 * they rely on that insertion order.
 */
package com.ibm.tpf.dfdl.core.internal.model;

import java.util.Vector;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class DFDLSchemaFolderDescriptorNavigatorEntry extends AbstractDescriptorNavigatorEntry {

	public DFDLSchemaFolderDescriptorNavigatorEntry(ProjectDescriptorNavigatorEntry parent) {
		this.parent = parent;
		// Taken before addChild, so both subfolders inherit this listener and the ADD events reach
		// it.
		listener = parent.getListener();
		label = "DFDL Schemas"; //$NON-NLS-1$
		imageDescriptor = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_FOLDER);
		// populate children with schema folders
		children = new Vector<>(2);
		addChild(new DatabaseSchemaFolderDescriptorNavigatorEntry(this));
		addChild(new UserSchemaFolderDescriptorNavigatorEntry(this));
	}

	public DatabaseSchemaFolderDescriptorNavigatorEntry getDatabaseSchemaFolder() {
		return (DatabaseSchemaFolderDescriptorNavigatorEntry) children.get(0);
	}

	public UserSchemaFolderDescriptorNavigatorEntry getUserSchemaFolder() {
		return (UserSchemaFolderDescriptorNavigatorEntry) children.get(1);
	}

}
