/*
 * Builds one project node under the root, labelled with the project name, and fills it with four
 * fixed folders: Business Events, DFDL Schemas, Services and Other. Each folder builds its own
 * subfolders before it is added here. The getters cast the child at positions 0 to 3, so they
 * depend on the order of the addChild calls.
 */
package com.ibm.tpf.dfdl.core.internal.model;

import java.util.Vector;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class ProjectDescriptorNavigatorEntry extends AbstractDescriptorNavigatorEntry {

	public ProjectDescriptorNavigatorEntry(RootDescriptorNavigatorEntry parent, String projectName) {
		this.parent = parent;
		// Copied from the root first, so the folders built next inherit it and each addChild sends
		// ADD to the root's listener.
		listener = parent.getListener();
		label = projectName;
		imageDescriptor = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_PROJECT);
		// populate children with named folders
		children = new Vector<>(4);
		addChild(new BusinessEventFolderDescriptorNavigatorEntry(this));
		addChild(new DFDLSchemaFolderDescriptorNavigatorEntry(this));
		addChild(new ServiceFolderDescriptorNavigatorEntry(this));
		addChild(new OtherFolderDescriptorNavigatorEntry(this));
	}
	
	public BusinessEventFolderDescriptorNavigatorEntry getBusinessEventFolder() {
		return (BusinessEventFolderDescriptorNavigatorEntry) children.get(0);
	}
	
	public DFDLSchemaFolderDescriptorNavigatorEntry getDFDLSchemaFolder() {
		return (DFDLSchemaFolderDescriptorNavigatorEntry) children.get(1);
	}
	
	public ServiceFolderDescriptorNavigatorEntry getServiceFolder() {
		return (ServiceFolderDescriptorNavigatorEntry) children.get(2);
	}
	
	public OtherFolderDescriptorNavigatorEntry getOtherFolder() {
		return (OtherFolderDescriptorNavigatorEntry) children.get(3);
	}
}
